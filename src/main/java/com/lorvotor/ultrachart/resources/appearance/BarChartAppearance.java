package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Bar chart settings: those of a column chart, turned on their side.
 */
public class BarChartAppearance extends ColumnChartAppearance {

	public BarChartAppearance() {
	}

	public BarChartAppearance(IChartComponent component) {
		super(component);
	}

	public BarChartAppearance(int spacing, int seriesSpacing, int stackStyle) {
		super(spacing, seriesSpacing, stackStyle);
	}

	public int getBarSpacing() {
		return spacing;
	}

	/** @return true for stacked bars, 15, and stacked bars 3D, 18 */
	boolean isStacked(int type) {
		return type == 15 || type == 18;
	}
}
