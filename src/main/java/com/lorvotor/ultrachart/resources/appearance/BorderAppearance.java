/*
 * Holds the color, thickness and draw style of a border line, starting from DefaultConstants
 * values. Each setter stores its value and then calls updateAll. shouldSerialize reports whether
 * any of the three differs from its default, and copy takes all three from another
 * BorderAppearance.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

public class BorderAppearance extends ChartAppearance {

	Color color = DefaultConstants.D_BORDER_COLOR;
	int thickness = DefaultConstants.D_BORDER_THICKNESS;
	/**
	 * Draw style 0 is the default, and shouldSerialize treats any other value as a change.
	 */
	int lineStyle = 0;

	public BorderAppearance() {
	}

	public BorderAppearance(IChartComponent component) {
		super(component);
	}

	public BorderAppearance(Color lineColor, int lineThickness, int lineDrawStyle) {
		this.color = lineColor;
		this.thickness = lineThickness;
		this.lineStyle = lineDrawStyle;
	}

	public Color getColor() {
		return this.color;
	}

	public void setColor(Color value) {
		this.color = value;
		updateAll(false, true);
	}

	public int getThickness() {
		return thickness;
	}

	public void setThickness(int thickness) {
		// Thickness is checked against the range 0 to D_LINE_THICKNESS_MAX before it is stored,
		// and this is the only setter here that passes true as the first updateAll argument.
		validatePropertyInt("Thickness", thickness, 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		this.thickness = thickness;
		updateAll(true, true);
	}

	public int getDrawStyle() {
		return lineStyle;
	}

	public void setDrawStyle(int drawStyle) {
		this.lineStyle = drawStyle;
		updateAll(false, true);
	}

	@Override
	public boolean shouldSerialize() {
		return !MiscFunctions.equals(color, DefaultConstants.D_BORDER_COLOR)
				|| lineStyle != 0
				|| thickness != DefaultConstants.D_BORDER_THICKNESS;
	}

	@Override
	public void copy(Object value) {
		if (value == null)
			return;

		if (value instanceof BorderAppearance) {
			BorderAppearance src = (BorderAppearance) value;

			// The flag is set when any of the three fields differs from the source, and this
			// method never clears it.
			if (this.thickness != src.thickness || this.lineStyle != src.lineStyle
					|| !MiscFunctions.equals(this.color, src.color))
				this.dirty = true;

			this.thickness = src.thickness;
			this.lineStyle = src.lineStyle;
			this.color = src.color;

			if (this.dirty)
				updateAll(false, true);
		}
	}

}
