/*
 * Holds the look of pie slice labels, their borders and leader lines as package-private fields
 * that other appearance classes read through the getters. sameAs and copy cover the same eleven
 * fields, so a field added to one must be added to the other or equality and copying drift apart.
 * Neither method marks anything dirty or asks for a redraw; that is left to the caller.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * The slice labels of a pie chart, their borders and leader lines. Formats: 0 none, 1 value %,
 * 2 data value, 3 item label, 4 label and %, 5 custom. Draw styles: 0 solid, 1 dash, 2 dash-dot,
 * 3 dash-dot-dot, 4 dot.
 */
public class PieLabelAppearance extends AppearanceHelper {

	/** Null: no background. */
	Color fillColor;
	Color fontColor = DefaultConstants.D_TEXT_COLOR;
	Color borderColor = DefaultConstants.D_PIE_CHART_BORDER_COLOR;
	/**
	 * Default 0, the solid pattern.
	 */
	int borderDrawStyle;
	int borderThickness = 1;
	Font font = DefaultConstants.D_TEXT_FONT;
	/**
	 * Default 1, the value percent format; only format 5 makes formatString matter.
	 */
	int format = 1;
	/** The custom format, LabelFormatter keywords such as &lt;DATA_VALUE:0.0&gt;. */
	String formatString;
	/**
	 * Default 0, the solid pattern, as for the border.
	 */
	int leaderDrawStyle;
	int leaderLineThickness = 1;
	boolean leaderLinesVisible = true;

	public PieLabelAppearance() {
	}

	/**
	 * Ties the labels to the chart appearance that owns them, through AppearanceHelper.
	 */
	PieLabelAppearance(ChartAppearance parent) {
		super(parent);
	}

	public Color getFillColor() {
		return fillColor;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public Color getBorderColor() {
		return borderColor;
	}

	public int getBorderDrawStyle() {
		return borderDrawStyle;
	}

	public int getBorderThickness() {
		return borderThickness;
	}

	public Font getFont() {
		return font;
	}

	public int getFormat() {
		return format;
	}

	public String getFormatString() {
		return formatString;
	}

	public int getLeaderDrawStyle() {
		return leaderDrawStyle;
	}

	public int getLeaderLineThickness() {
		return leaderLineThickness;
	}

	public boolean getLeaderLinesVisible() {
		return leaderLinesVisible;
	}

	/**
	 * Object fields go through MiscFunctions.equals, ints and the boolean through ==; o must not
	 * be null, since its fields are read directly.
	 */
	boolean sameAs(PieLabelAppearance o) {
		return MiscFunctions.equals(fillColor, o.fillColor) && MiscFunctions.equals(fontColor, o.fontColor)
				&& MiscFunctions.equals(borderColor, o.borderColor) && borderDrawStyle == o.borderDrawStyle
				&& borderThickness == o.borderThickness && MiscFunctions.equals(font, o.font) && format == o.format
				&& MiscFunctions.equals(formatString, o.formatString) && leaderDrawStyle == o.leaderDrawStyle
				&& leaderLineThickness == o.leaderLineThickness && leaderLinesVisible == o.leaderLinesVisible;
	}

	/**
	 * Assigns the colour, font and string references themselves, so both objects then share the
	 * same Color, Font and String instances.
	 */
	void copy(PieLabelAppearance o) {
		fillColor = o.fillColor;
		fontColor = o.fontColor;
		borderColor = o.borderColor;
		borderDrawStyle = o.borderDrawStyle;
		borderThickness = o.borderThickness;
		font = o.font;
		format = o.format;
		formatString = o.formatString;
		leaderDrawStyle = o.leaderDrawStyle;
		leaderLineThickness = o.leaderLineThickness;
		leaderLinesVisible = o.leaderLinesVisible;
	}
}
