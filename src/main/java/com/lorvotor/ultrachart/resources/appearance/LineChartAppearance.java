package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.Random;

/**
 * LineChartAppearance class -  the line chart appearance class.
 */
@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration", "WeakerAccess"})
public class LineChartAppearance extends ChartTypeAppearance {

	int lineThickness = DefaultConstants.D_LINE_CHART_THICKNESS;

	int startStyle = DefaultConstants.D_LINE_CHART_START_ICON;
	int endStyle = DefaultConstants.D_LINE_CHART_END_ICON;

	int drawStyle = DefaultConstants.D_LINE_CHART_LINE_STYLE;
	int midPointAnchors = DefaultConstants.D_LINE_CHART_ANCHOR_SIZE;
	boolean stroke = DefaultConstants.D_LINE_CHART_RECTANGLE_SHAPES;

	// Transient, so it is not serialized. nextInt(6) yields 0..5, giving the anchor symbol of the
	// random start style, 2..7 (X to upside-down triangle), picked per instance.
	public transient int randomAnchor = 2 + (new Random().nextInt(6));


	/**
	 * public constructor - the constructor for a LineChartAppearance object.
	 */
	public LineChartAppearance() {

		this(null);
	}


	/**
	 * public constructor - the constructor for a LineChartAppearance object.
	 */
	public LineChartAppearance(IChartComponent $chartControl) {
		super($chartControl);
	}


	/**
	 * public constructor - the constructor for a LineChartAppearance object.
	 *
	 * @param $lineThickness  - initial setting for the LineThickness property
	 * @param $drawStyle      - initial setting for the DrawStyle property
	 * @param $midPointAnchor - initial setting for the MidPointAnchors property
	 * @param $startStyle     - initial setting for the StartStyle property
	 * @param $endStyle       - initial setting for the EndStyle property
	 */
	public LineChartAppearance(int $lineThickness, int $drawStyle, int $midPointAnchor, int $startStyle, int $endStyle) {
		// Runs the parent-component constructor first. The values below then overwrite the
		// defaults directly, bypassing the setter clamps and the randomAnchor refresh.
		this(null);

		this.lineThickness = $lineThickness;
		this.drawStyle = $drawStyle;
		this.midPointAnchors = $midPointAnchor;

		this.startStyle = $startStyle;
		this.endStyle = $endStyle;

	}


	/**
	 * Property -> Thickness
	 * The thickness of the line in pixels
	 */
	public int getThickness() {
		return lineThickness;
	}

	public void setThickness(int $thickness) {
		// Values above D_LINE_THICKNESS_MAX are capped at that maximum.
		if ($thickness > DefaultConstants.D_LINE_THICKNESS_MAX)
			$thickness = DefaultConstants.D_LINE_THICKNESS_MAX;

		lineThickness = $thickness;
		updateAll(false, true);
	}


	/**
	 * Property -> RectangleShapes
	 * Should the MidPoint anchors be rectangle in shape or rounded
	 */
	public boolean getRectangleShapes() {
		return stroke;
	}

	public void setRectangleShapes(boolean $rectangleShapes) {
		stroke = $rectangleShapes;
		updateAll(false, true);
	}

	/**
	 * Property -> StartStyle
	 * <p>
	 * gets or sets a marker style values - i.e. the shape of the first point in the curve.
	 */
	public int getStartStyle() {
		return startStyle;
	}

	public void setStartStyle(int $startStyle) {
		// style 1 starts the anchors at a random symbol, pick a new one
		if ($startStyle == 1)
			randomAnchor = 2 + (new Random().nextInt(6));

		startStyle = $startStyle;
		updateAll(false, true);
	}

	/**
	 * Property -> EndStyle
	 * <p>
	 * gets or sets a marker style values - i.e. the shape of the last point in the curve.
	 */
	public int getEndStyle() {
		return endStyle;
	}

	public void setEndStyle(int $endStyle) {
		endStyle = $endStyle;
		updateAll(false, true);
	}

	/**
	 * Property -> DrawStyle
	 * <p>
	 * gets or sets a drawing style - how the curve will be defined.
	 */
	public int getDrawStyle() {
		return drawStyle;
	}

	public void setDrawStyle(int $drawStyle) {
		// The mask keeps 0..7 and % 5 folds that into 0..4. For example, 6 gives 1, 13 gives 5
		// then 0, and -1 gives 7 then 2.
		drawStyle = ($drawStyle & 0x07) % 5;
		updateAll(false, true);
	}

	/**
	 * Property -> MidPointAnchors
	 * <p>
	 * gets or sets the mid-point anchors setting of the curve.
	 */
	public int getMidPointAnchors() {
		return midPointAnchors;
	}

	public void setMidPointAnchors(int $midPointAnchors) {
		midPointAnchors = $midPointAnchors;
		updateAll(false, true);
	}


	public boolean shouldSerialize() {
		// True when any of these five settings differs from its default.
		return ((drawStyle != DefaultConstants.D_LINE_CHART_LINE_STYLE) ||
				(endStyle != DefaultConstants.D_LINE_CHART_END_ICON) ||
				(midPointAnchors != DefaultConstants.D_LINE_CHART_ANCHOR_SIZE) ||
				(startStyle != DefaultConstants.D_LINE_CHART_START_ICON) ||
				(lineThickness != DefaultConstants.D_LINE_CHART_THICKNESS));
	}


	public void copy(Object $source) {
		// A null source or one of another type is ignored without error.
		if (($source == null) || !($source instanceof LineChartAppearance))
			return;

		LineChartAppearance $appearance = (LineChartAppearance) $source;

		// dirty is set only when a value differs, so copying an equal appearance triggers no
		// update.
		if ((lineThickness != $appearance.lineThickness) ||
				(startStyle != $appearance.startStyle) ||
				(endStyle != $appearance.endStyle) ||
				(drawStyle != $appearance.drawStyle) ||
				(midPointAnchors != $appearance.midPointAnchors) ||
				(stroke != $appearance.stroke))
			dirty = true;

		lineThickness = $appearance.lineThickness;

		if ((startStyle != $appearance.startStyle) && ($appearance.startStyle == 1))
			randomAnchor = 2 + (new Random().nextInt(6));

		startStyle = $appearance.startStyle;
		endStyle = $appearance.endStyle;

		drawStyle = $appearance.drawStyle;
		midPointAnchors = $appearance.midPointAnchors;
		stroke = $appearance.stroke;

		if (dirty)
			updateAll(false, true);
	}
}
