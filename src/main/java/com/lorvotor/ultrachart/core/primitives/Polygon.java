/*
 * Builds a closed shape from screen points and hit-tests it by containment, or, when built from
 * data points, gives each point a band polygon in its area.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

public class Polygon extends PrimitiveShape
{
	public Point[] points;
	public DataPoint[] dataPoints;

	public Polygon( Point[] points )
	{
		this.points = points;
	}

	/**
	 * Each of points 0 to length-3 gets area {null, band}; the band runs from the point to the
	 * next point's x and y, then to the last point's y, which serves as the baseline. The final
	 * two points get no band, and fewer than three points leave every area untouched.
	 */
	public Polygon( DataPoint[] points )
	{
		dataPoints = points;
		
		hitMe = true;
		
		int max = points == null ? -1 : points.length - 3;

		if ( max < 0 )
			return;

		int bottom = points[ max + 2 ].point.y;
		// Half the first x gap, held to 1 to 4: a gap of 10 gives 5, clamped to 4.
		int xDelta = ( points[ 1 ].point.x - points[ 0 ].point.x ) / 2;

		if ( xDelta > 4 )
			xDelta = 4;

		if ( xDelta < 1 )
			xDelta = 1;

		for ( int index = 0; index <= max; index++ )
		{
			DataPoint point = points[ index ];
			DataPoint point2 = ( index == max ? point : points[ index + 1 ] );

			int[] xPoints = new int[ 5 ];
			int[] yPoints = new int[ 5 ];

			int x = point.point.x;
			int y = point.point.y;

			// The last band point has no neighbour, so it gets a small box: with xDelta 4 and
			// point (50,30), it spans x 48 to 54 and y 28 to 32.
			if ( index == max )
			{
				x -= xDelta / 2;
				y -= xDelta / 2;
				bottom = y + xDelta;
			}

			xPoints[ 3 ] = x;
			xPoints[ 4 ] = x;
			xPoints[ 0 ] = x;
			yPoints[ 4 ] = y;
			yPoints[ 0 ] = y;

			int x2 = point2.point.x;
		
			if ( index == max )
				x2 += xDelta;

			xPoints[ 2 ] = x2;
			xPoints[ 1 ] = x2;
			yPoints[ 1 ] = point2.point.y;
			yPoints[ 3 ] = bottom;
			yPoints[ 2 ] = bottom;

			point.area = new java.awt.Polygon[] { null, new java.awt.Polygon( xPoints, yPoints, 5 ) };
		}
	}

	public Primitive[] getPrimitives()
	{
		return dataPoints;
	}

	/**
	 * Tries the inherited test first; a shape built from data points has null points and stops
	 * here.
	 */
	public boolean hitTest( Point pt )
	{
		if ( super.hitTest( pt ) )
			return true;
		else
		if ( !hitMe || points == null )
			return false;
		else
		{
			int index = -1;
			int count = points.length;

			// Copy points to new java.awt.Polygon
			java.awt.Polygon polygon = new java.awt.Polygon( new int[ count + 1 ], new int[ count + 1 ], count + 1 );

			while ( ++index < count )
			{
				polygon.xpoints[ index ] = points[ index ].x;
				polygon.ypoints[ index ] = points[ index ].y;
				
				if ( index == 0 )
				{
					polygon.xpoints[ count ] = points[ index ].x;
					polygon.ypoints[ count ] = points[ index ].y;
				}
			}

			return polygon.contains( pt );
		}
	}

	public int type()
	{
		return POLYGON;
	}
}
