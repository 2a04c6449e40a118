/*
 * Holds a 3D sphere at pos with a radius and fill and draw colors; the three-argument form uses
 * one color for both.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

public class Sphere extends PrimitiveShape
{
	public Vector3D pos;
	public float radius = 2;

	public Sphere( Vector3D cp, float radius, Color color )
	{
		this.pos = cp;
		this.radius = radius;
		this.fillColor = color;
		this.drawColor = color;
    }

	public Sphere( Vector3D cp, float radius, Color fill, Color draw )
	{
		this.pos = cp;
		this.radius = radius;
		this.drawColor = draw;
		this.fillColor = fill;
    }

	public int type()
	{
		return SPHERE;
	}
}
