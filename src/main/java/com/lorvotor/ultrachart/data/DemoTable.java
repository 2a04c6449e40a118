/*
 * Builds sample TableModels for charts. The default is a fixed price table with a Date column
 * followed by five Double columns. Any other selector produces a synthetic grid of sine/cosine
 * values whose size, offset, sign, nulls and row count are packed into one integer.
 */
package com.lorvotor.ultrachart.data;

import java.util.GregorianCalendar;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class DemoTable 
{

	/**
	 * Flag bits lie above the low eight bits, which hold the column count, so they never change
	 * the count.
	 */
	public static final int ONE_ROW = 256;
	public static final int ONE_HALF = 512;
	public static final int INCLUDE_NULL = 1024;
	public static final int MIXED = 2048;

	public static String[] candleColumns = new String[]{"Date", "Open", "Low", "High", "Close", "Adj. Close"};

	/**
	 * Each row is a Date followed by five Doubles, in the order of candleColumns.
	 */
	public static Object[][] candleData = new Object[][]{
		{
			new GregorianCalendar(1,9,24).getTime(), 
			new Double(6.95), new Double(7.1), new Double(5.44), new Double(5.9), new Double(377200)
		}, 
		{
			new GregorianCalendar(1,9,17).getTime(), 
			new Double(7.5), new Double(7.75), new Double(6.51), new Double(6.92), new Double(461800)
		},
		{
			new GregorianCalendar(1,9,10).getTime(), 
			new Double(8.1), new Double(8.11), new Double(7.78), new Double(7.88), new Double(150200)
		},
		{
			new GregorianCalendar(1,9,3).getTime(), 
			new Double(7.55), new Double(8.12), new Double(7.51), new Double(8.00), new Double(120600)
		}, 
		{
			new GregorianCalendar(1,8,27).getTime(), 
			new Double(8.15), new Double(8.23), new Double(7.42), new Double(7.50), new Double(89200)
		}, 
		{
			new GregorianCalendar(1,8,20).getTime(), 
			new Double(7.98), new Double(8.25), new Double(7.91), new Double(8.15), new Double(174000)
		}, 
		{
			new GregorianCalendar(1,8,13).getTime(), 
			new Double(7.90), new Double(8.07), new Double(7.70), new Double(7.93), new Double(272800)
		},
		{
			new GregorianCalendar(1,8,6).getTime(), 
			new Double(7.93), new Double(8.00), new Double(7.52), new Double(7.85), new Double(132400)
		},
		{
			new GregorianCalendar(1,7,30).getTime(), 
			new Double(8.50), new Double(8.96), new Double(7.73), new Double(7.78), new Double(184500)
		},
		{
			new GregorianCalendar(1,7,23).getTime(), 
			new Double(8.95), new Double(8.96), new Double(8.10), new Double(8.45), new Double(218700)
		},
		{
			new GregorianCalendar(1,7,16).getTime(), 
			new Double(8.08), new Double(8.85), new Double(7.95), new Double(8.85), new Double(212300)
		},
		{
			new GregorianCalendar(1,7,9).getTime(), 
			new Double(8.00), new Double(8.50), new Double(7.60), new Double(8.08), new Double(288000)
		},
		{
			new GregorianCalendar(1,7,2).getTime(), 
			new Double(7.90), new Double(8.20), new Double(7.40), new Double(7.96), new Double(415400)
		},
		{
			new GregorianCalendar(1,6,25).getTime(), 
			new Double(9.10), new Double(10.2), new Double(7.75), new Double(7.90), new Double(448800)
		},
		{
			new GregorianCalendar(1,6,18).getTime(), 
			new Double(10.6), new Double(10.79), new Double(8.90), new Double(9.09), new Double(207800)
		},
		{
			new GregorianCalendar(1,6,11).getTime(), 
			new Double(11.77), new Double(11.9), new Double(10.58), new Double(11.0), new Double(151000)
		},
		{
			new GregorianCalendar(1,6,4).getTime(), 
			new Double(12.85), new Double(13.2), new Double(11.36), new Double(11.67), new Double(139200)
		},
		{
			new GregorianCalendar(1,5,28).getTime(), 
			new Double(12.9), new Double(13.2), new Double(12.5), new Double(12.75), new Double(174200)
		},
		{
			new GregorianCalendar(1,5,21).getTime(), 
			new Double(13.5), new Double(14.1), new Double(12.45), new Double(12.55), new Double(321200)
		},
		{
			new GregorianCalendar(1,5,14).getTime(), 
			new Double(12.9), new Double(13.52), new Double(12.9), new Double(13.5), new Double(644900)
		}
	};

	public static TableModel table() 
	{
		return table(0);
	}

	/**
	 * A negative selector flips the sign of every generated value, after the count and flags are
	 * read from its absolute value.
	 */
	public static TableModel table(int wh) 
	{
		Object[] columnNames = null;
		Object[][] data = null;

		if (wh == 0)
		{
			columnNames = candleColumns;
			data = candleData;
		}
		else
		{
			int var = 45;
			boolean to_neg = wh < 0;
			if (to_neg)
				wh = -wh;

			if ((wh & MIXED) != 0)
				var = 10;
			int n2 = 20;
			int n = wh & 0xff;
			// The count is raised to at least 2. Above 14 it widens n2, and above 17 it also
			// raises the base by 2 per extra column. For example, 20 gives var 51, n2 26, per 0.4,
			// and 30 gives var 71, n2 36, and is then capped to 25 columns.
			if (n < 2)
				n = 2;
			if (n > 14)
			{
				if (n > 17)
					var += (n - 17) * 2;
				n2 += n - 14;
				if (n > 25)
					n = 25;
			}
			// With the defaults per is (20 - n) / 15, so 5 columns give per 1.0 and cell (0, 1) is
			// 44 - 16·sin(1) ≈ 30.54.
			double per = (double)(n2 - n) / 15.0;
			boolean leavenull = (wh & INCLUDE_NULL) != 0;
			int len1 = n;
			int len = n;
			if ((wh & ONE_HALF) != 0)
				len /= 2;
			// ONE_ROW wins over ONE_HALF; halving uses integer division and cannot reach zero
			// because the count is at least 2.
			if ((wh & ONE_ROW) != 0)
				len = 1;
			columnNames = new Object[len1 + 1];
			data = new Object[len][len1 + 1];
			for (int i = 0; i < len; ++i)
			{
				// Column 0 holds string row labels "ROW1", "ROW2" and so on, and the values start
				// in column 1.
				data[i][0] = "ROW" + (i + 1);
				for (int j = 1; j <= len1; ++j)
				{
					double dval = var - (i + j) - 16.0 * Math.sin((j + i * 0.05) * per) * Math.cos(i * per * 1.45);
					// With INCLUDE_NULL, cells where i + j leaves remainder 1 mod 4 are null, such
					// as (0, 1) and (1, 4).
					Object val = leavenull && (j + i) % 4 == 1 ? null : new Double( to_neg ? -dval : dval);
					data[i][j] = val;
				}
			}
			for (int m = 0; m <= len1; ++m)
				columnNames[m] = "COL" + m;
		}
		return new DefaultTableModel(data, columnNames);
	}
}
