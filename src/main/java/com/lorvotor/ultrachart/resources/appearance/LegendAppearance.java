package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * LegendAppearance class -  this object contains all the legend style properties.
 */
@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration", "WeakerAccess"})
public class LegendAppearance extends ChartAppearance {

	private int location = DefaultConstants.D_LEGEND_LOCATION;
	private Font fontStyle = DefaultConstants.D_LEGEND_FONT;

	private Color fontColor = DefaultConstants.D_LEGEND_TEXT_COLOR;
	private int widthOrHeightPercentage = DefaultConstants.D_LEGEND_SPAN;

	private Color backgroundColor = DefaultConstants.D_LEGEND_BACKGROUND;
	private Color borderColor = DefaultConstants.D_LEGEND_BORDER_COLOR;
	private int borderThickness = DefaultConstants.D_LEGEND_BORDER_THICKNESS;
	private int drawStyle = DefaultConstants.D_LEGEND_BORDER_STYLE;

	private boolean visible = DefaultConstants.D_LEGEND_VISIBLE;
	private int alpha = DefaultConstants.D_COLOR_ALPHA;

	private String formatString = DefaultConstants.D_LEGEND_FORMAT;

	// Every constructor creates this, so the margin methods never meet null.
	private MarginsAppearance marginsAppearance;


	/**
	 * constructor for the LegendAppearance object.
	 */
	public LegendAppearance(boolean $visible, int $location, int $alpha, int $widthOrHeightPercentage, int $drawStyle, int $borderThickness, Color $backColor, Color $foreColor, Color $borderColor, Insets $margins, Font $fontStyle) {

		// Values are stored as given, without the clamping the setters apply. Null colors, margins
		// or font keep the defaults.
		visible = $visible;
		alpha = $alpha;

		location = $location;
		alpha = $alpha;
		widthOrHeightPercentage = $widthOrHeightPercentage;
		drawStyle = $drawStyle;
		borderThickness = $borderThickness;

		if ($backColor != null)
			backgroundColor = $backColor;

		if ($foreColor != null)
			fontColor = $foreColor;

		if ($borderColor != null)
			borderColor = $borderColor;


		// MarginsAppearance clones the Insets, so later changes to the caller's object do not
		// reach the legend.
		if ($margins != null)
			marginsAppearance = new MarginsAppearance(this, $margins);
		else
			marginsAppearance = new MarginsAppearance(this, DefaultConstants.D_LEGEND_MARGINS);

		if ($fontStyle != null)
			fontStyle = $fontStyle;
	}


	/**
	 * public constructor - the constructor for a LegendAppearance object.
	 */
	public LegendAppearance() {
		// Delegates with no parent component.
		this(null);
	}



	/**
	 * public constructor - the constructor for a LegendAppearance object.
	 *
	 * @param $chartControl - a chart control object -> the parent object
	 */
	public LegendAppearance(IChartComponent $chartControl) {
		super($chartControl);
		marginsAppearance = new MarginsAppearance(this, DefaultConstants.D_LEGEND_MARGINS);
	}

	/**
	 * Property -> Visible
	 * <p>
	 * Gets or sets whether the legend is displayed.
	 */
	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean $visible) {
		visible = $visible;
		// Visibility, location and span pass true as the first updateAll flag. The styling setters
		// pass false.
		updateAll(true, true);
	}

	/**
	 * Property -> Location
	 * <p>
	 * Gets or sets the location where the legend will be
	 * displayed.
	 */
	public int getLocation() {
		return location;
	}

	public void setLocation(int $location) {
		location = $location;
		updateAll(true, true);
	}


	/**
	 * Property -> SpanPercentage
	 * <p>
	 * Gets or sets the percentage the legend will occupy from the whole width(for top or bottom locations)
	 * or height (for left or right locations)
	 */
	public int getSpanPercentage() {
		return widthOrHeightPercentage;
	}

	// Clamped to 0..100 rather than rejected, e.g. 150 is stored as 100 and -5 as 0.
	public void setSpanPercentage(int $span) {
		if ($span < 0) $span = 0;
		if ($span > 100) $span = 100;
		widthOrHeightPercentage = $span;
		updateAll(true, true);
	}


	/**
	 * Property -> Font
	 * <p>
	 * Gets or sets a font for the text inside the legend.
	 */
	public Font getFont() {
		return fontStyle;
	}

	public void setFont(Font $fontStyle) {
		fontStyle = $fontStyle;
		updateAll(false, true);
	}



	/**
	 * Property -> FontColor
	 * <p>
	 * Gets or sets the color of the text inside the legend.
	 */
	public Color getFontColor() {
		return fontColor;
	}

	public void setFontColor(Color $fontColor) {
		fontColor = $fontColor;
		updateAll(false, true);
	}


	/**
	 * Property -> BackgroundColor
	 * <p>
	 * Gets or sets the background color of the legend.
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color $backgroundColor) {
		backgroundColor = $backgroundColor;
		updateAll(false, true);
	}



	/**
	 * Property -> BorderThickness
	 * <p>
	 * Gets or sets the thickness of the legend border.
	 */
	public int getBorderThickness() {
		return borderThickness;
	}

	public void setBorderThickness(int $borderThickness) {
		// Clamped to 0..D_LINE_THICKNESS_MAX, so out-of-range values are corrected instead of
		// raising an error.
		if ($borderThickness < 0) $borderThickness = 0;
		if ($borderThickness > DefaultConstants.D_LINE_THICKNESS_MAX)
			$borderThickness = DefaultConstants.D_LINE_THICKNESS_MAX;

		borderThickness = $borderThickness;
		updateAll(false, true);
	}



	/**
	 * Property -> BorderColor
	 * <p>
	 * Gets or sets the color of the legend border.
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(Color $borderColor) {
		borderColor = $borderColor;
		updateAll(false, true);
	}

	/**
	 * Property -> Margins
	 * <p>
	 * Gets or sets the label margins of the legend
	 */
	public MarginsAppearance getMargins() {
		return marginsAppearance;
	}

	public void setMargins(MarginsAppearance $marginsAppearance) {
		// Copies the values into the existing MarginsAppearance rather than replacing it, so the
		// object returned by getMargins stays the live one. A null argument restores the legend
		// default margins.
		marginsAppearance.setMargins(($marginsAppearance == null) ? DefaultConstants.D_LEGEND_MARGINS : $marginsAppearance.margins);
		updateAll(false, true);
	}

	private boolean shouldSerializeMargins() {

		// True if any single side differs from the default legend margins.
		return
				(marginsAppearance.getTop() != DefaultConstants.D_LEGEND_MARGINS.top)
						|| (marginsAppearance.getLeft() != DefaultConstants.D_LEGEND_MARGINS.left)
						|| (marginsAppearance.getRight() != DefaultConstants.D_LEGEND_MARGINS.right)
						|| (marginsAppearance.getBottom() != DefaultConstants.D_LEGEND_MARGINS.bottom);
	}


	/**
	 * Property -> BorderStyle
	 * <p>
	 * Gets or sets the style of a border.
	 */
	public int getBorderStyle() {
		return drawStyle;
	}

	public void setBorderStyle(int $drawStyle) {
		drawStyle = $drawStyle;
		updateAll(false, true);
	}

	/**
	 * @return the alpha level
	 */
	public int getAlphaLevel() {
		return alpha;
	}

	public void setAlphaLevel(int $alpha) {
		// Stored as given, with no masking to 0..255.
		alpha = $alpha;
		updateAll(false, true);
	}


	/**
	 * Property -> FormatString
	 * <p>
	 * Gets or sets a format string that should be applied to the legend text.
	 */
	public String getFormatString() {
		return formatString;
	}

	public void setFormatString(String $formatString) {
		formatString = $formatString;
		updateAll(false, true);
	}



	@Override
	public boolean shouldSerialize() {
		// Any one field differing from its default makes the whole legend serializable.
		return
				(alpha != DefaultConstants.D_COLOR_ALPHA) ||
						!MiscFunctions.equals(backgroundColor, DefaultConstants.D_LEGEND_BACKGROUND) ||
						!MiscFunctions.equals(borderColor, DefaultConstants.D_LEGEND_BORDER_COLOR) ||
						(drawStyle != DefaultConstants.D_LEGEND_BORDER_STYLE) ||
						(borderThickness != DefaultConstants.D_LEGEND_BORDER_THICKNESS) ||
						!MiscFunctions.equals(fontStyle, DefaultConstants.D_LEGEND_FONT) ||
						!MiscFunctions.equals(fontColor, DefaultConstants.D_LEGEND_TEXT_COLOR) ||
						!MiscFunctions.equals(formatString, DefaultConstants.D_LEGEND_FORMAT) ||
						(location != DefaultConstants.D_LEGEND_LOCATION) ||
						(shouldSerializeMargins()) ||
						(widthOrHeightPercentage != DefaultConstants.D_LEGEND_SPAN) ||
						(visible != DefaultConstants.D_LEGEND_VISIBLE);
	}


	/**
	 * copies the legend object
	 *
	 * @param $appearance - the appearance object
	 */
	@SuppressWarnings("ConstantConditions")
	public void copy(Object $appearance) {
		//noinspection ConstantConditions
		if (($appearance == null) || !($appearance instanceof LegendAppearance))
			return;
		// Font, colors and format string are shared by reference with the source.
		LegendAppearance $legendAppearance = (LegendAppearance) $appearance;

		this.location = $legendAppearance.location;
		this.fontStyle = $legendAppearance.fontStyle;

		this.fontColor = $legendAppearance.fontColor;

		this.backgroundColor = $legendAppearance.backgroundColor;
		this.borderColor = $legendAppearance.borderColor;

		this.formatString = $legendAppearance.formatString;

		this.widthOrHeightPercentage = $legendAppearance.widthOrHeightPercentage;

		this.borderThickness = $legendAppearance.borderThickness;
		this.drawStyle = $legendAppearance.drawStyle;

		visible = $legendAppearance.visible;
		alpha = $legendAppearance.alpha;
		// Margins are copied by value into this object's own Insets, so the source's
		// MarginsAppearance is never shared.
		marginsAppearance.setMargins($legendAppearance.marginsAppearance.margins);

	}


}
