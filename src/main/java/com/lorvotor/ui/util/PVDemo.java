/*
 * Shows an evaluation notice in an AWT window and fades it out once the user presses a key or
 * clicks the drawn button. paint renders through draw into an off-screen image when one can be
 * made. processEvent raises m_clr step by step and repaints until the shades reach the background
 * gray, then disposes the window. The static name list and m_iCount are shared by all instances.
 */
package com.lorvotor.ui.util;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;


public class PVDemo extends Window
{
	public static final boolean demo = true ;

	static transient Vector m_list  = null ;
	static transient int	m_iCount = 0 ;

	static transient Font	m_f[] = { new Font( "Courier", Font.BOLD | Font.ITALIC, 50 ),
										new Font( "SansSerif", Font.BOLD, 13),
										new Font( "Courier", Font.PLAIN, 12 )
									} ;

	transient Image		m_im = null ;
	transient int		m_w = 453, m_h = 380, m_clr = 0 ;
	transient String 	m_name = null,
						m_s = "Acmesoft ";
	transient boolean	m_foc = false ;

	public static Frame getFrame( Component c )
	{
		while ( ( c != null ) && ( ! ( c instanceof Frame ) ) )
			c = c.getParent() ;
		return ( Frame ) c ;
	}

	/**
	 * Reduces o, or its class name, to the part after the last '.' and before the first '$' after
	 * it, so an inner class Foo$Bar gives "Foo"; a null o becomes "PVClass". With b false the name
	 * is returned and recorded if new. With b true it returns null for a name already listed, or
	 * once more than one window has been constructed.
	 */
	public static String doIt(
		Object o, boolean b )
	{
		if ( b && ( m_iCount > 1 ) )
			return null ;
		String s ;
		int j, l, n ;
		if ( o == null )
			o = "PVClass" ;
		s = ( o instanceof String ) ? ( String ) o : o.getClass().toString() ;
		l = j = s.length() ;
		while ( --j > 0 )
		{
			if ( ( n = s.charAt( j ) ) == '.' )
			{ j++ ;
				break ;
			}
			if ( n == '$' )
				l = j ;
		}
		s = s.substring( j, l ) ;
		if ( m_list == null )
			m_list = new Vector() ;
		n = m_list.size() ;
		while ( --n >=0 )
			if ( s.compareTo( ( String ) m_list.elementAt( n ) ) == 0 )
				return ( b ? null : s ) ;
		if ( n < 0 )
			m_list.addElement( s ) ;
		return  s ;
	}

	public PVDemo( Frame frame, Object obj )
	{
		super( ( frame != null ) ? frame : ( new Frame() ) ) ;

		m_iCount ++ ;

		m_name = doIt( obj, false ) ;

		setBackground( Color.lightGray ) ;
		enableEvents( 0x18 ) ;
		show() ;
		setBounds( 0, 0, m_w, m_h ) ;
		setVisible( false ) ;
		show() ;
		m_clr = 0 ;
	}

	protected void processEvent( AWTEvent e )
	{
		super.processEvent ( e ) ;
		// Only key presses with codes up to 32 and mouse releases within the bottom 72 pixels
		// between x 130 and 340, which cover the drawn button, go on to the fade; other events
		// return after normal handling.
		if ( e.getID() == KeyEvent.KEY_PRESSED )
		{ 	if ( ( ( KeyEvent ) e ).getKeyCode() > 32 )
				return ;
		}
		else if ( e.getID() == MouseEvent.MOUSE_RELEASED )
		{
			if ( ( ( ( MouseEvent ) e ).getY() < ( m_h - 72 ) )
			  || ( ( ( MouseEvent ) e ).getX() < 130 )
			  || ( ( ( MouseEvent ) e ).getX() > 340 ) )
			  return ;
		}
		else
			return ;
		try
		{
			// Each step adds an eighth of the gap to 225: 0, 28, 52, 73 and so on up to 191, then
			// 195, which is capped to 192. Because the target lies above 192, each step is at
			// least 4, so the loop always ends.
			while ( m_clr < 192 )
			{
				m_clr += ( 225 - m_clr ) / 8 ;
				if ( m_clr > 192 )
					m_clr = 192 ;
				paint( null ) ;
				Thread.sleep( ( m_clr != 192 ) ? 110 : 750 ) ;
			}
		}
		catch( Exception ex )
		{}
		dispose() ;
	}

	public void paint( Graphics g )
	{
		boolean r = ( g == null ) ;
		if (r )
			if ( ( g = getGraphics() ) == null )
				return ;
		if ( ( r == false ) && ( m_foc == false ) )
			requestFocus() ;
		m_foc = true ;
		// The image is made only before fading starts; if creation fails, drawing goes straight to
		// the screen.
		if ( ( m_clr == 0 ) && ( m_im == null ) )
			try { m_im = createImage( m_w, m_h ) ; } catch ( Exception x ) { }
		Graphics b = ( m_im  != null ) ? m_im.getGraphics() : g ;
		try { draw( b ) ; } catch ( Exception x ) {}
		if ( m_im  != null )
		{	g.drawImage( m_im, 0, 0, this ) ;
			b.dispose() ;
		}
		if (r )
			g.dispose() ;
	}

	void draw( Graphics g )
	{
		int j, k, l, n, sb, sf, s, st,
			v = -1, o = -1,
			c = m_w, m = m_h ;

		// At m_clr 0 the shades are black, mid gray, light gray and white. At 192, d[0], d[1] and
		// d[3] all reach 192, matching the light gray background, so everything fades into it.
		Color[] d = new Color[4] ;
		l = ( m_clr ) ;
		d[0] = new Color( ( l << 16 ) | ( l << 8 ) | l ) ;
		l = 128 + ( m_clr / 3 ) ;
		d[1] = new Color(( l << 16 ) | ( l << 8 ) | l ) ;
		d[2] = Color.lightGray ;
		l = 255 - ( m_clr ) / 3 ;
		if ( l < 192 )
			l = 192 ;
		d[3] = new Color(( l << 16 ) | ( l << 8 ) | l ) ;
		g.setColor( d[2] ) ;
		g.fillRect( 0, 0, c, m ) ;

		// v and o start at -1. Below 165 one pass draws the title and then the notice over it;
		// from 165 on, the first pass draws only the notice and the second draws the title on top.
		while ( v+o < 0 )
		{
			if ( ( v < 0 ) && ( ( m_clr < 165 ) || ( o == 0 ) ) )
			{
				v = 0 ;
				l = 192 + ( m_clr / 5 ) ;
				l =( l << 16 ) | ( l << 8 ) | l ;
				g.setFont( m_f[0] ) ;
				g.setColor( new Color( l ) ) ;
				g.drawString( m_s, 20, 200 ) ;
				l = 192 - ( m_clr / 4 ) ;
				g.setColor( new Color( ( l << 16 ) | ( l << 8 ) | l) ) ;
				g.drawString( m_s, 24, 204 ) ;
				g.setColor( d[2] ) ;
				g.drawString( m_s, 22, 202 ) ;
			}
			if ( o < 0 )
			{
				o = 0 ;
				g.setColor( d[3] ) ;
				g.setFont( m_f[1] ) ;
				String t = m_s + m_name + " Demonstration Version" ;
				k = ( c - 10 - ( g.getFontMetrics().stringWidth( t ) ) ) / 2 ;
				g.drawString( t, k, 40 ) ;

				g.drawRect( 135, m_h - 70, 200, 28 ) ;
				g.drawString( "I Accept These Terms", 166, m_h - 50 ) ;

				g.setColor( d[0] ) ;
				g.drawString( t, k + 1, 41 ) ;
				g.drawRect( 134, m_h - 71, 201, 29 ) ;
				g.setColor( d[1] ) ;
				g.drawRect( 134, m_h - 71, 200, 28 ) ;
				g.setColor( d[0] ) ;
				g.drawString( "I Accept These Terms", 165, m_h - 51 ) ;

				l = 55 ;
				st = 16 ;
				g.setFont( m_f[2] ) ;
				t = "Thank you for trying the Acmesoft " + m_name + "." ;
				s = 40 ; l += st ;
				g.drawString( t, 40, l ) ;

				t = "This is a fully functional unlicensed copy of the" ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "JSuite for evaluation use only." ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "I understand that I may use it only for evaluation." ;
				l += 26 ;
				g.drawString( t, s, l ) ;

				t = "Any other use requires purchase of a licensed copy." ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "To order a registered version of JSuite contact" ;
				l += 26 ;
				g.drawString( t, s, l ) ;

				t = "Phone:    800-555-0100 or 555-555-0101" ;
				s = 80 ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "Fax:      555-555-0102" ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "Internet: http://www.acmesoft.example" ;
				l += st ;
				g.drawString( t, s, l ) ;
				t = "          sales@acmesoft.example" ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "In England" ;
				s = 40 ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "Phone:    0100-000-0001" ;
				s = 80 ;
				l += st ;
				g.drawString( t, s, l ) ;

				t = "Fax:      0100-000-0002" ;
				l += st ;
				g.drawString( t, s, l ) ;
			}
		}

		g.setColor( d[1] ) ;
		c -= 12 ;
		m -= 12 ;
		g.fillRect( c, 12, 12, m ) ;
		g.fillRect( 12, m, c, 12 ) ;

		// each 3-bit group of sb / sf picks the shade of one border line
		j =  1 ;
		k =  0 ;
		sf = 7185472 ;
		sb = 2701008 ;
		// Draws two bands of seven nested one-pixel frames, each one pixel further in. The shift
		// happens before use, so the lowest 3 bits of each value are never read, and & 3 keeps the
		// index within d's four entries.
		for ( n = 0 ; n < 2 ; n++ )
		{
			for ( l = 0 ; l < 7 ; l++ )
			{
				g.setColor( d[ ( sb >>= 3 ) & 3 ] ) ;
				g.drawLine( j, ++k, j, --m ) ;
				g.drawLine( j, k, --c, k ) ;
				g.setColor( d[ ( sf >>= 3 ) & 3 ] ) ;
				g.drawLine( j++, m, c, m ) ;
				g.drawLine( c, k, c, m ) ;
			}
			sf = 5083280 ;
			sb = 341000 ;
		}
	}
}
