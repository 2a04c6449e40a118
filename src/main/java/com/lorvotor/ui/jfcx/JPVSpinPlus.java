package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;

/**
 * A spinner: two JPVButtons that step up and down, beside an embedded editor (the PVObject) or
 * alone. A step fires once at the press and again every Delay ms while the button is held (faster
 * with SpeedUp); each tells the action listeners (command "Up" or "Down") and, with AutoSpin, steps
 * the editor's value: a number by 1, a date by the day, month or year at the caret, a time by the
 * hour, minute or second at the caret.
 * <p>The Style places the buttons: 0-4 horizontal (arrows left and right), 8-12 vertical (arrows up
 * and down), each at the editor's two ends (+0), on its right (+1), left (+2), below it (+3) or
 * above it (+4).
 */
public class JPVSpinPlus extends JComponent implements ActionListener
{
	/** The PVObject codes' editor classes, "com.lorvotor.ui.jfcx.JPV" and the name. */
	static final String[] OBJECTS = {null, "Numeric", "Currency", "Date", "DateLong", "Time", "DatePlus", "DateLongPlus", "NumericPlus"};
	int m_style = 9, m_delay = 100, m_butW = 16, m_bodr = 2031633, m_obj;
	/** 1 LAF_Buttons off, 2 DefaultImages off, 4 SpeedUp, 8 AutoSpin off. */
	int m_flags;
	Color m_cBut, m_cButP, m_cImg;
	/** The button that steps down (left or below), and the one that steps up. */
	JPVButton m_down, m_up;
	Component m_edit;

	public JPVSpinPlus()
	{
		setLayout(null);
		m_down = new JPVButton("", true);
		m_up = new JPVButton("", true);
		for (JPVButton b : new JPVButton[] {m_down, m_up})
		{
			// the editor keeps the focus
			b.setCanGetFocus(false);
			b.addActionListener(this);
			add(b);
		}
		sync();
	}

	public void addActionListener(ActionListener l)
	{
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}

	/** A step: AutoSpin steps the editor, then the listeners hear "Up" or "Down". */
	public void actionPerformed(ActionEvent e)
	{
		int n = e.getSource() == m_up ? 1 : -1;
		if (getAutoSpin()) spin(n);
		ActionEvent a = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, n > 0 ? "Up" : "Down");
		for (ActionListener l : listenerList.getListeners(ActionListener.class)) l.actionPerformed(a);
	}

	/**
	 * Steps the editor's value by n: a number's by n, from 0 when it is empty; a date's day, month
	 * or year that the caret is in (the day with the locale's format), and a time's hour, minute or
	 * second, from now when it is empty.
	 */
	void spin(int n)
	{
		if (m_edit instanceof JPVNumeric)
		{
			JPVNumeric f = (JPVNumeric)m_edit;
			Number v = (Number)f.getValue(), s = f.of(BigDecimal.valueOf(v == null ? 0 : v.doubleValue()).add(BigDecimal.valueOf(n)));
			if (s != null) f.setValue(s);
			return;
		}
		if (!(m_edit instanceof JPVDate)) return;
		JPVDate d = (JPVDate)m_edit;
		Date v = (Date)d.getValue();
		int caret = d.getCaretPosition();
		// the parts of the text before the caret: the caret is in the last of them
		int part = Math.min(2, d.getText().substring(0, caret).split("[^\\p{L}\\p{N}]+", -1).length - 1);
		int field = d instanceof JPVTime ? part + 3 : d.getUseLocale() ? 0 : JPVDate.ORDER[d.m_5 & 3][part];
		Calendar c = Calendar.getInstance(d.getLocale());
		c.setTime(v == null ? new Date() : v);
		c.add(new int[] {Calendar.DATE, Calendar.MONTH, Calendar.YEAR, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND}[field], n);
		d.setValue(c.getTime());
		d.setCaretPosition(Math.min(caret, d.getText().length()));
	}

	/**
	 * Places the buttons and the editor as the Style says.
	 */
	public void doLayout()
	{
		int w = getWidth(), h = getHeight(), bw = m_butW, pos = m_style & 7;
		boolean vert = m_style >= 8;
		Rectangle s = new Rectangle(0, 0, w, h), e = null;
		if (m_edit != null && pos == 0)
		{
			// the buttons at the editor's two ends
			e = vert ? new Rectangle(0, bw, w, h - bw - bw) : new Rectangle(bw, 0, w - bw - bw, h);
			place(vert ? new Rectangle(0, 0, w, bw) : new Rectangle(0, 0, bw, h), vert ? new Rectangle(0, h - bw, w, bw) : new Rectangle(w - bw, 0, bw, h), vert);
		}
		else
		{
			if (m_edit != null)
			{
				// a strip for the buttons, one button thick where they lie one after the other along it
				int t = bw * ((pos < 3) == vert ? 1 : 2);
				s = pos == 1 ? new Rectangle(w - t, 0, t, h) : pos == 2 ? new Rectangle(0, 0, t, h) : pos == 3 ? new Rectangle(0, h - t, w, t) : new Rectangle(0, 0, w, t);
				e = pos == 1 ? new Rectangle(0, 0, w - t, h) : pos == 2 ? new Rectangle(t, 0, w - t, h) : pos == 3 ? new Rectangle(0, 0, w, h - t) : new Rectangle(0, t, w, h - t);
			}
			// the strip's halves along the arrows
			int half = vert ? s.height / 2 : s.width / 2;
			place(vert ? new Rectangle(s.x, s.y, s.width, half) : new Rectangle(s.x, s.y, half, s.height),
				vert ? new Rectangle(s.x, s.y + half, s.width, s.height - half) : new Rectangle(s.x + half, s.y, s.width - half, s.height), vert);
		}
		if (m_edit != null) m_edit.setBounds(e);
	}

	// the first rectangle is left or above: the down button's when horizontal, the up button's when vertical
	void place(Rectangle a, Rectangle b, boolean vert)
	{
		(vert ? m_up : m_down).setBounds(a);
		(vert ? m_down : m_up).setBounds(b);
	}

	@Deprecated
	public void reshape(int x, int y, int w, int h)
	{
		super.reshape(x, y, w, h);
		doLayout();
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet()) return super.getPreferredSize();
		boolean vert = m_style >= 8;
		int pos = m_style & 7;
		if (m_edit == null) return vert ? new Dimension(m_butW, m_butW * 2) : new Dimension(m_butW * 2, m_butW);
		Dimension d = m_edit.getPreferredSize();
		// two buttons thick at the ends or where they lie side by side across a strip
		int t = m_butW * (pos == 0 || (pos < 3) != vert ? 2 : 1);
		if (pos == 0 ? !vert : pos < 3) d.width += t;
		else d.height += t;
		return d;
	}

	/**
	 * Passes the properties on to the buttons, and places them.
	 */
	void sync()
	{
		boolean vert = m_style >= 8, images = getDefaultImages();
		for (JPVButton b : new JPVButton[] {m_down, m_up})
		{
			b.setLAF(getLAF_Buttons());
			if (m_cBut != null) b.setBackColor(m_cBut);
			if (m_cImg != null) b.setForeground(m_cImg);
			b.setBackPressedColor(m_cButP);
			b.setBorderStyle(m_bodr);
			b.m_delay = m_delay;
			b.m_1 = getSpeedUp() ? b.m_1 | 0x40000 : b.m_1 & ~0x40000;
			boolean up = b == m_up;
			// arrows (2 left, 3 up, 4 right, 5 down), or plus and minus without the default images
			b.setTriangle(images ? up ? vert ? 3 : 4 : vert ? 5 : 2 : 0);
			b.setText(images ? "" : up ? "+" : "-");
		}
		doLayout();
		repaint();
	}

	/** The embedded editor, or null. */
	public Component getObject()
	{
		return m_edit;
	}

	/** @return the code of the embedded editor (see setPVObject) */
	public int getPVObject()
	{
		return m_obj;
	}

	/**
	 * Embeds an editor by its code, a new one each time: 0 none, 1 Numeric, 2 Currency, 3 Date,
	 * 4 DateLong, 5 Time, 6 DatePlus, 7 DateLongPlus, 8 NumericPlus (the class JPV and the name).
	 * @return false, the editor left as it was, when there is no such code or class
	 */
	public boolean setPVObject(int code)
	{
		Component c = null;
		if (code < 0 || code >= OBJECTS.length) return false;
		if (code > 0)
		{
			try
			{
				c = (Component)Class.forName("com.lorvotor.ui.jfcx.JPV" + OBJECTS[code]).newInstance();
			}
			catch (Exception e)
			{
				return false;
			}
		}
		if (m_edit != null) remove(m_edit);
		m_edit = c;
		m_obj = code;
		if (c != null) add(c);
		doLayout();
		revalidate();
		repaint();
		return true;
	}

	boolean bit(int b)
	{
		return (m_flags & b) != 0;
	}

	void bit(int b, boolean on)
	{
		m_flags = on ? m_flags | b : m_flags & ~b;
		sync();
	}

	/** The buttons take their colors, font and border from the Look and Feel. */
	public boolean getLAF_Buttons()
	{
		return !bit(1);
	}

	public void setLAF_Buttons(boolean b)
	{
		bit(1, !b);
	}

	/** The buttons show arrows; without, plus and minus. */
	public boolean getDefaultImages()
	{
		return !bit(2);
	}

	public void setDefaultImages(boolean b)
	{
		bit(2, !b);
	}

	/** The repeats of a held button come faster and faster. */
	public boolean getSpeedUp()
	{
		return bit(4);
	}

	public void setSpeedUp(boolean b)
	{
		bit(4, b);
	}

	/** The buttons step the embedded editor's value. */
	public boolean getAutoSpin()
	{
		return !bit(8);
	}

	public void setAutoSpin(boolean b)
	{
		bit(8, !b);
	}

	/** @return the buttons' place: 0-4 horizontal, 8-12 vertical (see the class) */
	public int getStyle()
	{
		return m_style;
	}

	public void setStyle(int style)
	{
		m_style = style;
		sync();
		revalidate();
	}

	/** The ms between the repeats of a held button. */
	public int getDelay()
	{
		return m_delay;
	}

	public void setDelay(int ms)
	{
		m_delay = Math.max(1, ms);
		sync();
	}

	/** The buttons' thickness, 0-125 pixels. */
	public int getButtonWidth()
	{
		return m_butW;
	}

	public void setButtonWidth(int w)
	{
		m_butW = Math.max(0, Math.min(w, 125));
		sync();
		revalidate();
	}

	/** The buttons' PVBorder style, drawn while LAF_Buttons is off. */
	public int getButtonBorder()
	{
		return m_bodr;
	}

	public void setButtonBorder(int style)
	{
		m_bodr = style;
		sync();
	}

	/** The buttons' face, null for the Look and Feel's or the one they have. */
	public Color getButtonColor()
	{
		return m_cBut;
	}

	public void setButtonColor(Color c)
	{
		m_cBut = c;
		sync();
	}

	/** The buttons' face while pressed, null for their face. */
	public Color getButtonPressedColor()
	{
		return m_cButP;
	}

	public void setButtonPressedColor(Color c)
	{
		m_cButP = c;
		sync();
	}

	/** The arrows' (or signs') color. */
	public Color getButtonImageColor()
	{
		return m_cImg;
	}

	public void setButtonImageColor(Color c)
	{
		m_cImg = c;
		sync();
	}
}
