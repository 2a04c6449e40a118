package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Symbol;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Stroke;
import java.util.Random;

/**
 * Drawing helpers of the chart renderer: the symbol icons and the line strokes.
 */
public class Render
{
	/** Flag of the icon size: the place given is the icon's bottom centre, not its centre. */
	public static final int BOTTOM = 0x1000;

	private static final Random random = new Random();

	/**
	 * @param thickness line width in pixels
	 * @param drawStyle 0 solid, 1 dash, 2 dash-dot, 3 dash-dot-dot, 4 dot; others solid
	 * @param round round caps and joins, else square ones
	 * @return the stroke of a line style
	 */
	public static Stroke stroke( int thickness, int drawStyle, boolean round )
	{
		float u = Math.max( 1, thickness );
		float[] dash = null;
		switch ( drawStyle )
		{
		case 1:
			dash = new float[] { 6 * u, 4 * u };
			break;
		case 2:
			dash = new float[] { 6 * u, 3 * u, u, 3 * u };
			break;
		case 3:
			dash = new float[] { 6 * u, 3 * u, u, 3 * u, u, 3 * u };
			break;
		case 4:
			dash = new float[] { u, 2 * u };
			break;
		}
		return new BasicStroke( u, round ? BasicStroke.CAP_ROUND : BasicStroke.CAP_BUTT, round ? BasicStroke.JOIN_ROUND : BasicStroke.JOIN_MITER,
				10, dash, 0 );
	}

	/**
	 * Draws a symbol icon at a Symbol's or DataPoint's place, in its fill and outline colours, and
	 * keeps the icon's outline as its hit area.
	 * @param iconType 0 a character (or a vertical line without one), 1 any of the others, 2 X,
	 *            3 plus, 4 square, 5 diamond, 6 triangle, 7 upside-down triangle, 8 circle, 9
	 *            vertical rectangle, 10 horizontal rectangle
	 * @param size half the icon's size, optionally with the BOTTOM flag
	 * @param font the font of the character of icon 0, or null
	 * @param text the character of icon 0, or null
	 */
	public static void icon( Graphics g, Primitive sym, int iconType, int size, Font font, String text )
	{
		Point p = sym instanceof Symbol ? ( (Symbol) sym ).point : ( (DataPoint) sym ).point;
		sym.area = new Polygon[] { icon( g, p, iconType, size, font, text, sym.fillColor, sym.drawColor ) };
	}

	/**
	 * Draws a symbol icon as the other icon method does, in the given colours.
	 * @return the icon's outline
	 */
	static Polygon icon( Graphics g, Point p, int iconType, int size, Font font, String text, Color fill, Color draw )
	{
		int r = size & 0xfff, x = p.x, y = ( size & BOTTOM ) != 0 ? p.y - r : p.y;
		if ( iconType == 0 && font != null && text != null )
		{
			FontMetrics fm = g.getFontMetrics( font );
			int w = fm.stringWidth( text ), h = fm.getAscent();
			g.setFont( font );
			g.setColor( fill != null ? fill : draw != null ? draw : Color.black );
			g.drawString( text, x - w / 2, y + h / 2 );
			return box( x - w / 2, y - h / 2, w, h );
		}
		Polygon shape = shape( iconType == 1 ? 2 + random.nextInt( 9 ) : iconType, x, y, r );
		if ( fill != null )
		{
			g.setColor( fill );
			g.fillPolygon( shape );
		}
		if ( draw != null )
		{
			g.setColor( draw );
			g.drawPolygon( shape );
		}
		return shape;
	}

	/**
	 * @return the outline of an icon type 2..10 of half size r centred at (x, y); type 0 gives a
	 *         vertical line, anything else a square
	 */
	public static Polygon shape( int iconType, int x, int y, int r )
	{
		switch ( iconType )
		{
		case 0:
			return box( x, y - r, 1, 2 * r );
		case 2:
			return cross( x, y, r * Math.sqrt( 2 ), Math.PI / 4 );
		case 3:
			return cross( x, y, r, 0 );
		case 5:
			return new Polygon( new int[] { x, x + r, x, x - r }, new int[] { y - r, y, y + r, y }, 4 );
		case 6:
			return new Polygon( new int[] { x, x + r, x - r }, new int[] { y - r, y + r, y + r }, 3 );
		case 7:
			return new Polygon( new int[] { x - r, x + r, x }, new int[] { y - r, y - r, y + r }, 3 );
		case 8:
		{
			Polygon circle = new Polygon();
			for ( int i = 0; i < 24; i++ )
				circle.addPoint( x + (int) Math.round( r * Math.cos( i * Math.PI / 12 ) ), y + (int) Math.round( r * Math.sin( i * Math.PI / 12 ) ) );
			return circle;
		}
		case 9:
			return box( x - r / 2, y - r, r, 2 * r );
		case 10:
			return box( x - r, y - r / 2, 2 * r, r );
		default:
			return box( x - r, y - r, 2 * r, 2 * r );
		}
	}

	static Polygon box( int x, int y, int w, int h )
	{
		return new Polygon( new int[] { x, x + w, x + w, x }, new int[] { y, y, y + h, y + h }, 4 );
	}

	/**
	 * @return a plus of arm length r turned by angle around (x, y)
	 */
	static Polygon cross( int x, int y, double r, double angle )
	{
		double w = Math.max( 1, r / 3.0 );
		double[] px = { -w, w, w, r, r, w, w, -w, -w, -r, -r, -w };
		double[] py = { -r, -r, -w, -w, w, w, r, r, w, w, -w, -w };
		Polygon cross = new Polygon();
		double cos = Math.cos( angle ), sin = Math.sin( angle );
		for ( int i = 0; i < px.length; i++ )
			cross.addPoint( x + (int) Math.round( px[i] * cos - py[i] * sin ), y + (int) Math.round( px[i] * sin + py[i] * cos ) );
		return cross;
	}
}
