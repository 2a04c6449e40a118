package com.lorvotor.ultrachart.data;

/**
 * Tabular chart data as the layers read it: values by row and column, labels and value ranges.
 * ChartDataAdapter and its subclasses implement it.
 */
public interface IChartData
{
	int getRowCount();

	int getColumnCount();

	Object getObjectValue(int row, int col);

	double getValue(int row, int col);

	String getRowLabel(int row);

	String getColumnLabel(int column);

	double getDataMin();

	double getDataMax();

	double getDataMinColumn(int column);

	double getDataMaxColumn(int column);

	boolean isColumnNumeric(int column);

	int getRowLabelsColumn();
}
