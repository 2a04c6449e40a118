package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * The 3D heat map (chart type 12). It draws nothing yet and ChartCore does not make it;
 * LegendLayer already gives it the heat-map legend.
 */
public class Heatmap3DLayer extends ChartLayer3D
{
	public Heatmap3DLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
	}
}
