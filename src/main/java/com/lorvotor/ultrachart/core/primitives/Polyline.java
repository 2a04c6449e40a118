/*
 * Draws a line through data points and gives each point a band polygon covering the segment to the
 * next point, drawThickness tall. getPrimitives exposes the points only while the line is
 * hittable.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

public class Polyline extends PrimitiveShape
{
	public DataPoint[] points;
	public boolean stroke = false;

	/**
	 * Passes a null style to the main constructor and then turns hits off, so the bands are built
	 * but getPrimitives returns null.
	 */
	public Polyline( DataPoint[] points, Color drawColor )
	{
		this( points, null, 1, drawColor, false );
		hitMe = false;
	}
	
	public Polyline( DataPoint[] points, LineStyle lineStyle, int drawThickness, Color drawColor, boolean stroke )
	{
		super( lineStyle );

		this.stroke = stroke;
		this.points = points;
		this.drawThickness = drawThickness;
		this.drawColor = drawColor;

		hitMe = true;

		int max = points == null ? -1 : points.length - 1;

		if ( max < 0 )
			return;

		// This is the parameter, already copied to the field, so raising 0 to 1 only affects the
		// band heights.
		if ( drawThickness == 0 )
			drawThickness = 1;

		// Half the first x gap, held to 2 to 4; a single point starts from the thickness instead.
		// A gap of 3 gives 1, which rises to 2.
		int xDelta = drawThickness;

		if ( max > 0 )
			xDelta = ( points[ 1 ].point.x - points[ 0 ].point.x ) / 2;

		if ( xDelta > 4 )
			xDelta = 4;

		if ( xDelta < 2 )
			xDelta = 2;

		for ( int index = 0; index <= max; index++ )
		{
			DataPoint point = points[ index ];

			DataPoint point2 = points[ ( index == max ? index : index + 1 ) ];
		
			int[] xPoints = new int[ 5 ];
			int[] yPoints = new int[ 5 ];

			int x = point.point.x;
			int x2 = point2.point.x;
		
			// The last point's box runs from xDelta/2 to its left to xDelta to its right.
			if ( index == max )
			{
				x -= xDelta / 2;
				x2 += xDelta;
			}

			xPoints[ 3 ] = x;
			xPoints[ 4 ] = x;
			xPoints[ 0 ] = x;
			// Band edges are centred on each end's y: thickness 3 at y 20 spans 19 to 22.
			yPoints[ 0 ] = point.point.y - ( drawThickness / 2 );
			yPoints[ 4 ] = yPoints[ 0 ];

			xPoints[ 2 ] = x2;
			xPoints[ 1 ] = x2;
		
			yPoints[ 1 ] = point2.point.y - ( drawThickness / 2 );
			yPoints[ 2 ] = yPoints[ 1 ] + drawThickness;
			yPoints[ 3 ] = yPoints[ 0 ] + drawThickness;

			point.area = new java.awt.Polygon[] { null, new java.awt.Polygon( xPoints, yPoints, 5 ) };
		}
    }

	public Primitive[] getPrimitives()
	{
		return hitMe ? points : null;
	}

	public int type()
	{
		return POLYLINE;
	}
}
