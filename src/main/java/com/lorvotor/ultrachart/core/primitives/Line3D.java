/*
 * Holds a 3D line segment from p1 to p2 with a line style, a thickness and a draw color.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

public class Line3D extends PrimitiveShape
{
	public Vector3D p1;
	public Vector3D p2;

 	/**
 	 * style is the draw style of the line, lineThickness its thickness.
 	 */
 	public Line3D( Vector3D p1, Vector3D p2, int lineThickness, int style, Color lineColor )
	{
		// Wraps the int style as the third LineStyle argument, with 0 for the first two, and
		// defers to the other constructor.
		this( p1, p2, new LineStyle( 0, 0, style ), lineThickness, lineColor );
    }

	public Line3D( Vector3D p1, Vector3D p2, LineStyle style, int drawThickness, Color lineColor )
	{
        super( style );
		this.p1 = p1;
		this.p2 = p2;
		// These are set after super( style ), so any thickness or color assigned there is
		// replaced.
		this.drawThickness = drawThickness;
		this.drawColor = lineColor;
    }

	public int type()
	{
		return LINE3D;
	}
}
