/*
 * Converts between text and typed values for tabular data. convert turns one object into a string,
 * number, date or boolean, and returns null when it can't. toVector splits delimited text into
 * rows of fields, typed per column by java.sql.Types codes through number, convert and toDate;
 * toString joins them back, formatting dates with toString(Date, String). Every parse and every
 * default date format here uses the shared m_locale.
 */
package com.lorvotor.ui.util;

import java.sql.Types;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;


public class PVConvert
{
	public static final int STRING			=	 1 ;
	public static final int STRING_CASE_OFF	=	 2 ;
	public static final int NUMBER			=	 3 ;
	public static final int NUMBER_ANY		=	 4 ;
	public static final int DATE			=	 6 ;
	public static final int BOOLEAN			=	 7 ;;

	/**
	 * These reuse the values 2 and 4, so passed to convert they act as STRING_CASE_OFF and
	 * NUMBER_ANY.
	 */
	public static final int INTEGER			=	 2 ;
	public static final int LONG			=	 4 ;

	public static Locale	m_locale		=	 Locale.getDefault() ;

	/**
	 * Each step takes i modulo 26 as the next letter to the left, then moves to i/26 - 1. So 25
	 * gives "Z", while 26 gives "A", then i=0 adds another "A" for "AA". Negative input gives "".
	 */
	public static final String letters( int i )
	{	String s = "" ;
		for ( ; i >= 0 ; i = ( i / 26 ) - 1 )
			s = ( char ) ( i % 26 + 'A' ) + s ;
		return s ;
	}

	/**
	 * Keeps only digits, '.' and ',', and prefixes "-" when exactly one '-' or '(' was seen, so
	 * "(1,234.50)" becomes "-1,234.50" while "--5" becomes "5". Kept characters are written back
	 * in place and n never passes j, so only characters already read are overwritten.
	 */
	public static final String number( String s )
	{
		int   n =  0 ;
		int   m =  0 ;
		int	  j = -1 ;
		int	  l = s.length() ;
		char  c ;
		char  a[] = s.toCharArray() ;
		while ( ++j < l )
			if ( ( ( ( c = s.charAt(j) ) >= '0' ) && ( c <= '9' ) )
			  || ( c == '.' ) || ( c == ',' ) )
				a[n++] = c ;
			else if ( ( c == '-' ) || ( c == '(' ) )
				m++ ;
		s = new String( a, 0, n ) ;
		if ( m == 1 )
			s = "-" + s ;
		return s ;
	}

	public static final Object convert( Object o, int t )
	{
		if ( o == null )
			return o ;

		String s ;
		switch ( t )
		{
			default :
				return ( ( t == STRING_CASE_OFF )
						? o.toString().toLowerCase() : o.toString() ) ;

			case STRING :
				return o.toString() ;

			case NUMBER :
				if ( o instanceof Number )
					return o ;
				// parse reads from the start of the text, so "12abc" gives 12, while text that
				// doesn't start like a number throws and yields null.
				try
				{ return ( NumberFormat.getInstance( m_locale ) ).parse ( o.toString() ) ; }
				catch ( Exception e )
				{}
				break ;

			case NUMBER_ANY :
				if ( o instanceof Number )
					return o ;
				try
				{ return ( NumberFormat.getInstance( m_locale ) ).parse ( number( o.toString() ) ) ; }
				catch ( Exception e )
				{}
				break ;

			case DATE :
				if ( o instanceof Date )
					return o ;
				try
				{ return ( DateFormat.getDateInstance( DateFormat.SHORT, m_locale ) ).parse ( o.toString() ) ;  }
				catch ( Exception e )
				{}
				break ;

			case BOOLEAN :
				if ( o instanceof Boolean )
					return o ;
				s = o.toString() ;
				if ( s.equalsIgnoreCase ( "true" ) || s.equalsIgnoreCase ( "false" ) )
					return new Boolean ( s ) ;
				break ;
		}
		return null ;
	}

	/**
	 * With r zero the whole text is one row, and that row's field list is returned directly;
	 * otherwise the result is a list of rows. t gives column types as an int[] of Types codes or
	 * as a letter string, and columns past its end stay strings. A failed conversion keeps the raw
	 * text, but BIT and date columns can hold null, since convert and toDate return null instead
	 * of throwing.
	 */
	public static final Vector toVector(
		String s,
		Object t,
		String d,
		char   c, char r )
	{
		if ( c == ( char ) 0 )
			c = ( char ) 7 ;
		int		i, k, m ;
		Vector	a, z = new Vector() ;
		if ( s == null )
			return z ;

		i = 0 ;
		int l = s.length() ;
		int j[] = null ;
		if ( t instanceof int[] )
			j = ( int[] ) t ;
		if ( t instanceof String )
		{
			k = ( ( String ) t ).length() ;
			j = new int[k] ;
			// Unknown letters leave 0, which matches no case below, so that column stays text.
			for ( ; --k >= 0 ; )
				switch ( ( ( String ) t ).charAt ( k ) )
				{	case 'b' : j[k] =  Types.BIT ; break ;
					case 'i' : j[k] =  Types.INTEGER ; break ;
					case 'l' : j[k] =  Types.BIGINT ; break ;
					case 'd' : j[k] =  Types.DOUBLE ; break ;
					case 'D' : j[k] =  Types.DATE ; break ;
					case 'f' : j[k] =  Types.FLOAT ; break ;
					case 's' : j[k] =  Types.SMALLINT ; break ;
				}
		}
		if ( j == null )
			j = new int[0] ;
		do
		{
			String f, u ; Object o ;
			m = ( r != 0 ) ? s.indexOf ( r, i ) : l ;
			if ( m < 0 )
				m = l ;
			a = new Vector() ;
			i-- ;
			// i starts one before the row, so the first ++i lands on it; after each field i moves
			// to the separator and the next ++i skips it. Tracing "a,,b" gives "a", "", "b", but a
			// trailing separator adds no empty field.
			while ( ++i < m )
			{
				k = s.indexOf ( c, i ) ;
				if ( ( k < 0 ) || ( k > m ) )
					k = m ;
				o = f = s.substring ( i, k ) ;
				try
				{
					switch ( ( j.length > a.size() ) ? j[( a.size())] : Types.OTHER )
					{
						case Types.BIT      :
							o = convert ( f, BOOLEAN ) ;
							break ;
						case Types.BIGINT   :
						case Types.NUMERIC  :
						case Types.DECIMAL  :
						case Types.INTEGER  :
						case Types.SMALLINT :
						case Types.FLOAT    :
						case Types.REAL     :
						case Types.DOUBLE   :
						case 9              :
							u = number ( f ) ;
							switch ( j[( a.size())] )
							{
								case Types.BIGINT   :
									o = new Long ( u ) ;
									break ;
								case Types.INTEGER  :
									o = new Integer ( u ) ;
									break ;
								case Types.SMALLINT :
									o = new Short ( u ) ;
									break ;
								case Types.FLOAT    :
									o = new Float ( u ) ;
									break ;
								default :
									o = new Double ( u ) ;
									break ;
							}
							break ;
						case 88                 :
						case 89                 :
						case 90                 :
						case Types.DATE         :
						case Types.TIME         :
						case Types.TIMESTAMP    :
							o = toDate ( f, d ) ;
							break ;
						default :
							break ;
					}
				}
				catch ( Exception x )
				{	o = f ;
				}
				a.addElement ( o ) ;
				i = k ;
			}
			i = m + 1 ;
			if ( r != 0 )
				z.addElement ( a ) ;
			else
				z = a ;
		} while ( i < l ) ;
		return z ;
	}

	public static final String toString(
		Vector v, String d,
		char   c, char r )
	{
		if ( c == 0 )
			c = ( char ) 7 ;
		Vector	a ;
		int		k, m,
			i = 0, n ;
		Object  o ;
		String  s = "" ;

		// With r zero, v itself is one row; otherwise each element is a row, and the first element
		// that isn't a Vector ends the output. A null or failing field adds nothing but still gets
		// its separator.
		if ( v != null )
			while ( true )
			{
				m = v.size() ;
				o = ( ( r == 0 ) || ( m <= 0 ) )
						? v : v.elementAt( i ) ;
				if ( o instanceof Vector )
				{
					k = ( a = ( ( Vector ) o ) ).size() ;
					n = -1 ;
					while ( ++n < k )
					{
						try
						{	if ( ( o = a.elementAt ( n ) ) != null )
							{
								if ( o instanceof Date )
									o = toString ( ( Date ) o, d ) ;
								s += o.toString() ;
							}
						}
						catch ( Exception e )
						{}
						if ( ( n + 1 ) < k )
							s += c ;
					}
				}
				else
					break ;
				if ( ( r != 0 ) && ( ++i < m ) )
					s += r ;
				else
					break ;
			}
		return s ;
	}

	public static final String toString( Date d, String s )
	{
		if ( d == null )
			return "" ;
		try
		{	if ( s == null )
				return DateFormat.getDateInstance( DateFormat.SHORT, m_locale ).format( d ) ;
			SimpleDateFormat f ;
			( f = new SimpleDateFormat ( s ) ).setTimeZone ( TimeZone.getDefault() ) ;
			return f.format ( d ) ;
		}
		catch ( Exception e )
		{	return "" ;
		}

	}

	public static final Date toDate( String s, String d )
	{
		Date t = null ;
		if ( ( s == null ) || ( s.length() <= 1 ) )
			return t ;
		try
		{
			if ( d != null )
			{
				SimpleDateFormat f ;
				( f = new SimpleDateFormat ( d ) ).setTimeZone ( TimeZone.getDefault() ) ;
				return f.parse ( s ) ;
			}
			return ( Date ) convert( s, DATE ) ;
		}
		catch ( Exception e )
		{	return t ;
		}
	}
};
