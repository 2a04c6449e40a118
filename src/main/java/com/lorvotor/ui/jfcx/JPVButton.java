package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVMultiLine;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.Graphics2D;
import java.util.Map;

import javax.swing.ButtonModel;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * The library's button: a face with a border of its own (a PVBorder style, or the Look and Feel's
 * button), a drop shadow, 3D or haloed text, a text of its own while pressed, an image and a
 * "triangle" (an arrow, a box or a check box drawn beside the text). A click fires an ActionEvent,
 * and so do Enter, Escape and the release of Space while it has the focus, each when enabled. A
 * button that can keep pressed toggles its pressed state with each of them.
 * <p>The flag bits that mean something here:
 * <br>m_1: 0x2 CanKeepPressed, 0x4 CanGetFocus off, 0x8 pressed (toggled down, or set by
 * setPressed), 0x10 armed by a press, 0x1 armed by the Space key, 0x20 Enter off, 0x40 Escape on,
 * 0x80 MultiLine, 0x100 AutoResize, 0x200 SwitchColorsOnPress, 0x400 Space off, 0x800
 * FocusRectAroundText, 0x1000 FocusRect off, 0x2000 the host holds the pressed state (a press
 * neither shows nor toggles it; setPressed does), 0x4000 FocusDotRect off, 0x8000
 * SwitchShadowOnPress, 0x10000 ExtraPoppedUp, 0x20000 Aureole, 0x40000 the repeat speeds up,
 * 0x20000000 the mouse is inside.
 * <br>m_2: bits 16-17 ThreeButtonStates (JPVEdit.isTrue: 0 default off, 1 off, 2 on); 0x100000
 * Look and Feel colors off, 0x200000 Look and Feel border off, 0x400000 Look and Feel font off.
 * <br>m_4: bits 0-2 the Shadow, 3-6 the ShadowWidth, 12-14 the Look and Feel's look (setLAF): 1
 * Metal, 2 GTK, 3 Motif, 4 Aqua, 5 Windows, 0 another.
 * <br>m_7: bits 0-2 the ImageAlignment, bits 20-31 the Triangle.
 * <br>A host may set further bits (JPVChoice: m_2 0x88, m_7 0x8000) that mean nothing here.
 */
public class JPVButton extends JComponent
{
	public int m_1, m_2, m_4, m_7;
	/** The border style (a PVBorder code), drawn while the Look and Feel border is off. */
	public int m_iBodr;
	/** The border style while pressed, or -1 for the border style turned around. */
	int m_iBodrP = -1;
	/** The 3D text offsets: horizontal in the low byte, vertical in the next one, both signed. */
	public int m_iSide;
	/** Above 0, a press fires at once and again every so many ms while held (scroll bar, spinner). */
	int m_delay;
	/** The triangle's size in pixels, 0 to take it from the button. */
	int m_triSize;
	protected String m_text, m_textP;
	protected Icon m_img;
	protected Color m_cMouse, m_cPress, m_cShadow, m_c3D, m_cBodr, m_cFocus;
	transient JButton m_rend;
	transient CellRendererPane m_pane;
	transient Timer m_timer;

	public JPVButton()
	{
		this("Button", true);
	}

	/**
	 * @param text the text
	 * @param laf true to take the colors, font and border from the Look and Feel
	 */
	public JPVButton(String text, boolean laf)
	{
		m_text = text == null ? "" : text;
		// Standard1, a shadow 3 pixels wide once a position is chosen, the image left of the text
		m_iBodr = 2031633;
		m_4 = 3 << 3;
		m_7 = 1;
		setOpaque(true);
		// in the focus cycle while CanGetFocus (isFocusable)
		setFocusable(true);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
		setLAF(laf);
	}

	public void addActionListener(ActionListener l)
	{
		listenerList.add(ActionListener.class, l);
	}

	public void removeActionListener(ActionListener l)
	{
		listenerList.remove(ActionListener.class, l);
	}

	/** Tells the action listeners; the command is the text. */
	void fire(int modifiers)
	{
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, m_text, modifiers);
		for (ActionListener l : listenerList.getListeners(ActionListener.class)) l.actionPerformed(e);
	}

	/** A click: one that can keep pressed toggles, unless its host holds the state; then it fires. */
	void click(int modifiers)
	{
		if ((m_1 & 0x2002) == 2) m_1 ^= 8;
		repaint();
		fire(modifiers);
	}

	protected void processMouseEvent(MouseEvent e)
	{
		switch (e.getID())
		{
		case MouseEvent.MOUSE_ENTERED:
			m_1 |= 0x20000000;
			break;
		case MouseEvent.MOUSE_EXITED:
			m_1 &= ~0x20000000;
			break;
		case MouseEvent.MOUSE_PRESSED:
			if (!SwingUtilities.isLeftMouseButton(e) || !isEnabled()) break;
			if (getCanGetFocus()) requestFocus();
			m_1 |= 0x20000010;
			if (m_delay > 0)
			{
				fire(e.getModifiers());
				if (m_timer == null) m_timer = new Timer(m_delay, a -> tick());
				m_timer.setInitialDelay(Math.max(300, m_delay));
				m_timer.setDelay(m_delay);
				m_timer.restart();
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if ((m_1 & 0x10) == 0) break;
			m_1 &= ~0x10;
			if (m_timer != null) m_timer.stop();
			if (m_delay <= 0 && contains(e.getPoint()) && isEnabled()) click(e.getModifiers());
			break;
		}
		repaint();
		super.processMouseEvent(e);
	}

	/** A repeat while held: it fires while the pointer is over the button, faster with speed-up. */
	void tick()
	{
		if ((m_1 & 0x10) == 0 || !isShowing() || !isEnabled())
		{
			m_timer.stop();
			return;
		}
		Point p = MouseInfo.getPointerInfo().getLocation();
		SwingUtilities.convertPointFromScreen(p, this);
		if (!contains(p)) return;
		fire(0);
		if ((m_1 & 0x40000) != 0) m_timer.setDelay(Math.max(5, Math.max(m_delay / 5, m_timer.getDelay() * 4 / 5)));
	}

	/**
	 * Enter and Escape fire on their press, Space on its release (showing the button pressed
	 * meanwhile), each when it is enabled.
	 */
	protected void processKeyEvent(KeyEvent e)
	{
		int k = e.getKeyCode();
		boolean press = e.getID() == KeyEvent.KEY_PRESSED;
		if (isEnabled() && (k == KeyEvent.VK_ENTER && getEnableEnter() || k == KeyEvent.VK_ESCAPE && getEnableEscape()))
		{
			if (press) click(e.getModifiers());
			e.consume();
		}
		else if (isEnabled() && k == KeyEvent.VK_SPACE && getEnableSpace())
		{
			if (press) m_1 |= 1;
			else if (e.getID() == KeyEvent.KEY_RELEASED && (m_1 & 1) != 0)
			{
				m_1 &= ~1;
				click(e.getModifiers());
			}
			repaint();
			e.consume();
		}
		super.processKeyEvent(e);
	}

	protected void processFocusEvent(FocusEvent e)
	{
		if (e.getID() == FocusEvent.FOCUS_LOST) m_1 &= ~1;
		repaint();
		super.processFocusEvent(e);
	}

	public void removeNotify()
	{
		if (m_timer != null) m_timer.stop();
		m_1 &= ~0x20000011;
		super.removeNotify();
	}

	/** True while the button shows pressed. */
	boolean down()
	{
		return (m_1 & 8) != 0 || (m_1 & 0x2000) == 0 && ((m_1 & 1) != 0 || (m_1 & 0x20000010) == 0x20000010);
	}

	/**
	 * The pressed state: a toggled button's, or the drop-down state a host sets.
	 */
	public void setPressed(boolean b)
	{
		m_1 = b ? m_1 | 8 : m_1 & ~8;
		repaint();
	}

	public boolean getPressed()
	{
		return (m_1 & 8) != 0;
	}

	/**
	 * Draws the shadow, the face and the border into g inside r and shrinks r to the content; with
	 * a null g it only shrinks r.
	 */
	void frame(Graphics g, Rectangle r, boolean down, boolean in)
	{
		int sp = getShadow(), sw = getShadowWidth();
		Container p = getParent();
		Color back = isOpaque() && p != null ? p.getBackground() : null, face = face(down);
		if (sp > 0 && sw > 0)
		{
			if (down && getSwitchShadowOnPress())
			{
				// the pressed button lies on its shadow
				if (g != null && back != null)
				{
					g.setColor(back);
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				PVBorder.shadow(null, r, null, null, sp, sw);
				r.translate(sp == 1 || sp == 4 ? sw : -sw, sp < 3 ? sw : -sw);
			}
			else PVBorder.shadow(g, r, m_cShadow, back, sp, sw);
		}
		// with three states the border shows only while the mouse is inside or the button pressed
		boolean flat = getThreeButtonStates() && !down && !in;
		if (getLAF_Borders())
		{
			JButton b = rend();
			if (g != null && flat && isOpaque())
			{
				g.setColor(face);
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			else if (g != null && !flat)
			{
				ButtonModel m = b.getModel();
				m.setRollover(in);
				m.setArmed(down);
				m.setPressed(down);
				b.setEnabled(isEnabled());
				b.setBackground(getBackground());
				b.setContentAreaFilled(isOpaque());
				m_pane.paintComponent(g, b, this, r.x, r.y, r.width, r.height, true);
			}
			Insets i = b.getInsets();
			r.setBounds(r.x + i.left, r.y + i.top, r.width - i.left - i.right, r.height - i.top - i.bottom);
			if (g != null && down && face != getBackground())
			{
				g.setColor(face);
				g.fillRect(r.x, r.y, r.width, r.height);
			}
			return;
		}
		if (g != null && isOpaque())
		{
			g.setColor(face);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		if (flat) g = null;
		if (getExtraPoppedUp()) PVBorder.draw(down ? null : g, r, 0x30001, m_cBodr);
		PVBorder.draw(g, r, down ? m_iBodrP < 0 ? turned(m_iBodr) : m_iBodrP : m_iBodr, m_cBodr);
	}

	/** A border style turned around: its light and dark sides swapped (raised becomes sunken). */
	static int turned(int style)
	{
		if ((style >>> 15) != 0) return style & 0xC0000000 | (style & 0x7FFF) << 15 | style >> 15 & 0x7FFF;
		int k = (style & 0xFF) - 1;
		// small codes: Raised and Sunken, Outdent and Indent, Raised++ and Sunken++ swap
		if (k >= 10 && k < 50 && k / 10 != 5) return style + (k / 10 % 2 == 1 ? 10 : -10);
		if (k >= 60 && k < 80) return style + (k < 70 ? 10 : -10);
		return style;
	}

	// the face color: pressed, switched on press, or the back color
	Color face(boolean down)
	{
		Color b = getBackground();
		if (down && getSwitchColorsOnPress()) return getForeground();
		return down && m_cPress != null ? m_cPress : b == null ? Color.lightGray : b;
	}

	// the Swing button that paints the Look and Feel's face and border
	JButton rend()
	{
		if (m_rend == null)
		{
			m_rend = new JButton();
			m_rend.setMargin(new Insets(0, 0, 0, 0));
			m_rend.setFocusPainted(false);
			add(m_pane = new CellRendererPane());
		}
		return m_rend;
	}

	Font font()
	{
		Font f = getFont();
		return f != null ? f : UIManager.getFont("Button.font");
	}

	protected void paintComponent(Graphics g0)
	{
		Graphics2D g = (Graphics2D)g0.create();
		Object hints = Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");
		if (hints instanceof Map) g.addRenderingHints((Map)hints);
		boolean down = down(), in = (m_1 & 0x20000000) != 0 && isEnabled();
		Rectangle r = new Rectangle(getSize());
		frame(g, r, down, in);
		Color fore = !isEnabled() ? Color.gray : down && getSwitchColorsOnPress() ? face(false) : in && m_cMouse != null ? m_cMouse : getForeground();
		if (fore == null) fore = Color.black;
		// the content moves down by a pixel while pressed in the button's own look
		if (down && !getLAF_Borders()) r.translate(1, 1);
		g.setFont(font());
		FontMetrics fm = g.getFontMetrics();
		String s = down ? getTextPressed() : m_text;
		Rectangle tr = tri(fm, s, r), ir = new Rectangle(), tx = new Rectangle();
		place(fm, s, r, ir, tx);
		if (tr != null) tri(g, getTriangle(), tr, fore, (m_1 & 8) != 0);
		if (m_img != null) m_img.paintIcon(this, g, ir.x, ir.y);
		if (s.length() > 0)
		{
			boolean multi = getMultiLine();
			if (m_c3D != null)
			{
				g.setColor(m_c3D);
				if (getAureole())
				{
					for (int i = 0; i < 9; i++)
						if (i != 4) PVMultiLine.draw(g, s, new Rectangle(tx.x + i % 3 - 1, tx.y + i / 3 - 1, tx.width, tx.height), 1, multi, 0);
				}
				else if ((m_iSide & 0xFFFF) != 0)
					PVMultiLine.draw(g, s, new Rectangle(tx.x + getHorizontal3D(), tx.y + getVertical3D(), tx.width, tx.height), 1, multi, 0);
			}
			g.setColor(fore);
			PVMultiLine.draw(g, s, tx, 1, multi, 0);
		}
		if (hasFocus() && getFocusRect())
		{
			Rectangle f = r;
			if (getFocusRectAroundText() && s.length() > 0)
			{
				int h = textSize(fm, s).height;
				f = new Rectangle(tx.x - 2, tx.y + (tx.height - h) / 2 - 1, tx.width + 4, h + 2);
			}
			else f.grow(-1, -1);
			g.setColor(m_cFocus != null ? m_cFocus : fore);
			if (getFocusDotRect()) PVBorder.focus(g, f.x, f.y, f.width - 1, f.height - 1);
			else g.drawRect(f.x, f.y, f.width - 1, f.height - 1);
		}
		g.dispose();
	}

	// the text's size: its widest line (of those parted by line feeds when MultiLine) and its lines' height
	Dimension textSize(FontMetrics fm, String s)
	{
		String[] lines = getMultiLine() ? s.split("\n", -1) : new String[] {s};
		int w = 0;
		for (String l : lines) w = Math.max(w, fm.stringWidth(l));
		return new Dimension(w, s.length() == 0 ? 0 : lines.length * fm.getHeight());
	}

	/**
	 * Places the image and the text of s together in the middle of r, the image as the
	 * ImageAlignment says: ir gets the image's bounds, tx the rectangle the text is centred in.
	 * @return the size that both take
	 */
	Dimension place(FontMetrics fm, String s, Rectangle r, Rectangle ir, Rectangle tx)
	{
		Dimension t = textSize(fm, s);
		int a = getImageAlignment(), iw = m_img == null ? 0 : m_img.getIconWidth(), ih = m_img == null ? 0 : m_img.getIconHeight();
		int gap = iw > 0 && t.width > 0 && a < 4 ? 4 : 0;
		Dimension d = a < 2 ? new Dimension(t.width + gap + iw, Math.max(t.height, ih))
			: a < 4 ? new Dimension(Math.max(t.width, iw), t.height + gap + ih) : new Dimension(Math.max(t.width, iw), Math.max(t.height, ih));
		if (r == null) return d;
		int x = r.x + Math.max(0, r.width - d.width) / 2, y = r.y + (r.height - d.height) / 2;
		int tw = Math.max(0, Math.min(t.width, r.width - (a < 2 ? iw + gap : 0)));
		int cx = r.x + (r.width - iw) / 2, tcx = r.x + (r.width - tw) / 2;
		switch (a)
		{
		case 0:
			tx.setBounds(x, r.y, tw, r.height);
			ir.setBounds(x + tw + gap, r.y + (r.height - ih) / 2, iw, ih);
			break;
		case 1:
			ir.setBounds(x, r.y + (r.height - ih) / 2, iw, ih);
			tx.setBounds(x + iw + gap, r.y, tw, r.height);
			break;
		case 2:
			tx.setBounds(tcx, y, tw, t.height);
			ir.setBounds(cx, y + t.height + gap, iw, ih);
			break;
		case 3:
			ir.setBounds(cx, y, iw, ih);
			tx.setBounds(tcx, y + ih + gap, tw, t.height);
			break;
		default:
			ir.setBounds(cx, r.y + (r.height - ih) / 2, iw, ih);
			tx.setBounds(tcx, r.y, tw, r.height);
		}
		return d;
	}

	/**
	 * The square the triangle takes, or null for none. Its size is the TriangleSize a host sets,
	 * or it follows the font. Beside a text or an image it sits at the right of r (at the left for
	 * a box or a check box), and r loses its room; alone, it sits in the middle of r, a third as
	 * large as r where that is more, and no larger than fits. With a null r it gives the square at
	 * 0, 0.
	 */
	Rectangle tri(FontMetrics fm, String s, Rectangle r)
	{
		int shape = getTriangle() & 15;
		if (shape == 0) return null;
		boolean alone = s.length() == 0 && m_img == null, box = shape >= 6;
		int t = m_triSize > 0 ? m_triSize : box ? Math.max(7, fm.getAscent() * 3 / 4) : 2 * Math.max(3, fm.getAscent() / 4) + 1;
		if (r == null) return new Rectangle(t, t);
		if (alone && m_triSize <= 0)
		{
			// a third of a large button; an arrow is half as long as it is wide
			boolean across = shape == 2 || shape == 4;
			int w = across ? r.height : r.width, h = across ? r.width : r.height;
			t = Math.min(Math.max(t, Math.min(w, h) / 3 | 1), box ? Math.min(w, h) : Math.min(w, 2 * h - 1));
		}
		if (alone) return new Rectangle(r.x + (r.width - t) / 2, r.y + (r.height - t) / 2, t, t);
		Rectangle q = new Rectangle(box ? r.x + 3 : r.x + r.width - 3 - t, r.y + (r.height - t) / 2, t, t);
		r.width -= t + 6;
		if (box) r.x += t + 6;
		return q;
	}

	/**
	 * Draws a triangle code in the square q: the shape in bits 0-3 (1 lined, 2-5 pointing left,
	 * up, right, down, 6 a box, 7 a check box whose variant is in bits 8-10), the style of an
	 * arrow in bits 8-11 (0x100 an open head, 0x200 a head on a shaft, 0x400 long, 0x800 doubled).
	 * @param on true to draw a check box checked
	 */
	static void tri(Graphics g, int code, Rectangle q, Color c, boolean on)
	{
		int shape = code & 15, style = code >> 8 & 15, h = Math.max(1, (q.width - 1) / 2), k = h / 2;
		int cx = q.x + q.width / 2, cy = q.y + q.height / 2;
		g.setColor(c);
		if (shape == 6)
		{
			g.fillRect(cx - h, cy - h, h + h + 1, h + h + 1);
			return;
		}
		if (shape == 7)
		{
			Rectangle b = new Rectangle(cx - h - 1, cy - h - 1, h + h + 3, h + h + 3);
			g.setColor(Color.white);
			if (style == 4) g.fillOval(b.x, b.y, b.width, b.height);
			else
			{
				g.fillRect(b.x, b.y, b.width, b.height);
				// the flat box has one plain line, the others a sunken edge of two
				PVBorder.draw(g, b, style == 5 ? 1 : 22, Color.lightGray);
			}
			g.setColor(c);
			if (style == 4) g.drawOval(b.x, b.y, b.width - 1, b.height - 1);
			if (!on) return;
			if (style == 1)
			{
				g.drawLine(cx - k, cy - k, cx + k, cy + k);
				g.drawLine(cx - k, cy + k, cx + k, cy - k);
			}
			else if (style == 2 || style == 3) g.fillRect(cx - k, cy - k, k + k + 1, k + k + 1);
			else if (style == 4) g.fillOval(cx - k, cy - k, k + k + 1, k + k + 1);
			else for (int i = 0; i < 2; i++) g.drawPolyline(new int[] {cx - k, cx - k / 2, cx + k}, new int[] {cy + i - 1, cy + k / 2 + i, cy - k + i}, 3);
			return;
		}
		if (shape == 1)
		{
			// a down triangle over a line
			g.fillPolygon(turn(5, cx, cy - 1, -h, -k, h, -k, 0, h - k));
			g.drawPolygon(turn(5, cx, cy - 1, -h, -k, h, -k, 0, h - k));
			g.drawLine(cx - h, cy + h - k + 1, cx + h, cy + h - k + 1);
			return;
		}
		int n = (style & 8) != 0 ? 2 : 1;
		for (int i = 0; i < n; i++)
		{
			// a doubled arrow: two smaller ones, one behind the other
			int a = n == 1 ? h : h * 2 / 3, o = n == 1 ? 0 : i == 0 ? -a / 2 - 1 : a / 2 + 1, b = a / 2;
			if ((style & 3) == 1)
			{
				Polygon p = turn(shape, cx, cy, -a, o - b, 0, o + a - b, a, o - b);
				// two lines thick
				g.drawPolyline(p.xpoints, p.ypoints, 3);
				p.translate(shape == 2 ? 1 : shape == 4 ? -1 : 0, shape == 3 ? 1 : shape == 5 ? -1 : 0);
				g.drawPolyline(p.xpoints, p.ypoints, 3);
				continue;
			}
			Polygon p = (style & 3) == 2 ? turn(shape, cx, cy, -a, o, a, o, 0, o + a)
				: (style & 4) != 0 ? turn(shape, cx, cy, -a, o - a, a, o - a, 0, o + a) : turn(shape, cx, cy, -a, o - b, a, o - b, 0, o + a - b);
			g.fillPolygon(p);
			g.drawPolygon(p);
			// the shaft behind the head
			if ((style & 3) == 2) g.fillPolygon(turn(shape, cx, cy, -b / 2, o - a, b / 2 + 1, o - a, b / 2 + 1, o, -b / 2, o));
		}
	}

	/**
	 * A polygon of the points xy (x, y pairs around cx, cy), drawn pointing down and turned to
	 * point as the shape says: 2 left, 3 up, 4 right, 5 down.
	 */
	static Polygon turn(int shape, int cx, int cy, int... xy)
	{
		Polygon p = new Polygon();
		for (int i = 0; i < xy.length; i += 2)
		{
			int x = xy[i], y = xy[i + 1];
			if (shape == 2) p.addPoint(cx - y, cy + x);
			else if (shape == 3) p.addPoint(cx + x, cy - y);
			else if (shape == 4) p.addPoint(cx + y, cy + x);
			else p.addPoint(cx + x, cy + y);
		}
		return p;
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet()) return super.getPreferredSize();
		FontMetrics fm = getFontMetrics(font());
		String s = m_text.length() >= getTextPressed().length() ? m_text : getTextPressed();
		Dimension d = place(fm, s, null, null, null);
		Rectangle t = tri(fm, s, null);
		if (t != null) d.width += s.length() == 0 && m_img == null ? t.width : t.width + 6;
		Rectangle r = new Rectangle(0, 0, 1000, 1000);
		frame(null, r, false, false);
		return new Dimension(d.width + 1000 - r.width + 8, Math.max(d.height, t == null ? 0 : t.height) + 1000 - r.height + 4);
	}

	/**
	 * With AutoResize on, the button takes its preferred size whatever size it is given.
	 */
	@Deprecated
	public void reshape(int x, int y, int w, int h)
	{
		if (getAutoResize())
		{
			Dimension d = getPreferredSize();
			w = d.width;
			h = d.height;
		}
		super.reshape(x, y, w, h);
	}

	// a change of size or look
	void changed()
	{
		revalidate();
		if (getAutoResize()) setSize(getPreferredSize());
		repaint();
	}

	/**
	 * The width of a drop-down button (JPVChoice's) for a height: the Look and Feel's scroll bar
	 * width with its border, three quarters of the height with the button's own border.
	 */
	public int dropButW(int height)
	{
		return Math.max(12, getLAF_Borders() ? UIManager.getInt("ScrollBar.width") : height * 3 / 4);
	}

	/** @param laf false to turn off the Look and Feel colors, font and border */
	public void setLAF(boolean laf)
	{
		setLAF_Colors(laf);
		setLAF_Font(laf);
		setLAF_Borders(laf);
		String id = UIManager.getLookAndFeel() == null ? "" : UIManager.getLookAndFeel().getID();
		String[] looks = {"Metal", "GTK", "Motif", "Aqua", "Windows"};
		int look = 0;
		for (int i = 0; i < looks.length; i++) if (id.startsWith(looks[i])) look = i + 1;
		m_4 = m_4 & ~0x7000 | look << 12;
	}

	public void updateUI()
	{
		if (getLAF_Colors()) setLAF_Colors(true);
		if (getLAF_Font()) setLAF_Font(true);
		if (m_rend != null) m_rend.updateUI();
	}

	/**
	 * On, the colors come from the Look and Feel's buttons; off, the button keeps the colors it
	 * has.
	 */
	public void setLAF_Colors(boolean laf)
	{
		m_2 |= 0x100000;
		Color f = JPVEdit.plain(getForeground()), b = JPVEdit.plain(getBackground());
		if (laf)
		{
			m_2 &= ~0x100000;
			f = UIManager.getColor("Button.foreground");
			b = UIManager.getColor("Button.background");
		}
		setForeground(f);
		setBackground(b);
	}

	public boolean getLAF_Colors()
	{
		return (m_2 & 0x100000) == 0;
	}

	/** On, the font comes from the Look and Feel; off, the button keeps the font it has. */
	public void setLAF_Font(boolean laf)
	{
		Font f = getFont();
		m_2 |= 0x400000;
		if (laf)
		{
			m_2 &= ~0x400000;
			f = UIManager.getFont("Button.font");
		}
		else if (f != null) f = f.deriveFont(f.getStyle());
		setFont(f);
		changed();
	}

	public boolean getLAF_Font()
	{
		return (m_2 & 0x400000) == 0;
	}

	/** On, the face and border are the Look and Feel's button; off, the BorderStyle. */
	public void setLAF_Borders(boolean laf)
	{
		m_2 = laf ? m_2 & ~0x200000 : m_2 | 0x200000;
		changed();
	}

	public boolean getLAF_Borders()
	{
		return (m_2 & 0x200000) == 0;
	}

	public String getText()
	{
		return m_text;
	}

	public void setText(String s)
	{
		m_text = s == null ? "" : s;
		changed();
	}

	/** The text shown while pressed; the text itself until one is set. */
	public String getTextPressed()
	{
		return m_textP == null ? m_text : m_textP;
	}

	public void setTextPressed(String s)
	{
		m_textP = s;
		changed();
	}

	/** The image, placed by the ImageAlignment. */
	public Icon getImage()
	{
		return m_img;
	}

	public void setImage(Icon i)
	{
		m_img = i;
		changed();
	}

	/**
	 * @return the border style drawn with the button's own look, or -1 while the Look and Feel
	 * draws the border
	 */
	public int getBorderStyle()
	{
		return getLAF_Borders() ? -1 : m_iBodr;
	}

	/** @param style a PVBorder style (packed or small), drawn while the Look and Feel border is off */
	public void setBorderStyle(int style)
	{
		m_iBodr = style;
		changed();
	}

	/** @return 0 none, 1 right-bottom, 2 left-bottom, 3 left-top, 4 right-top */
	public int getShadow()
	{
		return m_4 & 7;
	}

	public void setShadow(int n)
	{
		m_4 = m_4 & ~7 | n & 7;
		changed();
	}

	/** @return the shadow's width, 0-15 */
	public int getShadowWidth()
	{
		return m_4 >> 3 & 15;
	}

	public void setShadowWidth(int n)
	{
		m_4 = m_4 & ~0x78 | (n & 15) << 3;
		changed();
	}

	/** @param h how far the 3D copy of the text lies to the right (negative: to the left) */
	public void setHorizontal3D(int h)
	{
		m_iSide = m_iSide & ~0xFF | h & 0xFF;
		repaint();
	}

	public int getHorizontal3D()
	{
		return (byte)m_iSide;
	}

	/** @param v how far the 3D copy of the text lies below (negative: above) */
	public void setVertical3D(int v)
	{
		m_iSide = m_iSide & ~0xFF00 | (v & 0xFF) << 8;
		repaint();
	}

	public int getVertical3D()
	{
		return (byte)(m_iSide >> 8);
	}

	/** @return where the image lies by the text: 0 right, 1 left, 2 bottom, 3 top, 4 center (under it) */
	public int getImageAlignment()
	{
		return m_7 & 7;
	}

	public void setImageAlignment(int a)
	{
		m_7 = m_7 & ~7 | a & 7;
		changed();
	}

	/** @return the triangle code (see tri): 0 for none */
	public int getTriangle()
	{
		return m_7 >>> 20;
	}

	public void setTriangle(int code)
	{
		m_7 = m_7 & 0xFFFFF | code << 20;
		changed();
	}

	boolean on(int bit)
	{
		return (m_1 & bit) != 0;
	}

	void flag(int bit, boolean on)
	{
		m_1 = on ? m_1 | bit : m_1 & ~bit;
		changed();
	}

	/** The border shows only while the mouse is inside or the button is pressed. */
	public boolean getThreeButtonStates()
	{
		return JPVEdit.isTrue(m_2, 16);
	}

	public void setThreeButtonStates(boolean b)
	{
		m_2 = m_2 & ~0x30000 | (b ? 0x20000 : 0x10000);
		repaint();
	}

	/** A click toggles the pressed state. */
	public boolean getCanKeepPressed()
	{
		return on(2);
	}

	public void setCanKeepPressed(boolean b)
	{
		flag(2, b);
	}

	public boolean getCanGetFocus()
	{
		return !on(4);
	}

	public void setCanGetFocus(boolean b)
	{
		flag(4, !b);
	}

	public boolean isFocusable()
	{
		return getCanGetFocus() && super.isFocusable();
	}

	/** While pressed the text takes the back color and the face the foreground. */
	public boolean getSwitchColorsOnPress()
	{
		return on(0x200);
	}

	public void setSwitchColorsOnPress(boolean b)
	{
		flag(0x200, b);
	}

	/** While pressed the button moves onto its shadow. */
	public boolean getSwitchShadowOnPress()
	{
		return on(0x8000);
	}

	public void setSwitchShadowOnPress(boolean b)
	{
		flag(0x8000, b);
	}

	/** An extra raised edge around the border while not pressed. */
	public boolean getExtraPoppedUp()
	{
		return on(0x10000);
	}

	public void setExtraPoppedUp(boolean b)
	{
		flag(0x10000, b);
	}

	/** The text breaks at line feeds and wraps between words. */
	public boolean getMultiLine()
	{
		return on(0x80);
	}

	public void setMultiLine(boolean b)
	{
		flag(0x80, b);
	}

	/** The button takes its preferred size. */
	public boolean getAutoResize()
	{
		return on(0x100);
	}

	public void setAutoResize(boolean b)
	{
		flag(0x100, b);
	}

	public boolean getEnableEnter()
	{
		return !on(0x20);
	}

	public void setEnableEnter(boolean b)
	{
		flag(0x20, !b);
	}

	public boolean getEnableSpace()
	{
		return !on(0x400);
	}

	public void setEnableSpace(boolean b)
	{
		flag(0x400, !b);
	}

	public boolean getEnableEscape()
	{
		return on(0x40);
	}

	public void setEnableEscape(boolean b)
	{
		flag(0x40, b);
	}

	/** A focus rectangle while the button has the focus. */
	public boolean getFocusRect()
	{
		return !on(0x1000);
	}

	public void setFocusRect(boolean b)
	{
		flag(0x1000, !b);
	}

	public boolean getFocusRectAroundText()
	{
		return on(0x800);
	}

	public void setFocusRectAroundText(boolean b)
	{
		flag(0x800, b);
	}

	public boolean getFocusDotRect()
	{
		return !on(0x4000);
	}

	public void setFocusDotRect(boolean b)
	{
		flag(0x4000, !b);
	}

	/** A halo around the text in the Text3DColor, in place of the 3D copy. */
	public boolean getAureole()
	{
		return on(0x20000);
	}

	public void setAureole(boolean b)
	{
		flag(0x20000, b);
	}

	/** The face color. */
	public Color getBackColor()
	{
		return getBackground();
	}

	public void setBackColor(Color c)
	{
		setBackground(c);
	}

	/** The text color while the mouse is inside, null for the foreground. */
	public Color getMouseInsideForeground()
	{
		return m_cMouse;
	}

	public void setMouseInsideForeground(Color c)
	{
		m_cMouse = c;
	}

	/** The face color while pressed, null for the back color. */
	public Color getBackPressedColor()
	{
		return m_cPress;
	}

	public void setBackPressedColor(Color c)
	{
		m_cPress = c;
		repaint();
	}

	/** Null for gray. */
	public Color getShadowColor()
	{
		return m_cShadow;
	}

	public void setShadowColor(Color c)
	{
		m_cShadow = c;
		repaint();
	}

	/** The color of the 3D copy of the text or of its halo, null for none. */
	public Color getText3DColor()
	{
		return m_c3D;
	}

	public void setText3DColor(Color c)
	{
		m_c3D = c;
		repaint();
	}

	/** The color the BorderStyle is shaded from, null for light gray. */
	public Color getBorderColor()
	{
		return m_cBodr;
	}

	public void setBorderColor(Color c)
	{
		m_cBodr = c;
		repaint();
	}

	/** Null for the text color. */
	public Color getFocusRectColor()
	{
		return m_cFocus;
	}

	public void setFocusRectColor(Color c)
	{
		m_cFocus = c;
		repaint();
	}
}
