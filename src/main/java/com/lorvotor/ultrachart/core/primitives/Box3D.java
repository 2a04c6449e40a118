/*
 * Holds a 3D box spanned by two corner points, p1 and p2, with fill and draw colors; the
 * three-argument constructor uses the fill color for drawing too, and the corner fields are
 * transient.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

public class Box3D extends PrimitiveShape
{
	// Construction members
	public transient Vector3D p1;
	public transient Vector3D p2;
	public transient boolean negative = false;

 	public Box3D( Vector3D p1, Vector3D p2, Color fillColor, Color drawColor )
	{
		this.p1 = p1;
		this.p2 = p2;
		this.fillColor = fillColor;
		this.drawColor = drawColor;
    }

	public Box3D( Vector3D p1, Vector3D p2, Color fillColor )
	{
		this.p1 = p1;
		this.p2 = p2;
		this.fillColor = fillColor;
		this.drawColor = fillColor;
    }

	public int type()
	{
		return BOX3D;
	}
}
