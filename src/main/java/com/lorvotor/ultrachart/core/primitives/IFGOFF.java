/*
 * Holds a 3D mesh as flat vertex coordinates plus faces that index those vertices; the grid
 * constructor and rectangle each build a single four-corner face. When quality is 0 or more and
 * area holds the projected polygon, hitTest first checks the four screen corners and stores which
 * corner was grabbed, and otherwise uses the inherited test. fullHit exchanges codes 1 and 2 of
 * the inherited result.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

public class IFGOFF extends PrimitiveShape
{
	// Construction members
	public int nverts, nfaces, nedges;

	/**
	 * Vertex i occupies slots 3i, 3i+1 and 3i+2 as x, y and z.
	 */
	public float[] vert; // 4 *  3
	public Face[] face;

	public transient Color[] corners;

	// HitTest quality
	public transient int quality = -1;

	// Number of 3-D edges to draw
	public transient int lines = 1;

	public IFGOFF()
	{
		hitMe = true;
	}

	public IFGOFF( float[] vert )
	{
		this.vert = vert;
		nverts = 7;
	}

	/**
	 * Builds one quad of a surface grid p[line][pos]; iPos must be at least 1 and iLine+1 must be
	 * a valid line. With iLine 2 and iPos 5, the face joins (2,5), (2,4), (3,4) and (3,5) and is
	 * recorded as row 2, column 4.
	 */
	public IFGOFF( Vector3D[][] p, Color fillColor, Color drawColor, Color[] corners, int quality, int lines, int iLine, int iPos )
	{
		nedges = 4; 
		nverts = 4;
		nfaces = 1;

		this.vert = new float[ 12 ];
		this.face = new Face[ 1 ];

		int c = 0;
		vert[ c++ ] = (float) p[ iLine ][ iPos ].x;
		vert[ c++ ] = (float) p[ iLine ][ iPos ].y;
		vert[ c++ ] = (float) p[ iLine ][ iPos ].z;

		vert[ c++ ] = (float) p[ iLine ][ iPos - 1 ].x;
		vert[ c++ ] = (float) p[ iLine ][ iPos - 1 ].y;
		vert[ c++ ] = (float) p[ iLine ][ iPos - 1 ].z;

		vert[ c++ ] = (float) p[ iLine + 1 ][ iPos - 1 ].x;
		vert[ c++ ] = (float) p[ iLine + 1 ][ iPos - 1 ].y;
		vert[ c++ ] = (float) p[ iLine + 1 ][ iPos - 1 ].z;

		vert[ c++ ] = (float) p[ iLine + 1 ][ iPos ].x;
		vert[ c++ ] = (float) p[ iLine + 1 ][ iPos ].y;
		vert[ c++ ] = (float) p[ iLine + 1 ][ iPos ].z;

		// The single face uses all four vertices in their stored order.
		face[ 0 ] = new Face( new int[] { 0, 1, 2, 3 }, -1 );

		this.hitMe = true;
		this.row = iLine;
		this.column = iPos - 1;

		this.fillColor = fillColor;
		this.drawColor = drawColor;
		this.corners = corners;
		this.quality = quality;
		this.lines = lines;
	}
	
	public boolean hitTest( Point pt )
	{
		if ( !hitMe )
			return false;
		else
		{
			hit1 &= 0xf;

			// Corner grabbing needs the projected polygon in area slot 0 with at least four
			// points.
			if ( quality >= 0 && area instanceof java.awt.Polygon[] )
			{
				java.awt.Polygon polygon = ((java.awt.Polygon[])area)[0];

				int width = 4;
				int x = 0, y = 0;

				int[] xPoints = polygon.xpoints;
				int[] yPoints = polygon.ypoints;

				for ( int index = 0; index <= 3; index++ )
				{
					x = xPoints[ index ];
					y = yPoints[ index ];

					if ( x + width >= pt.x && pt.x + width >= x && y + width >= pt.y && pt.y + width >= y )
					{
						// Corner index 0 to 3 becomes code 1 to 4 in bits 4 to 6, so the second
						// corner stores 2 << 4, which is 32.
						hit1 |= ( (index + 1) << 4 );
						return true;
					}
				}
			
				// In ONE mode only the corners count, so missing them is a miss overall.
				if ( is1() )
					return false;
			}

			return super.hitTest( pt );
		}
	}

	/**
	 * Takes the inherited code and exchanges 1 with 2; every other code passes through unchanged.
	 */
	public int fullHit()
	{
		int result = super.fullHit();

		// Swap hit codes 1 and 2
		if ( result == 1 )
			result = 2;
		else
		if ( result == 2 )
			result = 1;
		
		return result;
	}

	// Convenience Rectangle
	public static IFGOFF rectangle( Vector3D TL, Vector3D TR, Vector3D BR, Vector3D BL, Color drawColor )
	{
		IFGOFF rectangle = new IFGOFF();

		rectangle.drawColor = drawColor;
		rectangle.fillColor = rectangle.drawColor;

		rectangle.nverts = 4;
		rectangle.nfaces = 1;
		rectangle.nedges = 4;

		rectangle.vert = new float[]{ (float) TL.x, (float) TL.y, (float) TL.z, (float) TR.x, (float) TR.y, (float) TR.z, (float) BR.x, (float) BR.y, (float) BR.z, (float) BL.x, (float) BL.y, (float) BL.z };
		rectangle.face = new Face[]{ new Face( new int[]{ 0, 1, 2, 3 }, -1 ) };

		rectangle.hitMe = false;

		return rectangle;
	}

	public int type()
	{
		return IFGOFF;
	}

}
