package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

/**
 * The 3D line chart (chart type 11). As in the 2D one each column is a series through its rows'
 * values, the first row at the left and the last at the right end of x; the series lie one
 * behind the other along z. The lines take the appearance's thickness and dash style, the data
 * points spheres of the mid-point anchor size.
 */
public class Line3DLayer extends ChartLayer3D
{
	public Line3DLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance( 15 );
	}

	public String getDataInvalidMessage()
	{
		return "Line Chart should have at least 1 row and 1 numeric column";
	}

	/**
	 * Adds the walls, the value axis, the row and series labels, and per series its line pieces
	 * and spheres. The spheres hit as their row and column, with CanSelectDataPointOnly off also
	 * the line piece to the next point as the row it starts at.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		LineChartAppearance appearance = (LineChartAppearance) getAppearance();
		int rows = data.getRowCount(), series = data.getColumnCount();
		double d = Math.min( innerBounds.width, innerBounds.height ), min = data.getDataMin(), max = data.getDataMax();
		volume = new Vector3D( d, d, d * Math.min( 1, series / (double) rows ) );
		super.fillSceneGraph( graph );
		fillWalls( graph );
		fillAxis( graph, 1, min, max );
		double[] at = places( rows, d, false, false ), depth = places( series, volume.z, true, false );
		axis( 0 ).fillItems( graph, names( true ), at );
		axis( 2 ).fillItems( graph, names( false ), depth );
		for ( int column = 0; column < series; column++ )
		{
			Vector3D last = null;
			int lastRow = -1;
			for ( int row = 0; row < rows; row++ )
			{
				double v = data.getValue( row, column );
				if ( Double.isNaN( v ) )
					continue;
				Vector3D p = new Vector3D( at[row], Axis.part( min, max, v ) * d, depth[column] );
				if ( last != null && appearance.getThickness() >= 1 )
				{
					Line3D line = new Line3D( last, p, new LineStyle( 0, 0, appearance.getDrawStyle() ), appearance.getThickness(),
							colorModel.getFillColor( 0, column, 0 ) );
					line.hitMe = !appearance.getCanSelectDataPointOnly();
					line.row = lastRow;
					line.column = column;
					graph.add( line );
				}
				if ( appearance.getMidPointAnchors() > 0 )
				{
					Sphere sphere = new Sphere( p, appearance.getMidPointAnchors(), colorModel.getFillColor( 0, column, 0 ), colorModel.getOutlineColor( 0, column, 0 ) );
					sphere.hitMe = true;
					sphere.row = row;
					sphere.column = column;
					graph.add( sphere );
				}
				last = p;
				lastRow = row;
			}
		}
	}
}
