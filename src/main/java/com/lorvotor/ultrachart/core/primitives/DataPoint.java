/*
 * Marks one data point on the chart and hit-tests it in three stages: a 4-pixel square around the
 * point, then the polygons in area (Polygon and Polyline fill these with one band per point), then
 * an optional larger square of half-size hitTestRadius. A hit on the point itself or on area
 * polygon 0 records code 1 in bits 4 to 6 of the hit state.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

public class DataPoint extends Primitive
{
	public transient Point point;

	// When larger than the default tolerance, used as the half-size of
	// an extra square hit area centered on the point
	public transient int hitTestRadius = 0;

	public DataPoint()
	{
		this( 0, 0 );
	}

    public DataPoint( int x, int y )
	{
		this( new Point( x, y ) );
	}

	public DataPoint( Point point )
	{
		this.point = point;
	}

	/**
	 * Construct using point and flag specifiying whether the item hits.
	 */
	public DataPoint( Point point, boolean hitMe )
	{
		this.point = point;
		hit1 = ( hitMe ? ONE : 0 );
	}

	public boolean hitTest( Point pt )
	{
		if ( !hitMe )
			return false;
		else
		{
			// Clears the code from the previous test while keeping the low four bits, including
			// ONE.
			hit1 &= 0xf;

			int width = 4;

			if ( point.x + width >= pt.x && pt.x + width >= point.x && point.y + width >= pt.y && pt.y + width >= point.y )
			{
				if ( !is1() )
					hit1 |= 16;

				return true;
			}
			else
			{
				// Polygons are scanned from the last to the first; in ONE mode only slot 0 is
				// tried, so the null slot 0 of a band array never hits there.
				int nAreas = ( area instanceof java.awt.Polygon[] ? ((java.awt.Polygon[]) area).length : 0 );

				if ( is1() && nAreas > 0 )
					nAreas = 1;

				while ( --nAreas >= 0 )
				{
					if ( ((java.awt.Polygon[]) area)[ nAreas ] != null && ((java.awt.Polygon[]) area)[ nAreas ].contains( pt ) )
					{
						if ( nAreas == 0 && !is1() )
							hit1 |= 16;
							
						return true;
					}
				}

				// The extra square only applies when it is larger than the 4-pixel one; with
				// radius 10 and point (50,50), the point (58,42) hits.
				if ( hitTestRadius > width )
				{
					return ( point.x + hitTestRadius >= pt.x && pt.x + hitTestRadius >= point.x && point.y + hitTestRadius >= pt.y && pt.y + hitTestRadius >= point.y );
				}
				else
					return false;
			}
		}
	}

	public int type()
	{
		return POINT;
	}

}
