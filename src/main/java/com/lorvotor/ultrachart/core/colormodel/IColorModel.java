package com.lorvotor.ultrachart.core.colormodel;

import java.awt.Color;

/**
 * Gives the colours of the data points of a chart.
 */
public interface IColorModel
{
	/** @return the fill colour of a data point, alpha included, or null for none */
	Color getFillColor( int row, int column, double value );

	/** @return the outline colour of a data point, or null for none */
	Color getOutlineColor( int row, int column, double value );

	/** @return the alpha level of the chart colours, 0..255 */
	int getAlpha();
}
