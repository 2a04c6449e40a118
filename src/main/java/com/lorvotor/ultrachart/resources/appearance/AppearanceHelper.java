package com.lorvotor.ultrachart.resources.appearance;

import java.io.Serializable;

/**
 * Base of the parts of an appearance (gridlines, margins, labels): their changes go to the
 * parent appearance.
 */
public class AppearanceHelper implements Serializable {

	ChartAppearance parent;

	public AppearanceHelper() {
	}

	AppearanceHelper(ChartAppearance parent) {
		this.parent = parent;
	}

	/** Redraws the parent's chart. */
	void updateParentProperty() {
		updateAll(false, true);
	}

	void updateAll(boolean relayout, boolean invalidate) {
		if (parent != null)
			parent.updateAll(relayout, invalidate);
	}

	void validatePropertyInt(String name, int value, int min, int max) {
		ChartAppearance.validatePropertyInt(name, value, min, max);
	}
}
