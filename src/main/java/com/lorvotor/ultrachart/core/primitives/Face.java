package com.lorvotor.ultrachart.core.primitives;

/**
 * One polygon of an IFGOFF mesh: indexes into its vertices, and a colour.
 */
public class Face
{
	public int[] vertices;
	/** An RGB value, or -1 for the fill colour of the mesh. */
	public int color;

	public Face( int[] vertices, int color )
	{
		this.vertices = vertices;
		this.color = color;
	}
}
