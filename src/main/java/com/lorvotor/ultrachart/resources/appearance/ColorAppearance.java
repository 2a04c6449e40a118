package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

/**
 * How the chart colours its data.
 * Model styles: 0 LinearRange, 1 LinearRandom, 2 PureRandom, 3 Wireframe, 4 CustomLinear,
 * 5 CustomRandom. Scaling: 0 None, 1 Increasing, 2 Decreasing, 3 Oscillating, 4 Random.
 * Scaling depth: 0 Slight, 1 Normal, 2 Large, 3 Largest.
 */
public class ColorAppearance extends ChartAppearance {

	static final Color BEGIN = new Color(51, 102, 204);
	static final Color END = new Color(255, 204, 51);

	int modelStyle;
	int scaling;
	int scalingDepth = 1;
	Color colorBegin = BEGIN;
	/** Null: the custom models use the begin colour alone. */
	Color colorEnd = END;
	/** Null: outlines are a darker shade of the fill. */
	Color outlineColor;
	int alpha = DefaultConstants.D_COLOR_ALPHA;
	boolean outline = true;
	boolean grayscale;
	boolean colorByRow;
	boolean antialias;

	/**
	 * Start bits of the fields packed by toFlag: model style bits 0-2, scaling 3-5, scaling depth
	 * 6-8, alpha 9-16, the reserved value 24-30; the rest are single bits.
	 */
	static final int SCALING = 3;
	static final int DEPTH = 6;
	static final int ALPHA = 9;
	static final int OUTLINE = 0x20000;
	static final int GRAYSCALE = 0x40000;
	static final int BY_ROW = 0x80000;
	static final int ANTIALIAS = 0x100000;
	static final int RESERVED = 24;

	public ColorAppearance() {
	}

	public ColorAppearance(IChartComponent component) {
		super(component);
	}

	/**
	 * @param begin null keeps the default begin colour
	 * @param flags the values packed by toFlag
	 */
	public ColorAppearance(Color begin, Color end, Color outline, int flags) {
		if (begin != null)
			colorBegin = begin;
		colorEnd = end;
		outlineColor = outline;
		modelStyle = MiscFunctions.inRange(flags, 0, 5);
		scaling = MiscFunctions.inRange(flags, SCALING, 4);
		scalingDepth = MiscFunctions.inRange(flags, DEPTH, 3);
		alpha = MiscFunctions.inRange(flags, ALPHA, 0xff);
		this.outline = MiscFunctions.isSet(flags, OUTLINE);
		grayscale = MiscFunctions.isSet(flags, GRAYSCALE);
		colorByRow = MiscFunctions.isSet(flags, BY_ROW);
		antialias = MiscFunctions.isSet(flags, ANTIALIAS);
	}

	/**
	 * Packs the values that have no argument of their own in the value constructor.
	 */
	public static int toFlag(int modelStyle, int scaling, int scalingDepth, int alphaLevel, boolean outline, boolean grayscale,
			boolean colorByRow, boolean antialias, int reserved) {
		return MiscFunctions.add(modelStyle, 0x07, 0) | MiscFunctions.add(scaling, 0x07, SCALING)
				| MiscFunctions.add(scalingDepth, 0x07, DEPTH) | MiscFunctions.add(alphaLevel, 0xff, ALPHA)
				| MiscFunctions.add(outline, OUTLINE) | MiscFunctions.add(grayscale, GRAYSCALE) | MiscFunctions.add(colorByRow, BY_ROW)
				| MiscFunctions.add(antialias, ANTIALIAS) | MiscFunctions.add(reserved, 0x7f, RESERVED);
	}

	public int getModelStyle() {
		return modelStyle;
	}

	public int getScaling() {
		return scaling;
	}

	public int getScalingDepth() {
		return scalingDepth;
	}

	public Color getColorBegin() {
		return colorBegin;
	}

	public Color getColorEnd() {
		return colorEnd;
	}

	public Color getOutlineColor() {
		return outlineColor;
	}

	public int getAlphaLevel() {
		return alpha;
	}

	public void setAlphaLevel(int alpha) {
		// Eight bits, so the level always fits new Color's alpha.
		this.alpha = alpha & 0xff;
		updateAll(false, true);
	}

	public boolean getOutline() {
		return outline;
	}

	public boolean getGrayscale() {
		return grayscale;
	}

	public boolean getColorByRow() {
		return colorByRow;
	}

	public boolean getAntialias() {
		return antialias;
	}

	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
		updateAll(false, true);
	}

	public boolean shouldSerialize() {
		return modelStyle != 0 || scaling != 0 || scalingDepth != 1 || !MiscFunctions.equals(colorBegin, BEGIN)
				|| !MiscFunctions.equals(colorEnd, END) || outlineColor != null || alpha != DefaultConstants.D_COLOR_ALPHA
				|| !outline || grayscale || colorByRow || antialias;
	}

	public void copy(Object source) {
		if (!(source instanceof ColorAppearance))
			return;
		ColorAppearance src = (ColorAppearance) source;
		if (modelStyle != src.modelStyle || scaling != src.scaling || scalingDepth != src.scalingDepth
				|| !MiscFunctions.equals(colorBegin, src.colorBegin) || !MiscFunctions.equals(colorEnd, src.colorEnd)
				|| !MiscFunctions.equals(outlineColor, src.outlineColor) || alpha != src.alpha || outline != src.outline
				|| grayscale != src.grayscale || colorByRow != src.colorByRow || antialias != src.antialias)
			dirty = true;
		modelStyle = src.modelStyle;
		scaling = src.scaling;
		scalingDepth = src.scalingDepth;
		colorBegin = src.colorBegin;
		colorEnd = src.colorEnd;
		outlineColor = src.outlineColor;
		alpha = src.alpha;
		outline = src.outline;
		grayscale = src.grayscale;
		colorByRow = src.colorByRow;
		antialias = src.antialias;
		if (dirty)
			updateAll(false, true);
	}
}
