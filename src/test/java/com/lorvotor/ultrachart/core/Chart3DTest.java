/*
 * Draws the 3D chart types through a ChartCore, renders the scene graph into a shared image with
 * ChartRender, and checks three things: the shapes each type makes, how the view's rotation and
 * scale change them, and which data a projected 3D point hits. The helpers build on ChartCoreTest
 * and ItemChartTypesTest. Call draw before bounds, sideWall or hit, since these read the shapes
 * and the Epoch projection from the last draw.
 */
package com.lorvotor.ultrachart.core;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The 3D chart types through ChartCore and ChartRender: their layers, the projection of the 3D
 * view, and hit tests on the painted shapes.
 */
public class Chart3DTest
{
	/**
	 * Holds the image of the last draw; each draw replaces it.
	 */
	static BufferedImage image;

	/** Draws and paints the chart in the given view. */
	static ChartCore draw( ServerChart chart, int x, int y, int scale )
	{
		return draw( chart, ChartCoreTest.draw( chart ), x, y, scale );
	}

	/** Draws again and paints the chart's core in the given view. */
	static ChartCore draw( ServerChart chart, ChartCore core, int x, int y, int scale )
	{
		// The view takes the x rotation, the y rotation, 0 and the scale. The core is marked
		// dirty, drawn again, and its scene graph is rendered at 400 by 300.
		chart.setTransform3D( new View3DAppearance( x, y, 0, scale ) );
		core.setDirty( true );
		core.drawChart();
		image = new BufferedImage( 400, 300, BufferedImage.TYPE_INT_RGB );
		new ChartRender( chart ).renderChart( image, core.getSceneGraph(), 400, 300 );
		return core;
	}

	static Epoch epoch( ChartCore core )
	{
		// The first Epoch primitive in the scene, hittable or not, supplies the projection from 3D
		// to screen coordinates.
		return (Epoch) ChartCoreTest.find( core, Epoch.class, false ).get( 0 );
	}

	static ChartDataEventArgs hit( ChartCore core, Vector3D p )
	{
		// Projects the 3D point, rounds it to the nearest pixel and hit-tests there.
		double[] at = epoch( core ).project( p );
		return ItemChartTypesTest.hit( core, (int) Math.round( at[0] ), (int) Math.round( at[1] ) );
	}

	/** @return the bounds of the painted areas of the chart's shapes */
	static Rectangle bounds( List shapes )
	{
		// Unions the bounds of every polygon of every shape; gives null for an empty list.
		Rectangle r = null;
		for ( Object shape : shapes )
			for ( Polygon p : (Polygon[]) ( (Primitive) shape ).area )
				r = r == null ? p.getBounds() : r.union( p.getBounds() );
		return r;
	}

	/** @return the x of the wall that stands across x */
	static double sideWall( ChartCore core )
	{
		// Returns the x of a wall not marked for hits whose first three vertices (x at v[0], v[3]
		// and v[6]) share that x; gives -1 when there is none.
		for ( Object p : ChartCoreTest.find( core, IFGOFF.class, false ) )
		{
			float[] v = ( (IFGOFF) p ).vert;
			if ( !( (IFGOFF) p ).hitMe && v[0] == v[3] && v[0] == v[6] )
				return v[0];
		}
		return -1;
	}

	@Test
	public void each3DTypeDrawsItsShapesAndTheViewTurnsAndScalesThem()
	{
		// Parallel arrays: each type, the shape class it draws, and how many hittable shapes it
		// makes over the default data. Each of those shapes must have at least one painted
		// polygon.
		int[] types = { 8, 9, 10, 11, 12, 13, 17, 18 };
		Class[] shapes = { Box3D.class, Box3D.class, Sphere.class, Sphere.class, IFGOFF.class, Wedge3D.class, Box3D.class, Box3D.class };
		int[] counts = { 9, 9, 3, 9, 4, 3, 9, 9 };
		for ( int i = 0; i < types.length; i++ )
		{
			List found = ChartCoreTest.find( draw( ItemChartTypesTest.chart( types[i] ), 20, 30, 50 ), shapes[i], true );
			assertEquals( "type " + types[i], counts[i], found.size() );
			for ( Object shape : found )
				assertTrue( "type " + types[i], ( (Polygon[]) ( (Primitive) shape ).area ).length > 0 );
		}

		// At y rotation 30 the side wall stands at x 0. At 330 it moves to the far x of the
		// Epoch's volume, and the painted image changes.
		ServerChart chart = ItemChartTypesTest.chart( 9 );
		ChartCore core = draw( chart, 20, 30, 50 );
		int[] before = image.getRGB( 0, 0, 400, 300, null, 0, 400 );
		Rectangle normal = bounds( ChartCoreTest.find( core, Box3D.class, true ) );
		assertEquals( 0, sideWall( core ), 0 );
		// seen from the left the side wall stands at the right
		draw( chart, core, 20, 330, 50 );
		assertEquals( epoch( core ).volume.x, sideWall( core ), 0 );
		assertFalse( Arrays.equals( before, image.getRGB( 0, 0, 400, 300, null, 0, 400 ) ) );
		// Going from scale 50 to scale 80 should make the boxes' painted height about 80 / 50 =
		// 1.6 times larger, within 0.1.
		Rectangle larger = bounds( ChartCoreTest.find( draw( chart, core, 20, 30, 80 ), Box3D.class, true ) );
		assertEquals( 1.6, larger.height / (double) normal.height, 0.1 );
	}

	@Test
	public void aValueAxisEndingOnATickLabelsItsMaximum()
	{
		// With values up to 100, the axis must show 0, 80 and 100, so the top end gets a label.
		ChartCore core = ChartCoreTest.draw( ChartCoreTest.chart( 9, new Object[][] { { "A", 100.0, 50.0 }, { "B", 20.0, 80.0 } }, "Name", "P", "Q" ) );
		assertTrue( ChartCoreTest.texts( core ).containsAll( Arrays.asList( "0", "80", "100" ) ) );
	}

	@Test
	public void theNearest3DBarWedgeOrSurfaceCellHitsAsItsRowAndColumn()
	{
		// the tallest column at the front right is the nearest
		ChartCore core = draw( ItemChartTypesTest.chart( 9 ), 20, 30, 50 );
		List boxes = ChartCoreTest.find( core, Box3D.class, true );
		// The last hittable box is taken as the nearest one. Its centre in x and y, at its smaller
		// z, must hit as row Mar and column N.
		Box3D box = (Box3D) boxes.get( boxes.size() - 1 );
		ChartDataEventArgs info = hit( core, new Vector3D( ( box.p1.x + box.p2.x ) / 2, ( box.p1.y + box.p2.y ) / 2, Math.min( box.p1.z, box.p2.z ) ) );
		assertEquals( "Mar", info.getRowLabel() );
		assertEquals( "N", info.getColumnLabel() );

		core = draw( ChartCoreTest.chart( 13, new Object[][] { { "A", 20.0, 50.0, 30.0 } }, "Name", "P", "Q", "R" ), 20, 30, 50 );
		for ( Object w : ChartCoreTest.find( core, Wedge3D.class, true ) )
		{
			Wedge3D wedge = (Wedge3D) w;
			// Each wedge is hit at 60 % of its radius along its middle angle and must report its
			// own column in row A.
			double middle = Math.toRadians( ( wedge.startAngle + wedge.endAngle ) / 2 );
			info = hit( core, new Vector3D( wedge.center.x + wedge.radius * 0.6 * Math.cos( middle ), wedge.center.y + wedge.radius * 0.6
					* Math.sin( middle ), wedge.center.z ) );
			assertEquals( wedge.column, info.getDataColumn() );
			assertEquals( "A", info.getRowLabel() );
		}

		core = draw( ChartCoreTest.chart( 12, new Object[][] { { "a", 1.0, 2.0, 3.0 }, { "b", 2.0, 3.0, 4.0 }, { "c", 3.0, 4.0, 6.0 } }, "Name", "P",
				"Q", "R" ), 60, 30, 50 );
		List cells = ChartCoreTest.find( core, IFGOFF.class, true );
		// Cell 3's vert holds four corners as x, y, z triples in v[0..2], v[3..5], v[6..8] and
		// v[9..11]. The midpoint of corners 0 and 2 lies inside the cell.
		float[] v = ( (IFGOFF) cells.get( 3 ) ).vert;
		// inside the cell at the front right it hits as its back left node, at a corner as that
		// corner's node
		info = hit( core, new Vector3D( ( v[0] + v[6] ) / 2, ( v[1] + v[7] ) / 2, ( v[2] + v[8] ) / 2 ) );
		assertEquals( "b", info.getRowLabel() );
		assertEquals( "Q", info.getColumnLabel() );
		info = hit( core, new Vector3D( v[9], v[10], v[11] ) );
		assertEquals( "c", info.getRowLabel() );
		assertEquals( 6.0, info.getDataValue() );
		info = hit( core, new Vector3D( v[0], v[1], v[2] ) );
		assertEquals( "b", info.getRowLabel() );
		assertEquals( "R", info.getColumnLabel() );
	}
}
