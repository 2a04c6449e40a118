/*
 * Holds the style of one set of axis grid lines, either major or minor, with gridType deciding
 * which group of defaults is used. Both the constructor defaults and the shouldSerialize checks
 * use that group. Most setters store a value and then call updateParentProperty, but the tick-mark
 * setter calls updateAll instead. Alpha is kept apart from the color, and getColorWithAlpha merges
 * the two. shouldSerialize reports whether any property differs from the defaults for its grid
 * type.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;

/**
 * GridlinesAppearance - this object contains all major/minor grid-line style properties.
 */
@SuppressWarnings({"FieldCanBeLocal", "SameParameterValue"})
public class GridlinesAppearance extends AppearanceHelper
{
	/**
	 * Constant - for DivisionType - define the major line style.
	 */
	final static int major = 0;

	/**
	 * Constant - for DivisionType - define the minor line style.
	 */
	final static int minor = 1;

	// 0 selects the major defaults and 1 the minor ones; every shouldSerialize check compares
	// against the group this value picks.
	private int gridType = 0;

	// The field initializers are the major defaults. Thickness and alpha have no minor variant, so
	// they stay shared.
	private boolean visible = DefaultConstants.D_AXIS_MAJOR_GRID_LINE_VISIBLE;
	private boolean ticks = DefaultConstants.D_AXIS_MAJOR_TICKMARK_VISIBLE;
	private Color color = DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR;
	private int thickness = DefaultConstants.D_LINE_THICKNESS;
	private int lineStyle = DefaultConstants.D_AXIS_MAJOR_GRID_LINE_STYLE;
	private int alpha = DefaultConstants.D_COLOR_ALPHA;

	/**
	 * public constructor - the constructor for a GridlinesAppearance object.
	 */
	public GridlinesAppearance()
	{

	}


	/**
	 * package private constructor
	 */
	GridlinesAppearance(ChartAppearance $chartAppearance, int $gridType)
	{
		super($chartAppearance);
		this.gridType = $gridType;

		// Only a minor grid overrides these defaults, so thickness keeps the shared default.
		if (gridType == minor)
		{
			visible = DefaultConstants.D_AXIS_MINOR_GRID_LINE_VISIBLE;
			color = DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR;
			lineStyle = DefaultConstants.D_AXIS_MINOR_GRID_LINE_STYLE;

			ticks = DefaultConstants.D_AXIS_MINOR_TICKMARK_VISIBLE;
		}

		// Alpha is read from the chosen default color so that getColorWithAlpha gives that color
		// back. A null color leaves D_COLOR_ALPHA in place.
		if (color != null)
			alpha = color.getAlpha();
	}


	/**
	 * public constructor - the constructor for a GridlinesAppearance object.
	 */
	public GridlinesAppearance(Color $color, int $lineStyle, int $thickness, boolean $visible, boolean $ticks, int $gridType)
	{
		// A null color is replaced by the default for the grid type. Any gridType other than major
		// gets the minor color.
		if ($color == null)
			$color = ($gridType == major) ? DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR : DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR;

		this.color = $color;
		// No parent is passed here, unlike the package constructor; the alpha rule is the same.
		if (color != null)
			alpha = color.getAlpha();
		this.lineStyle = $lineStyle;
		this.thickness = $thickness;

		this.visible = $visible;
		this.ticks = $ticks;

		this.gridType = $gridType;
	}


	/**
	 * Property -> Visible
	 */
	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible(boolean $visible)
	{
		visible = $visible;
		updateParentProperty();
	}

	boolean shouldSerializeVisible()
	{
		if (gridType == major)
			return (visible != DefaultConstants.D_AXIS_MAJOR_GRID_LINE_VISIBLE);
		else
			return (visible != DefaultConstants.D_AXIS_MINOR_GRID_LINE_VISIBLE);
	}



	/**
	 * Property -> TickmarksVisible
	 */
	public boolean getTickmarksVisible()
	{
		return ticks;
	}

	public void setTickmarksVisible(boolean $ticks)
	{
		ticks = $ticks;
		// Unlike the other setters, this one calls updateAll(true, true) instead of
		// updateParentProperty.
		updateAll(true, true);
	}

	boolean shouldSerializeTicks()
	{
		return (ticks != ((gridType == major) ? DefaultConstants.D_AXIS_MAJOR_TICKMARK_VISIBLE : DefaultConstants.D_AXIS_MINOR_TICKMARK_VISIBLE));
	}



	/**
	 * Property -> DrawStyle
	 */
	public int getDrawStyle()
	{
		return lineStyle;
	}

	public void setDrawStyle(int $lineStyle)
	{
		lineStyle = $lineStyle;
		updateParentProperty();
	}


	boolean shouldSerializeDrawStyle()
	{
		if (gridType == major)
			return (lineStyle != DefaultConstants.D_AXIS_MAJOR_GRID_LINE_STYLE);
		else
			return (lineStyle != DefaultConstants.D_AXIS_MINOR_GRID_LINE_STYLE);
	}

	/**
	 * Property -> Color
	 * <p/>
	 * Gets or sets the color of the specified grid lines.
	 */
	public Color getColor()
	{
		return color;
	}

	public void setColor(Color $color)
	{
		color = $color;
		updateParentProperty();
	}

	boolean shouldSerializeColor()
	{
		if (gridType == major)
			return !MiscFunctions.equals(color, DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR);
		else
			return !MiscFunctions.equals(color, DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR);
	}
	/**
	 * Property -> LineThickness
	 * <p/>
	 * Gets or sets the LineThickness of the specified grid lines.
	 */
	public int getLineThickness()
	{
		return thickness;
	}

	public void setLineThickness(int $thickness)
	{
		// The range 0..D_LINE_THICKNESS_MAX is checked before the field is written.
		validatePropertyInt("Thickness", $thickness, 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		thickness = $thickness;
		updateParentProperty();
	}

	/**
	 * @return the alpha level
	 */
	public int getAlphaLevel()
	{
		return alpha;
	}

	public void setAlphaLevel(int $alpha)
	{
		// The mask keeps only the low 8 bits. For example, 300 becomes 44 and -1 becomes 255.
		alpha = $alpha & 0xFF;
		updateParentProperty();
	}

	public Color getColorWithAlpha()
	{
		Color $color = this.color;
		// Alpha 0 or 255 returns the stored color with its own alpha. Any other value builds a new
		// color with the stored RGB; for example, alpha 128 gives a half-transparent copy.
		// setColor does not update alpha.
		if (($color != null) && (alpha != 0) && (alpha != 255))
			return new Color($color.getRed(), $color.getGreen(), $color.getBlue(), alpha);
		else
			return $color;
	}


	public boolean shouldSerialize()
	{
		// Thickness has one default for both grid types. Alpha is not part of this check.
		return (shouldSerializeColor()
				|| shouldSerializeDrawStyle()
				|| shouldSerializeVisible()
				|| shouldSerializeTicks()
				|| (thickness != DefaultConstants.D_LINE_THICKNESS));
	}



	/**
	 * copies the Gridlines Appearance object
	 *
	 * @param $appearance - the appearance object
	 */
	public void copy(GridlinesAppearance $appearance)
	{
		// gridType is copied too, so the serialize checks follow the source's defaults. No update
		// call is made here.
		this.gridType = $appearance.gridType;
		this.visible = $appearance.visible;

		this.color = $appearance.color;
		this.thickness = $appearance.thickness;

		this.lineStyle = $appearance.lineStyle;

		this.ticks = $appearance.ticks;

		this.alpha = $appearance.alpha;
	}
}
