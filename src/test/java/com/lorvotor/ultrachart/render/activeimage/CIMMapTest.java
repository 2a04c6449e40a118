/*
 * Builds an HTML image map from three primitives and parses it back into polygons. Each map area
 * must have the shape its primitive is hit-tested on: the quarter disc of a wedge, the rectangle
 * of a box, and the stored area polygon of a plain primitive. The test also checks that link,
 * title and alt text is HTML-escaped and that clear leaves only an empty map element.
 */
package com.lorvotor.ultrachart.render.activeimage;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Wedge;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class CIMMapTest
{
	/** @return the polygons of the map's areas */
	static Polygon[] areas( CIMMap map )
	{
		// Each coords attribute, in the order it appears, becomes one polygon made from its x,y
		// pairs; the array grows by one element per match.
		Matcher m = Pattern.compile( "coords=\"([\\d,]+)\"" ).matcher( map.toString( "m" ) );
		Polygon[] polygons = new Polygon[0];
		while ( m.find() )
		{
			String[] xy = m.group( 1 ).split( "," );
			Polygon p = new Polygon();
			for ( int i = 0; i < xy.length; i += 2 )
				p.addPoint( Integer.parseInt( xy[i] ), Integer.parseInt( xy[i + 1] ) );
			polygons = java.util.Arrays.copyOf( polygons, polygons.length + 1 );
			polygons[polygons.length - 1] = p;
		}
		return polygons;
	}

	@Test
	public void areasFollowTheShapesThePrimitivesAreHitTestedOn()
	{
		CIMMap map = new CIMMap();
		Wedge wedge = new Wedge( new Point( 100, 100 ), 50, 0, 90, null, null );
		// The final assertion shows how these strings are used: the first as href, the second as
		// title and alt, and the last as onclick.
		map.addArea( wedge, "x?a=1&b=\"2\"", "<v>", null, "", "f()" );
		Box box = new Box( new Rectangle( 10, 10, 20, 30 ) );
		map.addArea( box, null, null, null, null, null );
		Primitive point = new Primitive();
		// The first entry of area is null; the map uses the second, as the 0 to 5 bounds checked
		// below show.
		point.area = new Polygon[] { null, new Polygon( new int[] { 0, 5, 0 }, new int[] { 0, 0, 5 }, 3 ) };
		map.addArea( point, null, null, null, null, null );

		Polygon[] areas = areas( map );
		assertEquals( 3, areas.length );
		// the wedge from 3 o'clock to 12 o'clock: the upper right quarter
		assertTrue( areas[0].contains( 130, 70 ) );
		assertFalse( areas[0].contains( 70, 70 ) || areas[0].contains( 130, 130 ) || areas[0].contains( 70, 130 ) );
		assertEquals( new Rectangle( 10, 10, 20, 30 ), areas[1].getBounds() );
		assertEquals( new Rectangle( 0, 0, 5, 5 ), areas[2].getBounds() );
		// & becomes &amp;, quotes become &quot;, and angle brackets become &lt; and &gt;.
		assertTrue( map.toString( "m" ).contains( "href=\"x?a=1&amp;b=&quot;2&quot;\" title=\"&lt;v&gt;\" alt=\"&lt;v&gt;\" onclick=\"f()\">" ) );
		map.clear();
		// After clear only the named map element remains, with a newline and no areas.
		assertEquals( "<map name=\"m\">\n</map>", map.toString( "m" ) );
	}
}
