package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.border.AbstractBorder;


/**
 * A Swing border that paints a {@link PVBorder} style in a color. Its insets are what
 * PVBorder.draw takes from each side.
 */
public class JPVBorder extends AbstractBorder
{
	protected int	m_style ;
	protected Color	m_clr ;

	/**
	 * @param style a border style in either encoding of {@link PVBorder#draw}
	 * @param c the border color
	 */
	public JPVBorder( int style, Color c )
	{
		m_style = style ;
		m_clr = c ;
	}

	public void paintBorder( Component c, Graphics g, int x, int y, int w, int h )
	{
		PVBorder.draw( g, new Rectangle( x, y, w, h ), m_style, m_clr ) ;
	}

	public Insets getBorderInsets( Component c, Insets i )
	{
		Rectangle r = new Rectangle( 0, 0, 1000, 1000 ) ;
		PVBorder.draw( null, r, m_style, m_clr ) ;
		i.set( r.y, r.x, 1000 - r.y - r.height, 1000 - r.x - r.width ) ;
		return i ;
	}
}
