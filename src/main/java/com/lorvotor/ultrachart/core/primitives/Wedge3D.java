/*
 * Describes one 3D pie wedge for the renderer: a center point, radius, thickness and start and end
 * angles, with fill and outline colors; it reports the WEDGE3D type code and its constructor sets
 * hitMe.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

public class Wedge3D extends PrimitiveShape {
	public float thickness;
	
	public float startAngle;
	public float endAngle;
	public float radius;
	public Vector3D center;
	
	@Override
	public int type() 
	{
		return WEDGE3D;
	}
	
	public int skip = 0; 
	
	public Wedge3D( Vector3D center, float thickness, float startAngle, float endAngle, float radius, Color fillColor, Color drawColor)
	{
		super();
		this.thickness = thickness;
		this.center = center;
		this.startAngle = startAngle;
		this.endAngle = endAngle;
		this.radius = radius;
		this.fillColor = fillColor;
		this.drawColor = drawColor;
		this.hitMe = true;
	}
	
}
