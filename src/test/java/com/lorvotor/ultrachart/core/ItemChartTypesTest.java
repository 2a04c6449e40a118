/*
 * Draws item charts from one fixed table of three months by three series and checks the painted
 * scene: boxes for column, bar and stacked charts, point sets for lines, polygons for areas, and
 * cells for the heat map. Each test builds a ServerChart with chart, lays it out and paints it
 * with draw, then picks primitives by class with find and labels by their string with text. hit
 * turns a pixel back into the row, column, labels and value behind it, so one test can check both
 * where a shape lies and what a click on it reports. draw must run before any hit.
 */
package com.lorvotor.ultrachart.core;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

/**
 * Column, bar, stacked, line, area and heat-map charts (BarLayer, LineLayer, HeatMapLayer and
 * the item axes) through ChartCore.
 */
public class ItemChartTypesTest
{
	/**
	 * Each row is a month label followed by one value per series N, S and E: Jan 3, -5, 2; Feb -4,
	 * 2, 6; Mar 7, -1, -3. The values run from -5 to 7, and the positive stack of Feb reaches 2 +
	 * 6 = 8.
	 */
	static ServerChart chart( int type )
	{
		return ChartCoreTest.chart( type, new Object[][] { { "Jan", 3.0, -5.0, 2.0 }, { "Feb", -4.0, 2.0, 6.0 }, { "Mar", 7.0, -1.0, -3.0 } }, "Month",
				"N", "S", "E" );
	}

	/** Draws and paints the chart, so that hit tests find the painted shapes too. */
	static ChartCore draw( ServerChart chart )
	{
		ChartCore core = ChartCoreTest.draw( chart );
		new ChartRender( chart ).renderChart( new BufferedImage( 400, 300, BufferedImage.TYPE_INT_RGB ), core.getSceneGraph(), 400, 300 );
		return core;
	}

	/**
	 * Passes true as the third argument; the swapped-data test also calls it with false, where the
	 * legend's swatches follow the bars at the end of the list.
	 */
	static List find( ChartCore core, Class type )
	{
		return ChartCoreTest.find( core, type, true );
	}

	/**
	 * Walks the scene graph in order and returns the top-left corner of the first Text whose
	 * string equals s, or null when no label matches.
	 */
	static Point text( ChartCore core, String s )
	{
		for ( int i = 0; i < core.getSceneGraph().size(); i++ )
			if ( core.getSceneGraph().get( i ) instanceof Text && s.equals( ( (Text) core.getSceneGraph().get( i ) ).textString ) )
				return ( (Text) core.getSceneGraph().get( i ) ).bounds.getLocation();
		return null;
	}

	/**
	 * The primitive under the point is found first, then the data it stands for; a point on no
	 * primitive gives null, as the midpoint check in the line test expects.
	 */
	static ChartDataEventArgs hit( ChartCore core, int x, int y )
	{
		return core.getChartInfoFromPrimitive( core.getChartPrimitiveFromPoint( new Point( x, y ) ) );
	}

	@Test
	public void columnsAndBarsStandOnZeroAtTheirItemsTicks()
	{
		// Nine boxes, one per value, in row order and then series order: index 0 is Jan N, 1 Jan
		// S, 2 Jan E, 6 Mar N.
		ChartCore core = draw( chart( 0 ) );
		List boxes = find( core, Box.class );
		assertEquals( 9, boxes.size() );
		Box jan = (Box) boxes.get( 0 ), janS = (Box) boxes.get( 1 ), marN = (Box) boxes.get( 6 );
		// 3 up and 5 down from the same zero line, 7 up more than twice as high as 3
		assertEquals( jan.rect.y + jan.rect.height, janS.rect.y );
		// Heights follow the values: Mar N over Jan N is 7 / 3, about 2.33, within 0.05 to allow
		// for pixel rounding.
		assertEquals( 7 / 3.0, marN.rect.height / (double) jan.rect.height, 0.05 );
		// the item label stands under the middle of its group
		Box janE = (Box) boxes.get( 2 );
		// text gives the left x of the label's bounds, and this is compared with the midpoint from
		// Jan N's left edge to Jan E's right edge, within two pixels.
		assertEquals( ( jan.rect.x + janE.rect.x + janE.rect.width ) / 2.0, text( core, "Jan" ).x, 2 );
		// The click lands two pixels inside Mar N's top-left corner, clear of the border.
		ChartDataEventArgs info = hit( core, marN.rect.x + 2, marN.rect.y + 2 );
		assertEquals( "Mar", info.getRowLabel() );
		assertEquals( "N", info.getColumnLabel() );
		assertEquals( 7.0, info.getDataValue() );

		// bars: the first row on top, values to the right
		core = draw( chart( 1 ) );
		// Same indices as above: box 0 is Jan N and box 6 is Mar N.
		boxes = find( core, Box.class );
		jan = (Box) boxes.get( 0 );
		marN = (Box) boxes.get( 6 );
		// In the bar layout rows go down the page, so both the box and the label of Jan lie above
		// those of Mar.
		assertTrue( jan.rect.y < marN.rect.y && text( core, "Jan" ).y < text( core, "Mar" ).y );
		assertEquals( 7 / 3.0, marN.rect.width / (double) jan.rect.width, 0.05 );
		// Jan N (3) starts where Jan S (-5) ends, at the zero line, so negative bars grow to the
		// left of it.
		assertEquals( jan.rect.x, ( (Box) boxes.get( 1 ) ).rect.x + ( (Box) boxes.get( 1 ) ).rect.width );
		// Jan E (2) also starts at zero, so a point two pixels right of zero at Jan E's height
		// falls in E's box, data column 2.
		assertEquals( 2, hit( core, jan.rect.x + 2, ( (Box) boxes.get( 2 ) ).rect.y + 1 ).getDataColumn() );
	}

	@Test
	public void swappedDataKeepsTheLegendInTheSeriesColours()
	{
		ServerChart chart = chart( 0 );
		// After the swap the months become the series and N, S and E become the items.
		chart.getData().setSwapRowsAndColumns( true );
		ChartCore core = draw( chart );
		// N's bars for Jan, Feb, Mar, then the legend's three swatches last
		List bars = find( core, Box.class ), boxes = ChartCoreTest.find( core, Box.class, false );
		// Bar k is compared with the k-th of the last three boxes, which the non-filtered find
		// puts at the end.
		for ( int k = 0; k < 3; k++ )
			assertEquals( ( (Box) bars.get( k ) ).fillColor, ( (Box) boxes.get( boxes.size() - 3 + k ) ).fillColor );
		// Neighbouring bars differ in colour, so the matches above can't come from one colour used
		// everywhere.
		assertNotEquals( ( (Box) bars.get( 0 ) ).fillColor, ( (Box) bars.get( 1 ) ).fillColor );
		assertTrue( ChartCoreTest.texts( core ).contains( "Mar" ) );
	}

	@Test
	public void stacksPileValuesFromZeroAndCompleteStacksFillTheScale()
	{
		// Same nine boxes, same order, now stacked.
		ChartCore core = draw( chart( 16 ) );
		List boxes = find( core, Box.class );
		assertEquals( 9, boxes.size() );
		// Feb: -4 down from zero; 2 up, 6 on top of it
		Box n = (Box) boxes.get( 3 ), s = (Box) boxes.get( 4 ), e = (Box) boxes.get( 5 );
		// N (-4) hangs below the zero line where S (2) starts, and E (6) sits on top of S.
		assertEquals( n.rect.y, s.rect.y + s.rect.height );
		assertEquals( s.rect.y, e.rect.y + e.rect.height );
		// E's height over S's height is 6 / 2 = 3.
		assertEquals( 3.0, e.rect.height / (double) s.rect.height, 0.1 );
		// The segments share one x, so they form a single stack and are not side by side.
		assertEquals( n.rect.x, e.rect.x );
		// the scale runs from Jan's -5 to Feb's 8
		Rectangle plot = core.getChartLayer().getOuterBounds();
		// The chart layer's outer bounds are used as the plot area: Feb's stack top (8) touches
		// its top edge and Jan S's bottom (-5) touches its bottom edge, so the scale ends exactly
		// at the stacked extremes.
		assertEquals( plot.y, e.rect.y );
		assertEquals( plot.y + plot.height, ( (Box) boxes.get( 1 ) ).rect.y + ( (Box) boxes.get( 1 ) ).rect.height );

		ServerChart chart = chart( 15 );
		// The bar appearance is replaced before drawing, with its arguments used as given.
		chart.setBarChart( new BarChartAppearance( 20, 0, 1 ) );
		core = draw( chart );
		boxes = find( core, Box.class );
		// Mar: 7 of 11 to the right, 4 of 11 to the left, on a -100..100 % scale
		Rectangle m = ( (Box) boxes.get( 6 ) ).rect, me = ( (Box) boxes.get( 8 ) ).rect;
		// Box 7 is Mar S (-1) and box 8 Mar E (-3); their summed widths against Mar N's (7) should
		// give 7 / 4 = 1.75.
		assertEquals( 7 / 4.0, m.width / (double) ( ( (Box) boxes.get( 7 ) ).rect.width + me.width ), 0.05 );
		assertTrue( text( core, "100" ) != null && text( core, "-100" ) != null );
		// The left x of the 0 label matches Mar N's left edge within a pixel, where the positive
		// side begins.
		assertEquals( text( core, "0" ).x, m.x, 1 );
	}

	/**
	 * Both calls use the same settings apart from the point-only switch, so two drawings share one
	 * layout and a pixel found on one can be tried on the other.
	 */
	static ChartCore line( boolean pointsOnly )
	{
		ServerChart chart = chart( 3 );
		chart.getLineChart().setThickness( 6 );
		chart.getLineChart().setMidPointAnchors( 10 );
		chart.getLineChart().setStartStyle( 4 );
		chart.getLineChart().setEndStyle( 5 );
		chart.getLineChart().setCanSelectDataPointOnly( pointsOnly );
		return draw( chart );
	}

	@Test
	public void lineAndAreaPointsTakeTheirSymbolsAndOnlyThePointsHit()
	{
		ChartCore core = line( true );
		List sets = find( core, PointSet.class );
		assertEquals( 3, sets.size() );
		// The first and third series take the start style 4 as their icon and the second takes the
		// end style 5.
		assertEquals( 4, ( (PointSet) sets.get( 0 ) ).icon );
		assertEquals( 5, ( (PointSet) sets.get( 1 ) ).icon );
		assertEquals( 4, ( (PointSet) sets.get( 2 ) ).icon );
		DataPoint[] n = ( (PointSet) sets.get( 0 ) ).points;
		assertEquals( 3, n.length );
		// 3, -4, 7: first point at the left, last at the right edge, heights in proportion
		assertEquals( text( core, "Jan" ).x, n[0].point.x );
		// Screen y grows downward: from Feb (-4) up to Mar (7) is 11 units and up to Jan (3) is 7,
		// so the pixel ratio should be 11 / 7.
		assertEquals( 11 / 7.0, ( n[1].point.y - n[2].point.y ) / (double) ( n[1].point.y - n[0].point.y ), 0.05 );
		// A point one pixel left of and below Mar's N point still hits it, giving row 2 and column
		// 0.
		ChartDataEventArgs info = hit( core, n[2].point.x - 1, n[2].point.y + 1 );
		assertEquals( 2, info.getDataRow() );
		assertEquals( 0, info.getDataColumn() );
		// halfway along the line only without CanSelectDataPointOnly
		Point half = new Point( ( n[0].point.x + n[1].point.x ) / 2, ( n[0].point.y + n[1].point.y ) / 2 );
		// With point-only hits on, the midpoint of the Jan to Feb segment hits nothing; the fresh
		// drawing without it reports the segment's first point, row 0.
		assertNull( hit( core, half.x, half.y ) );
		assertEquals( 0, hit( line( false ), half.x, half.y ).getDataRow() );

		ServerChart chart = chart( 2 );
		chart.setAreaChart( new com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance( 2, 0, 5, 8, 8, 40 ) );
		core = draw( chart );
		List areas = find( core, Polygon.class );
		assertEquals( 3, areas.size() );
		// One polygon per series; the alpha of the first fill is expected to be 60 percent of
		// DefaultConstants.D_COLOR_ALPHA in integer arithmetic.
		assertEquals( DefaultConstants.D_COLOR_ALPHA * 60 / 100, ( (Polygon) areas.get( 0 ) ).fillColor.getAlpha() );
		// the area below the first segment (above the next series') hits as its first point
		n = ( (Polygon) areas.get( 0 ) ).dataPoints;
		assertEquals( 5, n.length );
		// A point three right of and five below the first point lies inside the band under the
		// first segment and reports row 0, column 0.
		info = hit( core, n[0].point.x + 3, n[0].point.y + 5 );
		assertEquals( 0, info.getDataRow() );
		assertEquals( 0, info.getDataColumn() );
	}

	@Test
	public void heatMapShadesCellsBetweenTheirNodesAndHitsTheCornerNode()
	{
		// Three by three values act as nodes, and each cell spans a square of four neighbouring
		// nodes, which gives the four cells counted below.
		ServerChart chart = chart( 7 );
		chart.setHeatMapChart( new HeatMapChartAppearance( HeatMapChartAppearance.NONE, HeatMapChartAppearance.DATA ) );
		ChartCore core = draw( chart );
		List cells = find( core, Box.class );
		assertEquals( 4, cells.size() );
		// Cell 0 is the top-left cell and cell 3 the bottom-right, as the edge checks below show.
		Box first = (Box) cells.get( 0 ), last = (Box) cells.get( 3 );
		// the lowest value (Jan S, -5) takes the begin colour, the highest (Mar N, 7) the end colour
		Color begin = chart.getColorModel().getColorBegin(), end = chart.getColorModel().getColorEnd();
		// Only the RGB bits are compared, with alpha masked off; corner 1 of cell 0 should carry
		// the begin colour and corner 2 of cell 2 the end colour.
		assertEquals( begin.getRGB() & 0xffffff, first.corners[1].getRGB() & 0xffffff );
		assertEquals( end.getRGB() & 0xffffff, ( (Box) cells.get( 2 ) ).corners[2].getRGB() & 0xffffff );
		assertEquals( first.rect.x + first.rect.width, last.rect.x );
		assertEquals( first.rect.y + first.rect.height, last.rect.y );
		// The point on the last cell's right edge, one pixel above its bottom, reports the
		// bottom-right node, Mar E.
		ChartDataEventArgs info = hit( core, last.rect.x + last.rect.width, last.rect.y + last.rect.height - 1 );
		assertEquals( "Mar", info.getRowLabel() );
		assertEquals( "E", info.getColumnLabel() );
		// A point just inside the same cell reports Feb, the row of the node at the cell's upper
		// corner.
		assertEquals( "Feb", hit( core, last.rect.x + 10, last.rect.y + 10 ).getRowLabel() );
	}
}
