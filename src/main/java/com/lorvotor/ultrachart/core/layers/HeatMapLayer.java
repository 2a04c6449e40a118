package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * The heat map (chart type 7). It draws nothing yet and ChartCore does not make it; LegendLayer
 * already gives it the heat-map legend.
 */
public class HeatMapLayer extends ChartLayer
{
	public HeatMapLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
	}
}
