package com.lorvotor.ui.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;


/**
 * Static helpers for the pop-up windows that controls open: the owner window, the owner frame and
 * the placement on the screen.
 */
public class PVUtility
{
	/**
	 * Finds the window that holds a component and moves r, the component's bounds in its parent,
	 * to screen coordinates.
	 * @param c the component
	 * @param r the component's bounds; on return their place on the screen
	 * @param off on return y is 1 when the window is a frame or dialog and 2 when it is another
	 * window, such as a pop-up; x is 0
	 * @param b not used
	 * @return the window, or null when c is not showing in one
	 */
	public static Window parent( Component c, Rectangle r, Point off, boolean b )
	{
		Component w = c ;
		while ( w != null && ! ( w instanceof Window ) )
			w = w.getParent() ;
		off.x = 0 ;
		off.y = ( w instanceof Frame || w instanceof java.awt.Dialog ) ? 1 : 2 ;
		if ( c.isShowing() )
			r.setLocation( c.getLocationOnScreen() ) ;
		return ( Window ) w ;
	}

	/**
	 * Returns the frame that holds c, or else the one that holds o when o is a component; null
	 * when neither is in a frame.
	 */
	public static Frame frame( Component c, Object o )
	{
		Frame f = PVDemo.getFrame( c ) ;
		return ( f == null && o instanceof Component ) ? PVDemo.getFrame( ( Component ) o ) : f ;
	}

	/**
	 * Keeps a pop-up rectangle on c's screen. r starts just below c; when it doesn't fit below, it
	 * goes above c, and it moves left or right as far as it must.
	 */
	public static void screen( Component c, Rectangle r )
	{
		GraphicsConfiguration gc = c.getGraphicsConfiguration() ;
		Rectangle s = ( gc == null ) ? new Rectangle( Toolkit.getDefaultToolkit().getScreenSize() ) : gc.getBounds() ;
		if ( gc != null )
		{
			Insets i = Toolkit.getDefaultToolkit().getScreenInsets( gc ) ;
			s.setBounds( s.x + i.left, s.y + i.top, s.width - i.left - i.right, s.height - i.top - i.bottom ) ;
		}
		if ( r.y + r.height > s.y + s.height && r.y - c.getHeight() - r.height >= s.y )
			r.y -= c.getHeight() + r.height ;
		if ( r.x + r.width > s.x + s.width )
			r.x = s.x + s.width - r.width ;
		if ( r.x < s.x )
			r.x = s.x ;
	}
}
