package com.lorvotor.ui.util;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;


/**
 * Draws text over several lines inside a rectangle.
 */
public class PVMultiLine
{
	/**
	 * Draws text in the current font and color, broken at line feeds and, with wrap, between words
	 * where a line would be wider than r. The lines are centred vertically in r and clipped to it.
	 * @param align 0 left, 1 centred, 2 right
	 * @param wrap true to break lines between words to fit the width
	 * @param extra pixels added between lines
	 */
	public static void draw( Graphics g, String text, Rectangle r, int align, boolean wrap, int extra )
	{
		if ( text == null )
			return ;
		FontMetrics fm = g.getFontMetrics() ;
		Vector lines = new Vector() ;
		String part[] = text.split( "\n", -1 ) ;
		for ( int i = 0 ; i < part.length ; i++ )
		{
			String line = "" ;
			String word[] = wrap ? part[ i ].split( " ", -1 ) : new String[] { part[ i ] } ;
			for ( int j = 0 ; j < word.length ; j++ )
			{
				String s = ( j == 0 ) ? word[ j ] : line + " " + word[ j ] ;
				if ( j > 0 && fm.stringWidth( s ) > r.width )
				{
					lines.addElement( line ) ;
					s = word[ j ] ;
				}
				line = s ;
			}
			lines.addElement( line ) ;
		}
		int h = fm.getHeight() + extra, y = r.y + ( r.height - lines.size() * h + extra ) / 2 + fm.getAscent() ;
		Graphics c = g.create() ;
		c.clipRect( r.x, r.y, r.width, r.height ) ;
		for ( int i = 0 ; i < lines.size() ; i++, y += h )
		{
			String s = ( String ) lines.elementAt( i ) ;
			c.drawString( s, r.x + ( r.width - fm.stringWidth( s ) ) * align / 2, y ) ;
		}
		c.dispose() ;
	}
}
