/*
 * Lays out and paints a scroll pane whose frame is an optional shadow, a border and four coloured
 * gaps, all packed into one flags word. adjustRect runs the same steps as paintBorder, in the same
 * order but without drawing, so getInsets can report the area those layers leave for the viewport.
 * Setters that change the frame call doLayout so the new insets take effect, while colour setters
 * only repaint.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

/* Class PVPanel
*/
public class PVPanel extends JScrollPane
{
	//member data
	protected Color 	  m_clrB, m_clrS = Color.gray;
	/**
	 * A value of -1 selects the Swing Border from getBorder(), 0 selects no border, and any other
	 * value is a PVBorder style.
	 */
	protected int		  m_iBodr = -1;
	/**
	 * Bits 0-2 hold the shadow, bits 3-7 the shadow width, bits 8-29 the four gaps and bit 30 an
	 * explicit preferred size, so 0x28 starts with no shadow and a width of 5.
	 */
	int 	 m_flags = 0x28;
	//allow for image representation
	public  Object		  m_image;

	public PVPanel() { this(null); }

	public PVPanel(Component c)
	{
		super(c);
	}

	//size control
	public void setPreferredSize(Dimension d)
	{
		// Bit 30 records an explicit size; passing null clears it so getPreferredSize falls back
		// to the current size.
		m_flags |= 0x40000000;
		if(d==null) m_flags &= ~0x40000000;
		super.setPreferredSize(d);
	}

	public Dimension getPreferredSize()
	{
		// A side under 2 pixels becomes 200, so an unsized panel still asks for 200x200.
		Dimension d = new Dimension(
			(m_flags & 0x40000000)==0 ?
			getSize() : super.getPreferredSize()
		);
		//adjust for safety
		if(d.width < 2) d.width = 200;
		if(d.height < 2) d.height = 200;
		return d;
	}

	//note changed arrangements
	public void adjustRect(Rectangle r)
	{
		adjustRect(r, true);
	}

	public void adjustRect(Rectangle r, boolean gaps)
	{
		// The Graphics argument is null here, matching the calls in paintBorder so layout and
		// painting agree.
		PVBorder.shadow(null, r, null, null, getShadow(), getShadowWidth());
		int border = -1;
		if((border = getBorderStyle())==-1)
		{
			Border b = getBorder();
			if(b != null)
			{
				// Only the left inset is read and applied to all four sides.
				int bw = b.getBorderInsets(this).left;
				r.x += bw;
				r.y += bw;
				r.width -= bw + bw;
				r.height -= bw + bw;
			}
		}
		else
		if(border != 0)
		PVBorder.draw(null, r, border, null );
		//gaps
		if(gaps)
		{
			r.y += getGap(0);
			r.height -= getGap(0);
			r.x += getGap(1);
			r.width -= getGap(1);
			r.height -= getGap(2);
			r.width  -= getGap(3);
		}
	}

	public Insets getInsets()
	{
		Rectangle r = new Rectangle(getSize());
		// bottom and right start as the full height and width. For a 100x50 panel left with x=3,
		// width=94, right becomes 100-(3+94)=3.
		Insets    i = new Insets(0,0,r.height,r.width);
		adjustRect(r, true);
		i.right  -= (r.x + r.width);
		i.bottom -= (r.y + r.height);
		i.top     = r.y;
		i.left    = r.x;
		return i;
	}

	public void setGaps(Insets i)
	{
		// Keeps the shadow bits 0-7 and bit 30 while every gap field is cleared.
		m_flags &= 0xc00000ff;
		if(i!=null)
		{
			// Right gets 4 bits, so a right gap of 20 is stored as 4, while the other sides can
			// hold up to 63.
			m_flags |= 
			((i.top & 0x3F) << 8)    | ((i.left & 0x3F) << 14) |
			((i.bottom & 0x3F) << 20)|  ((i.right & 0xF) << 26);
		}
		//adjust properties
		doLayout();
	}

	public Insets getGaps()
	{
		return new Insets
		(
			getGap(0), getGap(1), getGap(2), getGap(3)
		);
	}

	public int getGap(int side)
	{
		// The shift is 8+6*side, because + binds tighter than >>.
		return (m_flags >> 8 + (6 * side)) & (side==3 ? 0xF : 0x3F);
	}

	//update ui
	public void updateUI()
	{
		super.updateUI();
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		setBackground(null);
	}

	//painting
	protected void paintBorder(Graphics g)
	{
		try
		{
			Rectangle r = new Rectangle(getSize());
			int shade   = getShadow(), border;
			// Falls back to light grey when the panel has no parent.
			PVBorder.shadow(g, r, getShadowColor(), getParent()==null ? Color.lightGray : getParent().getBackground(), shade, getShadowWidth());
			//default border
			if((border = getBorderStyle())==-1)
			{
				Border b = getBorder();
				if(b!=null)
				{
					b.paintBorder(this, g, r.x, r.y, r.width, r.height);
					int bw = b.getBorderInsets(this).left;
					r.x += bw;
					r.y += bw;
					r.height -= bw + bw;
					r.width -= bw + bw;
				}
			}
			else if(border != 0)
				PVBorder.draw(g, r, border, getBorderColor());
			//now paint the gaps, if any - TOP
			int d;
			if((d = getGap(0)) > 0)
			{
				paintGap(g, 0, r.x, r.y, r.width, d);
				r.y += d;
				r.height -= d;
			}
			//left
			if((d = getGap(1)) > 0)
			{
				paintGap(g, 1, r.x, r.y, d, r.height);
				r.x += d;
				r.width -= d;
			}
			//bottom
			if((d = getGap(2)) > 0)
			{
				// The bottom gap is subtracted first, so it is drawn just above the shrunk bottom
				// edge.
				paintGap(g, 2, r.x, r.y+(r.height -= d), r.width, d);
			}
			//right
			if((d = getGap(3)) > 0)
			{
				paintGap(g, 3, r.x+r.width-d, r.y, d, r.height);
			}
		}//try
		catch(Exception e) {}
	}

	protected void paintGap(Graphics g, int side, int x, int y, int w, int h)
	{
		if(!isOpaque()) return;
		try
		{
			// Gaps take the view's background so they blend with the content.
			g.setColor(getViewport().getView().getBackground());
			g.fillRect(x,y,w,h);
		}
		catch(Exception e) {}//try to recover
	}

	//inquirers
	public int getBorderStyle() { return m_iBodr; }
	public void setBorderStyle(int style) { m_iBodr = style; doLayout(); }
	public int getShadow() { return m_flags & 0x7; }
	public void setShadow(int shadow) { m_flags = (m_flags & ~0x7) | (shadow & 0x7); doLayout(); }
	public int getShadowWidth() { return (m_flags >> 3) & 0x1f; }
	public void setShadowWidth(int width) { m_flags = (m_flags & ~0xf8) | ((width & 0x1f) << 3); doLayout(); }
	/**
	 * A null colour falls back to the background, which updateUI clears so it comes from the
	 * parent.
	 */
	public Color getBorderColor() { return m_clrB==null ? getBackground() : m_clrB; }
	public void  setBorderColor(Color clr) { m_clrB = clr; repaint(); }
	public Color getShadowColor() { return m_clrS==null ? Color.gray : m_clrS; }
	public void  setShadowColor(Color clr) { m_clrS = clr; repaint(); }
}
