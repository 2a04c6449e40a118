/*
 * Tests that appearance objects report their changes to the chart they were built with, using a
 * stub chart that counts the calls. Redraw-only setters call invalidate, size-changing ones call
 * resizeAll, and nested parts such as margins, gridlines and labels notify through their owning
 * appearance. Out-of-range values are refused without touching the value or the chart, and copy
 * marks an appearance dirty only when a value really differs. The value constructors must decode
 * the packed flags and positional arguments that the editors write as Java code.
 */
package com.lorvotor.ultrachart.resources.appearance;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import org.junit.Test;

public class AppearanceTest
{
	/** Counts what the appearances tell their chart. */
	static class Chart implements IChartComponent
	{
		/**
		 * Counters that are never reset, so each assert checks the running total since the chart
		 * was created.
		 */
		int invalidated, resized, type;

		public ChartAppearance getChartAppearance(int id) { return null; }
		public ChartDataEventArgs getChartInfoFromPoint(Point pt) { return null; }
		public int getChartType() { return type; }
		public void invalidate(int id) { invalidated++; }
		public void resizeAll() { resized++; }
	}

	@Test
	public void changesReachTheChart()
	{
		Chart chart = new Chart();
		BorderAppearance border = new BorderAppearance(chart);
		// A colour change only redraws, so the resize count stays at zero until the thickness
		// changes.
		border.setColor(Color.red);
		assertEquals(1, chart.invalidated);
		assertEquals(0, chart.resized);
		border.setThickness(3);
		assertEquals(1, chart.resized);

		// parts of an appearance notify through it
		TitleAppearance title = new TitleAppearance(chart, 0);
		title.getMargins().setTop(4);
		AxisAppearance axis = new ChartGridAppearance(chart).getY();
		axis.getMajorGridLines().setColor(Color.blue);
		axis.getLabels().setVisible(false);
		// These totals include the border's earlier calls, so the three nested edits add four
		// redraws and one resize between them.
		assertEquals(5, chart.invalidated);
		assertEquals(2, chart.resized);

		// the heat map's line style redraws too
		new HeatMapChartAppearance(chart).setStyleOfLines(HeatMapChartAppearance.ALL);
		assertEquals(6, chart.invalidated);

		// the stack follows the chart's type
		BarChartAppearance bar = new BarChartAppearance(chart);
		assertFalse(bar.getStack());
		// getStack is read through the chart on each call, so changing the type afterwards flips a
		// BarChartAppearance that already exists.
		chart.type = 18;
		assertTrue(bar.getStack());
		// The same chart type 18 leaves a column appearance unstacked, so stacking depends on the
		// kind of appearance as well as the type.
		assertFalse(new ColumnChartAppearance(chart).getStack());
	}

	@Test
	public void anAxisSetToNullIsTheDefaultAxis()
	{
		ChartGridAppearance grid = new ChartGridAppearance(new Chart());
		grid.setX(null);
		// After setX(null) the grid still equals its default and has nothing to serialize.
		assertFalse(grid.shouldSerialize());
		grid.setY(null);
		ChartGridAppearance thick = new ChartGridAppearance();
		thick.getY().setLineThickness(3);
		// copy fills the axis that was set to null, so getY() returns a usable axis with the
		// copied thickness of 3.
		grid.copy(thick);
		assertEquals(3, grid.getY().getLineThickness());
	}

	@Test
	public void outOfRangeIsRefused()
	{
		Chart chart = new Chart();
		BorderAppearance border = new BorderAppearance(chart);
		try
		{
			border.setThickness(11);
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// The refused value 11 leaves the starting thickness of 1 in place.
			assertEquals(1, border.getThickness());
		}
		try
		{
			new TitleAppearance(chart, 0).getMargins().setLeft(-1);
			fail();
		}
		catch (IllegalArgumentException e)
		{
			// Zero shows that neither refused setter notified the chart, including the earlier
			// refused border thickness.
			assertEquals(0, chart.invalidated);
		}
	}

	@Test
	public void copyMarksDirtyOnlyOnChange()
	{
		Chart chart = new Chart();
		ColorAppearance color = new ColorAppearance(chart);
		// A default copied onto a fresh appearance changes nothing, so it is neither dirty nor
		// redrawn.
		color.copy(new ColorAppearance());
		assertFalse(color.isDirty());
		assertEquals(0, chart.invalidated);
		color.copy(new ColorAppearance(Color.red, null, null, 0));
		assertTrue(color.isDirty());
		assertEquals(1, chart.invalidated);

		// a copy changing only HighlightOnTop is a change
		TooltipAppearance tips = new TooltipAppearance(chart);
		TooltipAppearance onTop = new TooltipAppearance();
		onTop.setHighlightOnTop(false);
		tips.copy(onTop);
		assertTrue(tips.isDirty());
		assertFalse(tips.getHighlightOnTop());

		// the data source stays; how it is read is taken over
		DataAppearance data = new DataAppearance(chart);
		data.setDataSource(new Object[0]);
		// Clears the flag left by setDataSource, so the isDirty checks below see only what copy
		// does.
		data.setDirty(false);
		// Equal reading options are not a change; the next copy differs only in swapping rows and
		// columns.
		data.copy(new DataAppearance(true, 0, false, true));
		assertFalse(data.isDirty());
		data.copy(new DataAppearance(true, 0, true, true));
		assertTrue(data.isDirty());
		assertTrue(data.getSwapRowsAndColumns());
		assertNotNull(data.getDataSource());
	}

	@Test
	public void valueConstructorsRoundTripTheEditorFlags()
	{
		// as TitleEditor.getInitParam writes it
		TitleAppearance title = new TitleAppearance("Sales", "Serif", 40, 1, 2, 3, 4, new Color(10, 20, 30),
				TitleAppearance.toFlag(2, 18, 1, 2, true, true, true, false, true));
		// The getters show how toFlag packs its arguments: 2 is the location, 18 the font size,
		// then vertical align 1, horizontal align 2, then bold, italic, best fit, wrap and
		// visible.
		assertEquals(2, title.getTitleLocation());
		assertEquals(new Font("Serif", Font.BOLD | Font.ITALIC, 18), title.getFont());
		assertEquals(1, title.getVerticalAlign());
		assertEquals(2, title.getHorizontalAlign());
		assertTrue(title.getFontSizeBestFit() && !title.getWrapText() && title.getVisible());
		// The third and fourth margin arguments, 3 and 4, land in the bottom and right margins.
		assertEquals(3, title.getMargins().getBottom());
		assertEquals(4, title.getMargins().getRight());
		assertTrue(title.shouldSerialize());
		assertFalse(new TitleAppearance(null, 0).shouldSerialize());

		// as ColorEditor.getInitParam writes it
		ColorAppearance color = new ColorAppearance(Color.red, Color.blue, Color.black,
				ColorAppearance.toFlag(5, 3, 2, 255, false, true, true, true, 0));
		assertEquals(5, color.getModelStyle());
		assertEquals(3, color.getScaling());
		assertEquals(2, color.getScalingDepth());
		assertEquals(255, color.getAlphaLevel());
		assertTrue(!color.getOutline() && color.getGrayscale() && color.getColorByRow() && color.getAntialias());

		// as PieEditor.getInitParam writes it, defaults as null
		PieChartAppearance pie = new PieChartAppearance(null, null, null, null, null, -1, 30,
				PieChartAppearance.toFlag(25, 15, 7, 4, 3, 2, 5, 359, 12, true, false, true, true, false, false, true));
		assertEquals(-1, pie.getRowIndex());
		assertEquals(25, pie.getBreakDistancePercentage());
		assertEquals(15, (int) pie.getOthersCategoryPercent());
		assertEquals(359, pie.getStartAngle());
		assertTrue(pie.getBreakAllSlices() && !pie.getBreakAlternatingSlices() && pie.getBreakOthersSlice() && pie.getLabelsOnPie());
		PieLabelAppearance labels = pie.getLabels();
		assertEquals(7, labels.getLeaderLineThickness());
		assertEquals(3, labels.getLeaderDrawStyle());
		assertEquals(2, labels.getBorderDrawStyle());
		assertEquals(5, labels.getBorderThickness());
		assertTrue(labels.getLeaderLinesVisible());
		// A null format string falls back to this default, and a null font falls back to the
		// default PieLabelAppearance font.
		assertEquals("<ITEM_LABEL> <PERCENT_VALUE:0.#>%", pie.getFormatString());
		assertNull(labels.getFillColor());
		assertEquals(new PieLabelAppearance().getFont(), labels.getFont());
		assertFalse(new PieChartAppearance().shouldSerialize());

		// as AxisEditor.toString writes it; the empty stack choice of Chart3Editor gives -1
		AxisAppearance axis = new AxisAppearance(50, new AxisLabelAppearance(null, null, 1, 2, 1, false), null, 3, 2,
				null, new GridlinesAppearance(null, 4, 1, true, false, 1), 1, 20);
		assertEquals(20, (int) axis.getTickmarkPercentage());
		assertEquals(2, axis.getLabels().getSeriesOrientation());
		assertTrue(axis.getMinorGridLines().getVisible());
		assertFalse(axis.getMajorGridLines().shouldSerialize());
		assertTrue(axis.shouldSerialize());
		assertFalse(new AxisAppearance().shouldSerialize());
		// A stack choice of -1 decodes to stack style 0.
		assertEquals(0, new BarChartAppearance(20, 0, -1).getStackStyle());
	}
}
