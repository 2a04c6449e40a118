package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;

public class Line extends PrimitiveShape
{
	public Point p1;
    public Point p2;
	public boolean vert = false;

	public Line()
	{
		this( new Point( 0, 0 ), new Point( 0, 0 ) );
	}

	public Line( Point TL, Point WH )
	{
		this( TL, WH, new LineStyle() );
	}

	/**
	 * Black is assigned after super( lines ), so it replaces any draw color set there.
	 */
	public Line( Point TL, Point WH, LineStyle lines )
	{
		super( lines );
		this.p1 = TL;
		this.p2 = WH;
		// Default draw color
		drawColor = Color.black;
    }

	public int type()
	{
		return LINE;
	}
}
