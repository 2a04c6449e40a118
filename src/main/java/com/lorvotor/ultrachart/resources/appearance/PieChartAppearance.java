package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

/**
 * Pie chart settings. A row index of -1 draws one pie for every row.
 */
public class PieChartAppearance extends ChartTypeAppearance {

	int rowIndex;
	int startAngle;
	/** Distance of a broken slice from the centre, percent of the radius. */
	int breakDistance = 10;
	/** Height of a 3D pie, percent of the radius. */
	int pieThickness = 10;
	/** Slices under this percentage join the "Others" slice. */
	int othersPercent;
	boolean labelsOnPie;
	boolean breakAll;
	boolean breakAlternating;
	boolean breakOthers;
	/** Points (row, column) of the single broken slices. */
	Vector brokenSlices = new Vector();
	PieLabelAppearance labels = new PieLabelAppearance(this);

	/**
	 * Start bits of the fields packed by toFlag, in a long: break distance bits 0-6, others
	 * 7-10, leader thickness 11-13, format 14-16, leader style 17-19, border style 20-22, border
	 * thickness 23-25, start angle 26-34, font size 35-39; the rest are single bits.
	 */
	static final int OTHERS = 7;
	static final int LEADER_THICK = 11;
	static final int FORMAT = 14;
	static final int LEADER_STYLE = 17;
	static final int BORDER_STYLE = 20;
	static final int BORDER_THICK = 23;
	static final int ANGLE = 26;
	static final int FONT_SIZE = 35;
	static final long BREAK_ALL = 1L << 40;
	static final long BREAK_ALTERNATING = 1L << 41;
	static final long BREAK_OTHERS = 1L << 42;
	static final long LEADER_LINES = 1L << 43;
	static final long BOLD = 1L << 44;
	static final long ITALIC = 1L << 45;
	static final long LABELS_ON_PIE = 1L << 46;

	public PieChartAppearance() {
	}

	public PieChartAppearance(IChartComponent component) {
		super(component);
	}

	/**
	 * @param labelFill null: labels without background
	 * @param labelFont null: the default text colour
	 * @param labelBorder null: the default border colour
	 * @param formatString the custom label format, or null
	 * @param fontName null: the default font, whatever the size, bold and italic flags say
	 * @param flags the values packed by toFlag
	 */
	public PieChartAppearance(Color labelFill, Color labelFont, Color labelBorder, String formatString, String fontName, int rowIndex,
			int pieThickness, long flags) {
		labels.fillColor = labelFill;
		if (labelFont != null)
			labels.fontColor = labelFont;
		if (labelBorder != null)
			labels.borderColor = labelBorder;
		labels.formatString = formatString;
		if (fontName != null)
			labels.font = new Font(fontName, (MiscFunctions.isSet(flags, BOLD) ? Font.BOLD : 0) | (MiscFunctions.isSet(flags, ITALIC) ? Font.ITALIC : 0),
					MiscFunctions.inRange(flags, FONT_SIZE, 0x1f));
		this.rowIndex = rowIndex;
		this.pieThickness = pieThickness;
		breakDistance = MiscFunctions.inRange(flags, 0, 0x7f);
		othersPercent = MiscFunctions.inRange(flags, OTHERS, 0xf);
		labels.leaderLineThickness = MiscFunctions.inRange(flags, LEADER_THICK, 7);
		labels.format = MiscFunctions.inRange(flags, FORMAT, 5);
		labels.leaderDrawStyle = MiscFunctions.inRange(flags, LEADER_STYLE, 4);
		labels.borderDrawStyle = MiscFunctions.inRange(flags, BORDER_STYLE, 4);
		labels.borderThickness = MiscFunctions.inRange(flags, BORDER_THICK, 7);
		startAngle = MiscFunctions.inRange(flags, ANGLE, 0x1ff);
		breakAll = MiscFunctions.isSet(flags, BREAK_ALL);
		breakAlternating = MiscFunctions.isSet(flags, BREAK_ALTERNATING);
		breakOthers = MiscFunctions.isSet(flags, BREAK_OTHERS);
		labels.leaderLinesVisible = MiscFunctions.isSet(flags, LEADER_LINES);
		labelsOnPie = MiscFunctions.isSet(flags, LABELS_ON_PIE);
	}

	/**
	 * Packs the values that have no argument of their own in the value constructor.
	 */
	public static long toFlag(int breakDistance, int othersPercent, int leaderLineThickness, int format, int leaderDrawStyle,
			int borderDrawStyle, int borderThickness, int startAngle, int fontSize, boolean breakAll, boolean breakAlternating,
			boolean breakOthers, boolean leaderLinesVisible, boolean bold, boolean italic, boolean labelsOnPie) {
		return MiscFunctions.add(breakDistance, 0x7f, 0) | MiscFunctions.add(othersPercent, 0xf, OTHERS)
				| MiscFunctions.add(leaderLineThickness, 7, LEADER_THICK) | MiscFunctions.add(format, 7, FORMAT)
				| MiscFunctions.add(leaderDrawStyle, 7, LEADER_STYLE) | MiscFunctions.add(borderDrawStyle, 7, BORDER_STYLE)
				| MiscFunctions.add(borderThickness, 7, BORDER_THICK) | MiscFunctions.add((long) startAngle, 0x1ff, ANGLE)
				| MiscFunctions.add((long) fontSize, 0x1f, FONT_SIZE) | (breakAll ? BREAK_ALL : 0) | (breakAlternating ? BREAK_ALTERNATING : 0)
				| (breakOthers ? BREAK_OTHERS : 0) | (leaderLinesVisible ? LEADER_LINES : 0) | (bold ? BOLD : 0) | (italic ? ITALIC : 0)
				| (labelsOnPie ? LABELS_ON_PIE : 0);
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getStartAngle() {
		return startAngle;
	}

	public int getBreakDistancePercentage() {
		return breakDistance;
	}

	public int getPieThickness() {
		return pieThickness;
	}

	public double getOthersCategoryPercent() {
		return othersPercent;
	}

	public boolean getLabelsOnPie() {
		return labelsOnPie;
	}

	public boolean getBreakAllSlices() {
		return breakAll;
	}

	public boolean getBreakAlternatingSlices() {
		return breakAlternating;
	}

	public boolean getBreakOthersSlice() {
		return breakOthers;
	}

	public boolean isSliceBroken(int row, int column) {
		return brokenSlices.contains(new Point(row, column));
	}

	/** Moves one slice out of its pie, or back. */
	public void setSliceBroken(int row, int column, boolean broken) {
		brokenSlices.remove(new Point(row, column));
		if (broken)
			brokenSlices.addElement(new Point(row, column));
		updateAll(false, true);
	}

	public PieLabelAppearance getLabels() {
		return labels;
	}

	/**
	 * @return the label format, LabelFormatter keywords, for the labels' format number
	 */
	public String getFormatString() {
		switch (labels.format) {
		case 1:
			return "<PERCENT_VALUE:0.#>%";
		case 2:
			return "<DATA_VALUE:0.##>";
		case 3:
			return "<ITEM_LABEL>";
		case 4:
			return "<ITEM_LABEL> <PERCENT_VALUE:0.#>%";
		case 5:
			return labels.formatString == null ? "" : labels.formatString;
		default:
			return "";
		}
	}

	public boolean shouldSerialize() {
		return rowIndex != 0 || startAngle != 0 || breakDistance != 10 || pieThickness != 10 || othersPercent != 0 || labelsOnPie
				|| breakAll || breakAlternating || breakOthers || !labels.sameAs(new PieLabelAppearance());
	}

	/**
	 * Takes over the settings and the labels, not the single broken slices.
	 */
	public void copy(Object source) {
		if (!(source instanceof PieChartAppearance))
			return;
		PieChartAppearance src = (PieChartAppearance) source;
		if (rowIndex != src.rowIndex || startAngle != src.startAngle || breakDistance != src.breakDistance
				|| pieThickness != src.pieThickness || othersPercent != src.othersPercent || labelsOnPie != src.labelsOnPie
				|| breakAll != src.breakAll || breakAlternating != src.breakAlternating || breakOthers != src.breakOthers
				|| !labels.sameAs(src.labels))
			dirty = true;
		rowIndex = src.rowIndex;
		startAngle = src.startAngle;
		breakDistance = src.breakDistance;
		pieThickness = src.pieThickness;
		othersPercent = src.othersPercent;
		labelsOnPie = src.labelsOnPie;
		breakAll = src.breakAll;
		breakAlternating = src.breakAlternating;
		breakOthers = src.breakOthers;
		labels.copy(src.labels);
		if (dirty)
			updateAll(false, true);
	}
}
