package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Line and area charts (chart types 3 and 2). Each column is a series through its rows' values,
 * the first row at the left and the last at the right edge, drawn in the appearance's thickness
 * and dash style with anchor symbols of the mid-point anchor size at its data points. An area
 * chart fills each series down to 0 (or the value axis' end nearer to it), the fills made as
 * transparent as the top-layer transparency says, and draws its line in the outline colour.
 */
public class LineLayer extends ChartLayer
{
	boolean area;

	public LineLayer( IChartComponent component, ChartCore core, boolean area )
	{
		super( component, core );
		this.area = area;
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance( area ? 14 : 15 );
	}

	public String getDataInvalidMessage()
	{
		return ( area ? "Area" : "Line" ) + " Chart should have at least 1 row and 1 numeric column";
	}

	/**
	 * Adds per series its area, its line (none for a thickness below 1) and its anchors (none for
	 * size 0). The data points hit as their row and column; with CanSelectDataPointOnly only at
	 * the points and their anchors, else also along the line or the area below it.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		super.fillSceneGraph( graph );
		LineChartAppearance appearance = (LineChartAppearance) getAppearance();
		int rows = data.getRowCount();
		Rectangle r = outerBounds;
		double min = data.getDataMin(), max = data.getDataMax();
		Point p0 = new Point( r.x, r.y + r.height ), p1 = r.getLocation();
		int base = Axis.dataToPointLinearVertical( min, max, p0, p1, Math.max( min, Math.min( max, 0 ) ) ).y;
		for ( int column = 0; column < data.getColumnCount(); column++ )
		{
			Vector found = new Vector();
			for ( int row = 0; row < rows; row++ )
			{
				double v = data.getValue( row, column );
				if ( Double.isNaN( v ) )
					continue;
				Point p = Axis.dataToPointLinearVertical( min, max, p0, p1, v );
				// As the row axis ticks: the last row at the right edge, the others a tick apart.
				p.x = r.x + r.width - ( rows - 1 - row ) * r.width / Math.max( 1, rows - 1 );
				DataPoint point = new DataPoint( p, appearance.getCanSelectDataPointOnly() );
				point.hitMe = true;
				point.row = row;
				point.column = column;
				found.add( point );
			}
			if ( found.isEmpty() )
				continue;
			DataPoint[] points = (DataPoint[]) found.toArray( new DataPoint[found.size()] );
			Color color = colorModel.getFillColor( 0, column, 0 ), outline = colorModel.getOutlineColor( 0, column, 0 );
			// The line's hit bands are made first, so that an area's replace them.
			Polyline line = appearance.getThickness() < 1 ? null
					: new Polyline( points, new LineStyle( 0, 0, appearance.getDrawStyle() ), appearance.getThickness(),
							area && outline != null ? outline : color, appearance.getRectangleShapes() );
			if ( area )
			{
				DataPoint[] shape = new DataPoint[points.length + 2];
				System.arraycopy( points, 0, shape, 0, points.length );
				shape[points.length] = new DataPoint( points[points.length - 1].point.x, base );
				shape[points.length + 1] = new DataPoint( points[0].point.x, base );
				Polygon polygon = new Polygon( shape );
				int transparency = ( (AreaChartAppearance) appearance ).getTopLayerTransparency();
				if ( color != null )
					polygon.fillColor = new Color( color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha() * ( 100 - transparency ) / 100 );
				graph.add( polygon );
			}
			if ( line != null )
				graph.add( line );
			if ( appearance.getMidPointAnchors() > 0 )
			{
				PointSet anchors = new PointSet( points, symbol( appearance, column ), appearance.getMidPointAnchors() );
				anchors.fillColor = color;
				anchors.drawColor = outline;
				graph.add( anchors );
			}
		}
	}

	/**
	 * @return the anchor symbol of a series: 0 (vertical lines) for start style 0; else the series
	 *         take the symbols from the start to the end style (2..10, the end may come before the
	 *         start) in turn, and with start style 1 (random) all nine from the appearance's random
	 *         one
	 */
	static int symbol( LineChartAppearance appearance, int series )
	{
		int start = appearance.getStartStyle(), count = Math.floorMod( appearance.getEndStyle() - start, 9 ) + 1;
		if ( start <= 0 )
			return 0;
		if ( start == 1 )
		{
			start = appearance.randomAnchor;
			count = 9;
		}
		return 2 + ( start - 2 + series % count ) % 9;
	}
}
