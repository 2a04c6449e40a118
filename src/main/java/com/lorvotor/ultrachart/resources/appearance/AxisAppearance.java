package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

/**
 * One axis: 0 X, 1 Y, 2 Z. The labels and both gridline sets are parts of it and redraw its chart
 * when they change.
 */
public class AxisAppearance extends ChartAppearance {

	int axisNumber;
	/** Width of the label strip; -1 sizes it from the labels. */
	int extent = -1;
	Color lineColor = DefaultConstants.D_TEXT_COLOR;
	/** 0 solid, 1 dash, 2 dash-dot, 3 dash-dot-dot, 4 dot, 5 default. */
	int lineDrawStyle;
	int lineThickness = DefaultConstants.D_LINE_THICKNESS;
	/** 0 ticks every tickmarkInterval data units, 1 every tickmarkPercentage of the range. */
	int tickmarkStyle;
	double tickmarkInterval = 1;
	double tickmarkPercentage = 10;
	AxisLabelAppearance labels;
	GridlinesAppearance major;
	GridlinesAppearance minor;

	public AxisAppearance() {
		this(null, 0);
	}

	public AxisAppearance(IChartComponent component, int axisNumber) {
		super(component);
		this.axisNumber = axisNumber;
		labels = new AxisLabelAppearance(this, axisNumber);
		major = new GridlinesAppearance(this, GridlinesAppearance.major);
		minor = new GridlinesAppearance(this, GridlinesAppearance.minor);
	}

	/**
	 * A null part keeps its default. tickmarkValue is the percentage for tickmark style 1 and the
	 * interval otherwise.
	 */
	public AxisAppearance(int extent, AxisLabelAppearance labels, Color lineColor, int lineDrawStyle, int lineThickness,
			GridlinesAppearance majorGridLines, GridlinesAppearance minorGridLines, int tickmarkStyle, double tickmarkValue) {
		this();
		this.extent = extent;
		if (labels != null)
			this.labels.copy(labels);
		if (lineColor != null)
			this.lineColor = lineColor;
		this.lineDrawStyle = lineDrawStyle;
		this.lineThickness = lineThickness;
		if (majorGridLines != null)
			major.copy(majorGridLines);
		if (minorGridLines != null)
			minor.copy(minorGridLines);
		this.tickmarkStyle = tickmarkStyle;
		if (tickmarkStyle == 1)
			tickmarkPercentage = tickmarkValue;
		else
			tickmarkInterval = tickmarkValue;
	}

	public int getExtent() {
		return extent;
	}

	public void setExtent(int extent) {
		validatePropertyInt("Extent", extent, -1, DefaultConstants.D_AXIS_EXTENT_MAX);
		this.extent = extent;
		updateAll(true, true);
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
		updateAll(false, true);
	}

	public int getLineDrawStyle() {
		return lineDrawStyle;
	}

	public void setLineDrawStyle(int lineDrawStyle) {
		this.lineDrawStyle = lineDrawStyle;
		updateAll(false, true);
	}

	public int getLineThickness() {
		return lineThickness;
	}

	public void setLineThickness(int lineThickness) {
		validatePropertyInt("LineThickness", lineThickness, 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		this.lineThickness = lineThickness;
		updateAll(false, true);
	}

	public int getTickmarkStyle() {
		return tickmarkStyle;
	}

	public void setTickmarkStyle(int tickmarkStyle) {
		this.tickmarkStyle = tickmarkStyle;
		updateAll(true, true);
	}

	public double getTickmarkInterval() {
		return tickmarkInterval;
	}

	public void setTickmarkInterval(double tickmarkInterval) {
		this.tickmarkInterval = tickmarkInterval;
		updateAll(true, true);
	}

	public double getTickmarkPercentage() {
		return tickmarkPercentage;
	}

	public void setTickmarkPercentage(double tickmarkPercentage) {
		this.tickmarkPercentage = tickmarkPercentage;
		updateAll(true, true);
	}

	public AxisLabelAppearance getLabels() {
		return labels;
	}

	/** Takes over the values of the given labels; the axis keeps its own labels object. */
	public void setLabels(AxisLabelAppearance labels) {
		this.labels.copy(labels);
		updateAll(true, true);
	}

	public GridlinesAppearance getMajorGridLines() {
		return major;
	}

	public void setMajorGridLines(GridlinesAppearance gridLines) {
		major.copy(gridLines);
		updateAll(false, true);
	}

	public GridlinesAppearance getMinorGridLines() {
		return minor;
	}

	public void setMinorGridLines(GridlinesAppearance gridLines) {
		minor.copy(gridLines);
		updateAll(false, true);
	}

	public boolean shouldSerialize() {
		return extent != -1 || !MiscFunctions.equals(lineColor, DefaultConstants.D_TEXT_COLOR) || lineDrawStyle != 0
				|| lineThickness != DefaultConstants.D_LINE_THICKNESS || tickmarkStyle != 0 || tickmarkInterval != 1
				|| tickmarkPercentage != 10 || labels.shouldSerialize() || major.shouldSerialize() || minor.shouldSerialize();
	}

	/**
	 * Copies the values, labels and gridlines included, without notifying the chart, like the
	 * grid that holds the axes.
	 */
	public void copy(Object source) {
		if (!(source instanceof AxisAppearance))
			return;
		AxisAppearance src = (AxisAppearance) source;
		extent = src.extent;
		lineColor = src.lineColor;
		lineDrawStyle = src.lineDrawStyle;
		lineThickness = src.lineThickness;
		tickmarkStyle = src.tickmarkStyle;
		tickmarkInterval = src.tickmarkInterval;
		tickmarkPercentage = src.tickmarkPercentage;
		labels.copy(src.labels);
		major.copy(src.major);
		minor.copy(src.minor);
	}
}
