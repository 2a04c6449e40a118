package com.lorvotor.ultrachart.shared.styles;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * LabelStyle defines the style of a text label.
 */
public class LabelStyle {

	/** create default Text style */
	public LabelStyle() 
	{
	} // LabelStyle()

	/** create specified text style
	 * @param fontStyle font
	 * @param fontColor  font color
	 * @param wrapText true for word wrap
	 * @param clipText true for clip box
	 * @param fontSizeBestFit true for variable font size
	 * @param horizontalAlign  horizontal alignment (masked to 0..3)
	 * @param verticalAlign  vertical alignment (masked to 0..3)
	 * @param orientation text orientation (reduced to 0..2)
	 */
	public LabelStyle(
            Font			fontStyle,
            Color			fontColor,
			boolean		wrapText,
            boolean		clipText,
            boolean		fontSizeBestFit,
            int horizontalAlign,
            int verticalAlign,
            int  orientation	)
	{
		this.fontStyle = fontStyle;
		this.fontColor = fontColor;
		this.wrapText = wrapText;
		this.clipText = clipText;
		this.fontSizeBestFit = fontSizeBestFit;
		// & 3 keeps the low two bits, so any int maps into 0..3, e.g. 5 becomes 1 and -1 becomes
		// 3.
		this.horizontalAlign = horizontalAlign & 3;
		this.verticalAlign = verticalAlign & 3;
		// Keeping the low two bits and then taking % 3 limits orientation to 0..2: 3 and 4 become
		// 0, 5 becomes 2, and -1 (low bits 3) becomes 0.
		this.orientation = (orientation & 3) % 3;
	} // LabelStyle()

	/** create specified simple text style (no word wrap or clip box) - clipText and wrapText will be false
	 * @param font font
	 * @param fontColor font color
	 * @param horizontalAlign horizontal alignment (masked to 0..3)
	 * @param verticalAlign vertical alignment (masked to 0..3)
	 */
	public LabelStyle(
            Font			font,
            Color			fontColor,
            int horizontalAlign,
            int verticalAlign	)
	{
		// Wrap, clip and best fit stay false, and orientation stays 0, from the field
		// initializers.
		this.fontStyle = font;
		this.fontColor = fontColor;
		this.horizontalAlign = horizontalAlign & 3;
		this.verticalAlign = verticalAlign & 3;
	} // LabelStyle()

	/** @exclude copy me - returns a new text style with the same settings */
	public LabelStyle copy() {
		// Going through the constructor masks the values again, which leaves values that are
		// already masked unchanged. The Font and Color objects are shared with the copy, not
		// duplicated.
		return new LabelStyle(
				fontStyle, 
				fontColor, 
				wrapText, 
				clipText, 
				fontSizeBestFit, 
				horizontalAlign, 
				verticalAlign, 
				orientation);
	}
	/** @exclude copy the settings of another text style into this one */
	public void copy(LabelStyle text) {
		// Fields are assigned directly without masking. A null argument throws
		// NullPointerException.
		fontStyle = text.fontStyle;
		fontColor = text.fontColor;
		wrapText = text.wrapText;
		clipText = text.clipText;
		fontSizeBestFit = text.fontSizeBestFit;
		horizontalAlign = text.horizontalAlign;
		verticalAlign = text.verticalAlign;
		orientation = text.orientation;
	}

	private Font fontStyle = DefaultConstants.D_TEXT_FONT;
	/** get the text font
	 * @return the font
	 */
	public Font getFont() { return fontStyle; }
	/** set the text font
	 * @param fontStyle the font
	 */
	public void setFont(Font fontStyle) { this.fontStyle = fontStyle; }

	private Color fontColor = DefaultConstants.D_TEXT_COLOR;
	/** get the font color
	 * @return the color
	 */
	public Color getFontColor() { return fontColor; }
	/** set the font color
	 * @param color the color
	 */
	public void setFontColor(Color color) { fontColor = color; }

	private boolean wrapText = false;
	/** get the flag for text word wrap
	 * @return true means word wrap
	 */
	public boolean getWrapText() { return wrapText; }
	/** set the flag for text word wrap
	 * @param wrapText true means wrap; default is no wrap
	 */
	public void setWrapText(boolean wrapText) { this.wrapText = wrapText; }

	private boolean clipText = false;
	/** get the flag for clipping text to rectangle
	 * @return true means clip to rectangle
	 */
	public boolean getClipText() { return clipText; }
	/** set the flag for clipping text to rectangle
	 * @param clipText true means clip to its box; default is none
	 */
	public void setClipText(boolean clipText) { this.clipText = clipText; }

	private boolean fontSizeBestFit = false;
	/** get the flag for variable font size
	 * @return true means adjust font size to fit box
	 */
	public boolean getFontSizeBestFit() { return fontSizeBestFit; }
	/** set the flag for variable font size
	 * @param fontSizeBestFit  true means adjust font size to fit box; default is none
	 */
	public void setFontSizeBestFit(boolean fontSizeBestFit) { this.fontSizeBestFit = fontSizeBestFit; }

	private int horizontalAlign = DefaultConstants.D_TEXT_HORIZONTAL_ALIGN;
	/** get the horizontal alignment
	 * @return the horizontal alignment
	 */
	public int getHorizontalAlign() { return horizontalAlign; }
	/** set horizontal alignment
	 * @param hAlign horizontal alignment (masked to 0..3)
	 */
	public void setHorizontalAlign(int hAlign) { horizontalAlign = hAlign & 3; }

	private int verticalAlign = DefaultConstants.D_TEXT_VERTICAL_ALIGN;
	/** get the vertical alignment
	 * @return the vertical alignment
	 */
	public int getVerticalAlign() { return verticalAlign; }
	/** set the vertical alignment
	 * @param vAlign vertical alignment (masked to 0..3)
	 */
	public void setVerticalAlign(int vAlign) { verticalAlign = vAlign & 3; }

	/**
	 * The stored value is kept even while D_ALLOW_VERTICAL_TEXT makes the getter report 0. Both
	 * copy methods read the field, so a copy keeps the stored orientation.
	 */
	private int orientation = 0;		
	/** get the text orientation
	 * @return 0, 1 or 2
	 */
	public int getOrientation() { 
		//The orientation setting will be ignored, if DefaultConstants.D_ALLOW_VERTICAL_TEXT is set to false.
		return DefaultConstants.D_ALLOW_VERTICAL_TEXT ? orientation : 0;
	}
	/** set the text orientation
	 * @param orientation text orientation (reduced to 0..2); default is 0
	 */
	public void setOrientation(int orientation) { 
		// This uses the same reduction as the constructor: 5 becomes 2 and 3 becomes 0.
		this.orientation = (orientation & 3) % 3;
	}

}
