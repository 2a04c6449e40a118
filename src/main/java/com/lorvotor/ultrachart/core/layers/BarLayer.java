package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Column and bar charts, stacked or not (chart types 0, 1, 15 and 16). Each row is an item with
 * a slot of its own along the item axis, each column a series: side by side in the slot, or
 * standing on one another when stacked, positive values upwards from 0 and negative ones
 * downwards. Complete stacks (ChartCore.stackStyle 1) show each value in percent of its item's
 * total. Columns stand on a horizontal item axis; bars lie along a vertical one and grow to the
 * right, the first row on top.
 */
public class BarLayer extends ChartLayer
{
	/** Bars: the item axis is vertical, the value axis horizontal. */
	boolean horizontal;
	boolean stacked;

	public BarLayer( IChartComponent component, ChartCore core, boolean horizontal, boolean stacked )
	{
		super( component, core );
		this.horizontal = horizontal;
		this.stacked = stacked;
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance( horizontal ? 12 : 13 );
	}

	public String getDataInvalidMessage()
	{
		return ( horizontal ? "Bar" : "Column" ) + " Chart should have at least 1 row and 1 numeric column";
	}

	/**
	 * @return the values of a row as drawn: for complete stacks in percent of the row's total of
	 *         absolute values
	 */
	double[] values( int row )
	{
		double[] values = new double[data.getColumnCount()];
		double total = 0;
		for ( int column = 0; column < values.length; column++ )
		{
			values[column] = data.getValue( row, column );
			if ( !Double.isNaN( values[column] ) )
				total += Math.abs( values[column] );
		}
		if ( stacked && core.stackStyle == 1 )
			for ( int column = 0; column < values.length; column++ )
				values[column] = total == 0 ? 0 : values[column] * 100 / total;
		return values;
	}

	/**
	 * @return the minimum and maximum of the value axis: those of the data, for stacks those of
	 *         each row's sums of negative and of positive values, 0 included, and for complete
	 *         stacks -100 and 100 or 0
	 */
	public double[] getValueRange()
	{
		if ( !stacked )
			return new double[] { data.getDataMin(), data.getDataMax() };
		double min = 0, max = 0;
		for ( int row = 0; row < data.getRowCount(); row++ )
		{
			double[] values = values( row );
			double down = 0, up = 0;
			for ( int column = 0; column < values.length; column++ )
				if ( values[column] < 0 )
					down += values[column];
				else if ( values[column] > 0 )
					up += values[column];
			min = Math.min( min, down );
			max = Math.max( max, up );
		}
		// Complete stacks show the whole percent scale on each side that has values.
		if ( core.stackStyle == 1 )
			return new double[] { min < 0 ? -100 : 0, max > 0 || min == 0 ? 100 : 0 };
		return new double[] { min, max > min ? max : min + 1 };
	}

	/**
	 * Adds a box for each value, from 0 (or the value axis' end nearer to it) to the value, or
	 * from the top of its stack by the value. Each box hits as its row and column.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		super.fillSceneGraph( graph );
		ColumnChartAppearance appearance = (ColumnChartAppearance) getAppearance();
		int rows = data.getRowCount(), series = stacked ? 1 : data.getColumnCount();
		Rectangle r = outerBounds;
		int length = horizontal ? r.height : r.width;
		double[] range = getValueRange();
		// The value axis runs from its minimum at p0 to its maximum at p1.
		Point p0 = horizontal ? new Point( r.x, r.y ) : new Point( r.x, r.y + r.height );
		Point p1 = horizontal ? new Point( r.x + r.width, r.y ) : r.getLocation();
		double base = Math.max( range[0], Math.min( range[1], 0 ) );
		// A slot leaves its spacing around the group of series, each series' share its series
		// spacing around the box.
		double slot = (double) length / rows, group = slot * ( 100 - appearance.getColumnSpacing() ) / 100;
		int width = (int) Axis.setDataItemWidth( rows, series, appearance.getColumnSpacing(), stacked ? 0 : appearance.getSeriesSpacing(), length );
		for ( int row = 0; row < rows; row++ )
		{
			double[][] spans = spans( row, base );
			for ( int column = 0; column < spans.length; column++ )
			{
				double from = spans[column][0], v = spans[column][1];
				if ( Double.isNaN( v ) )
					continue;
				int offset = Axis.setDataItemLinear( rows, series, length, row )
						+ (int) ( ( slot - group ) / 2 + ( stacked ? 0 : column * group / series ) + ( group / series - width ) / 2 );
				int a = position( range, p0, p1, from ), b = position( range, p0, p1, v );
				Rectangle rect = horizontal ? new Rectangle( Math.min( a, b ), r.y + offset, Math.abs( b - a ), width )
						: new Rectangle( r.x + offset, Math.min( a, b ), width, Math.abs( b - a ) );
				double value = data.getValue( row, column );
				Box box = new Box( rect, colorModel.getFillColor( row, column, value ), colorModel.getOutlineColor( row, column, value ) );
				box.hitMe = true;
				box.row = row;
				box.column = column;
				graph.add( box );
			}
		}
	}

	/**
	 * @return for each value of a row where its box starts and ends on the value axis: at base
	 *         and at the value, or stacked on the row's sum so far of the values of its sign; NaN
	 *         ends for missing values
	 */
	double[][] spans( int row, double base )
	{
		double[] values = values( row );
		double[][] spans = new double[values.length][];
		double down = 0, up = 0;
		for ( int column = 0; column < values.length; column++ )
		{
			double v = values[column], from = base;
			if ( stacked && !Double.isNaN( v ) )
			{
				from = v < 0 ? down : up;
				v += from;
				if ( v < 0 )
					down = v;
				else
					up = v;
			}
			spans[column] = new double[] { from, v };
		}
		return spans;
	}

	/**
	 * @return the pixel of a value along the value axis
	 */
	int position( double[] range, Point p0, Point p1, double v )
	{
		return horizontal ? Axis.dataToPointLinearHorizontal( range[0], range[1], p0, p1, v ).x
				: Axis.dataToPointLinearVertical( range[0], range[1], p0, p1, v ).y;
	}
}
