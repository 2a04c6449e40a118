/*
 * Color arithmetic and bit-field helpers. shift moves each RGB channel part of the way toward a
 * target level, and the darken, lighten and side colors are built on it. altitude and average
 * blend two colors, distance measures them, and the isSet, inRange and add overloads read and pack
 * small fields in int or long flag words.
 */
package com.lorvotor.ultrachart.core.util;

import java.awt.Color;
import java.awt.Font;

public class MiscFunctions
{
	public static Color darkenColor( Color color, double d )
	{
		// Moves 20% of d toward black: with d = 1 a red of 200 becomes 160.
		return shift( color, 0.2d * d, 0 );
	}
	
	public static Color lightenColor( Color color, double d )
	{
		// Scales d by a curve: d = 1 gives 0.525, so a red of 100 moves 81 toward 255 and becomes
		// 181.
		d = 0.35d * d * (2.5d - d);
		return shift( color, d, 255 );
	}
	
	public static Color shift( Color col, double d, int value )
	{
		int r = col.getRed(), 
					g = col.getGreen(), 
					b = col.getBlue();

		// The 0xff mask applies to the whole sum, so a channel pushed outside 0..255 wraps instead
		// of clamping; alpha is kept.
		return new Color( 
				0xff & r + (int)(( value - r ) * d ), 
				0xff & g + (int)(( value - g ) * d ), 
				0xff & b + (int)(( value - b ) * d ),
				col.getAlpha() );
	}
	
	public static Color sideColor( Color color, int side, int dim )
	{
		// Side -1 keeps the color and any other negative side gives null.
		if (side < 0)
			return (side == -1) ? color : null;
			
		// Reads the 4-bit field numbered side from dim and centres it on 5: dim 0x70 with side 1
		// gives field 7, plane 2, a darkening of 0.16; field 0 gives plane -5, a lightening of
		// 0.85; field 5, dim 0 or dim -1 keep the color.
		int plane = inRange(dim, side<<2, 15) - 5;
		return ((plane == 0) || (dim == 0) || (dim == -1)) ? color :
			(( plane < 0 ) ? shift( color, -plane * 0.17d, 0xff ) : shift( color, plane * 0.08d, 0 ));
	}
	
	public static int distance( Color a, Color b )
	{
		int r = a.getRed()-b.getRed(),
					g = a.getGreen()-b.getGreen(),
					bl = a.getBlue()-b.getBlue();
		// Straight-line RGB distance, floored and ignoring alpha: black to white gives 441.
		return (int)Math.floor( Math.sqrt( r*r + g*g + bl*bl ) );
	}

	public static Color altitude( Color c1, Color c2, double det )
	{
		if ( (c1 == null) || (c2 == null) ) 
			return null;

		int r = c1.getRed(),
			g = c1.getGreen(),
			b = c1.getBlue();
				
		// Moves det of the way from c1 to c2 and, unlike shift, clamps each channel; alpha comes
		// from c1.
		r = r + (int)(det * (c2.getRed() - r));
		g = g + (int)(det * (c2.getGreen() - g));
		b = b + (int)(det * (c2.getBlue() - b));

		if ( r < 0 ) r = 0;
		if ( r > 255 ) r = 255;
		if ( g < 0 ) g = 0;
		if ( g > 255 ) g = 255;
		if ( b < 0 ) b = 0;
		if ( b > 255 ) b = 255;
		
		return  new Color( r, g, b, c1.getAlpha() );
	}	
	
	public static Color average( Color c1, Color c2 )
	{
		if ( c1 == null || c2 == null ) 	return null;
		return new Color(
			(c1.getRed() + c2.getRed())/2,
			(c1.getGreen() + c2.getGreen())/2,
			(c1.getBlue() + c2.getBlue())/2,
			c1.getAlpha() );
	}
	
	public static boolean equals( Object a, Object b )
	{
		if ( a instanceof Font && b instanceof Font )
		{
			return 
			 ((Font)a).isBold() == ((Font)b).isBold() && 
			 ((Font)a).isItalic() == ((Font)b).isItalic() &&
			 (((Font)a).getSize() == ((Font)b).getSize()) &&
			 (((Font)a).getName().toLowerCase().equals(((Font)b).getName().toLowerCase()));
		}
		return ( a == null ) ? (b == null) : a.equals(b);
	}
	
	public static Object[] copy( Object[] array )
	{
		if ( array == null ) return array;

		Object[] result = new Object[array.length];
		for ( int i = array.length; i --> 0; )
		{
			  result[i] = array[i];
		}

		return result;
	}
	
	public static boolean isSet( int iFlag, int dwFlag )
	{
		return (iFlag & dwFlag) != 0;
	}

	public static int inRange( int offset, int shift, int offsetMax )
	{
	 	// Below 7 the field is three bits wide and wrapped by offsetMax+1, otherwise offsetMax is
	 	// the mask: offset 0b101000, shift 3, offsetMax 3 gives 5 % 4 = 1.
	 	return (offsetMax < 7) ? (((offset >> shift) & 7) % (offsetMax+1)) : ((offset >> shift) & offsetMax);
	}
	
	public static int add( int iFlag, int dwFlag, int shift )
	{
		return (iFlag & dwFlag) << shift;
	}
	
	public static int add(boolean mult, int val)
	{
		return mult ? val : 0;
	}

	public static boolean isSet( long iFlag, long dwFlag )
	{
		return (iFlag & dwFlag) != 0;
	}

	public static int inRange( long offset, int shift, int offsetMax )
	{
	 	return (int)((offsetMax < 7) ? (((offset >> shift) & 7) % (offsetMax+1)) : ((offset >> shift) & offsetMax));
	}
	
	public static long add( long iFlag, long dwFlag, int shift )
	{
		return (iFlag & dwFlag) << shift;
	}
}
