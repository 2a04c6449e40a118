/*
 * Wraps an Insets that holds four legend margins. The package constructor clones the given Insets,
 * so later edits do not reach the caller's object. setMargins writes the fields in place, so a
 * reference already returned by getMargins stays current. The public setters check each value
 * against 0..D_MARGINS_MAX and then notify the parent.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Insets;

public class MarginsAppearance extends AppearanceHelper {
	Insets margins;

	public MarginsAppearance() {
		margins = new Insets(0, 0, 0, 0);
	}

	MarginsAppearance(ChartAppearance $parent, Insets $margins) {
		super($parent);
		// Cloning stops the object from sharing state with the source, such as the
		// D_LEGEND_MARGINS constant. A null $margins would fail here.
		margins = (Insets) $margins.clone();
	}

	Insets getMargins() {
		return margins;
	}

	void setMargins(Insets $margins) {
		// A null argument resets all four sides to 0. No parent update is made here.
		margins.top = ($margins == null) ? 0 : $margins.top;
		margins.left = ($margins == null) ? 0 : $margins.left;
		margins.right = ($margins == null) ? 0 : $margins.right;
		margins.bottom = ($margins == null) ? 0 : $margins.bottom;
	}


	public int getTop() {
		return margins.top;
	}

	public void setTop(int $top) {
		// The check runs before the field is written, as in the other three setters.
		validatePropertyInt("Top", $top, 0, DefaultConstants.D_MARGINS_MAX);

		margins.top = $top;
		updateParentProperty();
	}


	public int getLeft() {
		return margins.left;
	}

	public void setLeft(int $left) {
		validatePropertyInt("Left", $left, 0, DefaultConstants.D_MARGINS_MAX);

		margins.left = $left;
		updateParentProperty();
	}


	public int getRight() {
		return margins.right;
	}

	public void setRight(int $right) {
		validatePropertyInt("Right", $right, 0, DefaultConstants.D_MARGINS_MAX);

		margins.right = $right;
		updateParentProperty();
	}


	public int getBottom() {
		return margins.bottom;
	}

	public void setBottom(int $bottom) {
		validatePropertyInt("Bottom", $bottom, 0, DefaultConstants.D_MARGINS_MAX);

		margins.bottom = $bottom;
		updateParentProperty();
	}


}
