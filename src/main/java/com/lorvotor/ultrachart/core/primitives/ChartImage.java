/*
 * Holds an image, the rectangle it is placed in and a fit style number, and reports itself as
 * IMAGE; it does no drawing itself.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Image;
import java.awt.Rectangle;

public class ChartImage extends Primitive
{
	public Rectangle bounds;
	public Image image;
	public int fitStyle;

	public ChartImage( Image image, Rectangle bounds, int fitStyle )
	{
		this.image = image;
		this.bounds = bounds;
		this.fitStyle = fitStyle;
	}

	public int type()
	{
		return IMAGE;
	}
}
