/*
 * Exposes a Swing TableModel as chart data. A null model reports zero rows and columns, reads
 * outside the model return null, and out-of-range column labels come from the base class. getData
 * is the single access point, so subclasses can store another object and override it.
 */
package com.lorvotor.ultrachart.data;

import javax.swing.table.TableModel;

public class DataViewToChartAdapter extends ChartDataAdapter 
{

	public DataViewToChartAdapter(TableModel data)
	{
		this((Object)data);
	}

	DataViewToChartAdapter(Object data)
	{
		super();
		this.data = data;
	}

	TableModel getData() 
	{
		return (TableModel)data;
	}

	public int getRowCount() 
	{
		return (getData() == null) ? 0 : getData().getRowCount();
	}

	public int getColumnCount() 
	{
		return (getData() == null) ? 0 : getData().getColumnCount();
	}

	public Object getObjectValue(int row, int col) 
	{
		if (row < 0 || col < 0 || row >= getRowCount() || col >= getColumnCount())
			return null;
		return getData().getValueAt(row, col);
	}

	public String getColumnLabel(int col)
	{
		if (col < 0 || col >= getColumnCount())
			return super.getColumnLabel(col);
		return getData().getColumnName(col);
	}
}
