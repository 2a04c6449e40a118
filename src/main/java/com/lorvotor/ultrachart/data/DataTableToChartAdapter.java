package com.lorvotor.ultrachart.data;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/// <summary>
/// Adapts the model of a JTable for consumption by the Chart.
/// </summary>
public class DataTableToChartAdapter extends DataViewToChartAdapter
{

	public DataTableToChartAdapter(JTable data)
	{
		super(data);
	}

	/**
	 * Reads the table's current model on each call.
	 */
	TableModel getData() 
	{
		return (data == null) ? null : ((JTable)data).getModel();
	}
}
