/*
 * A hittable pie slice built on Arc, hit-tested with the arc's box, start angle and sweep in
 * degrees.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Arc2D;

public class Wedge extends Arc
{
	public Wedge( Point center, int radius, double startAngle, double arc, Color fillColor, Color drawColor )
	{
		super( center, radius, startAngle, arc );
		this.fillColor = fillColor;
		this.drawColor = drawColor;
		hitMe = true;
    }

	public boolean hitTest( Point pt )
	{
		// Arc2D.PIE closes the slice through the centre, so points between the chord and the
		// centre also hit.
		return new Arc2D.Double( topLeft.x, topLeft.y, widthHeight.x, widthHeight.y, startAngle, angleSweep, Arc2D.PIE ).contains( pt.x, pt.y );
	}

	public int type()
	{
		return WEDGE;
	}
}
