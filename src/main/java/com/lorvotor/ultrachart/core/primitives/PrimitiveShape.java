package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

/**
 * A primitive with an outline: its line style and thickness.
 */
public class PrimitiveShape extends Primitive
{
	public transient LineStyle lineStyle;
	public transient int drawThickness = 1;

	public PrimitiveShape()
	{
		this( null );
	}

	/**
	 * A null style gives a solid line.
	 */
	public PrimitiveShape( LineStyle lineStyle )
	{
		this.lineStyle = ( lineStyle == null ) ? new LineStyle() : lineStyle;
	}
}
