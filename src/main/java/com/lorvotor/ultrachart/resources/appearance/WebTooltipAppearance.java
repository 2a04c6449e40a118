package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

/**
 * Objects that define and encapsulate the properties and behavior of the tool tips for chart 
 * elements. 
 */
public class WebTooltipAppearance extends ChartAppearance
{

	/**
	 * display is 0 for the no-argument constructor but 1 with a component. shouldSerializeDisplay
	 * treats 1 as the default, so a no-argument instance counts as changed.
	 */
	private int display = 0;
	private int format = DefaultConstants.D_TOOLTIP_FORMAT;
	private String formatString = DefaultConstants.D_TOOLTIP_FORMAT_DATA;
	private Font font = DefaultConstants.D_LABEL_FONT;
	private Color fontColor = DefaultConstants.D_TEXT_COLOR;
	private int borderThickness = DefaultConstants.D_BORDER_THICKNESS;
	private Color borderColor = DefaultConstants.D_BORDER_COLOR;
	private Color backColor = DefaultConstants.D_TOOLTIP_BACK_COLOR;
	private int alpha = DefaultConstants.D_COLOR_ALPHA;
	private boolean highlightData = DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA;
	private Color highlightFillColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR;
	private Color highlightOutlineColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR;
	private ArrayList highlightRowsCols = new ArrayList();
	private boolean enableFading = DefaultConstants.D_FADING_EFFECT;
	private int padding = 0;
	
	/** Instantiates a new instance of the WebTooltipAppearance class. */
	public WebTooltipAppearance()
	{
		
	}
	
	/**
	 * Instantiates a new instance of the WebTooltipAppearance class using the specified chart component.
	 * 
	 * @param component The chart component that encapsulates the current WebTooltipAppearance object.
	 */
	public WebTooltipAppearance(IChartComponent component)
	{
		super(component);
		display = 1;
	}

	/**
	 * Gets a value indicating which tool tips should appear when the user hovers the mouse over a chart series.
	 * @return A ToolTipDisplay enumeration value representing the kind of tool tips that will appear when the user hovers the mouse over a series.
	 */
	public int getDisplay()
	{
		return this.display;
	}
	
	/**
	 * Sets the value indicating which tool tips should appear when the user hovers the mouse over a chart series.
	 * @param value A ToolTipDisplay enumeration value representing the kind of tool tips that will appear when the user hovers the mouse over a series.
	 */
	public void setDisplay(int value)
	{
		this.display = value;
		updateAll(false,true);
	}
	
	boolean shouldSerializeDisplay()
	{
		return display != 1;
	}
	
	/**
	 * Gets a value used to format tool tip displays.
	 * @return A ToolTipFormat enumeration value representing the value used to format tool tip 
	 * displays.
	 */
	public int getFormat()
	{
		return this.format;
	}
	
	/**
	 * Sets the specified value to format tool tip displays.
	 * @param value A ToolTipFormat enumeration value representing the value used to format tool 
	 * tip displays.
	 */
	public void setFormat(int value)
	{
		this.format = value;
		// The string is regenerated after the assignment, so formats 0 to 3 overwrite any custom
		// string. Other values keep the current one.
		generateFormatString();
		updateAll(false,true);
	}
	
	boolean shouldSerializeFormat()
	{
		// Format is never serialized on its own; only formatString is.
		return false;
	}
	
	/**
	 * Gets a string used to represent a tool tip.
	 * @return A string used to represent a tool tip.
	 */
	public String getFormatString()
	{
		return this.formatString;
	}
	
	/**
	 * Sets a string used to represent a tool tip.
	 * @param value A string used to represent a tool tip.
	 */
	public void setFormatString(String value)
	{
		this.formatString = value;
		// A custom string switches the format to 4, so a later setFormat with 0 to 3 replaces this
		// string.
		this.format = 4;
		updateAll(false,true);
	}

	boolean shouldSerializeFormatString()
	{
		return !MiscFunctions.equals(formatString, DefaultConstants.D_TOOLTIP_FORMAT_DATA);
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
		this.font = value;
		updateAll(false,true);
	}
	
	boolean shouldSerializeFont()
	{
		return !MiscFunctions.equals(font, DefaultConstants.D_LABEL_FONT);
	}
	
	/**
	 * Gets a Color object for tool tip text.
	 * @return A Color object for tool tip text.
	 */
	public Color getFontColor()
	{
		return this.fontColor;
	}
	
	/**
	 * Sets a Color object for tool tip text.
	 * @param value A Color object for tool tip text.
	 */
	public void setFontColor(Color value)
	{
		this.fontColor = value;
		updateAll(false,true);
	}
	
	boolean shouldSerializeFontColor()
	{
		return !MiscFunctions.equals(fontColor, DefaultConstants.D_TEXT_COLOR);
	}
	
	/**
	 * Gets and Boolean representing the fading effect.
	 * <p>Note: If true, then the animation for showing tool tips is fade, else slide.</p>
	 * @return A boolean value indicating the animation effect. 
	 */
	public boolean getEnableFadingEffect()
	{
		return this.enableFading;
	}
	
	/**
	* Sets the enable fading effect.
	* @param value A booleanvalue indicating the animation effect.
	*/
	public void setEnableFadingEffect(boolean value)
	{
		this.enableFading = value;
	}
	
	boolean shouldSerializeEnableFadingEffect()
	{
		return enableFading != DefaultConstants.D_FADING_EFFECT;
	}
	
	/**
	 * Gets the thickness of the tool tip borders.
	 * @return An integer specifying the thickness of the tool tip borders.
	 */
	public int getBorderThickness()
	{
		return this.borderThickness;
	}
	
	/**
	 * Sets the thickness of the tool tip borders.
	 * @param value An integer specifying the thickness of the tool tip borders.
	 */
	public void setBorderThickness(int value)
	{
		this.borderThickness = value;
		updateAll(false,true);
	}
	
	boolean shouldSerializeBorderThickness()
	{
		return borderThickness != DefaultConstants.D_BORDER_THICKNESS;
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
		updateAll(false,true);
	}
	
	boolean shouldSerializeBorderColor()
	{
		return !MiscFunctions.equals(borderColor, DefaultConstants.D_BORDER_COLOR);
	}
	
	/**
	 * Gets a Color object specifying the back color applied to tool tips.
	 * @return A Color object specifying the back color applied to tool tips.
	 */
	public Color getBackColor()
	{
		return this.backColor;
	}
	
	/**
	 * Sets a Color object specifying the back color applied to tool tips.
	 * @param value A Color object specifying the back color applied to tool tips.
	 */
	public void setBackColor(Color value)
	{
		this.backColor = value;
		updateAll(false,true);
	}
	
	boolean shouldSerializeBackColor()
	{
		return !MiscFunctions.equals(backColor, DefaultConstants.D_TOOLTIP_BACK_COLOR);
	}
	
	public ChartDataEventArgs getChartInfoFromPoint(int x, int y)
	{
		// Without a chart component this returns null.
		if (component != null)
			return component.getChartInfoFromPoint(new Point(x,y));
		return null;
	}
	
	// sets the format string matching a predefined format; custom formats keep theirs.
	void generateFormatString()
	{
		// Format 0 clears the string to empty and 1 to 3 load predefined strings. 4, or any other
		// value, keeps the current formatString.
		switch (this.format)
		{
			case 0:
				formatString = "";
				break;
			case 1:
				formatString = DefaultConstants.D_TOOLTIP_FORMAT_DATA;
				break;
			case 2:
				formatString = DefaultConstants.D_TOOLTIP_FORMAT_LABEL_PLUS_DATA;
				break;
			case 3:
				formatString = DefaultConstants.D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA;
				break;
			default:
				break;
		}
	}
	
	public String toString()
	{
		// This shows the display value as a number, or the missing-value placeholder when display
		// is 0.
		return display != 0? String.valueOf(display) : DefaultConstants.D_MISSING_STRING;
	}
	
	/**
	 * Gets the amount of padding applied to the tool tip.
	 * @return The amount of padding applied to the tool tip.
	 */
	public int getPadding()
	{
		return this.padding;
	}
	
	/**
	 * Sets the amount of padding applied to the tool tip.
	 * @param value The amount of padding applied to the tool tip.
	 */
	public void setPadding(int value)
	{
		this.padding = value;
	}
	
	boolean shouldSerializePadding()
	{
		return padding != 0;
	}
	
	public boolean shouldSerialize()
	{
		// Only the listed properties are considered. shouldSerializeFormat always returns false,
		// so format alone never makes this true.
		return shouldSerializeBackColor() || shouldSerializeBorderColor() || shouldSerializeBorderThickness()
				|| shouldSerializeDisplay() || shouldSerializeEnableFadingEffect() || shouldSerializeFont()
				|| shouldSerializeFontColor() || shouldSerializeFormat() || shouldSerializeFormatString() 
				|| shouldSerializePadding();
	}
}
