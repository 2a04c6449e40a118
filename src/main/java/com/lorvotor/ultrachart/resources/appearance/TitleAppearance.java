package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * One chart title. Locations: 0 top, 1 left, 2 right, 3 bottom. Horizontal alignment: 0 center,
 * 1 right, 2 left; vertical alignment: 0 center, 1 bottom, 2 top.
 */
public class TitleAppearance extends ChartAppearance {

	int location;
	String text = "";
	Font font = DefaultConstants.D_TEXT_FONT;
	Color fontColor = DefaultConstants.D_TEXT_COLOR;
	/** Height of a top or bottom title, width of a left or right one. */
	int extent = 30;
	int horizontalAlign = DefaultConstants.D_TEXT_HORIZONTAL_ALIGN;
	int verticalAlign = DefaultConstants.D_TEXT_VERTICAL_ALIGN;
	boolean fontSizeBestFit;
	boolean wrapText;
	boolean visible = true;
	MarginsAppearance margins = new MarginsAppearance(this, new Insets(0, 0, 0, 0));

	/**
	 * Start bits of the fields packed by toFlag: location bits 0-2, vertical alignment 3-5,
	 * horizontal alignment 6-8, font size 9-15; the rest are single bits.
	 */
	static final int V_ALIGN = 3;
	static final int H_ALIGN = 6;
	static final int FONT_SIZE = 9;
	static final int BOLD = 0x10000;
	static final int ITALIC = 0x20000;
	static final int BEST_FIT = 0x40000;
	static final int WRAP = 0x80000;
	static final int VISIBLE = 0x100000;

	public TitleAppearance() {
	}

	public TitleAppearance(IChartComponent component, int location) {
		super(component);
		this.location = location;
	}

	/**
	 * @param fontName a null or one-letter name keeps the default font, and with it the size,
	 *            bold and italic flags
	 * @param fontColor null keeps the default colour
	 * @param flags the values packed by toFlag
	 */
	public TitleAppearance(String text, String fontName, int extent, int marginTop, int marginLeft, int marginBottom, int marginRight,
			Color fontColor, int flags) {
		this.text = text;
		if (fontName != null && fontName.length() > 1)
			font = new Font(fontName, (MiscFunctions.isSet(flags, BOLD) ? Font.BOLD : 0) | (MiscFunctions.isSet(flags, ITALIC) ? Font.ITALIC : 0),
					MiscFunctions.inRange(flags, FONT_SIZE, 0x7f));
		this.extent = extent;
		margins.setMargins(new Insets(marginTop, marginLeft, marginBottom, marginRight));
		if (fontColor != null)
			this.fontColor = fontColor;
		location = MiscFunctions.inRange(flags, 0, 3);
		verticalAlign = MiscFunctions.inRange(flags, V_ALIGN, 2);
		horizontalAlign = MiscFunctions.inRange(flags, H_ALIGN, 2);
		fontSizeBestFit = MiscFunctions.isSet(flags, BEST_FIT);
		wrapText = MiscFunctions.isSet(flags, WRAP);
		visible = MiscFunctions.isSet(flags, VISIBLE);
	}

	/**
	 * Packs the values that have no argument of their own in the value constructor.
	 */
	public static int toFlag(int location, int fontSize, int verticalAlign, int horizontalAlign, boolean bold, boolean italic,
			boolean fontSizeBestFit, boolean wrapText, boolean visible) {
		return MiscFunctions.add(location, 0x07, 0) | MiscFunctions.add(verticalAlign, 0x07, V_ALIGN)
				| MiscFunctions.add(horizontalAlign, 0x07, H_ALIGN) | MiscFunctions.add(fontSize, 0x7f, FONT_SIZE)
				| MiscFunctions.add(bold, BOLD) | MiscFunctions.add(italic, ITALIC) | MiscFunctions.add(fontSizeBestFit, BEST_FIT)
				| MiscFunctions.add(wrapText, WRAP) | MiscFunctions.add(visible, VISIBLE);
	}

	public int getTitleLocation() {
		return location;
	}

	public void setTitleLocation(int location) {
		this.location = location;
		updateAll(true, true);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		updateAll(false, true);
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		updateAll(true, true);
	}

	public Font getFont() {
		return font;
	}

	public Color getFontColor() {
		return fontColor;
	}

	public int getExtent() {
		return extent;
	}

	public int getHorizontalAlign() {
		return horizontalAlign;
	}

	public int getVerticalAlign() {
		return verticalAlign;
	}

	public boolean getFontSizeBestFit() {
		return fontSizeBestFit;
	}

	public boolean getWrapText() {
		return wrapText;
	}

	public MarginsAppearance getMargins() {
		return margins;
	}

	public boolean shouldSerialize() {
		return !"".equals(text) || !MiscFunctions.equals(font, DefaultConstants.D_TEXT_FONT)
				|| !MiscFunctions.equals(fontColor, DefaultConstants.D_TEXT_COLOR) || extent != 30
				|| horizontalAlign != DefaultConstants.D_TEXT_HORIZONTAL_ALIGN || verticalAlign != DefaultConstants.D_TEXT_VERTICAL_ALIGN
				|| fontSizeBestFit || wrapText || !visible || !margins.getMargins().equals(new Insets(0, 0, 0, 0));
	}

	/**
	 * Takes over everything but the location, which belongs to the chart's title slot.
	 */
	public void copy(Object source) {
		if (!(source instanceof TitleAppearance))
			return;
		TitleAppearance src = (TitleAppearance) source;
		if (!MiscFunctions.equals(text, src.text) || !MiscFunctions.equals(font, src.font)
				|| !MiscFunctions.equals(fontColor, src.fontColor) || extent != src.extent
				|| horizontalAlign != src.horizontalAlign || verticalAlign != src.verticalAlign
				|| fontSizeBestFit != src.fontSizeBestFit || wrapText != src.wrapText || visible != src.visible
				|| !margins.getMargins().equals(src.margins.getMargins()))
			dirty = true;
		text = src.text;
		font = src.font;
		fontColor = src.fontColor;
		extent = src.extent;
		horizontalAlign = src.horizontalAlign;
		verticalAlign = src.verticalAlign;
		fontSizeBestFit = src.fontSizeBestFit;
		wrapText = src.wrapText;
		visible = src.visible;
		margins.setMargins(src.margins.getMargins());
		if (dirty)
			updateAll(true, true);
	}
}
