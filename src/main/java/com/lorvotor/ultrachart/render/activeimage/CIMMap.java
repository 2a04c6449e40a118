package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Wedge;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;
import java.util.ArrayList;

/**
 * The client-side image map of a chart drawn for a web page: one {@code <area>} a shape of each
 * data primitive added, in the order added, so the first added wins where areas overlap.
 */
public class CIMMap
{
	private StringBuffer areas = new StringBuffer();

	public CIMMap()
	{
	}

	public void clear()
	{
		areas.setLength( 0 );
	}

	/**
	 * @return the shapes a primitive is hit-tested on: a box's rectangle, an ellipse, a wedge's
	 *         slice, else the polygons of its {@code area} and a polygon primitive's own points
	 */
	public static ArrayList shapes( Primitive p )
	{
		ArrayList shapes = new ArrayList();
		if ( p instanceof Box )
			shapes.add( ( (Box) p ).rect );
		else if ( p instanceof Ellipse )
			shapes.add( new Ellipse2D.Double( ( (Ellipse) p ).p1.x, ( (Ellipse) p ).p1.y, ( (Ellipse) p ).p2.x, ( (Ellipse) p ).p2.y ) );
		else if ( p instanceof Wedge )
		{
			Wedge w = (Wedge) p;
			shapes.add( new Arc2D.Double( w.topLeft.x, w.topLeft.y, w.widthHeight.x, w.widthHeight.y, w.startAngle, w.angleSweep, Arc2D.PIE ) );
		}
		else
		{
			for ( int i = 0; p.area instanceof java.awt.Polygon[] && i < ( (java.awt.Polygon[]) p.area ).length; i++ )
				if ( ( (java.awt.Polygon[]) p.area )[i] != null )
					shapes.add( ( (java.awt.Polygon[]) p.area )[i] );
			if ( p instanceof com.lorvotor.ultrachart.core.primitives.Polygon && ( (com.lorvotor.ultrachart.core.primitives.Polygon) p ).points != null )
			{
				java.awt.Polygon polygon = new java.awt.Polygon();
				Point[] points = ( (com.lorvotor.ultrachart.core.primitives.Polygon) p ).points;
				for ( int i = 0; i < points.length; i++ )
					polygon.addPoint( points[i].x, points[i].y );
				shapes.add( polygon );
			}
		}
		return shapes;
	}

	/**
	 * Adds a polygon {@code <area>} for each shape the primitive is hit-tested on (see shapes).
	 * Empty attributes are left out.
	 */
	public void addArea( Primitive p, String href, String title, String onMouseOver, String onMouseOut, String onClick )
	{
		ArrayList shapes = shapes( p );
		for ( int i = 0; i < shapes.size(); i++ )
		{
			areas.append( "<area shape=\"poly\" coords=\"" ).append( coords( (Shape) shapes.get( i ) ) ).append( '"' );
			areas.append( attribute( "href", href ) ).append( attribute( "title", title ) ).append( attribute( "alt", title ) );
			areas.append( attribute( "onmouseover", onMouseOver ) ).append( attribute( "onmouseout", onMouseOut ) ).append( attribute( "onclick", onClick ) );
			areas.append( ">\n" );
		}
	}

	/**
	 * @return the corners of the shape, curves flattened to within a pixel, as "x1,y1,x2,y2,..."
	 */
	static String coords( Shape shape )
	{
		StringBuffer sb = new StringBuffer();
		double[] xy = new double[6];
		for ( PathIterator it = shape.getPathIterator( null, 1 ); !it.isDone(); it.next() )
			if ( it.currentSegment( xy ) != PathIterator.SEG_CLOSE )
				sb.append( sb.length() > 0 ? "," : "" ).append( Math.round( xy[0] ) ).append( ',' ).append( Math.round( xy[1] ) );
		return sb.toString();
	}

	/**
	 * @return {@code name="value"} with a leading space and the value escaped for HTML, or "" for
	 *         a null or empty value
	 */
	public static String attribute( String name, String value )
	{
		return value == null || value.length() == 0 ? "" : " " + name + "=\"" + escape( value ) + "\"";
	}

	/**
	 * @return the text with &amp;, &lt;, &gt; and &quot; written as HTML entities
	 */
	public static String escape( String text )
	{
		StringBuffer sb = new StringBuffer();
		for ( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			sb.append( c == '&' ? "&amp;" : c == '<' ? "&lt;" : c == '>' ? "&gt;" : c == '"' ? "&quot;" : String.valueOf( c ) );
		}
		return sb.toString();
	}

	/**
	 * @return the map element under the given name, holding the areas added since the last clear
	 */
	public String toString( String name )
	{
		return "<map name=\"" + escape( name ) + "\">\n" + areas + "</map>";
	}
}
