package com.lorvotor.ultrachart.data;

import java.util.List;

/**
 * Each item of the array is one row: a List, an Object[] or a single value.
 */
public class ArrayToChartAdapter extends ChartDataAdapter {
	private int arrayRank = 0;

	public ArrayToChartAdapter(Object[] data) {
		this.data = data;
		// data must be set first. arrayRank is still 0 here, so the first row decides the rank,
		// which is then kept. Empty data gives 0.
		this.arrayRank = this.getColumnCount();
	}

	@SuppressWarnings("unchecked")
	Object[] getData() {
		return (Object[]) data;
	}

	public int getRowCount() {

		return (getData() == null) ? 0 : getData().length;
	}

	@SuppressWarnings("unchecked")
	public int getColumnCount() {
		// 1. Return the stored rank if the array is one dimensional or has
		// no rows.
		if (arrayRank == 1 || getRowCount() == 0) {
			return arrayRank;
		}

		Object firstRow = getData()[0];

		// 2. Return the size of the list stored in the first row-item, if
		// the first row-item is a List.
		if (firstRow instanceof List)
			return ((List) firstRow).size();

		// 3. Return the length of the array stored in the first row-item, if
		// the first row-item is an Object[].
		if (firstRow instanceof Object[])
			return ((Object[]) firstRow).length;

		// 4. In all other cases (even if the first row-item is an object number
		// or string value, return 1.
		return 1;
	}

	@SuppressWarnings("unchecked")
	public Object getObjectValue(int rowIndex, int columnIndex) {
		if ((rowIndex < 0) || (rowIndex >= getRowCount())) {
			return null;
		}

		// Extract the corresponding row item.
		Object rowItem = getData()[rowIndex];

		// Return the row item itself, if the target array is 1D and the row is no list or array
		// (a one-element row gives rank 1 too).
		if (arrayRank <= 1 && !(rowItem instanceof List) && !(rowItem instanceof Object[])) {
			return rowItem;
		}

		// Return null if columnIndex is less than 0.
		if (columnIndex < 0) {
			return null;
		}

		// Otherwise, modify the row item as appropriate...
		if (rowItem instanceof List)
			return (columnIndex >= ((List) rowItem).size()) ? null : ((List) rowItem)
					.get(columnIndex);
		if (rowItem instanceof Object[])
			return (columnIndex >= ((Object[]) rowItem).length) ? null
					: ((Object[]) rowItem)[columnIndex];
		return rowItem;

	}
}
