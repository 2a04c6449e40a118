package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Base of the appearances of one chart type.
 */
public class ChartTypeAppearance extends ChartAppearance {

	boolean canSelectDataPointOnly;

	public ChartTypeAppearance() {
	}

	public ChartTypeAppearance(IChartComponent component) {
		super(component);
	}

	/** @return true when only the data points, not the lines or areas between them, can be hit */
	public boolean getCanSelectDataPointOnly() {
		return canSelectDataPointOnly;
	}

	public void setCanSelectDataPointOnly(boolean value) {
		canSelectDataPointOnly = value;
		updateAll(false, true);
	}
}
