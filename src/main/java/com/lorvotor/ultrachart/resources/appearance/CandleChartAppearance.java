/*
 * Holds the drawing settings of a candlestick chart: colors for rising and falling ranges, for the
 * high-low wick and for volume bars, plus wick thickness, a skip count and three visibility
 * switches. Color getters return the DefaultConstants color whenever the stored color is null.
 * shouldSerialize compares through those getters, so a null color counts as the default. Setters
 * store the value unchecked and call updateAll, and copy takes every field from another
 * CandleChartAppearance.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

public class CandleChartAppearance extends ChartTypeAppearance {

	Color positiveColor = DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR;
	Color negativeColor = DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR;
	Color highLowLineColor = DefaultConstants.D_CANDLE_CHART_LINE_COLOR;
	Color volumeColor = DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR;
	int highLowThickness = DefaultConstants.D_CANDLE_CHART_LINE_THICKNESS;
	boolean volume = DefaultConstants.D_CANDLE_CHART_SHOW_VOLUME;
	boolean openClose = DefaultConstants.D_CANDLE_CHART_OPEN_CLOSE;
	boolean highLow = DefaultConstants.D_CANDLE_CHART_HIGH_LOW;
	/**
	 * Stored as given, since nothing in this class limits its range.
	 */
	int skipN = DefaultConstants.D_CANDLE_CHART_SKIP_N;

	public CandleChartAppearance() {
	}

	public CandleChartAppearance(IChartComponent component) {
		super(component);
	}

	/**
	 * Fields are assigned directly, so updateAll is not called and null colors are kept, to be
	 * replaced by defaults only when read through the getters.
	 */
	public CandleChartAppearance(Color posColor, Color negColor,
			Color lineColor, Color volColor, int lineThickness, int skip,
			boolean showVolume, boolean showOpenClose, boolean showHighLow) {
		positiveColor = posColor;
		negativeColor = negColor;
		highLowLineColor = lineColor;
		volumeColor = volColor;

		highLowThickness = lineThickness;

		volume = showVolume;
		openClose = showOpenClose;
		highLow = showHighLow;
		skipN = skip;
	}

	/**
	 * A null stored color, for example after setPositiveRangeColor(null), reads back as
	 * D_CANDLE_CHART_POSITIVE_RANGE_COLOR.
	 */
	public Color getPositiveRangeColor() {
		return positiveColor == null ? DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR
				: positiveColor;
	}

	public void setPositiveRangeColor(Color color) {
		positiveColor = color;
		updateAll(false, true);
	}

	public Color getNegativeRangeColor() {
		return negativeColor == null ? DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR
				: negativeColor;
	}

	public void setNegativeRangeColor(Color color) {
		negativeColor = color;
		updateAll(false, true);
	}

	public Color getWickColor() {
		return highLowLineColor == null ? DefaultConstants.D_CANDLE_CHART_LINE_COLOR
				: highLowLineColor;
	}

	public void setWickColor(Color color) {
		this.highLowLineColor = color;
		updateAll(false, true);
	}

	public Color getVolumeColor() {
		return volumeColor == null ? DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR
				: volumeColor;
	}

	public void setVolumeColor(Color color) {
		volumeColor = color;
		updateAll(false, true);
	}

	public int getWickThickness() {
		return this.highLowThickness;
	}

	/**
	 * No range check is made, so any int, negative ones included, is stored.
	 */
	public void setWickThickness(int value) {
		this.highLowThickness = value;
		updateAll(false, true);
	}

	public boolean getVolumeVisible() {
		return volume;
	}

	public void setVolumeVisible(boolean value) {
		this.volume = value;
		updateAll(false, true);
	}

	public boolean getHighLowVisible() {
		return highLow;
	}

	public void setHighLowVisible(boolean value) {
		this.highLow = value;
		updateAll(false, true);
	}

	public boolean getOpenCloseVisible() {
		return this.openClose;
	}

	public void setOpenCloseVisible(boolean value) {
		this.openClose = value;
		updateAll(false, true);
	}

	public int getSkipN() {
		return skipN;
	}

	public void setSkipN(int value) {
		this.skipN = value;
		updateAll(false, true);
	}

	@Override
	public boolean shouldSerialize() {
		// Colors go through the getters: with negativeColor null, getNegativeRangeColor returns
		// the default, the comparison finds them equal, and that color alone does not make this
		// object worth serializing.
		return highLow != DefaultConstants.D_CANDLE_CHART_HIGH_LOW
				|| openClose != DefaultConstants.D_CANDLE_CHART_OPEN_CLOSE
				|| !MiscFunctions.equals(getNegativeRangeColor(),
						DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR)
				|| !MiscFunctions.equals(getPositiveRangeColor(),
						DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR)
				|| !MiscFunctions.equals(getVolumeColor(),
						DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR)
				|| !MiscFunctions.equals(getWickColor(),
						DefaultConstants.D_CANDLE_CHART_LINE_COLOR)
				|| volume != DefaultConstants.D_CANDLE_CHART_SHOW_VOLUME
				|| skipN != DefaultConstants.D_CANDLE_CHART_SKIP_N
				|| highLowThickness != DefaultConstants.D_CANDLE_CHART_LINE_THICKNESS;
	}

	@Override
	public void copy(Object value) {
		if (value == null)
			return;

		if (value instanceof CandleChartAppearance) {

			CandleChartAppearance src = (CandleChartAppearance) value;

			// Raw fields are compared here, not the getters, so a null source color against an
			// explicit default color in this object still sets dirty, even though both read back
			// the same.
			if (!MiscFunctions.equals(this.positiveColor, src.positiveColor)
					|| !MiscFunctions.equals(this.negativeColor, src.negativeColor)
					|| !MiscFunctions.equals(this.highLowLineColor, src.highLowLineColor)
					|| !MiscFunctions.equals(this.volumeColor, src.volumeColor)
					|| this.highLowThickness != src.highLowThickness
					|| this.volume != src.volume
					|| this.openClose != src.openClose
					|| this.highLow != src.highLow
					|| this.skipN != src.skipN)
				this.dirty = true;

			// Raw fields are copied, nulls included, so the getters' fallback to defaults carries
			// over to this object.
			this.positiveColor = src.positiveColor;
			this.negativeColor = src.negativeColor;
			this.highLowLineColor = src.highLowLineColor;
			this.volumeColor = src.volumeColor;
			this.highLowThickness = src.highLowThickness;
			this.volume = src.volume;
			this.openClose = src.openClose;
			this.highLow = src.highLow;
			this.skipN = src.skipN;

			if (this.dirty)
				updateAll(false, true);
		}
	}
}
