package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Face;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

/**
 * Paints a chart's SceneGraph onto an image with Java2D: the background of the
 * BackgroundAppearance, then every primitive in scene order, antialiased when the
 * ColorAppearance says so. Lines, symbols and texts that are hit-tested get their painted outline
 * as Primitive.area, which their hit tests read, and so do the 3D shapes after an Epoch
 * (draw3D).
 */
public class ChartRender
{
	private IChartComponent component;

	public ChartRender( IChartComponent component )
	{
		this.component = component;
	}

	/**
	 * Paints the scene onto the image's top left width x height pixels.
	 */
	public void renderChart( BufferedImage image, SceneGraph graph, int width, int height )
	{
		Graphics2D g = image.createGraphics();
		try
		{
			ColorAppearance colors = (ColorAppearance) component.getChartAppearance( 6 );
			if ( colors != null && colors.getAntialias() )
			{
				g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
				g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
			}
			BackgroundAppearance background = (BackgroundAppearance) component.getChartAppearance( 26 );
			g.setColor( background == null || background.getColor() == null ? DefaultConstants.D_CHART_BACK_COLOR : background.getColor() );
			g.fillRect( 0, 0, width, height );
			for ( int i = 0; graph != null && i < graph.size(); i++ )
				if ( graph.get( i ).type() == Primitive.EPOCH )
					i = draw3D( g, graph, i ) - 1;
				else
					draw( g, graph.get( i ) );
		}
		finally
		{
			g.dispose();
		}
	}

	/**
	 * Paints one 2D primitive. An Epoch and the 3D primitives after it are painted by draw3D.
	 */
	void draw( Graphics2D g, Primitive p )
	{
		switch ( p.type() )
		{
		case Primitive.BOX:
			drawBox( g, (Box) p );
			break;
		case Primitive.ELLIPSE:
			Ellipse e = (Ellipse) p;
			fillAndDraw( g, new Ellipse2D.Double( e.p1.x, e.p1.y, e.p2.x, e.p2.y ), e );
			break;
		case Primitive.WEDGE:
			Wedge w = (Wedge) p;
			fillAndDraw( g, new Arc2D.Double( w.topLeft.x, w.topLeft.y, w.widthHeight.x, w.widthHeight.y, w.startAngle, w.angleSweep, Arc2D.PIE ), w );
			break;
		case Primitive.POLYGON:
			com.lorvotor.ultrachart.core.primitives.Polygon polygon = (com.lorvotor.ultrachart.core.primitives.Polygon) p;
			Polygon shape = new Polygon();
			for ( int i = 0; polygon.points != null && i < polygon.points.length; i++ )
				shape.addPoint( polygon.points[i].x, polygon.points[i].y );
			for ( int i = 0; polygon.points == null && polygon.dataPoints != null && i < polygon.dataPoints.length; i++ )
				shape.addPoint( polygon.dataPoints[i].point.x, polygon.dataPoints[i].point.y );
			fillAndDraw( g, shape, polygon );
			break;
		case Primitive.LINE:
			drawLine( g, (Line) p );
			break;
		case Primitive.POLYLINE:
			drawPolyline( g, (Polyline) p );
			break;
		case Primitive.POINTS:
			drawPointSet( g, (PointSet) p );
			break;
		case Primitive.SYMBOL:
			Symbol symbol = (Symbol) p;
			Render.icon( g, symbol, symbol.icon, symbol.iconSize / 2, null, null );
			break;
		case Primitive.TEXT:
			drawText( g, (Text) p );
			break;
		case Primitive.IMAGE:
			drawImage( g, (ChartImage) p );
			break;
		}
	}

	/**
	 * Fills a shape in the fill colour and outlines it in the draw colour, thickness and line
	 * style; a missing colour or a thickness below 1 leaves that part out.
	 */
	static void fillAndDraw( Graphics2D g, Shape shape, PrimitiveShape p )
	{
		if ( p.fillColor != null )
		{
			g.setColor( p.fillColor );
			g.fill( shape );
		}
		outline( g, shape, p );
	}

	static void outline( Graphics2D g, Shape shape, PrimitiveShape p )
	{
		if ( p.drawColor == null || p.drawThickness < 1 )
			return;
		g.setColor( p.drawColor );
		g.setStroke( Render.stroke( p.drawThickness, p.lineStyle.getDrawStyle(), false ) );
		g.draw( shape );
	}

	/**
	 * A box is filled plainly, with a gradient from fillColor to gradientFillColor along its
	 * longer side, or, with four corner colours (top left, top right, bottom left, bottom right),
	 * shaded between them: quality 0 gives their average, quality q a grid of 2^q x 2^q cells.
	 * With corners, lines 0 draws no outline and 2 also outlines the grid cells.
	 */
	void drawBox( Graphics2D g, Box box )
	{
		Rectangle r = box.rect;
		if ( box.corners != null && box.corners.length >= 4 )
		{
			int n = box.quality <= 0 ? 1 : Math.max( 1, Math.min( 1 << Math.min( box.quality, 6 ), Math.min( r.width, r.height ) ) );
			for ( int i = 0; i < n; i++ )
				for ( int j = 0; j < n; j++ )
				{
					int x0 = r.x + r.width * i / n, x1 = r.x + r.width * ( i + 1 ) / n;
					int y0 = r.y + r.height * j / n, y1 = r.y + r.height * ( j + 1 ) / n;
					Color top = blend( box.corners[0], box.corners[1], ( i + 0.5 ) / n );
					Color bottom = blend( box.corners[2], box.corners[3], ( i + 0.5 ) / n );
					Rectangle cell = new Rectangle( x0, y0, x1 - x0, y1 - y0 );
					g.setColor( blend( top, bottom, ( j + 0.5 ) / n ) );
					g.fill( cell );
					if ( box.lines > 1 )
						outline( g, cell, box );
				}
			if ( box.lines > 0 )
				outline( g, r, box );
			return;
		}
		if ( box.fillColor != null && box.gradientFillColor != null )
		{
			boolean across = r.width >= r.height;
			g.setPaint( new GradientPaint( r.x, r.y, box.fillColor, across ? r.x + r.width : r.x, across ? r.y : r.y + r.height, box.gradientFillColor ) );
			g.fill( r );
			outline( g, r, box );
			return;
		}
		fillAndDraw( g, r, box );
	}

	/**
	 * @return the colour part way from a to b, alpha included
	 */
	static Color blend( Color a, Color b, double part )
	{
		return new Color( (int) ( a.getRed() + ( b.getRed() - a.getRed() ) * part ), (int) ( a.getGreen() + ( b.getGreen() - a.getGreen() ) * part ),
				(int) ( a.getBlue() + ( b.getBlue() - a.getBlue() ) * part ), (int) ( a.getAlpha() + ( b.getAlpha() - a.getAlpha() ) * part ) );
	}

	/**
	 * A hit-tested line gets a band two pixels wider than the line on each side as its area.
	 */
	void drawLine( Graphics2D g, Line line )
	{
		int thickness = Math.max( 1, line.drawThickness );
		if ( line.drawColor != null )
		{
			g.setColor( line.drawColor );
			g.setStroke( Render.stroke( thickness, line.lineStyle.getDrawStyle(), false ) );
			g.drawLine( line.p1.x, line.p1.y, line.p2.x, line.p2.y );
		}
		if ( line.hitMe )
		{
			double dx = line.p2.x - line.p1.x, dy = line.p2.y - line.p1.y, length = Math.max( 1, Math.sqrt( dx * dx + dy * dy ) );
			double half = thickness / 2.0 + 2, nx = -dy / length * half, ny = dx / length * half;
			Polygon band = new Polygon();
			band.addPoint( (int) Math.round( line.p1.x + nx ), (int) Math.round( line.p1.y + ny ) );
			band.addPoint( (int) Math.round( line.p2.x + nx ), (int) Math.round( line.p2.y + ny ) );
			band.addPoint( (int) Math.round( line.p2.x - nx ), (int) Math.round( line.p2.y - ny ) );
			band.addPoint( (int) Math.round( line.p1.x - nx ), (int) Math.round( line.p1.y - ny ) );
			line.area = new Polygon[] { band };
		}
	}

	/**
	 * Joins and ends are round unless the polyline's stroke flag asks for square ones.
	 */
	void drawPolyline( Graphics2D g, Polyline polyline )
	{
		if ( polyline.points == null || polyline.points.length == 0 || polyline.drawColor == null )
			return;
		GeneralPath path = new GeneralPath();
		for ( int i = 0; i < polyline.points.length; i++ )
		{
			Point p = polyline.points[i].point;
			if ( i == 0 )
				path.moveTo( p.x, p.y );
			else
				path.lineTo( p.x, p.y );
		}
		g.setColor( polyline.drawColor );
		g.setStroke( Render.stroke( Math.max( 1, polyline.drawThickness ), polyline.lineStyle.getDrawStyle(), !polyline.stroke ) );
		g.draw( path );
	}

	/**
	 * Draws the set's icon, or its character, at each point in the set's colours. Each point keeps
	 * the icon's outline as the first of its areas.
	 */
	void drawPointSet( Graphics2D g, PointSet set )
	{
		g.setStroke( Render.stroke( 1, 0, false ) );
		for ( int i = 0; set.points != null && i < set.points.length; i++ )
		{
			DataPoint point = set.points[i];
			if ( point == null )
				continue;
			Polygon outline = Render.icon( g, point.point, set.icon, set.iconSize / 2, set.font, set.font == null ? null : String.valueOf( set.character ),
					set.fillColor, set.drawColor );
			if ( point.area instanceof Polygon[] && ( (Polygon[]) point.area ).length > 0 )
				( (Polygon[]) point.area )[0] = outline;
			else
				point.area = new Polygon[] { outline };
		}
	}

	/**
	 * Fit style 0 tiles the image over its bounds, 1 stretches it.
	 */
	void drawImage( Graphics2D g, ChartImage image )
	{
		Rectangle r = image.bounds;
		int w = image.image.getWidth( null ), h = image.image.getHeight( null );
		if ( image.fitStyle == 1 || w <= 0 || h <= 0 )
		{
			g.drawImage( image.image, r.x, r.y, r.width, r.height, null );
			return;
		}
		Shape clip = g.getClip();
		g.clip( r );
		for ( int y = r.y; y < r.y + r.height; y += h )
			for ( int x = r.x; x < r.x + r.width; x += w )
				g.drawImage( image.image, x, y, null );
		g.setClip( clip );
	}

	/**
	 * Draws a text in its bounds as its LabelStyle says: horizontal alignment 0 centre, 1 right, 2
	 * left; vertical 0 centre, 1 bottom, 2 top; orientation 1 reads upwards and 2 downwards, with
	 * the alignment taken along the text. Zero-size bounds are an anchor point that the text's
	 * box is aligned to. Line breaks start new lines, wrapping breaks at the bounds' width, best
	 * fit sizes the font to the bounds and clipping cuts the text at them. A fill or draw colour
	 * puts a box behind the text or around it.
	 */
	void drawText( Graphics2D g, Text text )
	{
		if ( text.textString == null || text.textString.length() == 0 )
			return;
		LabelStyle style = text.labelStyle;
		Font font = style.getFont() == null ? DefaultConstants.D_TEXT_FONT : style.getFont();
		int orientation = style.getOrientation();
		Rectangle b = text.bounds;
		boolean anchor = b.width == 0 && b.height == 0;
		int boxWidth = orientation == 0 ? b.width : b.height, boxHeight = orientation == 0 ? b.height : b.width;
		boolean wrap = style.getWrapText() && !anchor;
		if ( style.getFontSizeBestFit() && !anchor )
			font = fitFont( g, text.textString, font, wrap, boxWidth, boxHeight );
		FontMetrics fm = g.getFontMetrics( font );
		String[] lines = lines( text.textString, fm, wrap ? boxWidth : 0 );
		int textWidth = 0, textHeight = lines.length * fm.getHeight();
		for ( int i = 0; i < lines.length; i++ )
			textWidth = Math.max( textWidth, fm.stringWidth( lines[i] ) );
		if ( anchor )
		{
			int w = orientation == 0 ? textWidth : textHeight, h = orientation == 0 ? textHeight : textWidth;
			b = new Rectangle( b.x - w - place( -w, style.getHorizontalAlign() ), b.y - h - place( -h, style.getVerticalAlign() ), w, h );
			boxWidth = textWidth;
			boxHeight = textHeight;
		}
		AffineTransform frame = AffineTransform.getTranslateInstance( orientation == 2 ? b.x + b.width : b.x, orientation == 1 ? b.y + b.height : b.y );
		if ( orientation != 0 )
			frame.rotate( orientation == 1 ? -Math.PI / 2 : Math.PI / 2 );
		AffineTransform transform = g.getTransform();
		Shape clip = g.getClip();
		if ( style.getClipText() && !anchor )
			g.clip( b );
		g.transform( frame );
		int x = boxWidth - textWidth - place( boxWidth - textWidth, style.getHorizontalAlign() );
		int y = boxHeight - textHeight - place( boxHeight - textHeight, style.getVerticalAlign() );
		Rectangle box = new Rectangle( x - 2, y, textWidth + 4, textHeight );
		fillAndDraw( g, box, text );
		g.setFont( font );
		g.setColor( style.getFontColor() == null ? Color.black : style.getFontColor() );
		for ( int i = 0; i < lines.length; i++ )
		{
			int lineWidth = fm.stringWidth( lines[i] );
			g.drawString( lines[i], x + textWidth - lineWidth - place( textWidth - lineWidth, style.getHorizontalAlign() ), y + i * fm.getHeight() + fm.getAscent() );
		}
		g.setTransform( transform );
		g.setClip( clip );
		Rectangle area = frame.createTransformedShape( box ).getBounds();
		text.area = new Polygon[] { new Polygon( new int[] { area.x, area.x + area.width, area.x + area.width, area.x },
				new int[] { area.y, area.y, area.y + area.height, area.y + area.height }, 4 ) };
	}

	/**
	 * @param free space left over beside the text
	 * @param align 0 centre, 1 right or bottom, 2 left or top
	 * @return the part of the free space that lies after the text
	 */
	static int place( int free, int align )
	{
		return align == 1 ? 0 : align == 2 ? free : free / 2;
	}

	/**
	 * @param width wrapping width, 0 for none
	 * @return the lines of a text: it breaks at control characters (CR LF counts once) and, when
	 *         wrapping, between words that would pass the width
	 */
	static String[] lines( String text, FontMetrics fm, int width )
	{
		Vector lines = new Vector();
		String[] parts = text.split( "\r\n|[\\x00-\\x1f]", -1 );
		for ( int i = 0; i < parts.length; i++ )
		{
			String line = parts[i];
			while ( width > 0 && fm.stringWidth( line ) > width && line.indexOf( ' ' ) > 0 )
			{
				int cut = line.indexOf( ' ' );
				for ( int next = cut; next > 0 && fm.stringWidth( line.substring( 0, next ) ) <= width; next = line.indexOf( ' ', next + 1 ) )
					cut = next;
				lines.addElement( line.substring( 0, cut ) );
				line = line.substring( cut + 1 );
			}
			lines.addElement( line );
		}
		return (String[]) lines.toArray( new String[lines.size()] );
	}

	/**
	 * @return the largest size of the font, up to 96 and down to 4, whose text fits the box
	 */
	static Font fitFont( Graphics2D g, String text, Font font, boolean wrap, int width, int height )
	{
		for ( int size = Math.min( 96, Math.max( 4, height ) ); ; size-- )
		{
			Font sized = font.deriveFont( (float) size );
			FontMetrics fm = g.getFontMetrics( sized );
			String[] lines = lines( text, fm, wrap ? width : 0 );
			int w = 0;
			for ( int i = 0; i < lines.length; i++ )
				w = Math.max( w, fm.stringWidth( lines[i] ) );
			if ( size <= 4 || ( w <= width && lines.length * fm.getHeight() <= height ) )
				return sized;
		}
	}

	/**
	 * Paints the 3D scene that the Epoch at start begins: the 3D primitives after it, turned and
	 * scaled as the View3DAppearance says now (Epoch.setView). Those before the first hit-tested
	 * one, the axes' walls and gridlines, come first in scene order; then the others from the
	 * farthest to the nearest, their sides that face the viewer shaded by how they face the
	 * light; the texts last. The scene keeps the primitives in that order, so that the hit test,
	 * from the top down, finds the nearest shape; each keeps the polygons painted for it as its
	 * area.
	 * @return the index after the scene
	 */
	int draw3D( Graphics2D g, SceneGraph graph, int start )
	{
		Epoch epoch = (Epoch) graph.get( start );
		View3DAppearance view = (View3DAppearance) component.getChartAppearance( 24 );
		epoch.setView( view.getXRotation(), view.getYRotation(), view.getZRotation(), view.getScale() );
		int end = start + 1;
		Vector back = new Vector(), shapes = new Vector(), texts = new Vector();
		for ( ; end < graph.size() && is3D( graph.get( end ).type() ); end++ )
		{
			Primitive p = graph.get( end );
			( p.type() == Primitive.TEXT3D ? texts : shapes.isEmpty() && !p.hitMe ? back : shapes ).add( p );
		}
		final double[] depth = new double[shapes.size()];
		Integer[] order = new Integer[depth.length];
		for ( int i = 0; i < depth.length; i++ )
		{
			depth[i] = epoch.project( center( (Primitive) shapes.get( i ) ) )[2];
			order[i] = i;
		}
		Arrays.sort( order, ( a, b ) -> Double.compare( depth[b.intValue()], depth[a.intValue()] ) );
		for ( int i = 0; i < order.length; i++ )
			back.add( shapes.get( order[i].intValue() ) );
		back.addAll( texts );
		for ( int i = 0; i < back.size(); i++ )
		{
			Primitive p = (Primitive) back.get( i );
			graph.set( start + 1 + i, p );
			Vector painted = new Vector();
			switch ( p.type() )
			{
			case Primitive.BOX3D:
				drawBox3D( g, epoch, (Box3D) p, painted );
				break;
			case Primitive.WEDGE3D:
				drawWedge3D( g, epoch, (Wedge3D) p, painted );
				break;
			case Primitive.IFGOFF:
				drawMesh( g, epoch, (IFGOFF) p, painted );
				break;
			case Primitive.SPHERE:
				Sphere sphere = (Sphere) p;
				double[] c = epoch.project( sphere.pos );
				float r = (float) Math.max( 0.5, sphere.radius * epoch.zoom );
				Ellipse2D circle = new Ellipse2D.Double( c[0] - r, c[1] - r, 2 * r, 2 * r );
				if ( sphere.fillColor != null )
				{
					g.setPaint( new RadialGradientPaint( (float) c[0] - r / 3, (float) c[1] - r / 3, 1.4f * r, new float[] { 0, 1 },
							new Color[] { MiscFunctions.lightenColor( sphere.fillColor, 1 ), MiscFunctions.darkenColor( sphere.fillColor, 1.5 ) } ) );
					g.fill( circle );
				}
				outline( g, circle, sphere );
				painted.add( polygon( circle ) );
				break;
			case Primitive.LINE3D:
				Line3D line3D = (Line3D) p;
				Line line = new Line( point( epoch.project( line3D.p1 ) ), point( epoch.project( line3D.p2 ) ), line3D.lineStyle );
				line.drawColor = line3D.drawColor;
				line.drawThickness = line3D.drawThickness;
				line.hitMe = line3D.hitMe;
				drawLine( g, line );
				line3D.area = line.area;
				continue;
			case Primitive.TEXT3D:
				Point at = point( epoch.project( ( (Text3D) p ).pos ) );
				( (Text) p ).bounds = new Rectangle( at.x, at.y, 0, 0 );
				drawText( g, (Text) p );
				continue;
			}
			p.area = painted.toArray( new Polygon[painted.size()] );
		}
		return end;
	}

	static boolean is3D( int type )
	{
		return type == Primitive.BOX3D || type == Primitive.WEDGE3D || type == Primitive.IFGOFF || type == Primitive.SPHERE || type == Primitive.LINE3D
				|| type == Primitive.TEXT3D;
	}

	/**
	 * @return the middle of a 3D shape, by which it is sorted
	 */
	static Vector3D center( Primitive p )
	{
		switch ( p.type() )
		{
		case Primitive.BOX3D:
			Box3D box = (Box3D) p;
			return new Vector3D( ( box.p1.x + box.p2.x ) / 2, ( box.p1.y + box.p2.y ) / 2, ( box.p1.z + box.p2.z ) / 2 );
		case Primitive.WEDGE3D:
			Wedge3D w = (Wedge3D) p;
			double middle = Math.toRadians( ( w.startAngle + w.endAngle ) / 2 );
			return new Vector3D( w.center.x + w.radius * 2 / 3 * Math.cos( middle ), w.center.y + w.radius * 2 / 3 * Math.sin( middle ),
					w.center.z + w.thickness / 2 );
		case Primitive.SPHERE:
			return ( (Sphere) p ).pos;
		case Primitive.LINE3D:
			Line3D line = (Line3D) p;
			return new Vector3D( ( line.p1.x + line.p2.x ) / 2, ( line.p1.y + line.p2.y ) / 2, ( line.p1.z + line.p2.z ) / 2 );
		default:
			float[] v = ( (IFGOFF) p ).vert;
			double[] sum = new double[3];
			for ( int i = 0; i < v.length; i++ )
				sum[i % 3] += v[i] * 3.0 / v.length;
			return new Vector3D( sum[0], sum[1], sum[2] );
		}
	}

	/**
	 * Paints the sides of a box that face the viewer.
	 */
	void drawBox3D( Graphics2D g, Epoch epoch, Box3D box, Vector painted )
	{
		double[] lo = { Math.min( box.p1.x, box.p2.x ), Math.min( box.p1.y, box.p2.y ), Math.min( box.p1.z, box.p2.z ) };
		double[] hi = { Math.max( box.p1.x, box.p2.x ), Math.max( box.p1.y, box.p2.y ), Math.max( box.p1.z, box.p2.z ) };
		for ( int a = 0; a < 3; a++ )
			for ( int s = -1; s <= 1; s += 2 )
			{
				int b = ( a + 1 ) % 3, c = ( a + 2 ) % 3;
				Vector3D[] corners = new Vector3D[4];
				for ( int i = 0; i < 4; i++ )
				{
					double[] v = new double[3];
					v[a] = s < 0 ? lo[a] : hi[a];
					v[b] = i == 1 || i == 2 ? hi[b] : lo[b];
					v[c] = i >= 2 ? hi[c] : lo[c];
					corners[i] = new Vector3D( v[0], v[1], v[2] );
				}
				double[] normal = new double[3];
				normal[a] = s;
				side( g, epoch, box, box.fillColor, corners, normal, false, true, painted );
			}
	}

	/**
	 * Paints a pie wedge standing in x and y, its front at the centre's z and as deep as its
	 * thickness: the sides that face the viewer from the farthest, then the front or the back.
	 * Angles are degrees counter-clockwise from 3 o'clock.
	 */
	void drawWedge3D( Graphics2D g, Epoch epoch, Wedge3D w, Vector painted )
	{
		double a0 = Math.toRadians( w.startAngle ), a1 = Math.toRadians( w.endAngle );
		int n = Math.max( 2, (int) Math.ceil( Math.abs( a1 - a0 ) / Math.toRadians( 6 ) ) );
		Vector3D c = w.center;
		double z1 = c.z + w.thickness;
		Vector3D[] front = new Vector3D[n + 2], back = new Vector3D[n + 2];
		front[0] = c;
		back[0] = new Vector3D( c.x, c.y, z1 );
		for ( int i = 0; i <= n; i++ )
		{
			double a = a0 + ( a1 - a0 ) * i / n;
			front[i + 1] = new Vector3D( c.x + w.radius * Math.cos( a ), c.y + w.radius * Math.sin( a ), c.z );
			back[i + 1] = new Vector3D( front[i + 1].x, front[i + 1].y, z1 );
		}
		// n rim pieces, then the start and the end face
		Vector3D[][] sides = new Vector3D[n + 2][];
		double[][] normals = new double[n + 2][];
		for ( int i = 0; i < n; i++ )
		{
			sides[i] = new Vector3D[] { front[i + 1], front[i + 2], back[i + 2], back[i + 1] };
			double a = a0 + ( a1 - a0 ) * ( i + 0.5 ) / n;
			normals[i] = new double[] { Math.cos( a ), Math.sin( a ), 0 };
		}
		sides[n] = new Vector3D[] { front[0], front[1], back[1], back[0] };
		normals[n] = new double[] { Math.sin( a0 ), -Math.cos( a0 ), 0 };
		sides[n + 1] = new Vector3D[] { front[0], front[n + 1], back[n + 1], back[0] };
		normals[n + 1] = new double[] { -Math.sin( a1 ), Math.cos( a1 ), 0 };
		final double[] depth = new double[n + 2];
		Integer[] order = new Integer[n + 2];
		for ( int i = 0; i < order.length; i++ )
		{
			order[i] = i;
			for ( int j = 0; j < 4; j++ )
				depth[i] += epoch.project( sides[i][j] )[2];
		}
		Arrays.sort( order, ( a, b ) -> Double.compare( depth[b.intValue()], depth[a.intValue()] ) );
		for ( int i = 0; i < order.length; i++ )
		{
			int k = order[i].intValue();
			side( g, epoch, w, w.fillColor, sides[k], normals[k], false, k >= n, painted );
		}
		side( g, epoch, w, w.fillColor, front, new double[] { 0, 0, -1 }, false, true, painted );
		side( g, epoch, w, w.fillColor, back, new double[] { 0, 0, 1 }, false, true, painted );
	}

	/**
	 * Paints the faces of a mesh, from either side. A face of four corners with corner colours is
	 * shaded between them as a 2D heat-map cell is, in 2^quality x 2^quality steps; lines 0 draws
	 * no outline, 2 also outlines the steps. The faces in vertex order are the mesh's area.
	 */
	void drawMesh( Graphics2D g, Epoch epoch, IFGOFF mesh, Vector painted )
	{
		for ( int f = 0; mesh.face != null && f < mesh.face.length; f++ )
		{
			Face face = mesh.face[f];
			Vector3D[] corners = new Vector3D[face.vertices.length];
			for ( int i = 0; i < corners.length; i++ )
			{
				int v = face.vertices[i] * 3;
				corners[i] = new Vector3D( mesh.vert[v], mesh.vert[v + 1], mesh.vert[v + 2] );
			}
			Color fill = face.color == -1 ? mesh.fillColor : new Color( face.color );
			double[] normal = normal( corners );
			boolean shaded = mesh.corners != null && mesh.corners.length >= 4 && corners.length == 4 && fill != null;
			Polygon shape = side( g, epoch, mesh, shaded ? null : fill, corners, normal, true, !shaded && mesh.lines > 0, painted );
			if ( !shaded )
				continue;
			Rectangle r = shape.getBounds();
			int n = mesh.quality <= 0 ? 1 : Math.max( 1, Math.min( 1 << Math.min( mesh.quality, 4 ), Math.min( r.width, r.height ) / 2 ) );
			for ( int i = 0; i < n; i++ )
				for ( int j = 0; j < n; j++ )
				{
					Vector3D[] step = { bilinear( corners, (double) i / n, (double) j / n ), bilinear( corners, ( i + 1.0 ) / n, (double) j / n ),
							bilinear( corners, ( i + 1.0 ) / n, ( j + 1.0 ) / n ), bilinear( corners, (double) i / n, ( j + 1.0 ) / n ) };
					Color top = blend( mesh.corners[0], mesh.corners[1], ( i + 0.5 ) / n );
					Color bottom = blend( mesh.corners[3], mesh.corners[2], ( i + 0.5 ) / n );
					side( g, epoch, mesh, blend( top, bottom, ( j + 0.5 ) / n ), step, normal, true, mesh.lines > 1, null );
				}
			if ( mesh.lines > 0 )
				outline( g, shape, mesh );
		}
	}

	/**
	 * @return the point at u along the edges from corner 0 to 1 and from 3 to 2, and at v
	 *         between them
	 */
	static Vector3D bilinear( Vector3D[] c, double u, double v )
	{
		double[] w = { ( 1 - u ) * ( 1 - v ), u * ( 1 - v ), u * v, ( 1 - u ) * v };
		return new Vector3D( w[0] * c[0].x + w[1] * c[1].x + w[2] * c[2].x + w[3] * c[3].x, w[0] * c[0].y + w[1] * c[1].y + w[2] * c[2].y + w[3] * c[3].y,
				w[0] * c[0].z + w[1] * c[1].z + w[2] * c[2].z + w[3] * c[3].z );
	}

	/**
	 * @return the normal of the plane through a polygon's first three corners
	 */
	static double[] normal( Vector3D[] p )
	{
		double ax = p[1].x - p[0].x, ay = p[1].y - p[0].y, az = p[1].z - p[0].z;
		double bx = p[2].x - p[0].x, by = p[2].y - p[0].y, bz = p[2].z - p[0].z;
		return new double[] { ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx };
	}

	/**
	 * Paints one side of a 3D shape: filled, in its colour shaded by how it faces the light, and
	 * outlined if asked. A one-sided side that faces away from the viewer is left out.
	 * @param normal the side's outward direction in the volume
	 * @param painted keeps the painted polygon, if not null
	 * @return the side's polygon on the screen, null when left out
	 */
	static Polygon side( Graphics2D g, Epoch epoch, PrimitiveShape p, Color fill, Vector3D[] corners, double[] normal, boolean twoSided,
			boolean outline, Vector painted )
	{
		double[] n = epoch.turn( normal[0], normal[1], normal[2] );
		if ( n[2] >= 0 && !twoSided )
			return null;
		Polygon shape = new Polygon();
		for ( int i = 0; i < corners.length; i++ )
		{
			Point at = point( epoch.project( corners[i] ) );
			shape.addPoint( at.x, at.y );
		}
		if ( fill != null )
		{
			// Unsmoothed, so that the sides of a shape meet without seams
			Object smooth = g.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
			g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
			double length = Math.max( 1e-9, Math.sqrt( n[0] * n[0] + n[1] * n[1] + n[2] * n[2] ) ) * ( n[2] > 0 ? -1 : 1 );
			g.setColor( shade( fill, n[0] / length, n[1] / length, n[2] / length ) );
			g.fill( shape );
			g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, smooth );
		}
		if ( outline )
			outline( g, shape, p );
		if ( painted != null )
			painted.add( shape );
		return shape;
	}

	/**
	 * @return a colour as lit from the upper left front: lighter on sides turned up towards the
	 *         light, darker on those turned away, as is on those that face the viewer
	 */
	static Color shade( Color c, double x, double y, double z )
	{
		double light = -0.35 * x + 0.6 * y - 0.72 * z;
		return light >= 0.72 ? MiscFunctions.lightenColor( c, ( light - 0.72 ) * 2 ) : MiscFunctions.darkenColor( c, Math.min( 1.5, ( 0.72 - light ) * 1.5 ) );
	}

	static Point point( double[] p )
	{
		return new Point( (int) Math.round( p[0] ), (int) Math.round( p[1] ) );
	}

	/**
	 * @return a polygon of 24 corners around a circle
	 */
	static Polygon polygon( Ellipse2D circle )
	{
		Polygon shape = new Polygon();
		for ( int i = 0; i < 24; i++ )
			shape.addPoint( (int) Math.round( circle.getCenterX() + circle.getWidth() / 2 * Math.cos( i * Math.PI / 12 ) ),
					(int) Math.round( circle.getCenterY() + circle.getHeight() / 2 * Math.sin( i * Math.PI / 12 ) ) );
		return shape;
	}
}
