/*
 * Holds a string with its bounds and label style; the point-based forms make a zero-size rectangle
 * at the point.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Point;
import java.awt.Rectangle;

public class Text extends PrimitiveShape
{
	public Rectangle bounds;
	public String textString;
	public LabelStyle labelStyle;

	// Provisional identifier
	public int id = -1;

	public Text( Point point, String textString, LabelStyle labelStyle )
	{
		this( new Rectangle( point.x, point.y, 0, 0 ), textString, labelStyle );
	}

	// Simple handling
	public Text( Point point, String string )
	{
		this( point, string, null );
	}

	public Text( Rectangle rectangle, String textString, LabelStyle labelStyle )
	{
		// A null rectangle or style becomes a fresh default, and every constructor passes through
		// here, so neither field is null afterwards.
		this.bounds = ( rectangle == null ? new Rectangle() : rectangle );
		this.textString = textString;
		this.labelStyle = ( labelStyle == null ? new LabelStyle() : labelStyle );
	}

	public int type()
	{
		return TEXT;
	}
}
