package com.lorvotor.ultrachart.core.primitives;

/**
 * A point or extent in the 3D chart space.
 */
public class Vector3D
{
	public double x;
	public double y;
	public double z;

	public Vector3D( double x, double y, double z )
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
