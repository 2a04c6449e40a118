package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;

import java.awt.Color;

/**
 * The 3D heat map (chart type 12): a surface over the floor whose nodes are the data, the
 * columns along x, the first row at the back, each as high as its value. Each cell between four
 * nodes is shaded between their colours (the colour model colours by value) at the appearance's
 * render quality and outlined as its lines style says, as in the 2D heat map.
 */
public class Heatmap3DLayer extends ChartLayer3D
{
	public Heatmap3DLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance( 20 );
	}

	void validateDataForChart()
	{
		dataIsValid = data.getRowCount() > 1 && data.getColumnCount() > 1;
	}

	public String getDataInvalidMessage()
	{
		return "Heat Map Chart should have at least 2 rows and 2 numeric columns";
	}

	/**
	 * Adds the walls, the value axis, the column and row labels and a cell for each four nodes;
	 * a cell hits as the row and column of its corner at the back left, and at a corner
	 * (IFGOFF.hitTest) as that corner's node.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		HeatMapChartAppearance appearance = (HeatMapChartAppearance) getAppearance();
		int rows = data.getRowCount(), columns = data.getColumnCount();
		double d = Math.min( innerBounds.width, innerBounds.height ), min = data.getDataMin(), max = data.getDataMax();
		volume = new Vector3D( d, d / 2, d );
		super.fillSceneGraph( graph );
		fillWalls( graph );
		fillAxis( graph, 1, min, max );
		double[] x = places( columns, d, false, false ), z = places( rows, d, false, true );
		axis( 0 ).fillItems( graph, names( false ), x );
		axis( 2 ).fillItems( graph, names( true ), z );
		Vector3D[][] p = new Vector3D[rows][columns];
		for ( int row = 0; row < rows; row++ )
			for ( int column = 0; column < columns; column++ )
			{
				double v = data.getValue( row, column );
				p[row][column] = new Vector3D( x[column], Double.isNaN( v ) ? 0 : Axis.part( min, max, v ) * volume.y, z[row] );
			}
		for ( int row = 0; row + 1 < rows; row++ )
			for ( int column = 1; column < columns; column++ )
			{
				Color fill = color( row, column - 1 );
				// In the cell's vertex order: back right, back left, front left, front right
				Color[] corners = { color( row, column ), fill, color( row + 1, column - 1 ), color( row + 1, column ) };
				IFGOFF cell = new IFGOFF( p, fill, colorModel.getOutlineColor( row, column - 1, data.getValue( row, column - 1 ) ), fill == null ? null
						: corners, appearance.getRenderQuality(), appearance.getStyleOfLines(), row, column );
				cell.set1( appearance.getCanSelectDataPointOnly() );
				graph.add( cell );
			}
	}

	Color color( int row, int column )
	{
		return colorModel.getFillColor( row, column, data.getValue( row, column ) );
	}
}
