package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

public class Box extends PrimitiveShape
{
	// Zero-based orientation values
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public Rectangle rect;
	public int orientation = VERTICAL;

	public Color gradientFillColor;
	public Color[] corners;

	// HitTest quality
	public int quality = -1;

	// Number of 3-D edges to draw
    public int lines = 1;


	/**
	 * Constructs a new Box bar using the specified bounding rectangle.
	 * @param rect The bounding rectangle for this bar.
	 */
	public Box( Rectangle rect )
	{
		this.rect = rect;
	}

	/**
	 * Constructs a new Box bar using the specified bounding rectangle and LineStyle.
	 * @param rect The bounding rectangle for this bar.
	 * @param lineStyle The LineStyle for this bar.
	 */
	public Box( Rectangle rect, LineStyle lineStyle )
	{
		super( lineStyle );
		this.rect = rect;
	}

	/**
	 * Constructs a new Box bar using the specified origin point and width and height.
	 * @param origin The origin for this bar.
	 * @param width The bar width.
	 * @param height The bar height.
	 */
	public Box( Point origin, int width, int height )
	{
		this( origin, width, height, new LineStyle() );
	}

	/**
	 * Constructs a new Box bar using the specified origin point, width, height, and LineStyle.
	 * @param origin The origin for this bar.
	 * @param width The bar width.
	 * @param height The bar height.
	 * @param lineStyle The LineStyle for this bar.
	 */
	public Box( Point origin, int width, int height, LineStyle lineStyle )
	{
		this( new Rectangle( origin.x, origin.y, width, height ), lineStyle );
	}

	/**
	 * Constructs a new Box bar using the specified rectangle fill color and draw color.
	 * @param rectangle The bounding rectangle for this bar.
	 * @param fill The fill color.
	 * @param draw The draw color.
	 */
	public Box( Rectangle rectangle, Color fill, Color draw )
	{
		this( rectangle );
		fillColor = fill;
		drawColor = draw;
	}

	/**
	 * Constructor for item hit testing.
	 */
	public Box( int row, int column, Color fill, Color draw, int quality, int lines )
	{
		this.row = row;
		this.column = column;
		fillColor = fill;
		drawColor = draw;
		this.quality = quality;
		this.lines = lines;
		hitMe = true;
	}

	/**
	 * Returns false at once when hitMe is off. When quality >= 0, the four corners of rect are
	 * tested before the interior, and the corner found is kept in hit1.
	 */
	public boolean hitTest( Point pt )
	{
		if ( !hitMe )
			return false;
		else
		{
			// Keeps only the low four bits, so a corner code from an earlier call is cleared
			// before a new one is recorded.
			hit1 &= 0xf;

			if ( quality >= 0 )
			{
				int width = 4;
				int y;

				// The corner tolerance is 4 pixels, but never more than a third of either side. A
				// 9 x 30 rect gives 3, and anything under 3 pixels wide gives 0.
				if ( width > rect.width / 3 )
					width = rect.width / 3;

				if ( width > rect.height / 3 )
					width = rect.height / 3;

				y = rect.y;

				// Corner order: 1 is (x, y), 2 is (x + width, y), 3 is (x, y + height), 4 is (x +
				// width, y + height).
				for ( int index = 1; index <= 4; index++ )
				{
					int x = rect.x;
					
					if ( ( index & 1 ) == 0 )
						x += rect.width;

					if ( index == 3 )
						y += rect.height;

					if ( x + width >= pt.x && pt.x + width >= x && y + width >= pt.y && pt.y + width >= y )
					{
						// Stores the corner number in bits 4-6 of hit1, where lastHit and fullHit
						// read it back.
						hit1 |= ( index << 4 );
						return true;
					}
				}
			
				// With the ONE flag set, only a corner counts as a hit.
				if ( is1() )
					return false;
			}

			return hitMe?rect.contains( pt ):false;
		}
	}

	public int type()
	{
		return BOX;
	}
}
