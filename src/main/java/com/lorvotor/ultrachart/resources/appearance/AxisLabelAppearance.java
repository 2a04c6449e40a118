/*
 * Holds the font, colour, orientations and visibility of one axis's labels. When an axis builds it
 * with itself as parent, each setter forwards to that parent: font, orientation and visibility
 * changes ask for a relayout and a redraw, while a colour change asks only for a redraw. When a
 * public constructor builds it, the object has no parent, so its setters only store values.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * The labels of one axis. Orientations: 0 horizontal, 1 vertical left facing, 2 vertical right
 * facing.
 */
public class AxisLabelAppearance extends AppearanceHelper {

	Font font = DefaultConstants.D_AXIS_LABEL_FONT;
	Color fontColor = Color.black;
	int orientation;
	int seriesOrientation;
	int axisNumber;
	boolean visible = true;

	public AxisLabelAppearance() {
	}

	/**
	 * Used by AxisAppearance, so the axis's updateAll receives every change made through the
	 * setters.
	 */
	AxisLabelAppearance(ChartAppearance parent, int axisNumber) {
		super(parent);
		this.axisNumber = axisNumber;
	}

	/**
	 * A null font or colour keeps the default.
	 */
	public AxisLabelAppearance(Font font, Color fontColor, int orientation, int seriesOrientation, int axisNumber, boolean visible) {
		if (font != null)
			this.font = font;
		if (fontColor != null)
			this.fontColor = fontColor;
		this.orientation = orientation;
		this.seriesOrientation = seriesOrientation;
		this.axisNumber = axisNumber;
		this.visible = visible;
	}

	public Font getFont() {
		return font;
	}

	public void setFont(Font font) {
		this.font = font;
		updateAll(true, true);
	}

	public Color getFontColor() {
		return fontColor;
	}

	public void setFontColor(Color fontColor) {
		this.fontColor = fontColor;
		// updateParentProperty asks for a redraw without a relayout, because a colour change moves
		// nothing.
		updateParentProperty();
	}

	/** @return the orientation of the item labels */
	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		updateAll(true, true);
	}

	/** @return the orientation of the series labels */
	public int getSeriesOrientation() {
		return seriesOrientation;
	}

	public void setSeriesOrientation(int seriesOrientation) {
		this.seriesOrientation = seriesOrientation;
		updateAll(true, true);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		updateAll(true, true);
	}

	public int getAxisNumber() {
		return axisNumber;
	}

	/**
	 * The axis number is not compared, so a non-default axis number alone never makes the labels
	 * serializable.
	 */
	public boolean shouldSerialize() {
		return !MiscFunctions.equals(font, DefaultConstants.D_AXIS_LABEL_FONT)
				|| !MiscFunctions.equals(fontColor, Color.black)
				|| orientation != 0 || seriesOrientation != 0 || !visible;
	}

	/**
	 * Copies every field, the axis number included, without notifying the parent, so callers such
	 * as AxisAppearance.setLabels must ask for the update themselves. A null source throws
	 * NullPointerException.
	 */
	public void copy(AxisLabelAppearance source) {
		font = source.font;
		fontColor = source.fontColor;
		orientation = source.orientation;
		seriesOrientation = source.seriesOrientation;
		axisNumber = source.axisNumber;
		visible = source.visible;
	}
}
