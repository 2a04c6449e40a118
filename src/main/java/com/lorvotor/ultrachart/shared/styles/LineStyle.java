package com.lorvotor.ultrachart.shared.styles;

/**
 * LineStyle defines how a line is drawn: its dash pattern (0 solid, 1 dash, 2 dash-dot,
 * 3 dash-dot-dot, 4 dot) and the symbols at its start and end. The thickness is the shape's.
 */
public class LineStyle {

	private int startStyle;
	private int endStyle;
	private int drawStyle;

	/** create a solid line style without end symbols */
	public LineStyle() {
	}

	/** create specified line style
	 * @param startStyle symbol at the start of the line
	 * @param endStyle symbol at the end of the line
	 * @param drawStyle dash pattern
	 */
	public LineStyle(int startStyle, int endStyle, int drawStyle) {
		this.startStyle = startStyle;
		this.endStyle = endStyle;
		this.drawStyle = drawStyle;
	}

	/** @return the symbol at the start of the line */
	public int getStartStyle() { return startStyle; }

	/** @return the symbol at the end of the line */
	public int getEndStyle() { return endStyle; }

	/** @return the dash pattern */
	public int getDrawStyle() { return drawStyle; }

	/** set the dash pattern
	 * @param drawStyle 0 solid, 1 dash, 2 dash-dot, 3 dash-dot-dot, 4 dot
	 */
	public void setDrawStyle(int drawStyle) { this.drawStyle = drawStyle; }
}
