/*
 * A marker given by an icon number and a pixel size at a point, filled red by default; the
 * no-argument form leaves point null, while the icon-only form places it at the origin.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

public class Symbol extends Primitive
{
	public Point point;
	public int icon = 0;
	public int iconSize = 10;

	public Symbol( Point point, int icon, int iconSize )
	{
		fillColor = Color.red;
		this.point = point;
		this.icon = icon;
		this.iconSize = iconSize;
	}

	public Symbol()
	{
		this( null, 0, 10 );
	}

	public Symbol( int icon, int iconSize )
    {
		this( new Point( 0, 0 ), icon, iconSize );
	}

	public int type()
	{
		return SYMBOL;
	}
}
