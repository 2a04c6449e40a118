package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Rectangle;

/**
 * Starts a 3D scene: the 3D primitives after it lie in its volume, x from 0 (left) to volume.x,
 * y from 0 (bottom) to volume.y and z from 0 (front) to volume.z, and are drawn in its 2D payload.
 * setView turns the volume about its centre by the view's angles, Y first, then X, then Z, and
 * scales it so that at the default scale its bounding sphere nearly fills the payload's shorter
 * side; project then gives screen places.
 */
public class Epoch extends Primitive
{
	public transient Rectangle payload; // 2D payload
	public transient Vector3D volume;
	public transient int order;

	/** Pixels per volume unit, set by setView. */
	public transient double zoom;
	/** The rotation of setView, row by row. */
	transient double[] matrix;

	/**
	 * Leaves payload and volume null and order 0.
	 */
	public Epoch()
	{
	}

	public Epoch( Rectangle payload, Vector3D volume, int order )
	{
		this.payload = payload;
		this.volume = volume;
		this.order = order;
	}

	/**
	 * Sets the view. Y rotation turns the right side towards the viewer, X rotation the top, Z
	 * rotation turns the picture counter-clockwise.
	 * @param xRotation degrees
	 * @param yRotation degrees
	 * @param zRotation degrees
	 * @param scale 50 (DefaultConstants.D_VIEW_3D_SCALE) for the default size, 100 for twice that
	 */
	public void setView( int xRotation, int yRotation, int zRotation, float scale )
	{
		double x = Math.toRadians( xRotation ), y = Math.toRadians( yRotation ), z = Math.toRadians( zRotation );
		double cx = Math.cos( x ), sx = Math.sin( x ), cy = Math.cos( y ), sy = Math.sin( y ), cz = Math.cos( z ), sz = Math.sin( z );
		// Rz * Rx * Ry
		double[] m = { cy, 0, sy, -sx * sy, cx, sx * cy, -cx * sy, -sx, cx * cy };
		matrix = new double[9];
		for ( int i = 0; i < 3; i++ )
		{
			matrix[i] = cz * m[i] - sz * m[3 + i];
			matrix[3 + i] = sz * m[i] + cz * m[3 + i];
			matrix[6 + i] = m[6 + i];
		}
		double diagonal = Math.sqrt( volume.x * volume.x + volume.y * volume.y + volume.z * volume.z );
		zoom = diagonal == 0 ? 0 : scale / DefaultConstants.D_VIEW_3D_SCALE * 1.1 * Math.min( payload.width, payload.height ) / diagonal;
	}

	/**
	 * @return a direction of the volume turned as setView says: screen right, up and away from
	 *         the viewer
	 */
	public double[] turn( double x, double y, double z )
	{
		double[] m = matrix;
		return new double[] { m[0] * x + m[1] * y + m[2] * z, m[3] * x + m[4] * y + m[5] * z, m[6] * x + m[7] * y + m[8] * z };
	}

	/**
	 * @return the screen x and y of a point of the volume, and its depth (larger is farther)
	 */
	public double[] project( Vector3D p )
	{
		double[] r = turn( p.x - volume.x / 2, p.y - volume.y / 2, p.z - volume.z / 2 );
		return new double[] { payload.x + payload.width / 2.0 + zoom * r[0], payload.y + payload.height / 2.0 - zoom * r[1], r[2] };
	}

	public int type()
	{
		return EPOCH;
	}
}
