package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

import java.io.Serializable;

/**
 * Base of the appearance objects. A setter stores its value and calls updateAll, which tells the
 * owning chart component to lay out and redraw; an appearance without a component only holds
 * values.
 */
public class ChartAppearance implements Serializable {

	/** The owning chart, or null. */
	protected IChartComponent component;

	/**
	 * Set by copy when a value changed and by the data setters. Only the chart clears it, once it
	 * has taken the change over.
	 */
	protected boolean dirty;

	public ChartAppearance() {
	}

	public ChartAppearance(IChartComponent component) {
		this.component = component;
	}

	public IChartComponent getComponent() {
		return component;
	}

	public void setComponent(IChartComponent component) {
		this.component = component;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * @param relayout true when the change moves or resizes chart parts
	 * @param invalidate true when the chart must be drawn again
	 */
	protected void updateAll(boolean relayout, boolean invalidate) {
		if (component == null)
			return;
		if (relayout)
			component.resizeAll();
		if (invalidate)
			component.invalidate(1);
	}

	/**
	 * @throws IllegalArgumentException when value is outside min..max
	 */
	protected static void validatePropertyInt(String name, int value, int min, int max) {
		if (value < min || value > max)
			throw new IllegalArgumentException(name + " must be from " + min + " to " + max + ", not " + value);
	}

	/** @return true when a value differs from its default, so code must be generated for it */
	public boolean shouldSerialize() {
		return true;
	}

	/** Takes over the values of another appearance of the same class. */
	public void copy(Object source) {
	}
}
