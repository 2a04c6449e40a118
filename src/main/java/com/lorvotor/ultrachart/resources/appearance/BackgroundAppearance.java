/*
 * Holds the chart background: a colour, where null stands for the default back colour, an image
 * path that is empty by default, and the image style. Values come in only through the value
 * constructor or copy. copy marks the appearance dirty and asks the chart for a redraw only when
 * something differs.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

/**
 * The chart background: a colour and an optional image, 0 tiled or 1 stretched.
 */
public class BackgroundAppearance extends ChartAppearance {

	/** Null: DefaultConstants.D_CHART_BACK_COLOR. */
	Color color;
	String imagePath = "";
	int imageStyle;

	public BackgroundAppearance() {
	}

	public BackgroundAppearance(IChartComponent component) {
		super(component);
	}

	public BackgroundAppearance(Color color, String imagePath, int imageStyle) {
		this.color = color;
		this.imagePath = imagePath;
		this.imageStyle = imageStyle;
	}

	public Color getColor() {
		return color;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getImageStyle() {
		return imageStyle;
	}

	public boolean shouldSerialize() {
		// A colour equal to the default counts as unchanged, just as null does. A null image path
		// does not equal "", so it counts as changed.
		return (color != null && !color.equals(DefaultConstants.D_CHART_BACK_COLOR)) || !"".equals(imagePath) || imageStyle != 0;
	}

	public void copy(Object source) {
		if (!(source instanceof BackgroundAppearance))
			return;
		BackgroundAppearance src = (BackgroundAppearance) source;
		// The comparison runs before the assignments, so it sees the old values. A dirty flag
		// already set earlier also triggers the redraw below, because only the chart clears it.
		if (!MiscFunctions.equals(color, src.color) || !MiscFunctions.equals(imagePath, src.imagePath) || imageStyle != src.imageStyle)
			dirty = true;
		color = src.color;
		imagePath = src.imagePath;
		imageStyle = src.imageStyle;
		if (dirty)
			updateAll(false, true);
	}
}
