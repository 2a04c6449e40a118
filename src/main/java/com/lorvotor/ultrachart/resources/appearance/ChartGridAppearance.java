/*
 * Groups the three axis appearances of a chart grid with the 3D axis back color and the default
 * format for linear axis labels. getX, getY and getZ create a missing axis on demand and bind it
 * to this object's component and to axis number 0, 1 or 2. Axes built without a component, or
 * swapped in through a setter, are therefore attached when first read. shouldSerialize and copy
 * both reach the axes through these accessors.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

public class ChartGridAppearance extends ChartTypeAppearance {

	AxisAppearance axisX;
	AxisAppearance axisY;
	AxisAppearance axisZ;
	/**
	 * Back color of the 3D axes.
	 */
	Color backColor = DefaultConstants.D_3D_AXIS_BACK_COLOR;
	/**
	 * The global format for labels of linear axes in the chart.
	 */
	String linearFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;

	/**
	 * Axes made here have no component, and the getters attach it on first access.
	 */
	public ChartGridAppearance() {
		axisX = new AxisAppearance();
		axisY = new AxisAppearance();
		axisZ = new AxisAppearance();
	}

	public ChartGridAppearance(AxisAppearance aprXAxis,
			AxisAppearance aprYAxis, AxisAppearance aprZAxis) {
		// copy or create default
		axisX = aprXAxis != null ? aprXAxis : new AxisAppearance();
		axisY = aprYAxis != null ? aprYAxis : new AxisAppearance();
		axisZ = aprZAxis != null ? aprZAxis : new AxisAppearance();
	}

	public ChartGridAppearance(AxisAppearance aprXAxis,
			AxisAppearance aprYAxis, AxisAppearance aprZAxis,Color back) {
		this(aprXAxis,aprYAxis,aprZAxis);

		this.backColor = back; 
	}

	public ChartGridAppearance(IChartComponent component) {
		super(component);

		// Axis numbers 0, 1 and 2 match the values getX, getY and getZ reassign on each read.
		axisX = new AxisAppearance(component, 0);
		axisY = new AxisAppearance(component, 1);
		axisZ = new AxisAppearance(component, 2);
	}

	public AxisAppearance getX() {
		if (axisX == null)
			axisX = new AxisAppearance(component, 0);

		// always refresh the owner component and axis number
		axisX.component = component;
		axisX.axisNumber = 0;
		return axisX;
	}

	public void setX(AxisAppearance axis) {
		// A null axis is accepted, and getX builds a new one on the next read.
		axisX = axis;
		updateAll(false, true);
	}

	public AxisAppearance getY() {
		if (axisY == null)
			axisY = new AxisAppearance(component, 1);

		// always refresh the owner component and axis number
		axisY.component = component;
		axisY.axisNumber = 1;
		return axisY;
	}

	public void setY(AxisAppearance axis) {
		axisY = axis;
		updateAll(false, true);
	}

	public AxisAppearance getZ() {
		if (axisZ == null)
			axisZ = new AxisAppearance(component, 2);

		// always refresh the owner component and axis number
		axisZ.component = component;
		axisZ.axisNumber = 2;
		return axisZ;
	}

	public void setZ(AxisAppearance axis) {
		axisZ = axis;
		updateAll(false, true);
	}

	public Color getBackColor() {
		return backColor;
	}

	public void setBackColor(Color color) {
		backColor = color;
		updateAll(false, true);
	}

	public String getDefaultLinearAxisFormat() {
		return linearFormat;
	}

	public void setDefaultLinearAxisFormat(String value) {
		// A null format is ignored and the previous one kept, though updateAll still runs.
		if (value != null)
			linearFormat = value;
		updateAll(false, true);
	}

	@Override
	public boolean shouldSerialize() {
		// Calling the getters may create missing axes before each one is asked.
		return getX().shouldSerialize() || getY().shouldSerialize()
				|| getZ().shouldSerialize()
				|| !MiscFunctions.equals(backColor, DefaultConstants.D_3D_AXIS_BACK_COLOR)
				|| !MiscFunctions.equals(linearFormat, DefaultConstants.D_AXIS_LABEL_FORMAT_DATA);
	}

	@Override
	public void copy(Object value) {
		if (value == null)
			return;

		if (value instanceof ChartGridAppearance) {
			ChartGridAppearance src = (ChartGridAppearance) value;

			this.backColor = src.backColor;
			this.linearFormat = src.linearFormat;

			// Axis settings are copied into this object's own axes rather than sharing the
			// source's objects, and going through the getters ensures both sides have all three
			// axes.
			getX().copy(src.getX());
			getY().copy(src.getY());
			getZ().copy(src.getZ());
		}
	}

}
