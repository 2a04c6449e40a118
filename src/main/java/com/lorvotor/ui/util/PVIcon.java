/*
 * A Swing icon whose size is read from m_w and m_h at each call and whose painting is handed to
 * PVImage.node with the stored colour, size and m_s.
 */
package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;


public class PVIcon implements Icon
						, Serializable
{
	public int m_w, m_h, m_s ;
	public Color m_c ;

	public PVIcon( Color c, int w, int h, int s )
	{
		m_c = c ;
		m_w = w ;
		m_h = h ;
		m_s = s ;
	}

	public void paintIcon( Component c, Graphics g, int x, int y )
	{
		PVImage.node ( g, m_c, x, y, m_w, m_h, m_s ) ;
	}

	public int getIconWidth()
	{
		return m_w ;
	}
	public int getIconHeight()
	{
		return m_h ;
	}
}
