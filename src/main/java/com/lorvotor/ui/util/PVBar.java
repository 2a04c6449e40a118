package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

/**
 * A bar of the Gantt control, or a cell of its header: a fill (a color or a stretched image), a
 * border drawn by {@link PVBorder} and a text.
 * <p>m_this links the bar to another one whose set values (not null, a border not 0) win over
 * its own when it is painted: the control links a focused or selected bar to its focus or
 * selection bar, and a header cell to the column added by the user.
 */
public class PVBar implements Cloneable, Serializable
{
	/** Fill color, or null for none */
	public Color m_back;
	/** Border color, or null for light gray */
	public Color m_borderColor;
	/** Border style of PVBorder, 0 for none */
	public int m_border;
	/** Image stretched over the bar, or null (not serialized) */
	public transient Image m_image;
	/** Text, or null */
	public String m_text;
	/** The value of the user: the start of a header column */
	public Object m_o;
	/** The bar whose set values win over this one's while painting */
	public transient PVBar m_this;

	/** Creates a bar with no fill, no border and no text. */
	public PVBar()
	{
	}

	/** Creates a bar of a color with a text. */
	public PVBar( Color back, String text )
	{
		this( back, null, null, text, 0 );
	}

	/** Creates a bar of a fill color, border color, image, text and border style. */
	public PVBar( Color back, Color borderColor, Image image, String text, int border )
	{
		m_back = back;
		m_borderColor = borderColor;
		m_image = image;
		m_text = text;
		m_border = border;
	}

	public Color getBack()
	{
		return m_back;
	}

	public Color getBorderColor()
	{
		return m_borderColor;
	}

	public int getBorder()
	{
		return m_border;
	}

	public String getText()
	{
		return m_text;
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch( CloneNotSupportedException e )
		{
			return null;
		}
	}

	/**
	 * Paints the bar in r: the fill, the border, then the text in c's font and foreground,
	 * clipped to the inside of the border. The fill, border and text of m_this win where it sets
	 * them.
	 */
	public void paint( Graphics g, Rectangle r, Component c )
	{
		PVBar o = m_this == null ? this : m_this;
		boolean fill = o.m_back != null || o.m_image != null;
		Color back = fill ? o.m_back : m_back;
		Image image = fill ? o.m_image : m_image;
		String text = o.m_text != null ? o.m_text : m_text;
		r = new Rectangle( r );
		if( image != null )
			g.drawImage( image, r.x, r.y, r.width, r.height, null );
		else if( back != null )
		{
			g.setColor( back );
			g.fillRect( r.x, r.y, r.width, r.height );
		}
		PVBorder.draw( g, r, o.m_border != 0 ? o.m_border : m_border, o.m_borderColor != null ? o.m_borderColor : m_borderColor );
		if( text == null || r.width < 1 || r.height < 1 )
			return;
		Graphics t = g.create( r.x, r.y, r.width, r.height );
		t.setFont( c.getFont() );
		t.setColor( c.getForeground() );
		FontMetrics fm = t.getFontMetrics();
		t.drawString( text, 2, ( r.height + fm.getAscent() - fm.getDescent() ) / 2 );
		t.dispose();
	}
}
