package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The library's scroll bar, a component of five JPVButtons: the two arrow buttons, the two blocks
 * of the track before and after the thumb, and the thumb. The arrows move the value by the unit
 * increment and the blocks by the block increment, once at the press and again every Delay ms
 * while held (faster with SpeedUp, and a block only while the pointer is still over it); the
 * thumb is dragged through the range. Each move by the user reports an AdjustmentEvent; a value
 * the program sets reports none, as with java.awt.Scrollbar. Every property is bound.
 * <p>The value runs from the minimum to the maximum less the visible amount. Borders are PVBorder
 * styles: BorderStyle around the bar, InnerBorder around the track.
 */
public class JPVScrollBar extends JComponent implements Adjustable, ActionListener
{
	int m_orient, m_min, m_max = 100, m_vis = 10, m_unit = 1, m_block = 10, m_value;
	int m_delay = 50, m_tri, m_triSize, m_butSize = 16, m_minThumb = 8, m_bumpsMargin = 3;
	int m_bodr, m_inner, m_butB = 2031633, m_butBP = 557118, m_thumbB = 2031633, m_thumbBP = 2031633;
	/** 1 SpeedUp, 2 MouseMovement off, 4 ReadOnly, 8 Bumps. */
	int m_flags;
	Color m_cButP, m_cBlock = new Color(0xEAE8E4), m_cBlockP = Color.darkGray, m_cThumb, m_cThumbP;
	/** The arrow buttons (0 back, 1 forward), the blocks before and after the thumb (2, 3), the thumb (4). */
	JPVButton[] m_b = new JPVButton[5];
	// the track between the arrow buttons
	Rectangle m_track = new Rectangle();
	transient AdjustmentListener m_al;
	// a thumb drag: where the pointer started along the bar (-1 while none), the value then, and
	// the value the thumb shows while MouseMovement is off
	transient int m_drag = -1, m_dragValue, m_pend;

	public JPVScrollBar()
	{
		this(VERTICAL);
	}

	/** @param orientation Adjustable.VERTICAL or HORIZONTAL */
	public JPVScrollBar(int orientation)
	{
		m_orient = orientation;
		setLayout(null);
		setOpaque(true);
		setBackground(new Color(0xD4D0C8));
		setForeground(Color.black);
		MouseAdapter drag = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				if (!getReadOnly() && isEnabled() && SwingUtilities.isLeftMouseButton(e))
				{
					m_drag = along(e);
					m_pend = m_dragValue = m_value;
				}
			}

			public void mouseDragged(MouseEvent e)
			{
				if (m_drag < 0) return;
				int room = Math.max(1, (m_orient == VERTICAL ? m_track.height - m_b[4].getHeight() : m_track.width - m_b[4].getWidth()));
				int v = m_dragValue + (int)((long)(along(e) - m_drag) * (m_max - m_min - m_vis) / room);
				if (getMouseMovement()) adjust(v, AdjustmentEvent.TRACK);
				else
				{
					m_pend = clamp(v);
					doLayout();
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if (m_drag < 0) return;
				m_drag = -1;
				if (!getMouseMovement()) adjust(m_pend, AdjustmentEvent.TRACK);
			}
		};
		for (int i = 0; i < 5; i++)
		{
			JPVButton b = m_b[i] = i < 4 ? new JPVButton("", false) : new Thumb();
			b.setCanGetFocus(false);
			if (i < 4) b.addActionListener(this);
			else
			{
				b.addMouseListener(drag);
				b.addMouseMotionListener(drag);
			}
			add(b);
		}
		sync();
	}

	/** The thumb, with bumps to grip. */
	class Thumb extends JPVButton
	{
		Thumb()
		{
			super("", false);
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			if (!getBumps()) return;
			Rectangle r = new Rectangle(getSize());
			PVBorder.draw(null, r, down() ? m_iBodrP : m_iBodr, null);
			r.grow(-m_bumpsMargin, -m_bumpsMargin);
			for (int y = r.y, row = 0; y + 2 <= r.y + r.height; y += 2, row++)
				for (int x = r.x + row % 2 * 2; x + 2 <= r.x + r.width; x += 4)
					PVBorder.draw(g, new Rectangle(x, y, 2, 2), 0x30001, face(down()));
		}
	}

	// the pointer's place along the bar
	int along(MouseEvent e)
	{
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this);
		return m_orient == VERTICAL ? p.y : p.x;
	}

	/** The arrows and the blocks: a unit or a block back or forward. */
	public void actionPerformed(ActionEvent e)
	{
		if (getReadOnly()) return;
		int i = 0;
		while (m_b[i] != e.getSource()) i++;
		int[] types = {AdjustmentEvent.UNIT_DECREMENT, AdjustmentEvent.UNIT_INCREMENT, AdjustmentEvent.BLOCK_DECREMENT, AdjustmentEvent.BLOCK_INCREMENT};
		int step = i < 2 ? m_unit : m_block;
		adjust(m_value + (i % 2 == 0 ? -step : step), types[i]);
	}

	int clamp(int v)
	{
		return Math.max(m_min, Math.min(v, m_max - m_vis));
	}

	/** A move by the user: the adjustment listeners hear of it when the value changes. */
	void adjust(int v, int type)
	{
		v = clamp(v);
		if (v == m_value) return;
		m_value = v;
		doLayout();
		if (m_al != null) m_al.adjustmentValueChanged(new AdjustmentEvent(this, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, v));
	}

	/**
	 * Places the arrow buttons at the ends, the thumb by the value and the blocks beside it.
	 */
	public void doLayout()
	{
		boolean v = m_orient == VERTICAL;
		Rectangle r = new Rectangle(getSize());
		PVBorder.draw(null, r, m_bodr, null);
		int len = v ? r.height : r.width, bs = Math.max(0, Math.min(m_butSize, len / 2));
		at(0, r, 0, bs);
		at(1, r, len - bs, bs);
		m_track = v ? new Rectangle(r.x, r.y + bs, r.width, len - bs - bs) : new Rectangle(r.x + bs, r.y, len - bs - bs, r.height);
		Rectangle t = new Rectangle(m_track);
		PVBorder.draw(null, t, m_inner, null);
		int tl = Math.max(0, v ? t.height : t.width), span = m_max - m_min;
		int size = span <= 0 ? tl : Math.min(tl, Math.max(m_minThumb, (int)((long)tl * m_vis / span)));
		int pos = span - m_vis <= 0 ? 0 : (int)((long)(tl - size) * ((m_drag >= 0 && !getMouseMovement() ? m_pend : m_value) - m_min) / (span - m_vis));
		at(2, t, 0, pos);
		at(4, t, pos, size);
		at(3, t, pos + size, tl - pos - size);
		repaint();
	}

	// puts part i along r from an offset, across all of r
	void at(int i, Rectangle r, int from, int len)
	{
		if (m_orient == VERTICAL) m_b[i].setBounds(r.x, r.y + from, r.width, len);
		else m_b[i].setBounds(r.x + from, r.y, len, r.height);
	}

	@Deprecated
	public void reshape(int x, int y, int w, int h)
	{
		super.reshape(x, y, w, h);
		doLayout();
	}

	protected void paintComponent(Graphics g)
	{
		if (isOpaque())
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		PVBorder.draw(g, new Rectangle(getSize()), m_bodr, getBackground());
		PVBorder.draw(g, new Rectangle(m_track), m_inner, getBackground());
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet()) return super.getPreferredSize();
		Rectangle r = new Rectangle(0, 0, 1000, 1000);
		PVBorder.draw(null, r, m_bodr, null);
		int w = 1000 - r.width + 16;
		return m_orient == VERTICAL ? new Dimension(w, 100) : new Dimension(100, w);
	}

	/**
	 * Passes the properties on to the buttons, and places them.
	 */
	void sync()
	{
		boolean v = m_orient == VERTICAL;
		for (int i = 0; i < 5; i++)
		{
			JPVButton b = m_b[i];
			b.m_delay = i < 4 ? m_delay : 0;
			b.m_1 = (m_flags & 1) != 0 ? b.m_1 | 0x40000 : b.m_1 & ~0x40000;
			b.m_triSize = m_triSize;
			b.setEnabled(isEnabled());
			b.setForeground(getForeground());
			b.setBorderStyle(i < 2 ? m_butB : i < 4 ? 0 : m_thumbB);
			b.m_iBodrP = i < 2 ? m_butBP : i < 4 ? 0 : m_thumbBP;
			b.setBackColor(i < 2 ? getBackground() : i < 4 ? m_cBlock : m_cThumb != null ? m_cThumb : getBackground());
			b.setBackPressedColor(i < 2 ? m_cButP : i < 4 ? m_cBlockP : m_cThumbP);
		}
		// the arrows' shapes: 2 left, 3 up, 4 right, 5 down
		m_b[0].setTriangle(m_tri & 0xF00 | (v ? 3 : 2));
		m_b[1].setTriangle(m_tri & 0xF00 | (v ? 5 : 4));
		doLayout();
	}

	// a bound property changed
	void changed(String name, Object old, Object now)
	{
		sync();
		firePropertyChange(name, old, now);
	}

	public void addAdjustmentListener(AdjustmentListener l)
	{
		m_al = AWTEventMulticaster.add(m_al, l);
	}

	public void removeAdjustmentListener(AdjustmentListener l)
	{
		m_al = AWTEventMulticaster.remove(m_al, l);
	}

	public int getOrientation()
	{
		return m_orient;
	}

	public void setOrientation(int o)
	{
		int old = m_orient;
		m_orient = o;
		changed("orientation", old, o);
	}

	public int getValue()
	{
		return m_value;
	}

	/** Sets the value within the range; no adjustment event is sent. */
	public void setValue(int v)
	{
		m_value = clamp(v);
		doLayout();
	}

	public int getMinimum()
	{
		return m_min;
	}

	public void setMinimum(int n)
	{
		int old = m_min;
		m_min = n;
		m_value = clamp(m_value);
		changed("minimum", old, n);
	}

	public int getMaximum()
	{
		return m_max;
	}

	public void setMaximum(int n)
	{
		int old = m_max;
		m_max = n;
		m_value = clamp(m_value);
		changed("maximum", old, n);
	}

	public int getVisibleAmount()
	{
		return m_vis;
	}

	public void setVisibleAmount(int n)
	{
		int old = m_vis;
		m_vis = n;
		m_value = clamp(m_value);
		changed("visibleAmount", old, n);
	}

	public int getUnitIncrement()
	{
		return m_unit;
	}

	public void setUnitIncrement(int n)
	{
		int old = m_unit;
		m_unit = n;
		changed("unitIncrement", old, n);
	}

	public int getBlockIncrement()
	{
		return m_block;
	}

	public void setBlockIncrement(int n)
	{
		int old = m_block;
		m_block = n;
		changed("blockIncrement", old, n);
	}

	/** The ms between the repeats of a held arrow or block. */
	public int getDelay()
	{
		return m_delay;
	}

	public void setDelay(int ms)
	{
		int old = m_delay;
		m_delay = Math.max(1, ms);
		changed("delay", old, m_delay);
	}

	boolean bit(int b)
	{
		return (m_flags & b) != 0;
	}

	void bit(String name, int b, boolean on)
	{
		boolean old = bit(b);
		m_flags = on ? m_flags | b : m_flags & ~b;
		changed(name, old, on);
	}

	/** The repeats of a held arrow or block come faster and faster. */
	public boolean getSpeedUp()
	{
		return bit(1);
	}

	public void setSpeedUp(boolean b)
	{
		bit("speedUp", 1, b);
	}

	/** On, the value follows the dragged thumb; off, it is set when the thumb is dropped. */
	public boolean getMouseMovement()
	{
		return !bit(2);
	}

	public void setMouseMovement(boolean b)
	{
		bit("mouseMovement", 2, !b);
	}

	/** The user cannot move the value. */
	public boolean getReadOnly()
	{
		return bit(4);
	}

	public void setReadOnly(boolean b)
	{
		bit("readOnly", 4, b);
	}

	/** Grip bumps on the thumb, BumpsMargin pixels inside its border. */
	public boolean getBumps()
	{
		return bit(8);
	}

	public void setBumps(boolean b)
	{
		bit("bumps", 8, b);
	}

	public int getBumpsMargin()
	{
		return m_bumpsMargin;
	}

	public void setBumpsMargin(int n)
	{
		int old = m_bumpsMargin;
		m_bumpsMargin = n;
		changed("bumpsMargin", old, n);
	}

	/** The arrows' style, as in the JPVButton triangle code's bits 8-11 (0 filled). */
	public int getTriangle()
	{
		return m_tri;
	}

	public void setTriangle(int style)
	{
		int old = m_tri;
		m_tri = style;
		changed("triangle", old, style);
	}

	/** The arrows' size in pixels, 0 for two thirds of the button. */
	public int getTriangleSize()
	{
		return m_triSize;
	}

	public void setTriangleSize(int n)
	{
		int old = m_triSize;
		m_triSize = n;
		changed("triangleSize", old, n);
	}

	/** The arrow buttons' length along the bar, 0 for none. */
	public int getButtonSize()
	{
		return m_butSize;
	}

	public void setButtonSize(int n)
	{
		int old = m_butSize;
		m_butSize = n;
		changed("buttonSize", old, n);
	}

	/** The thumb's least length in pixels. */
	public int getMinThumbSize()
	{
		return m_minThumb;
	}

	public void setMinThumbSize(int n)
	{
		int old = m_minThumb;
		m_minThumb = n;
		changed("minThumbSize", old, n);
	}

	public int getBorderStyle()
	{
		return m_bodr;
	}

	public void setBorderStyle(int style)
	{
		int old = m_bodr;
		m_bodr = style;
		changed("borderStyle", old, style);
	}

	public int getInnerBorder()
	{
		return m_inner;
	}

	public void setInnerBorder(int style)
	{
		int old = m_inner;
		m_inner = style;
		changed("innerBorder", old, style);
	}

	public int getButtonBorder()
	{
		return m_butB;
	}

	public void setButtonBorder(int style)
	{
		int old = m_butB;
		m_butB = style;
		changed("buttonBorder", old, style);
	}

	public int getPressedButtonBorder()
	{
		return m_butBP;
	}

	public void setPressedButtonBorder(int style)
	{
		int old = m_butBP;
		m_butBP = style;
		changed("pressedButtonBorder", old, style);
	}

	public int getThumbBorder()
	{
		return m_thumbB;
	}

	public void setThumbBorder(int style)
	{
		int old = m_thumbB;
		m_thumbB = style;
		changed("thumbBorder", old, style);
	}

	public int getPressedThumbBorder()
	{
		return m_thumbBP;
	}

	public void setPressedThumbBorder(int style)
	{
		int old = m_thumbBP;
		m_thumbBP = style;
		changed("pressedThumbBorder", old, style);
	}

	/** The arrow buttons' face while pressed, null for the background. */
	public Color getPressedButtonColor()
	{
		return m_cButP;
	}

	public void setPressedButtonColor(Color c)
	{
		Color old = m_cButP;
		m_cButP = c;
		changed("pressedButtonColor", old, c);
	}

	public Color getBlockColor()
	{
		return m_cBlock;
	}

	public void setBlockColor(Color c)
	{
		Color old = m_cBlock;
		m_cBlock = c;
		changed("blockColor", old, c);
	}

	public Color getPressedBlockColor()
	{
		return m_cBlockP;
	}

	public void setPressedBlockColor(Color c)
	{
		Color old = m_cBlockP;
		m_cBlockP = c;
		changed("pressedBlockColor", old, c);
	}

	/** The thumb's face, null for the background. */
	public Color getThumbColor()
	{
		return m_cThumb;
	}

	public void setThumbColor(Color c)
	{
		Color old = m_cThumb;
		m_cThumb = c;
		changed("thumbColor", old, c);
	}

	public Color getPressedThumbColor()
	{
		return m_cThumbP;
	}

	public void setPressedThumbColor(Color c)
	{
		Color old = m_cThumbP;
		m_cThumbP = c;
		changed("pressedThumbColor", old, c);
	}

	public void setBackground(Color c)
	{
		super.setBackground(c);
		if (m_b[4] != null) sync();
	}

	public void setForeground(Color c)
	{
		super.setForeground(c);
		if (m_b[4] != null) sync();
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		sync();
	}
}
