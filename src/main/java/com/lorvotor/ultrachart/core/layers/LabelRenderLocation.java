package com.lorvotor.ultrachart.core.layers;

/**
 * Where a label is being rendered. A layer puts one of these into ChartCore.Environment under
 * "LABEL_RENDER_LOCATION" before it formats its labels, so a custom IRenderLabel can tell them
 * apart.
 */
public final class LabelRenderLocation
{
	/** An axis label. */
	public static final LabelRenderLocation AXIS = new LabelRenderLocation( "AXIS" );
	/** A label of the chart layer or of the legend. */
	public static final LabelRenderLocation CHART_LAYER = new LabelRenderLocation( "CHART_LAYER" );

	private final String name;

	private LabelRenderLocation( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
