/*
 * Common base for chart data sources: createAdapter wraps a List, TableModel, JTable or array in
 * the matching subclass, and the class turns cells from getObjectValue into doubles and derives
 * overall, per-row and per-column minimum and maximum values. The ranges are computed on the first
 * getter call and cached; a NaN dataMax marks the cache stale, as set by the constructor and by
 * setZeroAlignment. getRowCount, getColumnCount and getObjectValue come from subclasses.
 */
package com.lorvotor.ultrachart.data;

import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public abstract class ChartDataAdapter implements IChartData
{
	double dataMax;
	double dataMin;
	
	boolean zeroAligned = true;
	
	double[] dataMaxColumn;
	double[] dataMinColumn;
	double[] dataMaxRow;
	double[] dataMinRow;

	public Object minValue;
	
	public Object maxValue;
	
	/**
	 * -1 means no column holds row labels; getUseRowLabels is true for any index of zero or more.
	 */
	int rowLabelsColumn = -1;
	
	Object data;
	
	/**
	 * Column type codes passed to checkCol, which in this class answers false for every column and
	 * type.
	 */
	public final static int NONE = 0;
	public final static int NUMBER = 1;
	public final static int STRING = 2;
	public final static int DATE = 3;
	final static int STRING_NUMBER = 4;
		
	public ChartDataAdapter()
	{
		dataMin = Double.NaN;
		dataMax = Double.NaN;
	}
	
	/**
	 * Anything that is neither a List, TableModel, JTable nor Object[], including null, becomes an
	 * empty ArrayToChartAdapter.
	 */
	public static IChartData createAdapter(Object data)
	{
		if (data instanceof List)
		{
			return new IListToChartAdapter((List)data);
		}
		else
			if (data instanceof TableModel)
			{
				return new DataViewToChartAdapter((TableModel)data);
			}
		else
			if (data instanceof JTable)
			{
				return new DataTableToChartAdapter((JTable)data);
			}
		else
		{
			// return the ArrayToChartAdapter
			return	new ArrayToChartAdapter((data instanceof Object[]) ? (Object[]) data : new Object[0] );
		}
	}
	
	public static boolean isValid(Object chartData)
	{
		// null counts as valid because createAdapter turns it into an empty adapter.
		if (chartData == null)
			return true;
		
		if (chartData instanceof List)
			return true;
		if (chartData instanceof Object[])
			return true;
		if (chartData instanceof TableModel)
			return true;
		if (chartData instanceof JTable)
			return true;
		return false;
	}
	
	public void setZeroAlignment(boolean zeroAligned)
	{
		if (zeroAligned != this.zeroAligned)
		{
			this.zeroAligned = zeroAligned;
			dataMin = Double.NaN;
			dataMax = Double.NaN;
		}
	}
	
	private void calculateMinMax( )
	{
		// if the dataMax is set don't calculate the minmax, it's already done
		if (!Double.isNaN(dataMax)) return;
		
		// Unfixed limits start at the opposite extreme so the first numeric cell replaces them.
		double bound = Double.MAX_VALUE;
		double min = toDouble(this.minValue);
		double max = toDouble(this.maxValue);
		boolean minBound = !Double.isNaN(min);
		boolean maxBound = !Double.isNaN(max);

		double initialMin = minBound ? min : bound;
		double initialMax = maxBound ? max : -bound;
		dataMin = initialMin;
		dataMax = initialMax;
		
		int rowAll = getRowCount();
		int columnAll = getColumnCount();

		dataMaxColumn = new double[columnAll];
		dataMinColumn = new double[columnAll];
		dataMaxRow = new double[rowAll];
		dataMinRow = new double[rowAll];

		double value;
		
		for ( int row = 0; row < rowAll; row++ )
		{
			dataMaxRow[row] = initialMax;
			dataMinRow[row] = initialMin;
		}
		
		for ( int column = 0; column < columnAll; column++ )
		{
			dataMaxColumn[column] = initialMax;
			dataMinColumn[column] = initialMin;

			// if they are bound we don't have to check the columns, rows, etc
			if (minBound && maxBound) continue;
		
			for ( int row = 0; row < rowAll; row++ )
			{
				// get the value at this cell.
				value = getValue( row, column );
				// don't do anything with NaN values
				if (Double.isNaN( value ))
					continue;
		
				if (!maxBound)
				{
					// update the overall max if the value is bigger
					if ( value > dataMax)
						dataMax = value;
			
					// update the max value of that column if the value is bigger
					if ( value > dataMaxColumn[column])
						dataMaxColumn[column] = value;
	
					// update the max value of that row if the value is bigger
					if ( value > dataMaxRow[row])
						dataMaxRow[row] = value;
				}
		
				if (!minBound)
				{
					// update the overall min if the value is smaller
					if ( value < dataMin)
						dataMin = value;
		
					// update the min value of this column if the value is smaller
					if ( value < dataMinColumn[column])
						dataMinColumn[column] = value;
			
					// update the min value of this row if the value is smaller
					if ( value < dataMinRow[row])
						dataMinRow[row] = value;
				}
			}
		}
		
		// With neither limit fixed and no numeric cell, the range collapses to 0, later widened to
		// 0..1 with zero alignment or -1..1 without; a row or column with no numeric cell keeps
		// Double.MAX_VALUE as minimum and -Double.MAX_VALUE as maximum.
		if ( dataMin == bound && dataMax == -bound )
			dataMin = dataMax = 0;

		if ( zeroAligned )
		{
			// Stretches a range lying wholly on one side of zero to reach it: 3..8 becomes 0..8
			// and -5..-2 becomes -5..0.
			if ( dataMin < 0 && dataMax < 0)
				dataMax = 0;
			else if ( dataMin > 0 && dataMax > 0) 
				dataMin = 0;
			
			// run through the columns
			for ( int column = 0; column < dataMinColumn.length; column++ )
			{
				if ( dataMinColumn[column] < 0 && dataMaxColumn[column] < 0)
					dataMaxColumn[column] = 0;
				else if ( dataMinColumn[column] > 0 && dataMaxColumn[column] > 0)
					dataMinColumn[column] = 0;
			}
			
			// run through rows
			for ( int row = 0; row < dataMinRow.length; row++ )
			{
				if ( dataMinRow[row] < 0 && dataMaxRow[row] < 0)
					dataMaxRow[row] = 0;
				else if ( dataMinRow[row] > 0 && dataMaxRow[row] > 0)
					dataMinRow[row] = 0;
			}
			
			// After alignment the overall range can only be empty at 0..0, which becomes 0..1.
			if (dataMin == dataMax)
				dataMax++;

		} // endif zeroAlignment
		
		// Without alignment a single value v widens to v-1..v+1, so 5 gives 4..6; row and column
		// ranges are not widened.
		if (dataMin == dataMax)
		{
			dataMax++;
			dataMin--;
		}
	}

	public double getDataMax()
	{
		calculateMinMax();
		
		return dataMax;
	}
  
	public double getDataMin()
	{
		calculateMinMax();
		
		return dataMin;
	}
	
	public double getDataMaxColumn(int column)
	{
		calculateMinMax();
		
		// An out-of-range column gives 0; the same holds for the other column and row getters.
		return ( column < 0 || column >= dataMaxColumn.length ) ? 0 : dataMaxColumn[column];
	}
  
	public double getDataMinColumn(int column)
	{
		calculateMinMax();
		
		return (column < 0 || column >= dataMinColumn.length ) ? 0 : dataMinColumn[column];
	}
  
	public double getDataMaxRow(int row)
	{
		calculateMinMax();
		
		return (row < 0 || row >= dataMaxRow.length ) ? 0 : dataMaxRow[row];
	}
  
	public double getDataMinRow(int row)
	{
		calculateMinMax();

		return ( row < 0 || row >= dataMinRow.length ) ? 0 : dataMinRow[row];
	}
		
	public double getValue(int rowIndex, int columnIndex)
	{
		return toDouble( getObjectValue( rowIndex, columnIndex ) );
	}

	public static double toDouble( Object obj )
	{
		double value;

		// Numbers convert directly, null and "" give NaN, and anything else is parsed from its
		// toString, so "12.5" gives 12.5 and "abc" gives NaN.
		if ( obj instanceof Number )
		{
			value = ((Number)obj).doubleValue();
		} 
		else if ( obj == null || obj.equals( "" ) )
		{
			value = Double.NaN; 
		}
		else
		{
			try
			{
				value = new Double( obj.toString() ).doubleValue();
			}
			// the value is NaN if the text is not a valid number
			catch (Exception e)
			{
				value = Double.NaN;
			}
		}

		return value;
	}
		
	public String getStringValue(int row, int col)
	{
		Object value = getObjectValue( row, col );
		
		// A null cell becomes "".
		return ( value == null ) ? "" : value.toString();
	}
	
	public boolean isColumnDateTime(int column)
	{
		return checkCol(column, DATE);
	}
	
	public boolean isColumnString(int column)
	{
		return checkCol(column, STRING);
	}
	
	public boolean isColumnNumeric(int column)
	{
		return checkCol(column, NUMBER);
	}

	/**
	 * The row index is ignored; only the column's type counts.
	 */
	public boolean isColumnNumeric(int rowIndex, int columnIndex)
	{
		return checkCol(columnIndex, NUMBER);
	}
	
	boolean checkCol(int column, int type)
  {
  	return false;
  }
	
	public String getColumnLabel(int column)
	{
		return null;
	}

	public String getRowLabel(int row)
	{
		return null;
	}
	
	public void setRowLabelsColumn(int column)
	{
		rowLabelsColumn = column;
	}
	
	public int getRowLabelsColumn()
	{
		return rowLabelsColumn;
	}
	
	public void setUseRowLabels(boolean value)
	{
	}
	
	public boolean getUseRowLabels()
	{
		return rowLabelsColumn >= 0;
	}

}
