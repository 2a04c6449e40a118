package com.lorvotor.ultrachart.core.primitives;

import java.awt.Rectangle;

public class Epoch extends Primitive
{
	public transient Rectangle payload; // 2D payload
	public transient Vector3D volume;
	public transient int order;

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

	public int type()
	{
		return EPOCH;
	}
}
