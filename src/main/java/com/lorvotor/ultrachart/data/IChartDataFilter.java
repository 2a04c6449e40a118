package com.lorvotor.ultrachart.data;

/**
 * Maps between the filtered indices a chart layer sees and the real indices of the wrapped data.
 * ChartDataFilter implements it.
 */
public interface IChartDataFilter
{
	int getFilteredRowNumber(int realrow);

	int getFilteredColumnNumber(int realcol);

	int getRealColumnNumber(int col);
}
