package com.lorvotor.ultrachart.shared.events;

/** info about a chart data cell
 * <br>the row and column can identify the data value,
 * <br>the row label and column label can make it easier to identify the data
 */
public class ChartDataEventArgs {

	/**
	 * @param row the data row
	 * @param col the data column
	 * @param data the data object
	 * @param rowLabel row label
	 * @param colLabel column label
	 */
	public ChartDataEventArgs(int row, int col,
                              Object data, String rowLabel, String colLabel)
	{
		// Values are stored unchecked, so data and both labels may be null.
		this.row = row;
		this.col = col;
		this.data = data;
		this.rowLabel = rowLabel;
		this.colLabel = colLabel;
	}

	private int row;
	/** get the data row
	 * @return row
	 */
	public int getDataRow()	{ return row; }

	private int col;
	/** get the data column
	 * @return column
	 */
	public int getDataColumn() { return col; }

	private Object data;
	/** get the data value
	 * @return data
	 */
	public Object getDataValue()	{ return data; }

	private String rowLabel;
	/** get the row label
	 * @return row label
	 */
	public String getRowLabel()	{ return rowLabel; }

	private String colLabel;
	/** get the column label
	 * @return column label
	 */
	public String getColumnLabel()	{ return colLabel; }

	@Override
    public String toString() {
		// Labels print as given, null included. For example, row 0 and column 1 with labels A and
		// B holding 42 give ChartDataEventArgs[A, B]@(0, 1)=42.
		return "ChartDataEventArgs[" + rowLabel + ", " + colLabel + "]"
			+ "@(" + row + ", " + col + ")=" + (data == null? "null": data);
	}

}
