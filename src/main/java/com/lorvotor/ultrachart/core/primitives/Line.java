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

	public Line( Point p1, Point p2 )
	{
		this( p1, p2, new LineStyle() );
	}

	/**
	 * Black is assigned after super( lineStyle ), so it replaces any draw color set there.
	 */
	public Line( Point p1, Point p2, LineStyle lineStyle )
	{
		super( lineStyle );
		this.p1 = p1;
		this.p2 = p2;
		// Default draw color
		drawColor = Color.black;
    }

	public int type()
	{
		return LINE;
	}
}
