/*
 * Paints one primitive at a time through ChartRender into a fresh RGB image and uses ink to find
 * where dark pixels landed. This checks how Text is anchored, rotated and wrapped, and which icon
 * a PointSet draws, by its pixels. The PointSet test also checks the area the renderer stores on
 * the painted point, which later hit tests use.
 */
package com.lorvotor.ultrachart.render;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ChartRenderTest
{
	static final Font FONT = new Font( "SansSerif", Font.PLAIN, 12 );

	/** @return the bounds of the dark pixels */
	static Rectangle ink( BufferedImage image )
	{
		// Scans every pixel and counts it as dark when its low byte, the blue channel, is under
		// 128, growing a union rectangle; returns null when nothing is dark.
		Rectangle ink = null;
		for ( int x = 0; x < image.getWidth(); x++ )
			for ( int y = 0; y < image.getHeight(); y++ )
				if ( ( image.getRGB( x, y ) & 0xff ) < 128 )
					ink = ink == null ? new Rectangle( x, y, 1, 1 ) : ink.union( new Rectangle( x, y, 1, 1 ) );
		return ink;
	}

	static Rectangle draw( Text text )
	{
		SceneGraph scene = new SceneGraph();
		scene.add( text );
		BufferedImage image = new BufferedImage( 300, 300, BufferedImage.TYPE_INT_RGB );
		// A default ServerChart supplies the renderer's settings, and the image and the render
		// size are both 300 by 300.
		new ChartRender( new ServerChart() ).renderChart( image, scene, 300, 300 );
		return ink( image );
	}

	@Test
	public void textIsAlignedToItsAnchorOrBoundsRotatedAndWrapped()
	{
		// right-aligned and centred on an anchor point
		Rectangle ink = draw( new Text( new Point( 100, 50 ), "Label", new LabelStyle( FONT, Color.black, 1, 0 ) ) );
		// The right edge of the ink ends between x 96 and 101 of the anchor at x 100, and the ink
		// spans y 50.
		assertTrue( ink.toString(), ink.x + ink.width <= 101 && ink.x + ink.width > 95 && ink.y < 50 && ink.y + ink.height > 50 );
		// reading upwards, starting at the bottom of its bounds
		ink = draw( new Text( new Rectangle( 10, 100, 30, 150 ), "Upwards", new LabelStyle( FONT, Color.black, false, false, false, 2, 0, 1 ) ) );
		// Rotated text is more than twice as tall as it is wide and stays between x 10 and 40; ink
		// that reaches below y 240 and starts below y 150 shows it begins at the bottom of the box
		// from y 100 to 250.
		assertTrue( ink.toString(), ink.height > 2 * ink.width && ink.y + ink.height > 240 && ink.y > 150 && ink.x >= 10 && ink.x + ink.width <= 40 );
		// wrapped within its width
		ink = draw( new Text( new Rectangle( 100, 100, 60, 150 ), "one two three four", new LabelStyle( FONT, Color.black, true, false, false, 0, 2,
				0 ) ) );
		// Wrapped to 60 pixels, the four words take more than three 12-point lines and start near
		// the top of their bounds.
		assertTrue( ink.toString(), ink.width <= 60 && ink.height > 3 * 12 && ink.y < 105 );
	}

	@Test
	public void pointSetDrawsIconsAndKeepsThemAsHitAreas()
	{
		DataPoint point = new DataPoint( new Point( 50, 50 ), true );
		point.hitMe = true;
		PointSet set = new PointSet( new DataPoint[] { point }, 6, 20 );
		set.fillColor = Color.black;
		SceneGraph scene = new SceneGraph();
		scene.add( set );
		BufferedImage image = new BufferedImage( 100, 100, BufferedImage.TYPE_INT_RGB );
		new ChartRender( new ServerChart() ).renderChart( image, scene, 100, 100 );
		Rectangle ink = ink( image );
		// The icon's ink is at least 19 by 18 pixels and lies within 39 to 61 on each axis, around
		// the point at (50, 50).
		assertTrue( ink.toString(), new Rectangle( 39, 39, 23, 23 ).contains( ink ) && ink.width >= 19 && ink.height >= 18 );
		// Painting fills the point's area with polygons; a point 8 pixels below the centre is
		// inside both the hit test and polygon 0, while (42, 42), up and to the left, is outside
		// polygon 0.
		Polygon triangle = ( (Polygon[]) point.area )[0];
		assertTrue( point.hitTest( new Point( 50, 58 ) ) );
		assertTrue( triangle.contains( 50, 58 ) && !triangle.contains( 42, 42 ) );
	}
}
