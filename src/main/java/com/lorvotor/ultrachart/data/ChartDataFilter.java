/*
 * Presents a filtered and optionally transposed view of another IChartData. Only the raw rows and
 * columns added through includeRow and includeColumn are visible, and each read maps a filtered
 * index to a raw one through the rows and columns lists. When swapRowsAndColumns is set, every row
 * query is answered from the column list and vice versa, so counts, values and labels turn
 * sideways without touching the source. Column types are worked out lazily by getRawColumnType and
 * cached per raw column in colTypes, while every change to the selection resets dataMax to NaN.
 */
package com.lorvotor.ultrachart.data;

import java.util.Date;

public class ChartDataFilter extends ChartDataAdapter implements IChartDataFilter
{

	boolean swapRowsAndColumns;

	/**
	 * Fixed labels that, when set, take the place of the source labels and repeat cyclically by
	 * index.
	 */
	String[] rowLabelArray;
	String[] columnLabelArray;

	/**
	 * Raw column indexes, kept ascending and free of duplicates by includeColumn; a position in
	 * this list is a filtered column index.
	 */
	private java.util.ArrayList columns;
	/**
	 * Raw row indexes in the order they were added; the reverse lookups stop at the first larger
	 * value, so they expect ascending order.
	 */
	private java.util.ArrayList rows;

	// column type codes: 0 = none, 1 = number, 2 = string, 3 = date, 4 = numeric string
	private int[] colTypes;
	/**
	 * Type a column must have to become rowLabelsColumn during type detection; STRING unless
	 * changed.
	 */
	public int rowLabelType;

	/**
	 * Marks cells of an unsupported class during detection; it is turned into NONE before being
	 * returned or cached.
	 */
	private static final int BAD_TYPE = 10;

	public ChartDataFilter(IChartData data)
	{
		swapRowsAndColumns = false;
		columns = new java.util.ArrayList();
		rows = new java.util.ArrayList();
		rowLabelType = STRING;
		if (data == null)
			throw new IllegalArgumentException("Null is not allowed");
		this.data = data;
	}

	public IChartData getRawData()
	{
		return (IChartData)data;
	}

	public int getRealRowNumber(int row)
	{
		return (swapRowsAndColumns) ? realCol(row) : realRow(row);
	}

	public int getRealColumnNumber(int col)
	{
		return (swapRowsAndColumns) ? realRow(col) : realCol(col);
	}

	int realRow(int row)
	{
		// A filtered index outside the list yields -1, which is passed on to the raw source rather
		// than rejected here.
		return (row < 0 || row >= rows.size()) ? -1 : row(row);
	}

	int realCol(int col)
	{
		return (col < 0 || col >= columns.size()) ? -1 : col(col);
	}

	int col(int col)
	{
		return ((Number)columns.get(col)).intValue();
	}

	int row(int rw)
	{
		return ((Number)rows.get(rw)).intValue();
	}

	/**
	 * Maps a raw index back to its filtered position by linear scan, giving -1 when the raw row or
	 * column is not included.
	 */
	public int getFilteredRowNumber(int realrow)
	{
		if (swapRowsAndColumns)
		{
			for (int i = 0; i < columns.size(); ++i)
			{
				int k = col(i);
				if (k == realrow)
					return i;
				if (k > realrow)
					break;
			}
		}
		else
		{
			for (int i = 0; i < rows.size(); ++i)
			{
				int k = row(i);
				if (k == realrow)
					return i;
				if (k > realrow)
					break;
			}
		}
		return -1;
	}

	public int getFilteredColumnNumber(int realcol)
	{
		if (swapRowsAndColumns)
		{
			for (int i = 0; i < rows.size(); ++i)
			{
				int k = row(i);
				if (k == realcol)
					return i;
				if (k > realcol)
					break;
			}
		}
		else
		{
			for (int i = 0; i < columns.size(); ++i)
			{
				int k = col(i);
				if (k == realcol)
					return i;
				if (k > realcol)
					break;
			}
		}
		return -1;
	}

	public boolean getZeroAlignment()
	{
		return zeroAligned;
	}

	public int getRowCount()
	{
		return (swapRowsAndColumns) ? columns.size() : rows.size();
	}

	public int getColumnCount()
	{
		return (swapRowsAndColumns) ? rows.size() : columns.size();
	}

	public Object getObjectValue(int row, int col)
	{
		if (swapRowsAndColumns)
			return getRawData().getObjectValue(realRow(col), realCol(row));
		return getRawData().getObjectValue(realRow(row), realCol(col));
	}

	/**
	 * Here col is already a raw column index, or a raw row index when swapped, so only the other
	 * axis is mapped.
	 */
	public Object getValueAtRealColumn(int row, int col)
	{
		if (swapRowsAndColumns)
			return getRawData().getObjectValue(col,  realCol(row));
		return getRawData().getObjectValue(realRow(row), col);
	}

	/**
	 * Falls back from the source label to the value in rowLabelsColumn, and to "ROW n" counted
	 * from 1 only when no label column is set; a null label-column value gives an empty string.
	 */
	private String getRowLbl(int index) 
	{
		Object o = getRawData().getRowLabel(realRow(index));
		if (o == null)
		{
			if (rowLabelsColumn < 0)
				return "ROW " + (index + 1);
			else
				o = getRawData().getObjectValue(realRow(index), rowLabelsColumn);
		}
		return o == null ? "" : o.toString();
	}

	private String getColLbl(int i) 
	{
		String str =  getRawData().getColumnLabel(realCol(i));
		return (str == null) ? "COL " + (i + 1) : str.toString();
	}


	/**
	 * Fixed label arrays repeat: with three labels, index 4 returns the label at position 1.
	 */
	public String getRowLabel(int index) 
	{
		if (swapRowsAndColumns)
		{
			if (columnLabelArray != null)
				return columnLabelArray[index % columnLabelArray.length];
			return getColLbl(index);
		}
		if (rowLabelArray != null)
			return rowLabelArray[index % rowLabelArray.length];
		return getRowLbl(index);
	}

	public String getColumnLabel(int index) 
	{
		if (swapRowsAndColumns)
		{
			if (rowLabelArray != null)
				return rowLabelArray[index % rowLabelArray.length];
			return getRowLbl(index);
		}
		if (columnLabelArray != null)
			return columnLabelArray[index % columnLabelArray.length];
		return getColLbl(index);
	}

	/**
	 * Returns the type of a raw column and caches it, first from the label-column rule, then from
	 * the TableModel column class, and otherwise by scanning that column's cells in the included
	 * rows. Indexes past the source's column count return NONE without touching the cache.
	 */
	public int getRawColumnType(int element) 
	{
		int n = getRawData().getColumnCount();
		if (element >= n)
			return NONE;

		int res = NONE;
		int ind = n;
		int labelColumn = rowLabelsColumn;
		if (labelColumn >= n)
			labelColumn = -1;

		// Reallocating drops all earlier entries; -1 marks a column whose type is not yet known.
		if (colTypes == null || colTypes.length < n)
		{
			colTypes = new int[n];
			while (--ind >= 0)
				colTypes[ind] = -1;
		}
		if (element == labelColumn && rowLabelType == STRING)  
			res = STRING;
		else if (data instanceof DataViewToChartAdapter)
		{
			Class cls = ((DataViewToChartAdapter)data).getData().getColumnClass(element);
			if (cls != null && cls != Object.class)
			{
				if (Number.class.isAssignableFrom(cls))
					res = NUMBER;
				else if (Date.class.isAssignableFrom(cls))
					res = DATE;
				else if (String.class.isAssignableFrom(cls))
					res = STRING;
			}
		}

		if (res == NONE)
		{
			n = rows.size();
			for (int i = 0; i < n; ++i)
			{
				Object obj;
				if ((obj = getRawData().getObjectValue(row(i), element)) == null)
					continue;
				if (obj instanceof Date)
				{
					res = DATE;
					break;
				}
				if (obj instanceof Number)
				{
					res = NUMBER;
					break;
				}
				if (obj instanceof String)
				{
					// The first Date or Number decides at once, but strings keep being checked
					// until one fails to parse: "1.5" then "x" ends as STRING, while empty strings
					// are skipped.
					if (res != STRING && ((String)obj).length() >= 1)
					{
						try
						{
							new Double((String)obj);
							res = STRING_NUMBER;
						}
						catch (Exception ex)
						{
							res = STRING;
						}
					}
				}
				else
				{
					res = BAD_TYPE;
					break;
				}
			}
		}
		// A column of numeric strings becomes the label column's STRING when no label column
		// exists yet, otherwise it is charted as NUMBER.
		if (res == STRING_NUMBER)
			res = (labelColumn < 0 && rowLabelType == STRING) ? STRING : NUMBER;
		// Side effect: the first column found with rowLabelType becomes the label column.
		if (rowLabelType == res && labelColumn < 0)
			rowLabelsColumn = element;
		// A column holding only nulls or empty strings is treated as numeric.
		if (res == NONE)
			res = NUMBER;
		if (res == BAD_TYPE)
			res = NONE;
		colTypes[element] = res;

		return res;
	}

	/**
	 * Takes a filtered column index. Returns false until the type cache is allocated. A swapped
	 * column is a real row, whose cells lie in the included columns; in a chart these all have
	 * one type, so the first of them gives it.
	 */
	boolean checkCol(int element, int type) 
	{
		int realcol = (swapRowsAndColumns) ? (realRow(element) < 0 ? -1 : realCol(0)) : realCol(element);
		if (colTypes == null || colTypes.length <= realcol || realcol < 0)
			return false;
		int colType = colTypes[realcol];
		if (colType < 0)
			colType = getRawColumnType(realcol);
		return colType == type;
	}

	public boolean getSwapRowsAndColumns()
	{
		return swapRowsAndColumns;
	}

	public void setSwapRowsAndColumns(boolean value)
	{
		swapRowsAndColumns = value;
		// the cached ranges belong to the old orientation
		dataMax = Double.NaN;
	}

	public void resetColumnList()
	{
		dataMax = Double.NaN;
		colTypes = null;
		columns.clear();
		rows.clear();
	}

	public void includeRow(int rw)
	{
		rows.add(new Integer(rw));
		dataMax = Double.NaN;
	}

	/**
	 * Keeps the list sorted by inserting before the first larger index: including 5 into [2, 7]
	 * gives [2, 5, 7], and including an existing index or excluding an absent one changes nothing.
	 */
	public void includeColumn(int element, boolean value)
	{
		int index = -1;
		int n = columns.size();
		while (++index < n)
		{
			int el = col(index);
			if (el == element)
			{
				if (!value)
				{
					columns.remove(index);
					dataMax = Double.NaN;
				}
				return;
			}
			if (el > element)
			{
				if (!value)
					return;
				break;
			}
		}
		if (!value)
			return;
		if (index >= n)
			columns.add(new Integer(element));
		else
			columns.add(index, new Integer(element));
		dataMax = Double.NaN;
	}

	/**
	 * Relies on the ascending order of columns to stop at the first larger index.
	 */
	public boolean isColumnIncluded(int element)
	{
		for (int i = 0; i < columns.size(); ++i)
		{
			int k = col(i);
			if (k == element)
				return true;
			if (k > element)
				break;
		}
		return false;
	}

	public void setRowLabels(String[] labels) 
	{
		rowLabelArray = labels;
	}

	public String[] getRowLabels() 
	{
		return rowLabelArray;
	}

	public void setColumnLabels(String[] labels) 
	{
		columnLabelArray = labels;
	}
}
