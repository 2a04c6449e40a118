/*
 * Maps table columns onto the X, Y and Z positions and the color cue of a bubble chart, and picks
 * one of four bubble shapes. Setters store the value and call updateAll, and the X, Y and Z
 * setters keep the old index when given a negative one. shouldSerialize is true when any of the
 * five settings differs from its DefaultConstants value. copy takes all five from another
 * BubbleChartAppearance and calls updateAll when dirty.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

public class BubbleChartAppearance extends ChartTypeAppearance {

	/**
	 * Shape codes run from 0 to 3, and setBubbleShape masks any input into this range.
	 */
	public static final int TRIANGLE = 0;
	public static final int CIRCLE = 1;
	public static final int SQUARE = 2;
	public static final int INVERTED_TRIANGLE = 3;

	// column indices mapping data to the different components and props of a
	// bubble:
	private int columnX = DefaultConstants.D_BUBBLE_CHART_COLUMN_X;
	private int columnY = DefaultConstants.D_BUBBLE_CHART_COLUMN_Y;
	private int columnZ = DefaultConstants.D_BUBBLE_CHART_COLUMN_Z;
	private int bblShape = DefaultConstants.D_BUBBLE_CHART_SHAPE;
	private int columnColorCue = DefaultConstants.D_BUBBLE_CHART_COLUMN_CUE;

	public BubbleChartAppearance() {
	}

	/**
	 * Values pass through the setters, so a negative column index leaves the default in place and
	 * the shape is masked, with updateAll called once per setter.
	 */
	public BubbleChartAppearance(int columnX, int columnY, int columnZ,
			int colorCueColumn, int bubbleShape) {
		setColumnX(columnX);
		setColumnY(columnY);
		setColumnZ(columnZ);

		setColorCueColumn(colorCueColumn);

		setBubbleShape(bubbleShape);
	}

	public BubbleChartAppearance(IChartComponent component) {
		super(component);
	}

	public int getColorCueColumn() {
		return this.columnColorCue;
	}

	/**
	 * Unlike the X, Y and Z setters, this one stores any value, negative ones included.
	 */
	public void setColorCueColumn(int colorCueColumn) {
		this.columnColorCue = colorCueColumn;
		updateAll(false, true);
	}

	public int getColumnX() {
		return this.columnX;
	}

	public void setColumnX(int value) {
		// A negative index is ignored and the previous column kept, but updateAll still runs.
		if (value >= 0)
			this.columnX = value;
		updateAll(false, true);
	}

	public int getColumnY() {
		return this.columnY;
	}

	public void setColumnY(int value) {
		if (value >= 0)
			this.columnY = value;
		updateAll(false, true);
	}

	public int getColumnZ() {
		return this.columnZ;
	}

	public void setColumnZ(int value) {
		if (value >= 0)
			this.columnZ = value;
		updateAll(false, true);
	}

	public int getBubbleShape() {
		return bblShape;
	}

	public void setBubbleShape(int bubbleShape) {
		// Keeping only the low two bits maps every int to 0 to 3: 5 becomes 1 (CIRCLE), 6 becomes
		// 2 (SQUARE) and -1 becomes 3 (INVERTED_TRIANGLE).
		this.bblShape = (bubbleShape & 0x03);
		updateAll(false, true);
	}

	@Override
	public boolean shouldSerialize() {
		return bblShape != DefaultConstants.D_BUBBLE_CHART_SHAPE
				|| columnZ != DefaultConstants.D_BUBBLE_CHART_COLUMN_Z
				|| columnX != DefaultConstants.D_BUBBLE_CHART_COLUMN_X
				|| columnY != DefaultConstants.D_BUBBLE_CHART_COLUMN_Y
				|| columnColorCue != DefaultConstants.D_BUBBLE_CHART_COLUMN_CUE;
	}

	@Override
	public void copy(Object value) {
		if (value == null)
			return;

		if (value instanceof BubbleChartAppearance) {
			BubbleChartAppearance src = (BubbleChartAppearance) value;

			if (this.columnX != src.columnX || this.columnY != src.columnY
					|| this.columnZ != src.columnZ
					|| this.bblShape != src.bblShape
					|| this.columnColorCue != src.columnColorCue)
				this.dirty = true;

			// Fields are assigned directly, bypassing the setters, so no negative check or shape
			// masking is applied here.
			this.columnX = src.columnX;
			this.columnY = src.columnY;
			this.columnZ = src.columnZ;
			this.bblShape = src.bblShape;
			this.columnColorCue = src.columnColorCue;

			if (this.dirty)
				updateAll(false, true);
		}
	}

}
