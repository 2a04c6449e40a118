/*
 * Holds area chart settings on top of the inherited line chart settings and adds the transparency
 * of the top layer, in percent, which starts at 0. The getLine accessors hand back the inherited
 * line values under area chart names. copy and shouldSerialize each handle the transparency here
 * and leave the line values to the base class.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Area chart settings: the line along the top of each area, as for a line chart, and the
 * transparency of the top layer in percent.
 */
public class AreaChartAppearance extends LineChartAppearance {

	/**
	 * A value of 0 is the default, and shouldSerialize treats it as unchanged.
	 */
	int topLayerTransparency;

	public AreaChartAppearance() {
	}

	public AreaChartAppearance(IChartComponent component) {
		super(component);
	}

	public AreaChartAppearance(int lineThickness, int lineDrawStyle, int midPointAnchors, int startCapStyle, int endCapStyle,
			int topLayerTransparency) {
		super(lineThickness, lineDrawStyle, midPointAnchors, startCapStyle, endCapStyle);
		this.topLayerTransparency = topLayerTransparency;
	}

	public int getLineThickness() {
		return getThickness();
	}

	public int getLineDrawStyle() {
		return getDrawStyle();
	}

	public int getLineStartCapStyle() {
		return getStartStyle();
	}

	public int getLineEndCapStyle() {
		return getEndStyle();
	}

	public int getTopLayerTransparency() {
		return topLayerTransparency;
	}

	public boolean shouldSerialize() {
		return super.shouldSerialize() || topLayerTransparency != 0;
	}

	public void copy(Object source) {
		// Only a source that is an area appearance with a different transparency marks this one
		// dirty. Any source, of any class, is still passed on to the base copy after this check.
		if (source instanceof AreaChartAppearance && topLayerTransparency != ((AreaChartAppearance) source).topLayerTransparency) {
			topLayerTransparency = ((AreaChartAppearance) source).topLayerTransparency;
			dirty = true;
		}
		super.copy(source);
	}
}
