/*
 * Expands tags in label text with values from the shared ChartCore.Environment map.
 * replaceKeywords scans the input for each tag and splits it into a keyword and an optional
 * format. It records both in the environment under RENDER_KEYWORD and RENDER_FORMAT, then swaps
 * the tag text for the result of format. format hands IRenderLabel values the whole environment
 * and sends numbers and dates to number and date.
 */
package com.lorvotor.ultrachart.core.util;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.resources.IRenderLabel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public class LabelFormatter
{
	/**replaces keywords of the form &lt;NAME&gt; or &lt;NAME:FORMAT&gt; with data*/
	public static String replaceKeywords( String inputStr )
	{
		String outputStr = inputStr;
		int searchStart = 0;

		// Positions come from the unchanged input while substitutions go into outputStr, so
		// replaced values never shift the scan.
		while ( searchStart < inputStr.length() - 1 )
		{
			searchStart = inputStr.indexOf( '<', searchStart ) + 1;
			if (searchStart <= 0)
				break;
			
			int delimiterPos = inputStr.indexOf( ':', searchStart );
			int closePos = inputStr.indexOf( '>', searchStart );

			String elementName;
			String formatStr;
			String tagName;

			// The colon only starts a format when it lies inside this tag: for "<VALUE:0.0>" the
			// name is VALUE, formatStr is "0.0" and tagName is "<VALUE:0.0>", but in "<A>:x" the
			// colon lies past '>' and A is taken whole.
			if ((delimiterPos > searchStart) && (closePos > delimiterPos))
			{
				elementName = inputStr.substring( searchStart, delimiterPos );

				searchStart = delimiterPos+1;

				String tagStart = '<' + elementName;
				int endData = inputStr.indexOf( '>', searchStart );
				if (endData < searchStart)
					continue;

				formatStr = inputStr.substring( searchStart, endData ).trim();

				// The tag is rebuilt from the untrimmed format text so that it matches the input
				// exactly, while formatStr itself is trimmed.
				tagName = tagStart + ':' + inputStr.substring( searchStart, endData ) + '>';
				searchStart = endData;
			}
			else
			{
				// A '<' with no later '>' is skipped, and the next pass searches from just after
				// it.
				if ( closePos < searchStart )
					continue;

				elementName = inputStr.substring( searchStart, closePos );

				tagName = '<' + elementName + '>';
				searchStart = closePos;
				formatStr = "";
			}

			// An empty tag such as "<>" is left as it is.
			if  (elementName.length() == 0)
				continue;

			String keyword = elementName.trim();

			Object obj = ChartCore.Environment.get( keyword );
			ChartCore.Environment.put( "RENDER_KEYWORD", keyword );
			ChartCore.Environment.put( "RENDER_FORMAT", formatStr );
			
			// A keyword absent from the environment keeps its tag text in the output.
			if (obj != null)
				outputStr = replace ( outputStr, tagName, format( obj, formatStr ) );
		}

		return outputStr;
	}
	
	public static String replace( String str, String oldChars, String newChars )
	{
		// Only the first occurrence is replaced; when oldChars is absent, str itself is returned.
		int startPos = str.indexOf( oldChars );
		if (startPos < 0)
			return str;
		
		StringBuffer sb = new StringBuffer( str.length() );
		sb.append ( str );
		sb.replace( startPos, startPos + oldChars.length(), newChars );
		return new String( sb );
	}
	
	/**
	 * Empty tokens never appear, so ",a,,b" with delimiter "," gives {"a", "b"}.
	 */
	public static String[] split( String str, String delimiters )
	{
		ArrayList retList = new ArrayList();

		// Each character of delimiters is its own delimiter.
		StringTokenizer st = new StringTokenizer( str, delimiters);
		while (st.hasMoreTokens())
		{
			String next = st.nextToken();
			if (next.length() > 0)
				retList.add( next );
		}

		return (String[])retList.toArray( new String[retList.size()] );
	}
	
	/**
	 * Formats a number with a DecimalFormat pattern, "0.00" when the pattern is null.
	 */
	public static String number( double d, String format )
	{
		if (format == null)
			format = "0.00";
		
		return (new DecimalFormat( format )).format( d );
	}
	
	public static String number( float f, String format )
	{
		if (format == null)
			format = "0.00";
		
		return (new DecimalFormat( format )).format( f );
	}
	
	public static String date( Date dt, String format )
	{
		if (format == null)
			format = "dd/MM/yyyy";
		
		return (new SimpleDateFormat( format )).format( dt );
	}
	
	/**
	 * Returns a formatted string for an object from the ChartCore environment.
	 * A leading '+' in the format string formats the absolute value of a number.
	 * 
	 * @param obj IRenderLabel, number, date or any other object
	 * @param fmt formatting string
	 * @return formatted string
	 */
	public static String format( Object obj, String fmt )
	{
		if (obj == null)
			return "";
		
		if (obj instanceof IRenderLabel)
			return ((IRenderLabel)obj).toString( ChartCore.Environment );

		// fmt must be non-null here; an empty fmt skips all formatting and falls back to toString,
		// as do strings and other types. With fmt "+0", -7 gives "7".
		if (fmt.length() > 0)
		{
			boolean useAbsolute = (fmt.charAt( 0 ) == '+');
			if (useAbsolute)
				fmt = fmt.substring( 1 );
	
			if (obj instanceof Float)
				return number( 
					useAbsolute ? Math.abs( ((Float)obj).floatValue() ) : ((Float)obj).floatValue(),
					fmt );
			
			if (obj instanceof Number)
				return number( 
					useAbsolute ? Math.abs( ((Number)obj).doubleValue() ) : ((Number)obj).doubleValue(),
					fmt );
			
			if (obj instanceof Date)
				return date( (Date)obj, fmt );
		}
			
		return obj.toString();
		
	}
}
