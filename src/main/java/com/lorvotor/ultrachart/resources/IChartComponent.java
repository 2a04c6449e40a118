package com.lorvotor.ultrachart.resources;

import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Point;

/**
 * A chart that owns appearance objects: the Swing bean and the server chart.
 */
public interface IChartComponent {

	/**
	 * @param propertyID 0 border, 1 legend, 2..5 titles top, left, right, bottom, 6 colour, 7
	 *            tooltips, 8 data, 9..11 axes X, Y, Z, 12 and 23 bar, 13 and 22 column, 14 area,
	 *            15 line, 16 pie, 17 bubble, 18 scatter, 19 and 20 heat map, 24 3D view, 25
	 *            candle, 26 background, 27 the whole axis grid
	 * @return the appearance, or null for an unknown id
	 */
	ChartAppearance getChartAppearance(int propertyID);

	/** @return the data under a point of the last drawn chart, or null */
	ChartDataEventArgs getChartInfoFromPoint(Point pt);

	/** @return the chart type, 0..18 */
	int getChartType();

	/** Marks the chart for redrawing. */
	void invalidate(int eventID);

	/** Lays the chart parts out again. */
	void resizeAll();
}
