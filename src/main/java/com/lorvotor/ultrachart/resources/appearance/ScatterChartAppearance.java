package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Font;

/**
 * Scatter chart settings: the X and Y columns (-1, the default, for the first and the second
 * number column), the column whose values group the points into
 * series, and the symbol of the first series (0 draws characters, 2..10 icons; later series take
 * the next symbol or character).
 */
public class ScatterChartAppearance extends ChartTypeAppearance {

	int columnX = -1;
	int columnY = -1;
	int groupByColumn = DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN;
	boolean useGroupByColumn;
	/** 0 or less: sized from the row count. */
	int iconSize;
	int firstIcon = 8;
	char character = 'A';
	/** Null: DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT. */
	Font characterFont;
	boolean connectWithLines;

	public ScatterChartAppearance() {
	}

	public ScatterChartAppearance(IChartComponent component) {
		super(component);
	}

	public ScatterChartAppearance(int columnX, int columnY, int groupByColumn, boolean useGroupByColumn, int iconSize, int firstIcon,
			char character, Font characterFont, boolean connectWithLines) {
		this.columnX = columnX;
		this.columnY = columnY;
		this.groupByColumn = groupByColumn;
		this.useGroupByColumn = useGroupByColumn;
		this.iconSize = iconSize;
		this.firstIcon = firstIcon;
		this.character = character;
		this.characterFont = characterFont;
		this.connectWithLines = connectWithLines;
	}

	public int getColumnX() {
		return columnX;
	}

	public int getColumnY() {
		return columnY;
	}

	public int getGroupByColumn() {
		return groupByColumn;
	}

	public boolean getUseGroupByColumn() {
		return useGroupByColumn;
	}

	public int getIconSize() {
		return iconSize;
	}

	/** @return the symbol of the first series */
	public int firstIcon() {
		return firstIcon;
	}

	public char getCharacter() {
		return character;
	}

	public Font getCharacterFont() {
		return characterFont == null ? DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT : characterFont;
	}

	public boolean getConnectWithLines() {
		return connectWithLines;
	}

	public boolean shouldSerialize() {
		return columnX != -1 || columnY != -1 || groupByColumn != DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN || useGroupByColumn
				|| iconSize != 0 || firstIcon != 8 || character != 'A' || characterFont != null || connectWithLines;
	}

	public void copy(Object source) {
		if (!(source instanceof ScatterChartAppearance))
			return;
		ScatterChartAppearance src = (ScatterChartAppearance) source;
		if (columnX != src.columnX || columnY != src.columnY || groupByColumn != src.groupByColumn || useGroupByColumn != src.useGroupByColumn
				|| iconSize != src.iconSize || firstIcon != src.firstIcon || character != src.character
				|| !MiscFunctions.equals(characterFont, src.characterFont) || connectWithLines != src.connectWithLines)
			dirty = true;
		columnX = src.columnX;
		columnY = src.columnY;
		groupByColumn = src.groupByColumn;
		useGroupByColumn = src.useGroupByColumn;
		iconSize = src.iconSize;
		firstIcon = src.firstIcon;
		character = src.character;
		characterFont = src.characterFont;
		connectWithLines = src.connectWithLines;
		if (dirty)
			updateAll(false, true);
	}
}
