package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.BitSet;

/**
 * The chart's data source and how it is read. Every change also marks the appearance dirty, so
 * the chart binds its data again.
 */
public class DataAppearance extends ChartAppearance {

	/** A TableModel, JTable, List or Object[], as ChartDataAdapter accepts. */
	Object dataSource;
	boolean useRowLabelsColumn = true;
	int rowLabelsColumn;
	boolean swapRowsAndColumns;
	boolean zeroAligned = true;
	BitSet excludedRows = new BitSet();
	BitSet excludedColumns = new BitSet();

	public DataAppearance() {
	}

	public DataAppearance(IChartComponent component) {
		super(component);
	}

	public DataAppearance(boolean useRowLabelsColumn, int rowLabelsColumn, boolean swapRowsAndColumns, boolean zeroAligned) {
		this.useRowLabelsColumn = useRowLabelsColumn;
		this.rowLabelsColumn = rowLabelsColumn;
		this.swapRowsAndColumns = swapRowsAndColumns;
		this.zeroAligned = zeroAligned;
	}

	public Object getDataSource() {
		return dataSource;
	}

	public void setDataSource(Object dataSource) {
		this.dataSource = dataSource;
		changed();
	}

	public boolean getUseRowLabelsColumn() {
		return useRowLabelsColumn;
	}

	public void setUseRowLabelsColumn(boolean value) {
		useRowLabelsColumn = value;
		changed();
	}

	public int getRowLabelsColumn() {
		return rowLabelsColumn;
	}

	public void setRowLabelsColumn(int column) {
		rowLabelsColumn = column;
		changed();
	}

	public boolean getSwapRowsAndColumns() {
		return swapRowsAndColumns;
	}

	public void setSwapRowsAndColumns(boolean value) {
		swapRowsAndColumns = value;
		changed();
	}

	public boolean getZeroAligned() {
		return zeroAligned;
	}

	public void setZeroAligned(boolean value) {
		zeroAligned = value;
		changed();
	}

	/** @return false for a row left out of the chart */
	public boolean isRowIncluded(int row) {
		return row < 0 || !excludedRows.get(row);
	}

	public void setRowIncluded(int row, boolean included) {
		excludedRows.set(row, !included);
		changed();
	}

	/** @return true for a column left out of the chart */
	public boolean isColumnExcluded(int column) {
		return column >= 0 && excludedColumns.get(column);
	}

	public void setColumnExcluded(int column, boolean excluded) {
		excludedColumns.set(column, excluded);
		changed();
	}

	void changed() {
		dirty = true;
		updateAll(true, true);
	}

	public boolean shouldSerialize() {
		return !useRowLabelsColumn || rowLabelsColumn != 0 || swapRowsAndColumns || !zeroAligned;
	}

	/**
	 * Takes over how the data is read, not the data source.
	 */
	public void copy(Object source) {
		if (!(source instanceof DataAppearance))
			return;
		DataAppearance src = (DataAppearance) source;
		if (useRowLabelsColumn != src.useRowLabelsColumn || rowLabelsColumn != src.rowLabelsColumn
				|| swapRowsAndColumns != src.swapRowsAndColumns || zeroAligned != src.zeroAligned
				|| !excludedRows.equals(src.excludedRows) || !excludedColumns.equals(src.excludedColumns))
			dirty = true;
		useRowLabelsColumn = src.useRowLabelsColumn;
		rowLabelsColumn = src.rowLabelsColumn;
		swapRowsAndColumns = src.swapRowsAndColumns;
		zeroAligned = src.zeroAligned;
		excludedRows = (BitSet) src.excludedRows.clone();
		excludedColumns = (BitSet) src.excludedColumns.clone();
		if (dirty)
			updateAll(true, true);
	}
}
