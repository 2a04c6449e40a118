package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;

/**
 * 3D column and bar charts, stacked or not (chart types 9, 8, 17 and 18). The rows stand along x
 * (columns) or, the first on top, along y (bars) and the series one behind the other along z;
 * the values, as the 2D layer computes them (BarLayer: stacks, complete stacks), along the other
 * of x and y. Each value is a box in its row's and series' slot, which the column spacing narrows
 * in both directions; a stack takes one slot in depth.
 */
public class Bar3DLayer extends ChartLayer3D
{
	/** The 2D chart of the same kind, for the values as drawn and their range. */
	final BarLayer bars;
	boolean horizontal;
	boolean stacked;

	public Bar3DLayer( IChartComponent component, ChartCore core, boolean horizontal, boolean stacked )
	{
		super( component, core );
		bars = new BarLayer( component, core, horizontal, stacked );
		this.horizontal = horizontal;
		this.stacked = stacked;
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance( horizontal ? 23 : 22 );
	}

	public String getDataInvalidMessage()
	{
		return bars.getDataInvalidMessage();
	}

	public void setData( IChartData data )
	{
		super.setData( data );
		bars.data = data;
	}

	/**
	 * Adds the walls, the value axis, the row and series labels and a box for each value; each
	 * box hits as its row and column.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		int rows = data.getRowCount(), series = stacked ? 1 : data.getColumnCount();
		double d = Math.min( innerBounds.width, innerBounds.height );
		// As deep as wide where there are fewer series than rows
		volume = new Vector3D( d, d, d * Math.min( 1, series / (double) rows ) );
		super.fillSceneGraph( graph );
		fillWalls( graph );
		double[] range = bars.getValueRange();
		fillAxis( graph, horizontal ? 0 : 1, range[0], range[1] );
		double[] at = places( rows, d, true, horizontal ), depth = places( series, volume.z, true, false );
		axis( horizontal ? 1 : 0 ).fillItems( graph, names( true ), at );
		if ( !stacked )
			axis( 2 ).fillItems( graph, names( false ), depth );

		int spacing = ( (ColumnChartAppearance) getAppearance() ).getColumnSpacing();
		double half = d / rows * ( 100 - spacing ) / 200, halfDepth = volume.z / series * ( 100 - spacing ) / 200;
		double base = Math.max( range[0], Math.min( range[1], 0 ) );
		for ( int row = 0; row < rows; row++ )
		{
			double[][] spans = bars.spans( row, base );
			for ( int column = 0; column < spans.length; column++ )
			{
				if ( Double.isNaN( spans[column][1] ) )
					continue;
				double from = Axis.part( range[0], range[1], spans[column][0] ) * d, to = Axis.part( range[0], range[1], spans[column][1] ) * d;
				double z = depth[stacked ? 0 : column];
				Vector3D p1 = horizontal ? new Vector3D( from, at[row] - half, z - halfDepth ) : new Vector3D( at[row] - half, from, z - halfDepth );
				Vector3D p2 = horizontal ? new Vector3D( to, at[row] + half, z + halfDepth ) : new Vector3D( at[row] + half, to, z + halfDepth );
				double value = data.getValue( row, column );
				Box3D box = new Box3D( p1, p2, colorModel.getFillColor( row, column, value ), colorModel.getOutlineColor( row, column, value ) );
				box.hitMe = true;
				box.row = row;
				box.column = column;
				graph.add( box );
			}
		}
	}
}
