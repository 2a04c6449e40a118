package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

/**
 * A circular arc, in the degrees of java.awt.geom.Arc2D: counter-clockwise from 3 o'clock.
 */
public class Arc extends PrimitiveShape
{
	public Point topLeft;
	public Point widthHeight;
	public double startAngle;
	public double angleSweep;

	public Arc( Point center, int radius, double startAngle, double angleSweep )
	{
		this.topLeft = new Point( center.x - radius, center.y - radius );
		this.widthHeight = new Point( 2 * radius, 2 * radius );
		this.startAngle = startAngle;
		this.angleSweep = angleSweep;
	}
}
