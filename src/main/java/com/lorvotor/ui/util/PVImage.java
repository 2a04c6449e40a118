package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;


/**
 * Static image helpers: the drawn node shapes of the trees, a color variant for selected images,
 * and image loading by file or URL name.
 */
public class PVImage
{
	/**
	 * Draws a node shape filling w by h at x, y in color c, outlined in a dark shade of c.
	 * @param shape 0 closed folder, 1 open folder, 2 circle, 3 ball, 4 square, 5 diamond, 6 star,
	 * 7 file, 8 file with lines, 9 rectangles, 10 and 11 minus and plus in a box, 12 and 13 minus
	 * and plus in a diamond
	 */
	public static void node( Graphics g, Color c, int x, int y, int w, int h, int shape )
	{
		Color d = new Color( c.getRed() * 2 / 5, c.getGreen() * 2 / 5, c.getBlue() * 2 / 5 ) ;
		// r and b are the last column and row; the round shapes take the largest centred square
		int r = x + w - 1, b = y + h - 1, s = Math.min( w, h ) - 1 ;
		int ox = x + ( w - 1 - s ) / 2, oy = y + ( h - 1 - s ) / 2, cx = x + ( w - 1 ) / 2, cy = y + ( h - 1 ) / 2 ;
		int k = w * 2 / 5 ;
		Polygon p = new Polygon() ;
		switch ( shape )
		{
		case 0 :
		case 1 :
			// the folder's box with a tab over its left part
			p.addPoint( x, y + 2 ) ; p.addPoint( x + 1, y ) ; p.addPoint( x + k, y ) ;
			p.addPoint( x + k + 2, y + 2 ) ; p.addPoint( r, y + 2 ) ; p.addPoint( r, b ) ; p.addPoint( x, b ) ;
			shape( g, p, shape == 0 ? c : PVBorder.shade( c, 4 ), d ) ;
			if ( shape == 0 )
			{
				g.setColor( PVBorder.shade( c, 2 ) ) ;
				g.drawLine( x + 1, y + 3, r - 1, y + 3 ) ;
				break ;
			}
			// the open folder's front flap, tilted to the right
			p = new Polygon() ;
			k = y + h * 2 / 5 ;
			p.addPoint( x + 3, k ) ; p.addPoint( r, k ) ; p.addPoint( r - 3, b ) ; p.addPoint( x, b ) ;
			shape( g, p, c, d ) ;
			break ;
		case 2 :
		case 3 :
			g.setColor( c ) ;
			g.fillOval( ox, oy, s, s ) ;
			if ( shape == 3 )
			{
				// the ball's light spot
				g.setColor( PVBorder.shade( c, 1 ) ) ;
				g.fillOval( ox + s / 4, oy + s / 5, s / 3 + 1, s / 3 + 1 ) ;
			}
			g.setColor( d ) ;
			g.drawOval( ox, oy, s, s ) ;
			break ;
		case 4 :
			g.setColor( c ) ;
			g.fillRect( ox, oy, s, s ) ;
			g.setColor( d ) ;
			g.drawRect( ox, oy, s, s ) ;
			break ;
		case 5 :
			p.addPoint( cx, oy ) ; p.addPoint( ox + s, cy ) ; p.addPoint( cx, oy + s ) ; p.addPoint( ox, cy ) ;
			shape( g, p, c, d ) ;
			break ;
		case 6 :
			// five points, the inner corners at 2/5 of the outer radius
			for ( int i = 0 ; i < 10 ; i++ )
			{
				double a = Math.PI * i / 5 - Math.PI / 2, f = ( i & 1 ) == 0 ? 0.5 : 0.2 ;
				p.addPoint( ( int ) Math.round( x + ( w - 1 ) / 2.0 + Math.cos( a ) * f * ( w - 1 ) ),
							( int ) Math.round( y + ( h - 1 ) / 2.0 + Math.sin( a ) * f * ( h - 1 ) ) ) ;
			}
			shape( g, p, c, d ) ;
			break ;
		case 7 :
		case 8 :
			// a page with its upper right corner folded
			k = w / 3 ;
			p.addPoint( x, y ) ; p.addPoint( r - k, y ) ; p.addPoint( r, y + k ) ; p.addPoint( r, b ) ; p.addPoint( x, b ) ;
			shape( g, p, c, d ) ;
			g.drawLine( r - k, y, r - k, y + k ) ;
			g.drawLine( r - k, y + k, r, y + k ) ;
			if ( shape == 8 )
				for ( int j = y + 3 ; j < b - 1 ; j += 2 )
					g.drawLine( x + 2, j, j > y + k ? r - 2 : r - k - 2, j ) ;
			break ;
		case 9 :
			// two boxes, the second over the lower right of the first
			g.setColor( c ) ;
			g.fillRect( x, y, w * 2 / 3, h * 2 / 3 ) ;
			g.setColor( d ) ;
			g.drawRect( x, y, w * 2 / 3, h * 2 / 3 ) ;
			g.setColor( c ) ;
			g.fillRect( x + w / 3, y + h / 3, r - x - w / 3, b - y - h / 3 ) ;
			g.setColor( d ) ;
			g.drawRect( x + w / 3, y + h / 3, r - x - w / 3, b - y - h / 3 ) ;
			break ;
		case 10 :
		case 11 :
		case 12 :
		case 13 :
			k = shape < 12 ? 2 : 3 ;
			if ( shape < 12 )
			{
				p.addPoint( x, y ) ; p.addPoint( r, y ) ; p.addPoint( r, b ) ; p.addPoint( x, b ) ;
			}
			else
			{
				p.addPoint( cx, y ) ; p.addPoint( r, cy ) ; p.addPoint( cx, b ) ; p.addPoint( x, cy ) ;
			}
			shape( g, p, c, d ) ;
			// the sign in black, or in white on a dark color
			g.setColor( c.getRed() + c.getGreen() + c.getBlue() < 384 ? Color.white : Color.black ) ;
			g.drawLine( x + k, cy, r - k, cy ) ;
			if ( ( shape & 1 ) != 0 )
				g.drawLine( cx, y + k, cx, b - k ) ;
			break ;
		}
	}

	// fills a polygon in c and outlines it in d
	static void shape( Graphics g, Polygon p, Color c, Color d )
	{
		g.setColor( c ) ;
		g.fillPolygon( p ) ;
		g.setColor( d ) ;
		g.drawPolygon( p ) ;
	}

	/**
	 * A color variant made by moving the red, green and blue parts n + 1 places: n = 0 gives
	 * (blue, red, green), so 0xCCDD66 becomes 0x66CCDD.
	 */
	public static Color shift( Color c, int n )
	{
		int rgb = c.getRGB() & 0xFFFFFF ;
		for ( n %= 3 ; n >= 0 ; n-- )
			rgb = ( rgb >> 8 ) | ( rgb & 0xFF ) << 16 ;
		return new Color( rgb ) ;
	}

	/**
	 * Loads an image by file name, or else by URL, and waits until it is loaded.
	 * @param c the component the image is for
	 * @param name a file name or a URL
	 * @return the image, or null when it can't be found or read
	 */
	public static Image file11( Component c, String name )
	{
		try
		{
			File f = new File( name ) ;
			Image im = Toolkit.getDefaultToolkit().createImage( f.isFile() ? f.toURI().toURL() : new URL( name ) ) ;
			MediaTracker t = new MediaTracker( c ) ;
			t.addImage( im, 0 ) ;
			t.waitForID( 0 ) ;
			return t.isErrorID( 0 ) ? null : im ;
		}
		catch ( Exception e )
		{
			return null ;
		}
	}
}
