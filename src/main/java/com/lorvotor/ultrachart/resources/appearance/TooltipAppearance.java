package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

/**
 * Objects that encapsulate the properties and behavior of the tool tips for chart elements.
 */
public class TooltipAppearance extends ChartAppearance
{

	// appearance properties.
	int display = DefaultConstants.D_TOOLTIP_DISPLAY;
	int format = DefaultConstants.D_TOOLTIP_FORMAT;
	/**
	 * Stays null until set. getString returns it only when format is 4, and shouldSerialize counts
	 * any non-null value, even an empty one, as a change.
	 */
	String formatString;
	Font font = DefaultConstants.D_LABEL_FONT;
	Color fontColor = DefaultConstants.D_TEXT_COLOR;
	Color borderColor = DefaultConstants.D_BORDER_COLOR;
	Color backColor = DefaultConstants.D_TOOLTIP_BACK_COLOR;
	Color highlightFillColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR;
	Color highlightOutlineColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR;
	int alpha = DefaultConstants.D_TOOLTIP_ALPHA;
	/**
	 * This uses the literal 0 rather than a default constant. shouldSerialize compares against the
	 * same 0, so the two must change together.
	 */
	int borderStyle = 0;
	int borderThickness = DefaultConstants.D_BORDER_THICKNESS;
	int outlineThickness = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS;
	boolean highlightData = DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA;
	boolean allPoints = DefaultConstants.D_TOOLTIP_SHOW_ALL_POINTS;
	/**
	 * This is not carried in the packed flags, so only setHighlightOnTop and copy change it.
	 */
	boolean highOnTop = DefaultConstants.D_TOOLTIP_HIGHLIGHT_ON_TOP;

	// flag constants.
	static final int FORMAT = 0x02;
	/**
	 * The numeric constants, with FORMAT above, are start bits for the fields packed by toFlag.
	 * Each field is as wide as its mask there: display 0–1, format 2–4, border style 5–7, border
	 * thickness 8–10, alpha 12–19, font size 20–24 and outline 25–27. HIGHLIGHT (bit 11),
	 * ALL_POINTS (28), BOLD (29) and ITALIC (30) are single bits filling the gaps, and bit 31 is
	 * unused. A new field must not overlap these ranges.
	 */
	static final int BORDER_STYLE = 0x05;
	static final int BORDER_THICK = 0x08;
	static final int ALPHA = 0x0c;
	static final int FONT_SIZE = 0x14;
	static final int OUTLINE = 0x19;
	static final int HIGHLIGHT = 0x800;
	static final int ALL_POINTS = 0x10000000;
	static final int BOLD = 0x20000000;
	static final int ITALIC = 0x40000000;

	/** Instantiates a new instance of the TooltipAppearance class. */
	public TooltipAppearance()
	{
	}

	/**
	 * Instantiates a new instance of the TooltipAppearance class using the specified chart component.
	 * 
	 * @param component - The chart component that encapsulates the current TooltipAppearance object. 
	 */
	public TooltipAppearance(IChartComponent component)
	{
		super(component);
	}

	/**
	 * Instantiates a new instance of the TooltipAppearance class using the specified parameters.
	 * 
	 * @param back - A Color object representing the back color of a tool tip. 
	 * @param text - A Color object representing the color of the text in a tool tip. 
	 * @param border - A Color object representing the color of the tool tip border. 
	 * @param highlightFill - A Color object representing the color of the background of the highlighted marker. 
	 * @param highlightOutline - A Color object representing the color of the outline of the highlighted marker. 
	 * @param fontName - The name of a font specifying how the text will appear in the tool tips.
	 * @param formatString - A string used to generate the tool tip messages. 
	 * @param flags - An integer which packs several values according to predefined bitmasks. 
	 */
	public TooltipAppearance(Color back, Color text, Color border, Color highlightFill, Color highlightOutline, String fontName, String formatString, int flags)
	{
		// A null color argument leaves the matching default in place.
		if (text != null)
			this.fontColor = text;
		if (border != null)
			borderColor = border;
		if (back != null)
			this.backColor = back;
		if (highlightFill != null)
			this.highlightFillColor = highlightFill;
		if (highlightOutline != null)
			this.highlightOutlineColor = highlightOutline;
		// Each numeric property is read from the same position toFlag writes it to. The last
		// argument is the upper limit for that field.
		this.display = MiscFunctions.inRange(flags, 0, 3);
		this.format = MiscFunctions.inRange(flags, FORMAT, 4);
		this.formatString = formatString;
		// A null or one-character font name keeps the default label font, and the bold, italic and
		// size bits are then not used. Otherwise the style bits combine, so both set gives
		// Font.BOLD | Font.ITALIC. The size comes from the five-bit field, so it is at most 31.
		if (fontName != null && fontName.length() > 1)
			this.font = new Font(fontName, (MiscFunctions.isSet(flags, BOLD) ? java.awt.Font.BOLD : 0) | (MiscFunctions.isSet(flags, ITALIC) ? java.awt.Font.ITALIC : 0), MiscFunctions.inRange(flags,
					FONT_SIZE, 0x1f));
		this.alpha = MiscFunctions.inRange(flags, ALPHA, 0xff);
		borderStyle = MiscFunctions.inRange(flags, BORDER_STYLE, 4);
		borderThickness = MiscFunctions.inRange(flags, BORDER_THICK, 7);
		highlightData = MiscFunctions.isSet(flags, HIGHLIGHT);
		outlineThickness = MiscFunctions.inRange(flags, OUTLINE, 7);
		this.allPoints = MiscFunctions.isSet(flags, ALL_POINTS);
	}

	/**
	 * Encode the specified values into a flag.
	 * @return A bitmask, the bits of which contain the encoded values of the individual chart object properties.  
	 * @param display - An integer which indicates which tool tips should appear when the user hovers the mouse over a chart series. This and several other parameters can be packed into 
	 * a single flag using the toFlag command.
	 * @param format - An integer which indicates the available values for formatting the tool tips. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param borderStyle - An integer which indicates the border style that should appear on the tool tips. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param borderThickness - An integer which indicates the border thickness that should appear on the tool tips. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param outlineThickness - An integer which indicates the thickness that should appear on the outlines of the highlighted markers. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param highlightData - A boolean specifying whether to highlight the data points whose values appear in the tool tips. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param alpha - An integer which indicates the alpha level applied to all tool tip colors. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param fontSize - An integer which indicates the size to apply to the font. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param bold - A boolean which indicates whether the text of the tool tip labels should appear in bold. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param italic - A boolean which indicates whether the text of the tool tip labels should appear in italic. This and several other parameters can be packed into a single flag using the toFlag command.
	 * @param allPoints - A boolean specifying whether to display the tool tips of all the sibling data points in the chart series. This and several other parameters can be packed into a single flag using the toFlag command.
	 */
	public static int toFlag(int display, int format, int borderStyle, int borderThickness, int outlineThickness, boolean highlightData, int alpha, int fontSize, boolean bold,
			boolean italic, boolean allPoints)
	{
		// This packs the arguments into the layout described at the flag constants. For example,
		// display 1, format 2 and alpha 255, with everything else zero or false, gives 1 | 2<<2 |
		// 255<<12 = 0xFF009.
		return MiscFunctions.add(display, 0x03, 0x00) | MiscFunctions.add(format, 0x07, FORMAT) | MiscFunctions.add(borderStyle, 0x7, BORDER_STYLE) | MiscFunctions.add(borderThickness, 0x07, BORDER_THICK)
				| MiscFunctions.add(alpha, 0xff, ALPHA) | MiscFunctions.add(fontSize, 0x1f, FONT_SIZE) | MiscFunctions.add(highlightData, HIGHLIGHT) | MiscFunctions.add(bold, BOLD)
				| MiscFunctions.add(italic, ITALIC) | MiscFunctions.add(outlineThickness, 0x07, OUTLINE) | MiscFunctions.add(allPoints, ALL_POINTS);
	}

	/**
	 * Gets the value indicating which tool tips should appear when the user hovers the mouse over a chart series.
	 * @return A TooltipDisplay enumeration representing the kind of tool tips that will appear when the user hovers the mouse over a series.  
	 */
	public int getDisplay()
	{
		return this.display;
	}

	/**
	 * Sets the value indicating which tool tips should appear when the user hovers the mouse over a chart series.
	 *              A TooltipDisplay enumery representing the kind of tool tips that will appear when the user hovers the mouse over a series.   
	 */
	public void setDisplay(int value)
	{
		// Only the two low bits are kept, so 5 becomes 1 and any input ends in 0–3.
		this.display = value & 0x3;
		this.updateAll(false, true);
	}

	/**
	 * Gets the value indicating whether to display the tool tips of all the sibling data points in the chart series.
	 * <p>Note: Sibling data points are those of the same element in adjacent series. The tool tip of this data point is therefore expanded to include the values of a given point in the 
	 * same element in adjacent series.</p> 
	 * @return The value indicating whether to display the data point tool tips in the chart series.
	 */
	public boolean getShowAllDataPoints()
	{
		return allPoints;
	}

	/**
	 * Sets the value indicating whether to display the tool tips of all the sibling data points in the chart series.
	 *              True to display the data point tool tips in the chart above the bottom-most series; false to display only the highlight series' data point tool tips.
	 */
	public void setShowAllDataPoints(boolean value)
	{
		allPoints = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets the value indicating whether to highlight the data points whose values appear in the tool tips.
	 * @return True to hightlight the data points whose values appear in the tool tips; otherwise, false.
	 */
	public boolean getHighlightDataPoint()
	{
		return this.highlightData;
	}

	/**
	 * Sets the value indicating whether to highlight the data points whose values appear in the tool tips.
	 *              True to hightlight the data points whose values appear in the tool tips; otherwise, false.
	 */
	public void setHighlightDataPoint(boolean value)
	{
		this.highlightData = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets a value specifying whether to place the highlight element on top of the chart series.
	 * @return True to place the highlight element on top of the chart series; otherwise, false.
	 */
	public boolean getHighlightOnTop()
	{
		return this.highOnTop;
	}

	/**
	 * Sets a value specifying whether to place the highlight element on top of the chart series.
	 * @param value True to place the highlight element on top of the chart series; otherwise, false.
	 */
	public void setHighlightOnTop(boolean value)
	{
		this.highOnTop = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets the value used to format tool tip displays.
	 * @return A TooltipFormat enumeration representing the used to format the tool tip messages.
	 */
	public int getFormat()
	{
		return this.format;
	}

	/**
	 * Sets the value used to format tool tip displays.
	 * @param value A TooltipFormat enumeration value representing the value used to format the tool tip message.
	 */
	public void setFormat(int value)
	{
		// The value is masked to three bits and then wrapped past 4, so 5 becomes 0, 6 becomes 1
		// and 7 becomes 2. The result is always 0–4, the range getString handles.
		this.format = (value & 0x7) % 5;
		this.updateAll(false, true);
	}

	/**
	 * Gets the string used to represent a tool tip.
	 * <p>Note: Tool tip format strings are similar to the data label format strings. You can reference series items and summary function items from the string. 
	 * The string may also contain HTML-type tags to format the text, as well as a delimiter (the vertical bar or pipe "|") to separate different sections of the tool tip formatted in 
	 * different ways. For more information about tool tip formatting syntax, see the ToolTipFormatString topic.</p> 
	 * @return A string that represents the format of the tool tip.
	 */
	public String getFormatString()
	{
		return this.formatString;
	}

	/**
	 * Sets the string used to represent a tool tip.
	 * <p>Note: Tool tip format strings are similar to the data label format strings. You can reference series items and summary function items from the string. 
	 * The string may also contain HTML-type tags to format the text, as well as a delimiter (the vertical bar or pipe "|") to separate different sections of the tool tip formatted in 
	 * different ways. For more information about tool tip formatting syntax, see the ToolTipFormatString topic.</p>
	 * @param value A string that represents the format of the tool tip.
	 */
	public void setFormatString(String value)
	{
		this.formatString = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets the font used to display the tool tip text.
	 * @return A Font object that represents the font used to display the tool tip text.
	 */
	public Font getFont()
	{
		return this.font;
	}

	/**
	 * Sets the font used to display the tool tip text.
	 * @param value A Font object that represents the font used to display the tool tip text.
	 */
	public void setFont(Font value)
	{
		// A null argument restores the default label font rather than storing null.
		if (value == null)
			value = DefaultConstants.D_LABEL_FONT;
		this.font = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets a Color object for tool tip text.
	 * @return A Color object for the tool tip text.
	 */
	public Color getFontColor()
	{
		return this.fontColor;
	}

	/**
	 * Sets a Color object for tool tip text.
	 * @param value A Color object for the tool tip text.
	 */
	public void setFontColor(Color value)
	{
		this.fontColor = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets an integer value representing the alpha level applied to tool tip colors.
	 * @return An integer which indicates the alpha level applied to all tool tip colors.
	 */
	public int getAlphaLevel()
	{
		return this.alpha;
	}

	/**
	 * Sets an integer value representing the alpha level applied to tool tip colors.
	 * @param value An integer which indicates the alpha level applied to all tool tip colors.
	 */
	public void setAlphaLevel(int value)
	{
		// The value is masked to eight bits, so 256 becomes 0 and -1 becomes 255. The result
		// always fits the alpha argument of new Color.
		this.alpha = value & 0xff;
		this.updateAll(false, true);
	}

	/**
	 * Maps a layer number to a color: 0 is the back color, 1 the font color, 2 the border color
	 * and 3 the highlight fill. Any other value gives the highlight outline. The font color is
	 * returned as stored, without the alpha level.
	 */
	public Color getColor(int layer)
	{
		Color color = this.highlightOutlineColor;
		if (layer == 0)
			color = backColor;
		else if (layer == 1)
			return fontColor;
		else if (layer == 2)
			color = borderColor;
		else if (layer == 3)
			color = highlightFillColor;
		// An alpha level of 0 means no override, so the stored color is returned unchanged rather
		// than made transparent. Otherwise only the alpha channel is replaced; for example, red
		// with level 128 gives Color(255, 0, 0, 128).
		if (color != null && this.alpha > 0)
		{
			return new Color(color.getRed(), color.getGreen(), color.getBlue(), this.alpha);
		}
		return color;
	}

	/**
	 * Gets an integer value representing the border style applied to tool tips.
	 * @return A TooltipBorderStyle enumeration representing the border style applied to tool tips.
	 */
	public int getBorderStyle()
	{
		return this.borderStyle;
	}

	/**
	 * Sets an integer value representing the border style applied to tool tips.
	 * @param value A TooltipBorderStyle enumeration value representing the border style applied to tool tips.
	 */
	public void setBorderStyle(int value)
	{
		// This uses the same wrap as setFormat, so the result is always 0–4; for example, 6
		// becomes 1.
		this.borderStyle = (value & 0x7) % 5;
		this.updateAll(false, true);
	}

	/**
	 * Gets the thickness of the tool tip borders.
	 * @return The thickness of the tool tip borders.
	 */
	public int getBorderThickness()
	{
		return this.borderThickness;
	}

	/**
	 * Sets the thickness of the tool tip borders.
	 * @param value The thickness of the tool tip borders.
	 */
	public void setBorderThickness(int value)
	{
		// The value is clamped to 0–7, the width of the three-bit thickness field in the packed
		// flags. So 9 becomes 7 and -2 becomes 0.
		if (value > 7)
			value = 7;
		if (value < 0)
			value = 0;
		this.borderThickness = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets a Color object specifying the border color applied to tool tips.
	 * @return A Color object specifying the border color applied to tool tips.
	 */
	public Color getBorderColor()
	{
		return this.borderColor;
	}

	/**
	 * Sets a Color object specifying the border color applied to tool tips.
	 * @param value A Color object specifying the border color applied to tool tips.
	 */
	public void setBorderColor(Color value)
	{
		this.borderColor = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets a Color object specifying the background color applied to tool tips.
	 * <p>Note: Description of the background color applied to tool tips in terms of the RGB model.</p>
	 * @return A Color object specifying the back color applied to tool tips. 
	 */
	public Color getBackColor()
	{
		return this.backColor;
	}

	/**
	 * Sets a Color object specifying the background color applied to tool tips.
	 * <p>Note: Description of the background color applied to tool tips in terms of the RGB model.</p>
	 * @param value A Color object specifying the back color applied to tool tips. 
	 */
	public void setBackColor(Color value)
	{
		this.backColor = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets the color applied to the background of a highlighted marker.
	 * <p>Note: The highlighted marker corresponds to a data point that can be used to indicate to the user the precise location of the tool tip on the chart canvas.</p>    
	 * @return A Color object specifying the color applied to the background of a highlighted marker.
	 */
	public Color getHighlightFillColor()
	{
		return this.highlightFillColor;
	}

	/**
	 * Sets the color applied to the background of a highlighted marker.
	 * <p>Note: The highlighted marker corresponds to a data point that can be used to indicate to the user the precise location of the tool tip on the chart canvas.</p>     
	 * @param value A Color object specifying the color applied to the background of a highlighted marker.
	 */
	public void setHighlightFillColor(Color value)
	{
		this.highlightFillColor = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets the color applied to the outline of a highlighted marker.
	 * <p>Note: The highlighted marker corresponds to a data point that can be used to indicate to the user the precise location of the tool tip on the chart canvas.</p>  
	 * @return A Color object specifying the color applied to the outline of a highlighted marker.
	 */
	public Color getHighlightOutlineColor()
	{
		return this.highlightOutlineColor;
	}

	/**
	 * Sets the color applied to the outline of a highlighted marker.
	 * <p>Note: The highlighted marker corresponds to a data point that can be used to indicate to the user the precise location of the tool tip on the chart canvas.</p>   
	 * @param value A Color object specifying the color applied to the outline of a highlighted marker.
	 */
	public void setHighlightOutlineColor(Color value)
	{
		this.highlightOutlineColor = value;
		this.updateAll(false, true);
	}

	/**
	 * Gets the thickness of the outline of a highlighted marker.
	 * @return An integer specifying the thickness of the outline of a highlighted data labels marker.
	 */
	public int getHighlightOutlineThickness()
	{
		return this.outlineThickness;
	}

	/**
	 * Sets the thickness of the outline of a highlighted marker.
	 * @param value An integer specifying the thickness of the outline of a highlighted data labels marker.
	 */
	public void setHighlightOutlineThickness(int value)
	{
		// The value is clamped to 0–7 like the border thickness, matching the three-bit outline
		// field.
		if (value > 7)
			value = 7;
		if (value < 0)
			value = 0;
		this.outlineThickness = value;
		this.updateAll(false, true);
	}
	
	public ChartDataEventArgs getChartInfoFromPoint(int x, int y)
	{
		// Without a chart component there is nothing to hit-test, so this returns null.
		return component == null? null : component.getChartInfoFromPoint(new Point(x,y));
	}

	public String getString()
	{
		// 0 yields no tooltip text and 1 to 3 select predefined strings. 4, or any other value,
		// uses the custom formatString, which may itself be null.
		switch (this.format) {
			case 0:
				return null;
			case 3:
				return DefaultConstants.D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA;
			case 2:
				return DefaultConstants.D_TOOLTIP_FORMAT_LABEL_PLUS_DATA;
			case 1:
				return DefaultConstants.D_TOOLTIP_FORMAT_DATA;
			default:
				return formatString;
		}
	}
	
	public boolean shouldSerialize()
	{
		// This is true as soon as any property differs from its default.
		return alpha != DefaultConstants.D_TOOLTIP_ALPHA || 
				!MiscFunctions.equals(backColor, DefaultConstants.D_TOOLTIP_BACK_COLOR) || 
				format != DefaultConstants.D_TOOLTIP_FORMAT || 
				!MiscFunctions.equals(borderColor, DefaultConstants.D_BORDER_COLOR) || 
				borderStyle != 0 || 
				allPoints != DefaultConstants.D_TOOLTIP_SHOW_ALL_POINTS ||
				borderThickness != DefaultConstants.D_BORDER_THICKNESS || 
				display != DefaultConstants.D_TOOLTIP_DISPLAY || 
				formatString != null || 
				highlightData != DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA || 
				!MiscFunctions.equals(font, DefaultConstants.D_LABEL_FONT) || 
				!MiscFunctions.equals(fontColor, DefaultConstants.D_TEXT_COLOR) || 
				outlineThickness != DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS || 
				!MiscFunctions.equals(highlightFillColor, DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR) || 
				!MiscFunctions.equals(highlightOutlineColor, DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR)||
				highOnTop != DefaultConstants.D_TOOLTIP_HIGHLIGHT_ON_TOP;
	}
	
	public void copy(Object source)
	{
		// A null source, or one of another type, leaves this instance untouched.
		if (source == null || !(source instanceof TooltipAppearance))
			return;
		TooltipAppearance src = (TooltipAppearance)source;
		// This decides, before anything is overwritten, whether anything will change. dirty is
		// only raised here and never cleared, so a flag set earlier still triggers the refresh
		// below.
		if (this.alpha != src.alpha || !MiscFunctions.equals(this.backColor, src.backColor) || this.format != src.format || allPoints != src.allPoints||
			!MiscFunctions.equals(this.borderColor, src.borderColor) || this.borderStyle != src.borderStyle || this.highlightData != src.highlightData ||
			this.borderThickness != src.borderThickness || this.display != src.display || !MiscFunctions.equals(this.formatString, src.formatString) ||
			!MiscFunctions.equals(this.font, src.font) || !MiscFunctions.equals(this.fontColor, src.fontColor) || this.outlineThickness != src.outlineThickness ||
			!MiscFunctions.equals(this.highlightFillColor, src.highlightFillColor) || !MiscFunctions.equals(this.highlightOutlineColor, src.highlightOutlineColor) || this.highOnTop != src.highOnTop)
			dirty = true;
		this.alpha = src.alpha;
		this.backColor = src.backColor;
		this.format = src.format;
		this.borderColor = src.borderColor;
		this.borderStyle = src.borderStyle;
		this.highlightData = src.highlightData;
		this.borderThickness = src.borderThickness;
		this.display = src.display;
		this.formatString = src.formatString;
		this.font = src.font;
		this.fontColor = src.fontColor;
		this.highlightFillColor = src.highlightFillColor;
		this.highlightOutlineColor = src.highlightOutlineColor;
		this.outlineThickness = src.outlineThickness;
		allPoints = src.allPoints;
		highOnTop = src.highOnTop;
		
		if (dirty)
			this.updateAll(false, true);
	}
}
