package com.lorvotor.ultrachart.data;

/// <summary>
/// Adapts List objects for consumption by the Chart.
/// </summary>
/// <remarks>
/// <p class="body">Each entry of the List is a row. If the first entry is a List or an array, 
/// its length gives the column count; otherwise the List has a single column.</p>
/// </remarks>
public class IListToChartAdapter extends ChartDataAdapter
{

	private int arrayRank;

	public IListToChartAdapter(java.util.List data)
	{
		super();
		arrayRank = 0;
		this.data = data;
		// arrayRank is zeroed first so that getColumnCount inspects the first entry. An empty list
		// leaves the rank at 0.
		arrayRank = getColumnCount();
	}

	java.util.List getData() 
	{
		return (java.util.List)data;
	}

	public int getRowCount() 
	{
		return (getData() == null) ? 0 : getData().size();
	}

	public int getColumnCount() 
	{
		// A rank of 1 is final. Otherwise the first entry is re-read on every call.
		if (arrayRank == 1 || getRowCount() == 0)
			return arrayRank;
		Object obj = getData().get(0);
		if (obj instanceof java.util.List)
			return ((java.util.List)obj).size();
		if (obj instanceof Object[])
			return ((Object[])obj).length;
		return 1;
	}

	/// <param name="column">index of column to be used if the rank of the user-defined data source is more than 1</param>
	public Object getObjectValue(int row, int column) 
	{
		if (row < 0 || row >= getRowCount())
			return null;
		Object obj = getData().get(row);
		// With rank 0 or 1, or a negative column, the whole entry is returned. Short inner rows
		// yield null for missing columns.
		if (arrayRank <= 1)
			return obj;
		if (column < 0)
			return obj;
		if (obj instanceof java.util.List)
			return column >= ((java.util.List)obj).size() ? null : ((java.util.List)obj).get(column);
		if (obj instanceof Object[])
			return column >= ((Object[])obj).length ? null : ((Object[])obj)[column];
		return obj;
	}

}
