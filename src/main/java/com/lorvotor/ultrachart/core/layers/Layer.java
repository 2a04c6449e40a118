package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;

import java.awt.Rectangle;

/**
 * One part of a chart drawing. ChartCore lays the layers out as a chain: each layer gets the
 * space left by the one before as its outer bounds (setOuterBounds), takes its own part in
 * calculateInnerBounds and hands the rest on as its inner bounds. fillSceneGraph then adds the
 * layer's primitives, in pixels, to the scene.
 */
public abstract class Layer
{
	/** The chart that owns the appearance objects. */
	IChartComponent component;
	ChartCore core;
	/** The data, as filtered by ChartCore; null before the first binding. */
	IChartData data;
	Rectangle outerBounds = new Rectangle();
	Rectangle innerBounds = new Rectangle();

	public Layer( IChartComponent component, ChartCore core )
	{
		this.component = component;
		this.core = core;
	}

	/**
	 * @return the appearance that sets this layer up, null for none
	 */
	public ChartAppearance getAppearance()
	{
		return null;
	}

	/**
	 * Adds the layer's primitives to the scene. Subclasses call this first; it adds nothing.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
	}

	/**
	 * Takes the layer's own part out of outerBounds. By default the layer uses all of it.
	 */
	void calculateInnerBounds()
	{
		innerBounds = new Rectangle( outerBounds );
	}

	/**
	 * Lays the layer out in the given space.
	 */
	public void setOuterBounds( Rectangle bounds )
	{
		outerBounds = new Rectangle( bounds );
		calculateInnerBounds();
	}

	public Rectangle getOuterBounds()
	{
		return outerBounds;
	}

	/**
	 * @return the space left for the next layer
	 */
	public Rectangle getInnerBounds()
	{
		return innerBounds;
	}

	public void setData( IChartData data )
	{
		this.data = data;
	}

	/**
	 * @return the text shown instead of the chart when the data does not suit it
	 */
	public String getDataInvalidMessage()
	{
		return "The data does not suit this chart type";
	}
}
