package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;


/**
 * Static painters for the borders, drop shadows and focus marks of the controls. draw and shadow
 * paint around the inside of a rectangle and shrink it to what is left inside; with a null
 * Graphics they only shrink it, which gives a border's insets.
 * <p>A border is a list of rings, drawn from the outside in. Each ring has a shade for its top
 * and left sides and one for its bottom and right sides, taken from the border color: 1 is the
 * lightest, 6 the darkest, 3 and 4 lie close to the color, and 7 is the color itself. Two
 * encodings of a style reach draw:
 * <br>- the small one (up to 0x7FF): the low byte is 0 for none, or 1-80 in families of ten:
 * Plain, Raised, Sunken, Outdent, Indent, Picture, Raised++ and Sunken++, each with 1 to 10
 * lines; bits 8-10 are the width factor, each line being drawn factor + 1 pixels wide
 * (0x205 is Plain 5, each line 3 pixels wide);
 * <br>- the packed one (bits above 14 set): up to five rings of one pixel, in 3-bit groups from
 * the outermost: bits 0-14 hold the top-left shades and bits 15-29 the bottom-right shades, and
 * the first ring with a top-left shade of 0 ends the list. 0x30001 is one ring of shades 1 and
 * 6, a simple raised edge; 0xAC805D is the etched frame (5,1) (3,3) (1,5) around control groups.
 */
public class PVBorder
{
	/**
	 * Draws a border style inside r in shades of c (light gray when null) and shrinks r to the
	 * inside of the border. Style 0, or a small style whose low byte is 0 or above 80, draws
	 * nothing.
	 * @param g where to draw, or null to shrink r only
	 * @param r the outer bounds; on return the inner bounds
	 * @param style the border style in either encoding
	 * @param c the border color
	 */
	public static void draw( Graphics g, Rectangle r, int style, Color c )
	{
		int ring[] = new int[ 10 ], n = 0, wide = 1, i, k ;
		if ( ( style >>> 15 ) != 0 )
		{
			// packed: one top-left and one bottom-right shade a ring
			for ( i = 0 ; i < 15 && ( k = style >> i & 7 ) != 0 ; i += 3 )
				ring[ n++ ] = k | ( style >> 15 + i & 7 ) << 3 ;
		}
		else if ( ( k = style & 0xFF ) > 0 && k <= 80 )
		{
			wide += style >> 8 & 7 ;
			int family = ( k - 1 ) / 10 ;
			n = ( k - 1 ) % 10 + 1 ;
			for ( i = 0 ; i < n ; i++ )
			{
				// 0x3F is plain (7,7), 0x2A raised (2,5), 0x15 sunken (5,2), 0x31 raised++ (1,6) and
				// 0x0E sunken++ (6,1)
				switch ( family )
				{
				case 0 : k = 0x3F ; break ;
				case 1 : k = 0x2A ; break ;
				case 2 : k = 0x15 ; break ;
				// outdent: the outer half raised, the inner half sunken; indent the reverse
				case 3 : k = ( i < ( n + 1 ) / 2 ) ? 0x2A : 0x15 ; break ;
				case 4 : k = ( i < ( n + 1 ) / 2 ) ? 0x15 : 0x2A ; break ;
				// picture: a raised outer line, plain lines, a sunken inner line
				case 5 : k = ( i == 0 ) ? 0x2A : ( i == n - 1 ) ? 0x15 : 0x3F ; break ;
				case 6 : k = 0x31 ; break ;
				default : k = 0x0E ;
				}
				ring[ i ] = k ;
			}
		}
		if ( c == null )
			c = Color.lightGray ;
		for ( i = 0 ; i < n ; i++ )
			for ( k = 0 ; k < wide && r.width > 0 && r.height > 0 ; k++ )
			{
				if ( g != null )
				{
					int x = r.x + r.width - 1, y = r.y + r.height - 1 ;
					g.setColor( shade( c, ring[ i ] & 7 ) ) ;
					g.drawLine( r.x, r.y, x - 1, r.y ) ;
					g.drawLine( r.x, r.y, r.x, y - 1 ) ;
					g.setColor( shade( c, ring[ i ] >> 3 ) ) ;
					g.drawLine( x, r.y, x, y ) ;
					g.drawLine( r.x, y, x, y ) ;
				}
				r.grow( -1, -1 ) ;
			}
	}

	// shade 1 (lightest) to 6 (darkest) of c; any other value gives c itself
	static Color shade( Color c, int k )
	{
		if ( k < 1 || k > 6 )
			return c ;
		int rgb[] = { c.getRed(), c.getGreen(), c.getBlue() } ;
		for ( int i = 0 ; i < 3 ; i++ )
			rgb[ i ] = ( k < 4 ) ? rgb[ i ] + ( 255 - rgb[ i ] ) * ( 4 - k ) / 4 : rgb[ i ] * ( 7 - k ) / 4 ;
		return new Color( rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] ) ;
	}

	/**
	 * Draws a drop shadow inside r and shrinks r by the width on the two sides the shadow takes.
	 * The two corners that the shadow leaves free are filled with the parent's background.
	 * @param g where to draw, or null to shrink r only
	 * @param r the outer bounds; on return the bounds of what casts the shadow
	 * @param shadow the shadow color (gray when null)
	 * @param back the parent's background, or null to leave the free corners alone
	 * @param position 0 none, 1 right-bottom, 2 left-bottom, 3 left-top, 4 right-top
	 * @param width the shadow width in pixels
	 */
	public static void shadow( Graphics g, Rectangle r, Color shadow, Color back, int position, int width )
	{
		if ( position < 1 || position > 4 || width <= 0 )
			return ;
		boolean right = ( position == 1 ) || ( position == 4 ), down = position < 3 ;
		int w = r.width - width, h = r.height - width ;
		int x = r.x + ( right ? 0 : width ), y = r.y + ( down ? 0 : width ) ;
		if ( g != null )
		{
			// the strips beside and below (or above) the box, moved by the width
			int sx = right ? x + w : r.x, sy = down ? y + h : r.y ;
			g.setColor( shadow == null ? Color.gray : shadow ) ;
			g.fillRect( sx, r.y + ( down ? width : 0 ), width, h ) ;
			g.fillRect( r.x + ( right ? width : 0 ), sy, w, width ) ;
			if ( back != null )
			{
				g.setColor( back ) ;
				g.fillRect( sx, down ? r.y : r.y + h, width, width ) ;
				g.fillRect( right ? r.x : r.x + w, sy, width, width ) ;
			}
		}
		r.setBounds( x, y, w, h ) ;
	}

	/**
	 * Draws a dotted rectangle in the current color, every other pixel, over the pixels that
	 * drawRect( x, y, w, h ) covers.
	 */
	public static void focus( Graphics g, int x, int y, int w, int h )
	{
		for ( int i = 0 ; i <= w ; i += 2 )
		{
			g.drawLine( x + i, y, x + i, y ) ;
			g.drawLine( x + i, y + h, x + i, y + h ) ;
		}
		for ( int i = 0 ; i <= h ; i += 2 )
		{
			g.drawLine( x, y + i, x, y + i ) ;
			g.drawLine( x + w, y + i, x + w, y + i ) ;
		}
	}
}
