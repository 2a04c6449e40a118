/*
 * Stores an ellipse by its bounding box: p1 is the top-left corner, and p2 holds the width in x
 * and the height in y rather than a second corner.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;
import java.awt.geom.Ellipse2D;

public class Ellipse extends PrimitiveShape
{
	public Point p1;
	public Point p2;

	public Ellipse()
	{
		p1 = new Point( 0, 0 );
		p2 = new Point( 0, 0 );
	}

	public Ellipse( Point TL, Point WH )
	{
		this.p1 = TL;
		this.p2 = WH;
	}

	public Ellipse( Point TL, Point WH, LineStyle lineStyle )
	{
		super( lineStyle );
		this.p1 = TL;
		this.p2 = WH;
	}

	/**
	 * Centre-and-radius form: cp (10,10) with radius 3 gives a box at (7,7) of size 6 by 6.
	 */
	public Ellipse( Point cp, int radius )
	{
		this.p1 = new Point( cp.x - radius, cp.y - radius );
		this.p2 = new Point( radius * 2, radius * 2 );
	}

	public Ellipse( Point cp, int radius, LineStyle lineStyle )
	{
		super( lineStyle );
		this.p1 = new Point( cp.x - radius, cp.y - radius );
		this.p2 = new Point( radius * 2, radius * 2 );
	}

	public boolean hitTest( Point pt )
	{
		// Tests against the exact ellipse rather than its box, so a point near a box corner
		// misses.
		return new Ellipse2D.Double( p1.x, p1.y, p2.x, p2.y ).contains( pt.x, pt.y );
	}

	public int type()
	{
		return ELLIPSE;
	}
}
