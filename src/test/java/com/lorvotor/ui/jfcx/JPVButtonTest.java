/*
 * Checks the jfcx buttons, scroll bar, date and number spinner, their bean infos and customizers,
 * each test running its body on the event thread through edt. The helpers build mouse and key
 * events and deliver them directly to a component, so listeners run before the call returns and no
 * window or focus is needed. Several assertions read package-private fields such as m_b, m_k and
 * m_1, so the test must stay in the component package.
 */
package com.lorvotor.ui.jfcx;

import static com.lorvotor.ui.jfcx.JPVTreeTest.edt;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class JPVButtonTest
{
	static void mouse(Component c, int id, int x, int y)
	{
		// Button-1 down mask, click count 1, no popup; dispatchEvent runs the component's
		// listeners at once.
		c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	static void click(Component c)
	{
		// A press and release at (2,2), inside every component the tests size, with no
		// MOUSE_CLICKED event.
		mouse(c, MouseEvent.MOUSE_PRESSED, 2, 2);
		mouse(c, MouseEvent.MOUSE_RELEASED, 2, 2);
	}

	static void key(JPVButton b, int id, int code)
	{
		// processKeyEvent is called directly, skipping focus; the char is undefined, so only the
		// key code counts.
		b.processKeyEvent(new KeyEvent(b, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	public void pressToggleAndKeys() throws Throwable
	{
		edt(() -> {
			JPVButton b = new JPVButton("Go", false);
			b.setSize(60, 24);
			List<String> got = new ArrayList<>();
			// Each entry records the command and the pressed state at firing time.
			b.addActionListener(e -> got.add(e.getActionCommand() + b.getPressed()));
			click(b);
			// released outside: no click
			mouse(b, MouseEvent.MOUSE_PRESSED, 2, 2);
			mouse(b, MouseEvent.MOUSE_RELEASED, 80, 2);
			b.setCanKeepPressed(true);
			click(b);
			key(b, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
			// Space fires on its release; Escape only once enabled
			key(b, KeyEvent.KEY_PRESSED, KeyEvent.VK_SPACE);
			assertTrue(b.down());
			key(b, KeyEvent.KEY_RELEASED, KeyEvent.VK_SPACE);
			key(b, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
			b.setEnableEscape(true);
			b.setEnableEnter(false);
			key(b, KeyEvent.KEY_PRESSED, KeyEvent.VK_ESCAPE);
			key(b, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER);
			// Trace: plain click "Gofalse"; outside release nothing; keep-pressed click "Gotrue";
			// Enter "Gofalse"; Space release "Gotrue"; first Escape nothing; enabled Escape
			// "Gofalse"; disabled Enter nothing.
			assertEquals("[Gofalse, Gotrue, Gofalse, Gotrue, Gofalse]", got.toString());
			// a host's drop button (as JPVChoice sets it up): no toggle, the host presses it
			b.m_1 |= 0x2000;
			click(b);
			assertFalse(b.getPressed());
			b.setPressed(true);
			assertTrue(b.down());
			// the mouse inside, which JPVChoice reads
			mouse(b, MouseEvent.MOUSE_EXITED, 2, 2);
			assertEquals(0, b.m_1 & 0x20000000);
			mouse(b, MouseEvent.MOUSE_ENTERED, 2, 2);
			assertNotEquals(0, b.m_1 & 0x20000000);
		});
	}

	@Test
	public void paintsShadowBorderAndTriangle() throws Throwable
	{
		edt(() -> {
			JPVButton b = new JPVButton("", false);
			b.setSize(40, 30);
			b.setBackColor(Color.white);
			b.setForeground(Color.blue);
			b.setShadowColor(Color.red);
			b.setShadow(1);
			b.setShadowWidth(4);
			b.setSwitchShadowOnPress(true);
			b.setTriangle(5);
			// The image is the button's size, so pixel reads use button coordinates.
			BufferedImage im = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
			Graphics g = im.getGraphics();
			b.paint(g);
			// (38,28) lies outside the 36 by 26 face, in the shadow band on the right and bottom.
			assertEquals(0xFFFF0000, im.getRGB(38, 28));
			// the arrow in the middle of the face, which is 36 by 26 inside the shadow
			assertEquals(0xFF0000FF, im.getRGB(18, 13));
			// Below the arrow the face shows the white back colour.
			assertEquals(0xFFFFFFFF, im.getRGB(18, 19));
			b.setPressed(true);
			b.paint(g);
			// With switchShadowOnPress, pressing takes the red shadow off that corner.
			assertNotEquals(0xFFFF0000, im.getRGB(38, 28));
			assertEquals(0x8006, JPVButton.turned(0x30001));
			assertEquals(23, JPVButton.turned(13));
		});
	}

	@Test
	public void scrollBarUnitBlockAndDrag() throws Throwable
	{
		edt(() -> {
			JPVScrollBar s = new JPVScrollBar(JPVScrollBar.VERTICAL);
			s.setSize(16, 216);
			List<String> got = new ArrayList<>();
			s.addAdjustmentListener(e -> got.add(e.getAdjustmentType() + ":" + e.getValue()));
			// arrows 16 long; the thumb is a tenth of the 184 pixel track
			assertEquals(18, s.m_b[4].getHeight());
			click(s.m_b[1]);
			// From the recorded events: m_b[1] steps by one, m_b[3] adds a block of 10 to reach
			// 11, m_b[2] takes it back to 1.
			click(s.m_b[3]);
			click(s.m_b[2]);
			assertEquals(1, s.getValue());
			mouse(s.m_b[4], MouseEvent.MOUSE_PRESSED, 5, 5);
			mouse(s.m_b[4], MouseEvent.MOUSE_DRAGGED, 5, 88);
			mouse(s.m_b[4], MouseEvent.MOUSE_RELEASED, 5, 88);
			// The thumb ends 84 pixels down the track, and the drag reports one TRACK event at 46.
			assertEquals(s.m_track.y + 84, s.m_b[4].getY());
			// the program's value reports nothing and stays in the range
			s.setValue(500);
			assertEquals(90, s.getValue());
			// At the maximum 90 the unit step has no room and adds no entry; read-only then blocks
			// the block step down.
			click(s.m_b[1]);
			s.setReadOnly(true);
			click(s.m_b[2]);
			assertEquals(90, s.getValue());
			int unit = AdjustmentEvent.UNIT_INCREMENT, block = AdjustmentEvent.BLOCK_INCREMENT, back = AdjustmentEvent.BLOCK_DECREMENT;
			assertEquals("[" + unit + ":1, " + block + ":11, " + back + ":1, " + AdjustmentEvent.TRACK + ":46]", got.toString());
			// without MouseMovement the value follows the thumb when it is dropped
			s.setReadOnly(false);
			s.setMouseMovement(false);
			s.setValue(0);
			mouse(s.m_b[4], MouseEvent.MOUSE_PRESSED, 5, 5);
			mouse(s.m_b[4], MouseEvent.MOUSE_DRAGGED, 5, 88);
			assertEquals(0, s.getValue());
			mouse(s.m_b[4], MouseEvent.MOUSE_RELEASED, 5, 88);
			// The value jumps from 0 to 45 only on release.
			assertEquals(45, s.getValue());
		});
	}

	@Test
	public void spinnerStepsItsDate() throws Throwable
	{
		edt(() -> {
			JPVSpinPlus s = new JPVSpinPlus();
			// Codes 3, 1 and 5 give a date, a number and a time field.
			assertTrue(s.setPVObject(3));
			// no such code: the date stays
			assertFalse(s.setPVObject(9));
			assertEquals(3, s.getPVObject());
			s.setSize(120, 24);
			JPVDate d = (JPVDate)s.getObject();
			// In 120 pixels the field takes 104 and the arrows the last 16.
			assertEquals(104, d.getWidth());
			assertEquals(104, s.m_up.getX());
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(1999, Calendar.DECEMBER, 31);
			d.setValue(c.getTime());
			List<String> got = new ArrayList<>();
			s.addActionListener(e -> got.add(e.getActionCommand()));
			// month/day/year: the caret in the month, then in the year
			d.setCaretPosition(0);
			click(s.m_up);
			// The caret in the month steps December to January, which carries the year from 1999
			// to 2000.
			assertEquals("01/31/00", d.getText());
			d.setCaretPosition(8);
			click(s.m_down);
			click(s.m_down);
			// The caret in the year steps 00 to 99 to 98; month and day stay.
			assertEquals("01/31/98", d.getText());
			assertEquals("[Up, Down, Down]", got.toString());
			s.setAutoSpin(false);
			click(s.m_up);
			// With auto spin off the up arrow leaves the text.
			assertEquals("01/31/98", d.getText());
			// horizontal at both ends
			s.setStyle(0);
			assertEquals(16, d.getX());
			assertEquals(0, s.m_down.getX());
			// a number steps by 1 in its class; a time by the hour, minute or second at the caret
			s.setAutoSpin(true);
			assertTrue(s.setPVObject(1));
			JPVNumeric n = (JPVNumeric)s.getObject();
			n.setValue(7);
			click(s.m_up);
			assertEquals(8, n.getValue());
			assertTrue(s.setPVObject(5));
			JPVTime t = (JPVTime)s.getObject();
			t.setLocale(Locale.US);
			c.set(1999, Calendar.DECEMBER, 31, 23, 59, 30);
			t.setValue(c.getTime());
			t.setCaretPosition(3);
			click(s.m_up);
			// Caret 3 is in the minutes of 11:59:30 PM; one more minute carries to the hour and
			// past midnight.
			assertEquals("12:00:30 AM", t.getText());
			// no time: the old value stays
			t.setText("25:61");
			t.onLostFocus();
			assertEquals("12:00:30 AM", t.getText());
		});
	}

	@Test
	public void beanInfosAndCustomizers() throws Throwable
	{
		assertEquals(JPVButtonCustomizer.class, Introspector.getBeanInfo(JPVButton.class).getBeanDescriptor().getCustomizerClass());
		assertEquals(JPVSpinPlusCustomizer.class, Introspector.getBeanInfo(JPVSpinPlus.class).getBeanDescriptor().getCustomizerClass());
		// The scroll bar bean info exposes 32 properties.
		assertEquals(32, new JPVScrollBarBeanInfo().getPropertyDescriptors().length);
		edt(() -> {
			JPVScrollBar s = new JPVScrollBar();
			List<String> names = new ArrayList<>();
			s.addPropertyChangeListener((PropertyChangeEvent e) -> names.add(e.getPropertyName()));
			s.setThumbColor(Color.red);
			s.setBumps(true);
			// Each setter fires one change named after its property, in call order, and the thumb
			// colour reaches the thumb button m_b[4].
			assertEquals("[thumbColor, bumps]", names.toString());
			assertEquals(Color.red, s.m_b[4].getBackColor());
			names.clear();
			JPVButton b = new JPVButton();
			new JPanel().add(b);
			JPVButtonCustomizer c = new JPVButtonCustomizer();
			c.addPropertyChangeListener((PropertyChangeEvent e) -> names.add(e.getPropertyName()));
			c.setObject(b);
			assertEquals(0, c.m_k[0].getSelectedIndex());
			// Combo and check box changes write through to the button at once and fire named
			// property changes.
			c.m_k[0].setSelectedIndex(8);
			c.m_k[7].setSelectedIndex(10);
			c.m_c[4].setSelected(true);
			assertEquals(9994377, b.getBorderStyle());
			assertEquals(0x407, b.getTriangle());
			assertTrue(b.getCanKeepPressed());
			assertTrue(names.containsAll(java.util.Arrays.asList("LAF_Borders", "BorderStyle", "Triangle", "CanKeepPressed")));
			JPVSpinPlus p = new JPVSpinPlus();
			JPVSpinPlusCustomizer pc = new JPVSpinPlusCustomizer();
			pc.setObject(p);
			// the box that was never added
			assertSame(pc, pc.m_c[2].getParent());
			pc.m_k[4].setSelectedIndex(7);
			pc.m_k[1].setSelectedIndex(3);
			pc.m_k[0].setSelectedIndex(5);
			assertTrue(p.getObject() instanceof JPVDateLongPlus);
			assertEquals(50, p.getDelay());
			assertEquals(8, p.getStyle());
		});
	}

	/** Presses Cancel in the next colour dialog. */
	static void cancel()
	{
		// Queued with invokeLater, this runs inside the modal dialog's event loop after doClick
		// opens the chooser, and hiding the window cancels it.
		SwingUtilities.invokeLater(() -> {
			for (Window w : Window.getWindows())
				if (w.isVisible() && JPVDataExplorerTest.chooser(w) != null)
					w.setVisible(false);
		});
	}

	@Test
	public void colourDialogCancelledLeavesTheColour() throws Throwable
	{
		edt(() -> {
			List<Object> got = new ArrayList<>();
			JPVButton b = new JPVButton();
			new JPanel().add(b);
			b.setBackColor(Color.red);
			JPVButtonCustomizer c = new JPVButtonCustomizer();
			c.setObject(b);
			c.addPropertyChangeListener(got::add);
			cancel();
			c.m_b[1].doClick();
			assertEquals(Color.red, b.getBackColor());
			JPVSpinPlus p = new JPVSpinPlus();
			p.setButtonImageColor(Color.red);
			JPVSpinPlusCustomizer pc = new JPVSpinPlusCustomizer();
			pc.setObject(p);
			pc.addPropertyChangeListener(got::add);
			cancel();
			pc.m_b[2].doClick();
			assertEquals(Color.red, p.getButtonImageColor());
			// A cancelled dialog leaves both colours and fires no property change.
			assertEquals("[]", got.toString());
		});
	}

	@Test
	public void pressedTextFollowsTheMainText() throws Throwable
	{
		edt(() -> {
			JPVButton b = new JPVButton();
			new JPanel().add(b);
			b.setTextPressed("Button");
			JPVButtonCustomizer c = new JPVButtonCustomizer();
			c.setObject(b);
			for (String s : new String[] {"Button1", "Button12"})
			{
				c.m_t[0].setText(s);
				// setText alone does not reach keyReleased, so each edit is delivered by hand; the
				// pressed text then follows every change of the main text.
				c.keyReleased(new KeyEvent(c.m_t[0], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, KeyEvent.CHAR_UNDEFINED));
			}
			assertEquals("Button12", c.m_t[1].getText());
			assertEquals("Button12", b.getTextPressed());
		});
	}
}
