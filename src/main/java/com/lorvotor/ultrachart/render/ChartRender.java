package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.util.Vector;

/**
 * Paints a chart's SceneGraph onto an image with Java2D: the background of the
 * BackgroundAppearance, then every primitive in scene order, antialiased when the
 * ColorAppearance says so. Lines, symbols and texts that are hit-tested get their painted outline
 * as Primitive.area, which their hit tests read.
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
				draw( g, graph.get( i ) );
		}
		finally
		{
			g.dispose();
		}
	}

	/**
	 * Paints one 2D primitive. An Epoch and the 3D primitives after it are not painted here.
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
}
