package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Bar chart settings. Spacings are percentages of the room of one item; the stack style, 0
 * normal or 1 complete (100%), applies to the stacked types.
 */
public class BarChartAppearance extends ChartTypeAppearance {

	int spacing = 20;
	int seriesSpacing;
	int stackStyle;

	public BarChartAppearance() {
	}

	public BarChartAppearance(IChartComponent component) {
		super(component);
	}

	/**
	 * A stack style other than 1 is taken as 0, so the -1 of an empty choice gives normal
	 * stacking.
	 */
	public BarChartAppearance(int spacing, int seriesSpacing, int stackStyle) {
		this.spacing = spacing;
		this.seriesSpacing = seriesSpacing;
		this.stackStyle = stackStyle == 1 ? 1 : 0;
	}

	public int getBarSpacing() {
		return spacing;
	}

	public int getSeriesSpacing() {
		return seriesSpacing;
	}

	public int getStackStyle() {
		return stackStyle;
	}

	/** @return true when the owning chart shows a stacked bar type, 15 or 18 */
	public boolean getStack() {
		int type = component == null ? -1 : component.getChartType();
		return type == 15 || type == 18;
	}

	public boolean shouldSerialize() {
		return spacing != 20 || seriesSpacing != 0 || stackStyle != 0;
	}

	public void copy(Object source) {
		if (!(source instanceof BarChartAppearance))
			return;
		BarChartAppearance src = (BarChartAppearance) source;
		if (spacing != src.spacing || seriesSpacing != src.seriesSpacing || stackStyle != src.stackStyle)
			dirty = true;
		spacing = src.spacing;
		seriesSpacing = src.seriesSpacing;
		stackStyle = src.stackStyle;
		if (dirty)
			updateAll(false, true);
	}
}
