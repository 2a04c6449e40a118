package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;

import java.awt.Rectangle;
import java.util.Vector;

/**
 * The 3D scatter chart (chart type 10): the 2D scatter chart's points (ScatterLayer: the X and Y
 * columns, the series of the group-by column, the icon size, lines between a series' points) as
 * spheres in x and y, the series one behind the other along z.
 */
public class Scatter3DLayer extends ChartLayer3D
{
	/** The 2D scatter chart that lays the points out; the legend lists its series. */
	public final ScatterLayer scatter;

	public Scatter3DLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
		scatter = new ScatterLayer( component, core );
	}

	public ChartAppearance getAppearance()
	{
		return scatter.getAppearance();
	}

	public void setData( IChartData data )
	{
		super.setData( data );
		scatter.data = data;
	}

	void validateDataForChart()
	{
		dataIsValid = scatter.isDataValidForChart();
	}

	public String getDataInvalidMessage()
	{
		return scatter.getDataInvalidMessage();
	}

	/**
	 * Adds the walls, the X and Y axes, the series labels and the spheres, which hit as the
	 * scatter chart's points do, and the lines between them.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		double d = Math.min( innerBounds.width, innerBounds.height );
		SceneGraph flat = new SceneGraph();
		scatter.colorModel = colorModel;
		scatter.setOuterBounds( new Rectangle( 0, 0, (int) d, (int) d ) );
		scatter.fillSceneGraph( flat );
		Vector labels = new Vector();
		for ( int i = 0; i < scatter.getSeriesCount(); i++ )
			if ( scatter.getSeriesLabels()[i] != null )
				labels.add( scatter.getSeriesLabels()[i] );
		volume = new Vector3D( d, d, d * Math.min( 1, labels.size() / 4.0 ) );
		super.fillSceneGraph( graph );
		fillWalls( graph );
		ScatterChartAppearance appearance = (ScatterChartAppearance) getAppearance();
		for ( int a = 0; a < 2; a++ )
		{
			int column = a == 0 ? appearance.getColumnX() : appearance.getColumnY();
			double[] range = ScatterLayer.range( data, data instanceof IChartDataFilter ? ( (IChartDataFilter) data ).getFilteredColumnNumber( column )
					: column, a );
			fillAxis( graph, a, range[0], range[1] );
		}
		double[] depth = places( labels.size(), volume.z, true, false );
		axis( 2 ).fillItems( graph, (String[]) labels.toArray( new String[labels.size()] ), depth );
		// Each series adds its line before its points.
		Polyline line = null;
		for ( int i = 0, series = 0; i < flat.size(); i++ )
		{
			Primitive p = flat.get( i );
			if ( p instanceof Polyline )
				line = (Polyline) p;
			if ( !( p instanceof PointSet ) )
				continue;
			PointSet set = (PointSet) p;
			for ( int j = 0; line != null && j + 1 < line.points.length; j++ )
				graph.add( new Line3D( place( line.points[j], d, depth[series] ), place( line.points[j + 1], d, depth[series] ), line.lineStyle,
						line.drawThickness, line.drawColor ) );
			line = null;
			for ( int j = 0; j < set.points.length; j++ )
			{
				Sphere sphere = new Sphere( place( set.points[j], d, depth[series] ), set.iconSize / 2f, set.fillColor, set.drawColor );
				sphere.hitMe = true;
				sphere.row = set.points[j].row;
				sphere.column = set.points[j].column;
				graph.add( sphere );
			}
			series++;
		}
	}

	static Vector3D place( DataPoint p, double d, double z )
	{
		return new Vector3D( p.point.x, d - p.point.y, z );
	}
}
