/*
 * Builds server charts over small tables, draws them through a ChartCore at 400 by 300 without
 * painting, and checks the resulting scene graph: which primitives each chart type makes, which
 * data they hit as, and which texts they place. find and texts read the primitives left by the
 * last drawChart, and Chart3DTest reuses chart, draw and find.
 */
package com.lorvotor.ultrachart.core;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.resources.IRenderLabel;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ChartCoreTest
{
	/**
	 * Column 0 holds the row labels and the later columns the values, as in every table built
	 * here.
	 */
	static ServerChart chart( int type, Object[][] rows, Object... columns )
	{
		ServerChart chart = new ServerChart();
		chart.setChartType( type );
		chart.getData().setDataSource( new DefaultTableModel( rows, columns ) );
		return chart;
	}

	/** Draws the chart's appearances through a core of its own, as the chart itself does. */
	static ChartCore draw( ServerChart chart )
	{
		// The chart type is copied into the core before drawChart, and the size is fixed at 400 by
		// 300.
		ChartCore core = new ChartCore( chart );
		core.setChartType( chart.getChartType() );
		core.setSize( 400, 300 );
		core.drawChart();
		return core;
	}

	/**
	 * Walks the scene graph in drawing order, keeping instances of type; with hitOnly set, it
	 * keeps only those marked hitMe.
	 */
	static List find( ChartCore core, Class type, boolean hitOnly )
	{
		List found = new ArrayList();
		for ( int i = 0; i < core.getSceneGraph().size(); i++ )
		{
			Primitive p = core.getSceneGraph().get( i );
			if ( type.isInstance( p ) && ( p.hitMe || !hitOnly ) )
				found.add( p );
		}
		return found;
	}

	/**
	 * Collects the string of every Text primitive, hittable or not, in drawing order.
	 */
	static List texts( ChartCore core )
	{
		List texts = new ArrayList();
		for ( Object t : find( core, Text.class, false ) )
			texts.add( ( (Text) t ).textString );
		return texts;
	}

	/**
	 * row picks the row to draw, with -1 meaning every row. othersPercent is the share below which
	 * values fold into Others. The other flag parts stay fixed for these tests.
	 */
	static PieChartAppearance pie( int row, int othersPercent )
	{
		return new PieChartAppearance( null, null, null, null, null, row, 10,
				PieChartAppearance.toFlag( 10, othersPercent, 1, 3, 0, 0, 1, 0, 10, false, false, false, true, false, false, false ) );
	}

	@Test
	public void pieDrawsTheConfiguredRowOrEveryRowWithOthers()
	{
		ServerChart chart = chart( 4, new Object[][] { { "A", 50.0, 45.0, 5.0 }, { "B", 10.0, 20.0, 70.0 }, { "C", 30.0, 30.0, 40.0 } }, "Name",
				"P", "Q", "R" );
		// Row A is excluded and the appearance picks row 2 (C), so all three wedges must hit as C.
		chart.getData().setRowIncluded( 0, false );
		chart.getTitleTop().setText( "Shares" );
		chart.setPieChart( pie( 2, 0 ) );
		ChartCore core = draw( chart );
		List wedges = find( core, Wedge.class, true );
		assertEquals( 3, wedges.size() );
		for ( Object w : wedges )
			assertEquals( "C", core.getChartInfoFromPrimitive( (Primitive) w ).getRowLabel() );

		// every row, values under 12 % folded into Others: B's P (10 %)
		chart.setPieChart( pie( -1, 12 ) );
		// The core is marked dirty before it draws again with the new appearance.
		core.setDirty( true );
		core.drawChart();
		wedges = find( core, Wedge.class, true );
		// A stays excluded, and B and C give three wedges each. B's P is 10 % of its row's 100,
		// below 12 %, so B's third wedge is Others with column 3 and value 10.
		assertEquals( 6, wedges.size() );
		String rows = "";
		for ( Object w : wedges )
			rows += core.getChartInfoFromPrimitive( (Primitive) w ).getRowLabel();
		assertEquals( "BBBCCC", rows );
		ChartDataEventArgs others = core.getChartInfoFromPrimitive( (Primitive) wedges.get( 2 ) );
		assertEquals( 3, others.getDataColumn() );
		assertEquals( 10.0, ( (Double) others.getDataValue() ).doubleValue(), 0 );
		List texts = texts( core );
		assertTrue( texts.toString(), texts.containsAll( java.util.Arrays.asList( "Shares", "P", "Q", "R", " (Other)" ) ) );
	}

	@Test
	public void bubbleMapsRowsToSizedShapesOnNumericAxes()
	{
		ServerChart chart = chart( 5, new Object[][] { { "a", 1.0, 10.0, 5.0 }, { "b", 3.0, 30.0, 15.0 }, { "c", 5.0, 50.0, 30.0 } }, "Name", "X",
				"Y", "Size" );
		// Columns 1, 2 and 3 set X, Y and bubble size. Bubbles come in row order, so a (size 5) is
		// the small one and c (size 30) the big one.
		chart.getBubbleChart().setColumnX( 1 );
		chart.getBubbleChart().setColumnY( 2 );
		chart.getBubbleChart().setColumnZ( 3 );
		ChartCore core = draw( chart );
		List bubbles = find( core, Ellipse.class, true );
		assertEquals( 3, bubbles.size() );
		// The checks treat p2 as the size, so p1 + p2 / 2 is the centre.
		Ellipse small = (Ellipse) bubbles.get( 0 ), big = (Ellipse) bubbles.get( 2 );
		assertTrue( big.p2.x > small.p2.x );
		// larger X lies right, larger Y higher
		assertTrue( big.p1.x + big.p2.x / 2 > small.p1.x + small.p2.x / 2 );
		assertTrue( big.p1.y + big.p2.y / 2 < small.p1.y + small.p2.y / 2 );
		List texts = texts( core );
		assertTrue( texts.toString(), texts.contains( "50" ) && texts.contains( "5" ) && texts.contains( "0.00" ) && texts.contains( "30.00" ) );
	}

	@Test
	public void bubbleColourCueColumnIsARealColumn()
	{
		ServerChart chart = chart( 5, new Object[][] { { "a", 1.0, 10.0, 5.0, 9.0 }, { "b", 3.0, 30.0, 15.0, 4.0 }, { "c", 5.0, 50.0, 30.0, 0.0 } },
				"Name", "X", "Y", "Size", "Heat" );
		chart.getBubbleChart().setColumnX( 1 );
		chart.getBubbleChart().setColumnY( 2 );
		chart.getBubbleChart().setColumnZ( 3 );
		// Column 4 is the colour cue: row a (9) is the hottest and row c (0) the coldest. Alpha is
		// masked off before the RGB values are compared.
		chart.getBubbleChart().setColorCueColumn( 4 );
		List bubbles = find( draw( chart ), Ellipse.class, true );
		// the hottest bubble takes the end colour, the coldest the begin colour
		assertEquals( chart.getColorModel().getColorEnd().getRGB() & 0xffffff, ( (Ellipse) bubbles.get( 0 ) ).fillColor.getRGB() & 0xffffff );
		assertEquals( chart.getColorModel().getColorBegin().getRGB() & 0xffffff, ( (Ellipse) bubbles.get( 2 ) ).fillColor.getRGB() & 0xffffff );
	}

	@Test
	public void scatterGroupsRowsIntoSeriesWithLinesAndLegend()
	{
		Object[][] rows = new Object[9][];
		// Nine points with y = x * x, grouped by i mod 3 into alpha, beta and gamma, three points
		// each; the axis is expected to label 64 = 8 * 8.
		for ( int i = 0; i < 9; i++ )
			rows[i] = new Object[] { "p" + i, (double) i, (double) ( i * i ), i % 3 == 0 ? "alpha" : i % 3 == 1 ? "beta" : "gamma" };
		ServerChart chart = chart( 6, rows, "Name", "X", "Y", "Group" );
		// Columns 1 and 2 are X and Y, and column 3 is the group. The three Polylines show that
		// each series is joined by a line.
		chart.setScatterChart( new ScatterChartAppearance( 1, 2, 3, true, 0, 4, 'A', null, true ) );
		ChartCore core = draw( chart );
		assertEquals( 3, find( core, Polyline.class, false ).size() );
		List sets = find( core, PointSet.class, false );
		// three series in the chart, then their three legend swatches
		assertEquals( 6, sets.size() );
		int points = 0;
		for ( int i = 0; i < 3; i++ )
			points += ( (PointSet) sets.get( i ) ).points.length;
		assertEquals( 9, points );
		// A legend swatch shares the fill colour of its series.
		assertEquals( ( (PointSet) sets.get( 0 ) ).fillColor, ( (PointSet) sets.get( 3 ) ).fillColor );
		assertTrue( texts( core ).containsAll( java.util.Arrays.asList( "alpha", "beta", "gamma", "64" ) ) );
	}

	@Test
	public void scatterGroupingByDefaultKeepsOffTheXAndYColumns()
	{
		ServerChart chart = chart( 6, new Object[][] { { "alpha", 1.0, 9.0 }, { "beta", 5.0, 1.0 }, { "alpha", 9.0, 5.0 } }, "Group", "X", "Y" );
		// Group column 2 is also the Y column here, yet the chart must group by column 0 and show
		// alpha and beta.
		chart.setScatterChart( new ScatterChartAppearance( -1, -1, 2, true, 0, 4, 'A', null, false ) );
		ChartCore core = draw( chart );
		// two series, alpha and beta, grouped by the first column
		assertEquals( 4, find( core, PointSet.class, false ).size() );
		assertTrue( texts( core ).containsAll( java.util.Arrays.asList( "alpha", "beta" ) ) );
	}

	@Test
	public void scatterByDefaultPlotsTheFirstTwoNumberColumns()
	{
		// With no scatter appearance set, X and Y come from columns 1 and 2. Screen y grows
		// downward, so a larger Y gives a smaller y.
		ChartCore core = draw( chart( 6, new Object[][] { { "A", 1.0, 9.0 }, { "B", 5.0, 1.0 }, { "C", 9.0, 5.0 } }, "Name", "X", "Y" ) );
		DataPoint[] p = ( (PointSet) find( core, PointSet.class, false ).get( 0 ) ).points;
		assertTrue( p[0].point.x < p[1].point.x && p[1].point.x < p[2].point.x );
		// larger Y higher: A, then C, then B
		assertTrue( p[0].point.y < p[2].point.y && p[2].point.y < p[1].point.y );
	}

	@Test
	public void candleDrawsBodiesWicksVolumesAndDatesAndHitsAWick()
	{
		ServerChart chart = new ServerChart();
		chart.setChartType( 14 );
		// Each row of demo table 0 must give two hittable boxes, body and volume, and one hittable
		// wick line; dates are shown as day/month/year text.
		chart.getData().setDataSource( DemoTable.table( 0 ) );
		ChartCore core = draw( chart );
		int rows = DemoTable.table( 0 ).getRowCount();
		assertEquals( 2 * rows, find( core, Box.class, true ).size() );
		List wicks = find( core, Line.class, true );
		assertEquals( rows, wicks.size() );
		assertTrue( texts( core ).contains( "24/10/01" ) );

		// The scene is rendered before the hit-test. Wick 3 must be found one pixel inside its top
		// end and hit as row 3.
		new ChartRender( chart ).renderChart( new BufferedImage( 400, 300, BufferedImage.TYPE_INT_RGB ), core.getSceneGraph(), 400, 300 );
		Line wick = (Line) wicks.get( 3 );
		Point top = wick.p1.y < wick.p2.y ? wick.p1 : wick.p2;
		assertSame( wick, core.getChartPrimitiveFromPoint( new Point( top.x + 1, top.y + 1 ) ) );
		assertEquals( 3, core.getChartInfoFromPrimitive( wick ).getDataRow() );
	}

	@Test
	public void candleWithFourColumnsDrawsNoVolume()
	{
		// With only Open, High, Low and Close columns there is no volume, so each of the two rows
		// gives one box.
		ChartCore core = draw( chart( 14, new Object[][] { { "d1", 3.0, 5.0, 2.0, 4.0 }, { "d2", 4.0, 6.0, 3.0, 5.0 } }, "Day", "Open", "High", "Low",
				"Close" ) );
		assertEquals( 2, find( core, Box.class, true ).size() );
	}

	@Test
	public void aLegendWithoutAFontDrawsInTheDefaultFont()
	{
		// The same five-column rows feed a bar, a scatter and a candle chart, each with a null
		// legend font; every legend must still place its entry text.
		Object[][] rows = { { "A", 3.0, 5.0, 2.0, 4.0 }, { "B", 4.0, 6.0, 3.0, 5.0 } };
		// colour swatches, scatter series and the candle legend
		String[] entries = { "R", "P", "Open Higher" };
		int[] types = { 0, 6, 14 };
		for ( int i = 0; i < types.length; i++ )
		{
			ServerChart chart = chart( types[i], rows, "Name", "O", "P", "Q", "R" );
			chart.getLegend().setFont( null );
			assertTrue( "type " + types[i], texts( draw( chart ) ).contains( entries[i] ) );
		}
	}

	@Test
	public void labelHashRendersValuesAndCustomLabels()
	{
		// <PLAIN> takes its string from the label hash. <CUSTOM:x> calls the IRenderLabel with
		// keyword CUSTOM and format x, which gives "Sales CUSTOM/x".
		ServerChart chart = chart( 4, new Object[][] { { "A", 1.0, 2.0 } }, "Name", "P", "Q" );
		chart.getTitleTop().setText( "<PLAIN> <CUSTOM:x>" );
		Hashtable labels = new Hashtable();
		labels.put( "PLAIN", "Sales" );
		labels.put( "CUSTOM", new IRenderLabel()
		{
			public String toString( Hashtable environment )
			{
				return environment.get( "RENDER_KEYWORD" ) + "/" + environment.get( "RENDER_FORMAT" );
			}
		} );
		ChartCore core = new ChartCore( chart );
		core.setLabelHash( labels );
		core.setChartType( 4 );
		core.setSize( 400, 300 );
		core.drawChart();
		assertTrue( texts( core ).contains( "Sales CUSTOM/x" ) );
		// a second chart has no value for them: its title shows the keywords as written
		assertTrue( texts( draw( chart ) ).contains( "<PLAIN> <CUSTOM:x>" ) );
	}

	@Test
	public void withoutDataTheEmptyChartTextShows()
	{
		ServerChart chart = new ServerChart();
		ChartCore core = new ChartCore( chart );
		// With no data source, the scatter chart draws no point sets and shows this message
		// instead.
		core.DataBindNotCalledMessage = "Nothing yet";
		core.setChartType( 6 );
		core.setSize( 400, 300 );
		core.drawChart();
		assertEquals( 0, find( core, PointSet.class, false ).size() );
		assertTrue( texts( core ).contains( "Nothing yet" ) );
	}
}
