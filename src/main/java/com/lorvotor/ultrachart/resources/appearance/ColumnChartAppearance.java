package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Column chart settings, and through BarChartAppearance bar chart settings. Spacings are
 * percentages of the room of one item; the stack style, 0 normal or 1 complete (100%), applies
 * to the stacked types.
 */
public class ColumnChartAppearance extends ChartTypeAppearance {

	int spacing = 20;
	int seriesSpacing;
	int stackStyle;

	public ColumnChartAppearance() {
	}

	public ColumnChartAppearance(IChartComponent component) {
		super(component);
	}

	/**
	 * A stack style other than 1 is taken as 0, so the -1 of an empty choice gives normal
	 * stacking.
	 */
	public ColumnChartAppearance(int spacing, int seriesSpacing, int stackStyle) {
		this.spacing = spacing;
		this.seriesSpacing = seriesSpacing;
		this.stackStyle = stackStyle == 1 ? 1 : 0;
	}

	public int getColumnSpacing() {
		return spacing;
	}

	public int getSeriesSpacing() {
		return seriesSpacing;
	}

	public int getStackStyle() {
		return stackStyle;
	}

	/** @return true when the owning chart shows a stacked type of this chart */
	public boolean getStack() {
		return component != null && isStacked(component.getChartType());
	}

	/** @return true for stacked columns, 16, and stacked columns 3D, 17 */
	boolean isStacked(int type) {
		return type == 16 || type == 17;
	}

	public boolean shouldSerialize() {
		return spacing != 20 || seriesSpacing != 0 || stackStyle != 0;
	}

	public void copy(Object source) {
		if (source == null || source.getClass() != getClass())
			return;
		ColumnChartAppearance src = (ColumnChartAppearance) source;
		if (spacing != src.spacing || seriesSpacing != src.seriesSpacing || stackStyle != src.stackStyle)
			dirty = true;
		spacing = src.spacing;
		seriesSpacing = src.seriesSpacing;
		stackStyle = src.stackStyle;
		if (dirty)
			updateAll(false, true);
	}
}
