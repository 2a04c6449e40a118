package com.lorvotor.ultrachart.core.util;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

public class Platform
{
	public static Rectangle2D getStringSizePixels(String text, Font font)
	{
		// No antialiasing and no fractional metrics, the same render context used by the other
		// measurements here.
		FontRenderContext frc = new FontRenderContext( font.getTransform(), false, false ); 	
		return font.getStringBounds( text, frc );
		
	}
	
	/**
	 * Returns a width of a string from an array of strings where percent of the strings have width less than the returned value. 
	 * Other strings have bigger width.
	 * 
	 * The widths of the strings are stored in an array, which is then sorted.
	 *       
	 * @param strings
	 * @param font
	 * @param percent represents the place at which the string needs to be in the list of strings sorted by width.
	 * @return width of the string
	 */
	public static int getStringArrayAverageSizePixels(String[] strings, Font font, int percent)
	{	
		if(font == null || strings == null || strings.length <= 0)
		{
			return 0;
		}

		FontRenderContext frc = new FontRenderContext( font.getTransform(), false, false ); 	
	
		int width = 0;
		int index = 0;
		int[] stringsSizes = new int[strings.length];
		
		for(int i = 0; i < strings.length; i++)
		{
			// Null entries keep width 0 and sort to the front.
			if(strings[i] != null)
			{
				index = i;
				width = (int) font.getStringBounds( strings[i], frc ).getWidth();
				stringsSizes[i] = width;
			}
		}
		
		Arrays.sort(stringsSizes);
		
		// For 10 strings at percent 50 this gives position 4, the fifth smallest width. The
		// position is clamped to 0..length-1.
		int placeInSortedList = (int)(strings.length * (0.01 * percent)) - 1;
		placeInSortedList = (placeInSortedList <= 0) ? 0 : placeInSortedList;
		placeInSortedList = (placeInSortedList >= strings.length) ? (strings.length - 1) : placeInSortedList;
		
		width = stringsSizes[placeInSortedList];
		
		// When the chosen width is zero, this is the width of the last non-null input.
		if (width < 1 && strings[index] != null)
		{
			width = (int) font.getStringBounds( strings[index], frc ).getWidth();
		}
		
		return width;
	}
	
	/**
	 * Returns the widest width. An empty array gives 0. values and font must be non-null.
	 */
	public static int maxWidth(String[] values, Font font)
	{
	  FontRenderContext frc = new FontRenderContext( font.getTransform(), false, false );
	  int maxWidth = 0;
	  int width = 0;
	  int i = values.length;
	  
	  while (i-- > 0)
	    if ((width = (int)font.getStringBounds( values[i], frc ).getWidth()) > maxWidth)
	      maxWidth = width;
	  
	  return maxWidth;
	}

	/**
	 * Returns the size of a text that may span several lines separated by control characters.
	 */
	public static Dimension getSize( String text, Font font )
	{
		// A line ends at any character below space. Height is the sum of the line heights and
		// width is the widest line. Empty text gives 0x0.
		if ( font == null )
			font = DefaultConstants.D_TEXT_FONT;

		FontRenderContext frc = new FontRenderContext( 
			font.getTransform(), false, false ); 	
	
		Dimension result = new Dimension();

		int lastPos = 0;
		
		for ( int i=0, count=text.length(); i<count; i++ )
		{
			boolean lineBreak = text.charAt(i) < ' ';
			if ( lineBreak || i == count-1 )
			{
				// A line ends before its break character, or after the last character.
				Rectangle2D bounds = font.getStringBounds( text, lastPos, lineBreak ? i : count, frc );
				result.height += (int)bounds.getHeight();

				int w = (int)bounds.getWidth();
				if ( result.width < w )
					result.width = w;

				// CR LF is one break.
				if ( text.charAt(i) == '\r' && i+1 < count && text.charAt(i+1) == '\n' )
					i++;
				lastPos = i+1;
			}
		}

		return result;
	}
	
	
}
