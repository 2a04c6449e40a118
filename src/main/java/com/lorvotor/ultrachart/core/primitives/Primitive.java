/*
 * Base of the chart primitives, carrying the data row and column, colors, the hit flag with its
 * area polygons, and a type code. The packed hit1 field holds a selection state that hit reads and
 * update writes, the ONE flag, and a code in bits 4 to 6 that subclass hit tests record. lastHit
 * and fullHit decode that state in two different ways.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

public class Primitive
{
	public transient int row = -1;
	public transient int column = -1;
	public transient Object value;

	// Properties
	public transient boolean hitMe = false;
	/**
	 * When hitMe is set and this holds a java.awt.Polygon[], the base hitTest tries its non-null
	 * entries.
	 */
	public transient Object area;

	public transient Color drawColor;
	public transient Color fillColor;

	// Selection
	public transient PrimitiveShape selected;

	// Hit state
	transient int hit1 = 0;

	/**
	 * hit1 layout: bits 0 to 2 are read by hit, bit 3 is ONE and is kept by update, and bits 4 to
	 * 6 hold a code, so 16 means code 1.
	 */
	static final int ONE   = 0x08;
	static final int MOUSE = 0x07;

	public static final int NONE = -1;

	public static final int BOX  = 1;
	public static final int BOX3D  = 3;
	public static final int POINT = 4;
	public static final int ELLIPSE = 6;
	public static final int EPOCH = 7;
	public static final int IFGOFF = 9;
	public static final int LINE = 10;
	public static final int LINE3D = 11;
	public static final int POINTS = 12; // PointSet
	public static final int POLYGON = 14;
	public static final int POLYLINE = 17;
	public static final int SPHERE = 20;
	public static final int SYMBOL = 21;
	public static final int TEXT = 23;
	public static final int TEXT3D = 24;
	public static final int WEDGE = 27;
	public static final int WEDGE3D = 28;
	public static final int IMAGE = 29;

	public Primitive()
	{
	}

	public Primitive(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	public Primitive[] getPrimitives()
	{
		return null;
	}

	public boolean hitTest( Point pt )
	{
			// Without hitMe or polygons, the count is 0 and the loop never runs, giving false.
			int index = ( hitMe && area instanceof java.awt.Polygon[] ? ((java.awt.Polygon[]) area).length : 0 );

			while ( --index >= 0 )
			{
				if ( ((java.awt.Polygon[]) area)[ index ] != null && ((java.awt.Polygon[]) area)[ index ].contains( pt ) )
					return true;
			}

			return false;
	}

    /**
     * Only sets: false leaves hit1 as it was, and true replaces all bits with ONE alone.
     */
    public void set1( boolean one )
	{
		if ( one )
			hit1 = ONE;
	}

	public boolean is1()
	{
		return ( hit1 & ONE ) != 0;
	}

	/**
	 * True when none of the low three bits nor ONE is set.
	 */
	public boolean drawAll()
	{
		return ( hit1 & 0xf ) == 0;
	}

	public int lastHit()
	{
		// Combines the code from bits 4 to 6 with the ONE bit: hit1 0x28 gives 2 | 8, which is 10.
		return ( ( hit1 >> 4 ) & 7 ) | ( hit1 & ONE );
	}

	public int fullHit()
	{
		// Returns the low four bits when any is set, and otherwise the code from bits 4 to 6; hit1
		// 0x30 gives 3.
		return ( hit1 & 0xf ) != 0 ? ( hit1 & 0xf ) : ( ( hit1 >> 4 ) & 7 );
	}

	public static int hit( Primitive found )
	{
		// Gives -1 for no primitive, and otherwise the low three bits.
		return ( found == null ? -1 : found.hit1 & 7 );
	}

	/**
	 * Writes hitState into active while keeping active's own ONE bit, and a negative state counts
	 * as 0: with active.hit1 0x08 and hitState 3, both hit1 and the result are 11. A null active
	 * returns hitState unchanged, even when negative.
	 */
	public static int update( Primitive active, int hitState )
	{
		if ( active != null )
		{
			if ( hitState < 0 )
				hitState = 0;

			active.hit1 = hitState = ( hitState & ~0x08 ) | ( active.hit1 & 0x08 );
		}

		return hitState;
	}

	public int type()
	{
		return NONE;
	}
}
