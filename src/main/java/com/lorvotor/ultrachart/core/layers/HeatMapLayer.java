package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * The heat map (chart type 7). The data are the nodes of a grid over the plot area, the first
 * column at the left, the first row on top, the last ones at the edges. Each cell between four
 * nodes is shaded between their colours (the colour model colours by value) at the
 * appearance's render quality, and outlined as its lines style says: 0 none, 1 the cells, 2 the
 * shading steps too.
 */
public class HeatMapLayer extends ChartLayer
{
	public HeatMapLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance( 19 );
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
	 * Adds a box for each cell; it hits as the row and column of its top left node, and at a
	 * corner (Box.hitTest) as that corner's node.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		super.fillSceneGraph( graph );
		HeatMapChartAppearance appearance = (HeatMapChartAppearance) getAppearance();
		int rows = data.getRowCount(), columns = data.getColumnCount();
		Rectangle r = outerBounds;
		for ( int row = 0; row + 1 < rows; row++ )
			for ( int column = 0; column + 1 < columns; column++ )
			{
				double v = data.getValue( row, column );
				Box cell = new Box( row, column, colorModel.getFillColor( row, column, v ), colorModel.getOutlineColor( row, column, v ),
						appearance.getRenderQuality(), appearance.getStyleOfLines() );
				int x = r.x + column * r.width / ( columns - 1 ), y = r.y + row * r.height / ( rows - 1 );
				cell.rect = new Rectangle( x, y, r.x + ( column + 1 ) * r.width / ( columns - 1 ) - x, r.y + ( row + 1 ) * r.height / ( rows - 1 ) - y );
				// Top left, top right, bottom left, bottom right; the wireframe model fills nothing.
				Color[] corners = { cell.fillColor, color( row, column + 1 ), color( row + 1, column ), color( row + 1, column + 1 ) };
				if ( cell.fillColor != null )
					cell.corners = corners;
				cell.set1( appearance.getCanSelectDataPointOnly() );
				graph.add( cell );
			}
	}

	Color color( int row, int column )
	{
		return colorModel.getFillColor( row, column, data.getValue( row, column ) );
	}
}
