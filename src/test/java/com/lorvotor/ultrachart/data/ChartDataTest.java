/*
 * Exercises the data layer: how ChartDataAdapter.createAdapter picks an adapter for arrays, lists,
 * Swing table models and null, the value ranges of the adapters, the ChartDataFilter that
 * includes, hides and swaps rows and columns, and the DemoTable generator. ROWS has a label column
 * and two value columns, with the string x where a number is expected. The filter tests include
 * rows and columns one at a time before reading anything, then swap to check that indices, labels
 * and ranges follow.
 */
package com.lorvotor.ultrachart.data;

import static org.junit.Assert.*;

import java.util.Arrays;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.Test;

public class ChartDataTest
{
	static final Object[][] ROWS = {
		{ "a", new Double(3), new Double(8) },
		{ "b", new Double(5), "x" },
		{ "c", new Double(4), new Double(6) } };

	@Test
	public void adaptersFromArrayListAndTable()
	{
		IChartData a = ChartDataAdapter.createAdapter(ROWS);
		assertTrue(a instanceof ArrayToChartAdapter);
		assertEquals(3, a.getRowCount());
		assertEquals(3, a.getColumnCount());
		assertEquals(5.0, a.getValue(1, 1), 0);
		// Row b holds the string x in column 2, which getValue turns into NaN.
		assertTrue(Double.isNaN(a.getValue(1, 2)));

		// A flat list of numbers becomes one column with one row per element.
		IChartData l = ChartDataAdapter.createAdapter(Arrays.asList(new Object[] { new Integer(2), new Integer(9) }));
		assertTrue(l instanceof IListToChartAdapter);
		assertEquals(1, l.getColumnCount());
		assertEquals(9.0, l.getValue(1, 0), 0);

		IChartData t = ChartDataAdapter.createAdapter(new DefaultTableModel(ROWS, new Object[] { "n", "p", "q" }));
		assertTrue(t instanceof DataViewToChartAdapter);
		assertEquals("q", t.getColumnLabel(2));
		// Row -1 is out of range and gives null without throwing.
		assertNull(t.getObjectValue(-1, 0));

		// null gives an empty adapter, and a String is not accepted as data.
		assertTrue(ChartDataAdapter.createAdapter(null).getRowCount() == 0);
		assertFalse(ChartDataAdapter.isValid("text"));
	}

	@Test
	public void ranges()
	{
		ChartDataAdapter a = (ChartDataAdapter)ChartDataAdapter.createAdapter(ROWS);
		// Before setZeroAlignment is called the minimum is pulled down to 0 even though the
		// smallest number is 3; the string in column 2 is ignored, leaving 8 and 6.
		assertEquals(0.0, a.getDataMin(), 0);
		assertEquals(8.0, a.getDataMax(), 0);
		assertEquals(0.0, a.getDataMinColumn(2), 0);
		assertEquals(5.0, a.getDataMaxColumn(1), 0);
		a.setZeroAlignment(false);
		assertEquals(3.0, a.getDataMin(), 0);
		assertEquals(3.0, a.getDataMinColumn(1), 0);
		assertEquals(8.0, a.getDataMaxRow(0), 0);
		// A fixed maxValue of 20 replaces the data's maximum of 8.
		a.maxValue = new Double(20);
		a.setZeroAlignment(true);
		assertEquals(20.0, a.getDataMax(), 0);

		// Two equal values give an empty range, which without zero alignment is widened by one on
		// each side: 5 becomes 4 to 6.
		ChartDataAdapter flat = (ChartDataAdapter)ChartDataAdapter.createAdapter(new Object[] { new Double(5), new Double(5) });
		flat.setZeroAlignment(false);
		assertEquals(4.0, flat.getDataMin(), 0);
		assertEquals(6.0, flat.getDataMax(), 0);
	}

	@Test
	public void filterIncludesSwapsAndLabels()
	{
		ChartDataFilter f = new ChartDataFilter(ChartDataAdapter.createAdapter(ROWS));
		// Every row is included explicitly, and the columns are included out of order: 2, 0, 1.
		for (int r = 0; r < 3; r++)
			f.includeRow(r);
		f.includeColumn(2, true);
		f.includeColumn(0, true);
		f.includeColumn(1, true);
		// Column 0 holds strings and serves as the row-label column.
		assertEquals(ChartDataAdapter.STRING, f.getRawColumnType(0));
		assertEquals(0, f.getRowLabelsColumn());
		// Once column 0 is excluded, filtered column 0 is raw column 1, and raw column 0 maps to
		// -1.
		f.includeColumn(0, false);
		assertEquals(2, f.getColumnCount());
		assertEquals(1, f.getRealColumnNumber(0));
		assertEquals(-1, f.getFilteredColumnNumber(0));
		assertEquals("b", f.getRowLabel(1));
		assertEquals("COL 1", f.getColumnLabel(0));
		assertTrue(f.isColumnNumeric(0));

		// After the swap the three raw rows become columns and the two value columns become rows,
		// so filtered (1, 2) is row c's second value, 6, and column 2 is labelled c.
		f.setSwapRowsAndColumns(true);
		assertEquals(2, f.getRowCount());
		assertEquals(3, f.getColumnCount());
		assertEquals(new Double(6), f.getObjectValue(1, 2));
		assertEquals("c", f.getColumnLabel(2));
		// Raw column 2 is now filtered row 1.
		assertEquals(1, f.getFilteredRowNumber(2));
		// a swapped column is a raw row, of the included (numeric) columns' type
		assertTrue(f.isColumnNumeric(2));
		// The swapped data has only three columns, so index 3 is not numeric.
		assertFalse(f.isColumnNumeric(3));

		f.setRowLabels(new String[] { "R" });
		assertEquals("R", f.getColumnLabel(2));
	}

	@Test
	public void swappingRowsAndColumnsRecomputesTheRanges()
	{
		ChartDataFilter f = new ChartDataFilter(ChartDataAdapter.createAdapter(ROWS));
		for (int r = 0; r < 3; r++)
			f.includeRow(r);
		f.includeColumn(1, true);
		f.includeColumn(2, true);
		// Only raw columns 1 and 2 are included, so filtered column 1 is 8, x and 6, with maximum
		// 8.
		assertEquals(8.0, f.getDataMaxColumn(1), 0);
		f.setSwapRowsAndColumns(true);
		// the raw row c, 4 and 6, is now column 2
		assertEquals(6.0, f.getDataMaxColumn(2), 0);
		// Row 1 is now raw column 2, so its maximum is still 8.
		assertEquals(8.0, f.getDataMaxRow(1), 0);
	}

	@Test
	public void oneElementRowsGiveTheirValues()
	{
		// Rows may be arrays or lists; each one-element row gives a single column.
		IChartData a = ChartDataAdapter.createAdapter(new Object[] { new Object[] { new Double(2) }, Arrays.asList(new Object[] { new Double(9) }) });
		assertEquals(1, a.getColumnCount());
		assertEquals(9.0, a.getValue(1, 0), 0);
	}

	@Test
	public void demoTable()
	{
		// With no argument the demo table has six columns, with Open second.
		TableModel candle = DemoTable.table();
		assertEquals("Open", candle.getColumnName(1));
		assertEquals(6, candle.getColumnCount());

		// For a count of 5 there are five rows labelled ROW1 and up, and a label column followed
		// by COL1 to COL5.
		TableModel t = DemoTable.table(5);
		assertEquals(5, t.getRowCount());
		assertEquals(6, t.getColumnCount());
		assertEquals("ROW2", t.getValueAt(1, 0));
		assertEquals("COL5", t.getColumnName(5));

		// ONE_HALF keeps 2 of 5 rows and adding ONE_ROW leaves 1; INCLUDE_NULL puts null at (0,
		// 1); a negative count gives negative values; asking for 40 gives 26 columns.
		assertEquals(2, DemoTable.table(5 | DemoTable.ONE_HALF).getRowCount());
		assertEquals(1, DemoTable.table(5 | DemoTable.ONE_ROW | DemoTable.ONE_HALF).getRowCount());
		assertNull(DemoTable.table(5 | DemoTable.INCLUDE_NULL).getValueAt(0, 1));
		assertTrue(((Double)DemoTable.table(-5).getValueAt(0, 1)).doubleValue() < 0);
		assertEquals(26, DemoTable.table(40).getColumnCount());
	}
}
