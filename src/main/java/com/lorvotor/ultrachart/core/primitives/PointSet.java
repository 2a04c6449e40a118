/*
 * Groups data points drawn with one shared marker, either a symbol icon or a font character, and
 * exposes them as child primitives through getPrimitives.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Font;

public class PointSet extends Symbol
{
	public DataPoint[] points;

	public Font font;
	public char character = (char) 0;

	// Uniform point size via symbol
	public PointSet( DataPoint[] points, int icon, int iconSize )
	{
		super( icon, iconSize );
		this.points = points;
		hitMe = true;
	}

	// Uniform point size via font
	public PointSet( DataPoint[] points, Font font, char character )
	{
		// Runs Symbol's no-argument constructor first, so point is null. A null font falls back to
		// the scatter-chart default, and iconSize takes that font's size in place of 10.
		if ( font == null )
			font = DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT;

		iconSize = font.getSize();
		this.points = points;
		this.font = font;
		this.character = character;
		hitMe = true;
	}

	public Primitive[] getPrimitives()
	{
		return points;
	}

	public int type()
	{
		return POINTS;
	}
}
