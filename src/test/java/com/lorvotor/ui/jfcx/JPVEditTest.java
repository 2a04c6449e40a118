/*
 * Tests for the JPVEdit family: key handling and the action mask, border insets, short and long
 * dates, locale numbers and currency, the date picker popup, the password field, 3D static text,
 * and the bean infos and customizers. The helpers send key events straight to processKeyEvent, so
 * each key is handled before the next line runs. Most checks run on the event thread through
 * JPVTreeTest.edt, and each test builds fresh components.
 */
package com.lorvotor.ui.jfcx;

import static com.lorvotor.ui.jfcx.JPVTreeTest.edt;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.Test;

public class JPVEditTest
{
	static void key(JPVEdit f, int id, int code, char c)
	{
		// The event has zero modifiers and the given id, key code and char.
		f.processKeyEvent(new KeyEvent(f, id, 0, 0, code, c));
	}

	static void type(JPVEdit f, String s)
	{
		for (char c : s.toCharArray()) key(f, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, c);
	}

	static Date date(int y, int m, int d, int h)
	{
		Calendar c = Calendar.getInstance();
		c.clear();
		// The month is 1-based here and is converted to Calendar's 0-based month; clear() zeroes
		// the fields that are not set.
		c.set(y, m - 1, d, h, 0);
		return c.getTime();
	}

	@Test
	public void typeEditAndActionKeys() throws Throwable
	{
		edt(() -> {
			JPVEdit f = new JPVEdit("ab", true);
			List<Integer> keys = new ArrayList<>();
			int[] changes = {0};
			f.addActionListener(e -> keys.add(e.getModifiers()));
			f.addTextListener(e -> changes[0]++);
			type(f, "c");
			key(f, KeyEvent.KEY_PRESSED, KeyEvent.VK_BACK_SPACE, '\b');
			type(f, "d");
			assertEquals("abd", f.getText());
			// Each edit raised one text event: the typed c, the backspace and the typed d.
			assertEquals(3, changes[0]);
			// the default mask: Enter only, and Tab still moves the focus
			for (int k : new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_TAB, KeyEvent.VK_ESCAPE}) key(f, KeyEvent.KEY_PRESSED, k, KeyEvent.CHAR_UNDEFINED);
			// The listener records getModifiers, which carries a code; under the default mask only
			// Enter is reported, with 1.
			assertEquals("[1]", keys.toString());
			assertTrue(f.getFocusTraversalKeysEnabled());
			f.setActionMask(5);
			// Mask 5 turns off focus traversal keys, so the field itself receives Tab.
			assertFalse(f.getFocusTraversalKeysEnabled());
			for (int k : new int[] {KeyEvent.VK_ENTER, KeyEvent.VK_TAB, KeyEvent.VK_ESCAPE}) key(f, KeyEvent.KEY_PRESSED, k, KeyEvent.CHAR_UNDEFINED);
			// After the first Enter, the new mask reports Enter as 1, Tab as 5 and Escape as 4.
			assertEquals("[1, 1, 5, 4]", keys.toString());
			// keys sent by a host: quiet until fireChange
			f.select(0, 1000);
			// Char 127 clears the selected text, and 'x' is typed in its place.
			f.doKey((char)127, true);
			f.doKey('x', false);
			assertEquals("x", f.getValue());
			// Keys sent with doKey raise no text event until fireChange is called.
			assertEquals(3, changes[0]);
			f.fireChange();
			assertEquals(4, changes[0]);
			f.setMaxLength(3);
			f.setText("abcdef");
			// setText keeps only the first three characters once a maximum length of 3 is set.
			assertEquals("abc", f.getText());
			f.setEditable(false);
			f.doKey('z', false);
			assertEquals("abc", f.getText());
		});
	}

	@Test
	public void bordersForTheHosts() throws Throwable
	{
		edt(() -> {
			JPVEdit f = new JPVEdit(null, true);
			Rectangle r = new Rectangle(0, 0, 100, 20);
			f.doRect(r, null);
			// With the look-and-feel border, doRect moves r inward by the field's left inset.
			assertTrue(r.x > 0 && r.width < 100);
			assertEquals(f.getInsets().left, r.x);
			f.setLAF(false);
			r = new Rectangle(0, 0, 100, 20);
			f.doRect(r, null);
			// Without it, the inset is 3 px on each side: 100 x 20 becomes 94 x 14 at (3, 3).
			assertEquals(new Rectangle(3, 3, 94, 14), r);
			// a host that draws the border itself
			f.m_1 |= 0x200000;
			assertEquals(0, f.getInsets().left);
			assertTrue(JPVEdit.isTrue(2, 0) && JPVEdit.isTrue(4, 0) && !JPVEdit.isTrue(5, 0) && JPVEdit.isTrue(0x400, 8) && !JPVEdit.isTrue(0x100, 8));
		});
	}

	@Test
	public void datesShortLongAndLocale() throws Throwable
	{
		edt(() -> {
			JPVDate d = new JPVDate(date(1952, 4, 12, 10), true);
			assertEquals("04/12/52", d.getText());
			// The date's value drops the hour, leaving midnight.
			assertEquals(date(1952, 4, 12, 0), d.getValue());
			d.setText("7-4-1976");
			// Dashes and a four-digit year are read as well.
			assertEquals(date(1976, 7, 4, 0), d.getValue());
			d.onLostFocus();
			// Leaving the field rewrites the text as MM/dd/yy.
			assertEquals("07/04/76", d.getText());
			// no date: the old value stays, and shows again when the field is left
			d.setText("13/45/76");
			d.onLostFocus();
			assertEquals("07/04/76", d.getText());
			d.setText(" ");
			// Blank text yields a null value.
			assertNull(d.getValue());
			JPVDateLong l = new JPVDateLong(date(1952, 4, 12, 10), false);
			l.setLocale(Locale.US);
			assertEquals("12-Apr-1952", l.getText());
			l.setText("3 mar 99");
			// The long date keeps the old value's hour, 10, and reads the year 99 as 1999.
			assertEquals(date(1999, 3, 3, 10), l.getValue());
			// as the table sets up a long date: the medium style of the locale
			JPVDate t = new JPVDate();
			// The bits under 0x3000 are cleared and then set to 2.
			t.m_mode = t.m_mode & ~0x3000 | 2 << 12;
			t.setLocale(Locale.US);
			t.setUseLocale(true);
			t.setValue(date(1952, 4, 12, 10));
			assertEquals("Apr 12, 1952", t.getText());
			t.setText("Jul 4, 1976");
			t.onLostFocus();
			assertEquals("Jul 4, 1976", t.getText());
		});
	}

	@Test
	public void numbersInTheLocaleAndClass() throws Throwable
	{
		edt(() -> {
			JPVNumeric n = new JPVNumeric();
			n.setLocale(Locale.GERMANY);
			n.setValue(1234.5f);
			assertEquals("1.234,5", n.getText());
			// the locale's decimal separator; one sign, at the start
			n.setText("");
			type(n, "-2,-5,x");
			// The second minus, the second comma and the x are all dropped.
			assertEquals("-2,5", n.getText());
			assertEquals(-2.5f, n.getValue());
			// whole numbers only: no decimal separator, and no value past the class's range
			n.m_opts |= 0x8000000;
			n.setValue((byte)7);
			type(n, ",0");
			// With the whole-numbers bit on, the comma is ignored and "0" is appended, so 7
			// becomes the byte 70.
			assertEquals((byte)70, n.getValue());
			n.setText("300");
			n.onLostFocus();
			// 300 is out of byte range, so on losing focus the text returns to "7".
			assertEquals("7", n.getText());
			JPVCurrency c = new JPVCurrency();
			c.setLocale(Locale.US);
			c.setValue(1234.5);
			assertEquals("$1,234.50", c.getText());
			c.setText("-12");
			// "-12" is read as the double -12.0.
			assertEquals(-12.0, c.getValue());
		});
	}

	@Test
	public void datePlusPicksFromTheMonth() throws Throwable
	{
		edt(() -> {
			JFrame frame = new JFrame();
			JPVDateLongPlus p = new JPVDateLongPlus(date(1952, 4, 12, 10));
			p.setLocale(Locale.US);
			frame.add(p);
			frame.setSize(300, 60);
			// The frame is shown so the popup can open.
			frame.setVisible(true);
			p.m_but.doClick();
			assertTrue(p.m_pop.isVisible());
			List<JButton> days = new ArrayList<>();
			for (Component c : ((java.awt.Container)p.m_pop.getComponent(1)).getComponents()) if (c instanceof JButton) days.add((JButton)c);
			// The popup's second component holds one button per day, and April has 30 of them.
			assertEquals(30, days.size());
			// Index 19 is the 20th.
			days.get(19).doClick();
			assertFalse(p.m_pop.isVisible());
			assertEquals("20-Apr-1952", p.getText());
			frame.dispose();
		});
	}

	@Test
	public void passwordHidesAndGivesBack() throws Throwable
	{
		edt(() -> {
			JPVPassword p = new JPVPassword();
			type(p, "pass12");
			p.setCaretPosition(4);
			key(p, KeyEvent.KEY_PRESSED, KeyEvent.VK_BACK_SPACE, '\b');
			// The caret at 4 makes backspace delete the second s: five characters remain, each
			// echoed as *.
			assertEquals("*****", p.m_text);
			assertEquals("pas12", p.getPassword());
			p.setDigitsOnly(true);
			type(p, "a7");
			// The letter is dropped, and 7 is inserted at the caret after "pas".
			assertEquals("pas712", p.getValue());
			p.setEchoCharacter('#');
			assertEquals("######", p.m_text);
			p.setEchoCharacter((char)0);
			// An echo char of 0 shows the real text.
			assertEquals("pas712", p.m_text);
		});
	}

	@Test
	public void staticTextPaints3D() throws Throwable
	{
		edt(() -> {
			JPVStaticText old = new JPVStaticText("Hi", false), plain = new JPVStaticText("Hi");
			assertFalse(old.isFocusable() || old.isEditable() || old.isOpaque());
			// The older style (flag false) has no inset.
			assertEquals(0, old.getInsets().left);
			for (JPVStaticText s : new JPVStaticText[] {old, plain})
			{
				s.setForeground(Color.black);
				s.setSize(60, 30);
				BufferedImage im = new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = im.getGraphics();
				g.setColor(Color.gray);
				g.fillRect(0, 0, 60, 30);
				s.paint(g);
				boolean white = false, black = false;
				for (int x = 0; x < 60; x++)
					for (int y = 0; y < 30; y++)
					{
						// The whole image is scanned for pure white and pure black pixels on the
						// grey ground.
						white |= im.getRGB(x, y) == 0xFFFFFFFF;
						black |= im.getRGB(x, y) == 0xFF000000;
					}
				assertTrue(black);
				// only the older style has its 3D offsets set
				assertEquals(s == old, white);
			}
		});
	}

	@Test
	public void beanInfosAndCustomizers() throws Throwable
	{
		assertEquals(47, new JPVEditBeanInfo().getPropertyDescriptors().length);
		assertEquals(21, new JPVStaticTextBeanInfo().getPropertyDescriptors().length);
		// The password bean info lists DigitsOnly as property 49, so it has at least 50
		// properties.
		assertEquals("DigitsOnly", new JPVPasswordBeanInfo().getPropertyDescriptors()[49].getName());
		assertEquals(JPVPasswordCustomizer.class, new JPVPasswordBeanInfo().getBeanDescriptor().getCustomizerClass());
		edt(() -> {
			JPVStaticText s = new JPVStaticText("Hi");
			JPVStaticTextCustomizer c = new JPVStaticTextCustomizer();
			List<String> names = new ArrayList<>();
			c.addPropertyChangeListener((PropertyChangeEvent e) -> names.add(e.getPropertyName()));
			c.setObject(s);
			// These three controls are disabled for static text.
			assertFalse(c.m_c[1].isEnabled() || c.m_b[7].isEnabled() || c.m_k[10].isEnabled());
			c.m_k[2].setSelectedIndex(4);
			c.m_k[0].setSelectedIndex(13);
			c.m_t[0].setText("Hello");
			// doEvent with id 200 passes the edited text to the component.
			c.doEvent(c.m_t[0], 200);
			assertEquals(2, s.getHorizontal3D());
			assertEquals(12, s.getBorderStyle());
			assertEquals("Hello", s.getText());
			// setObject fired no names. The border style choice also reports LAF_Borders, before
			// BorderStyle.
			assertEquals("[Horizontal3D, LAF_Borders, BorderStyle, Text]", names.toString());
			JPVPassword p = new JPVPassword();
			JPVPasswordCustomizer pc = new JPVPasswordCustomizer();
			pc.setObject(p);
			pc.m_pass.setText("42");
			pc.doEvent(pc.m_pass, 200);
			pc.m_echo.setSelectedIndex(1);
			pc.m_digits.setSelected(true);
			// Echo index 1 gives #, and checkbox m_c[6] makes the action mask 5.
			pc.m_c[6].setSelected(true);
			assertEquals("42", p.getPassword());
			assertEquals("##", p.m_text);
			assertTrue(p.getDigitsOnly());
			assertEquals(5, p.getActionMask());
		});
	}
}
