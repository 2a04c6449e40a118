/*
 * JUnit tests that drive a JPVChoice with synthetic mouse and key events, each run through
 * JPVTreeTest.edt, and check its value, text, open list, selection and action events. The helpers
 * put the choice in a packed frame that is never shown. They toggle the list with the drop button
 * and paint it, and they click list cells at coordinates computed from the choice's layout fields.
 * They also send key presses or typed characters straight to the editor's processKeyEvent, so
 * every handler has run by the time the helper returns. Each test builds its own choice, and items
 * are addressed by their index in list order.
 */
package com.lorvotor.ui.jfcx;

import static com.lorvotor.ui.jfcx.JPVTreeTest.edt;
import static org.junit.Assert.*;

import com.lorvotor.ui.util.PVIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.Test;

public class JPVChoiceTest
{
	/** The choice in a (hidden) frame, so its list can open. */
	static JPVChoice choice(JPVChoice c, String... items)
	{
		for (String s : items) c.addItem(s);
		// If JPVChoice.m_combo is set, it is hidden first, and only then is the new choice given
		// its items and frame.
		if (JPVChoice.m_combo != null) JPVChoice.m_combo.setVisible(false);
		JFrame f = new JFrame();
		f.add(c);
		f.pack();
		return c;
	}

	static void mouse(Component on, int id, int x, int y, int modifiers)
	{
		// BUTTON1_DOWN_MASK is always added to the caller's modifiers, with click count 1 and time
		// 0. dispatchEvent delivers the event synchronously, so the listeners have finished when
		// this returns.
		on.dispatchEvent(new MouseEvent(on, id, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Opens or closes the list with the drop button, then paints the list as its window does. */
	static BufferedImage button(JPVChoice c)
	{
		mouse(c.m_but, MouseEvent.MOUSE_PRESSED, 3, 3, 0);
		mouse(c.m_but, MouseEvent.MOUSE_RELEASED, 3, 3, 0);
		// The result tells a caller whether the press opened the list or closed it: null means the
		// list is now closed.
		if (!c.isListVisible()) return null;
		BufferedImage img = new BufferedImage(c.m_panel.getWidth(), c.m_panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The panel is painted directly into an off-screen image, so no visible window is needed
		// to check pixels.
		c.m_panel.paint(img.getGraphics());
		return img;
	}

	/** Clicks the list cell that shows item i. */
	static void click(JPVChoice c, int i, int modifiers)
	{
		// Cells run down each column: column = at / m_iRows and row = at % m_iRows, with x 8 px
		// into the cell and y just past the middle of the row. For example, item 5 with m_first 0
		// and 3 rows falls in column 1, row 2.
		int at = i - c.m_first, x = c.bdrW() + at / c.m_iRows * c.m_cellW + 8, y = c.bdrW() + at % c.m_iRows * c.m_cellH + c.m_cellH / 2 + 1;
		mouse(c.m_panel, MouseEvent.MOUSE_PRESSED, x, y, modifiers);
		mouse(c.m_panel, MouseEvent.MOUSE_RELEASED, x, y, modifiers);
	}

	static void key(JPVChoice c, int code, int modifiers)
	{
		// getEditor must return a JPVEdit here. Only the key code matters, because the char is
		// CHAR_UNDEFINED.
		JPVEdit ed = (JPVEdit) c.getEditor();
		ed.processKeyEvent(new KeyEvent(ed, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
		ed.processKeyEvent(new KeyEvent(ed, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	static void type(JPVChoice c, String s)
	{
		JPVEdit ed = (JPVEdit) c.getEditor();
		// Each char becomes one KEY_TYPED event, so "\b" arrives as a typed backspace.
		for (char ch : s.toCharArray()) ed.processKeyEvent(new KeyEvent(ed, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
	}

	@Test
	public void pickFromTheListByMouseAndKeys() throws Throwable
	{
		edt(() -> {
			JPVChoice c = choice(new JPVChoice(), "Red", "Green", "Blue", "Cyan", "Black");
			c.setSelectedIndex(0);
			assertNotNull(button(c));
			// The drop button stays pressed while the list is open.
			assertTrue(((JPVButton) c.m_but).getPressed());
			click(c, 2, 0);
			assertFalse(c.isListVisible());
			assertEquals("Blue", c.getValue());
			assertEquals("Blue", c.getText());
			// Down steps the value while the list is closed; Alt+Down opens it, and keys move in it
			key(c, KeyEvent.VK_DOWN, 0);
			assertEquals("Cyan", c.getValue());
			key(c, KeyEvent.VK_DOWN, InputEvent.ALT_DOWN_MASK);
			assertTrue(c.isListVisible());
			// Opening the list highlights the current item, Cyan at index 3.
			assertEquals(3, c.getHighlightedIndex());
			key(c, KeyEvent.VK_UP, 0);
			key(c, KeyEvent.VK_UP, 0);
			// Moving in the open list changes the value at once: two Ups from Cyan land on Green
			// before Enter is pressed.
			assertEquals("Green", c.getValue());
			key(c, KeyEvent.VK_ENTER, 0);
			assertFalse(c.isListVisible());
			assertEquals(1, c.getSelectedIndex());
		});
	}

	@Test
	public void typeAheadAutoFillAutoAddUniqueAndUndo() throws Throwable
	{
		edt(() -> {
			// read-only with auto fill: typed keys build a prefix that picks the item
			JPVChoice shapes = choice(new JPVChoice(null, false, false, true), "Square", "Circle", "Star", "Diamond");
			shapes.setAutoFill(true);
			shapes.setSelectedIndex(1);
			// focusGained is called by hand, because a frame that is never shown gives its
			// components no real focus.
			shapes.focusGained(new FocusEvent(shapes.getEditor(), FocusEvent.FOCUS_GAINED));
			type(shapes, "st");
			assertEquals("Star", shapes.getValue());
			type(shapes, "\b");
			// The backspace shortens the prefix to "s", which picks Square, the first item
			// starting with it.
			assertEquals("Square", shapes.getValue());
			key(shapes, KeyEvent.VK_ESCAPE, 0);
			assertEquals("Circle", shapes.getValue());
			// editable with auto add: Enter adds the typed text once, Escape restores the last value
			JPVChoice c = choice(new JPVChoice(), "Pear", "Apple", "Mango");
			// With mode 1 the list is sorted ascending, as Apple, Mango, Pear, and that is why
			// Mango is at index 1.
			c.setSorted(1);
			c.setAutoAdd(true);
			c.setSelectedIndex(0);
			c.focusGained(new FocusEvent(c.getEditor(), FocusEvent.FOCUS_GAINED));
			type(c, "Ma");
			assertEquals("Ma", c.getText());
			// A partial match only highlights: the text stays as typed.
			assertEquals(1, c.getHighlightedIndex());
			type(c, "ngo");
			key(c, KeyEvent.VK_ENTER, 0);
			// Mango already exists, so Enter adds nothing and the count stays 3.
			assertEquals(3, c.getCount());
			((JPVEdit) c.getEditor()).select(0, 1000);
			type(c, "Kiwi");
			key(c, KeyEvent.VK_ENTER, 0);
			assertEquals("[Apple, Kiwi, Mango, Pear]", c.m_list.toString());
			((JPVEdit) c.getEditor()).select(0, 1000);
			type(c, "Plum");
			key(c, KeyEvent.VK_ESCAPE, 0);
			// Escape drops the unsubmitted "Plum", brings back the last value and adds no item.
			assertEquals("Kiwi", c.getText());
			assertEquals(4, c.getCount());
		});
	}

	@Test
	public void columnsSortedWithImages() throws Throwable
	{
		edt(() -> {
			JPVChoice c = choice(new JPVChoice());
			String[] names = {"e", "c", "a", "g", "b", "f", "d"};
			for (String s : names) c.addItem(s, new PVIcon(s.equals("f") ? Color.red : Color.blue, 12, 12, 4));
			// Mode 2 sorts descending, so "g" comes first. Mode 1 then puts a..g in letter order,
			// which places "f" at index 5.
			c.setSorted(2);
			assertEquals("g", c.toString(c.getItemAt(0)));
			c.setSorted(1);
			c.setColumnCount(3);
			c.setMaxRowCount(3);
			c.setImageWidth(14);
			c.setListWidth(180);
			BufferedImage img = button(c);
			// Seven items with at most three rows give three full rows over three columns.
			assertEquals(3, c.m_iRows);
			// item 5 ("f") is in the second column, third row: its red square left in the cell
			int x = c.bdrW() + c.m_cellW + 8, y = c.bdrW() + 2 * c.m_cellH + c.m_cellH / 2 + 1;
			assertEquals(Color.red.getRGB(), img.getRGB(x, y));
			click(c, 5, 0);
			assertEquals("f", c.getText());
			assertEquals(5, c.getSelectedIndex());
		});
	}

	@Test
	public void multiSelectionByMouseAndKeys() throws Throwable
	{
		edt(() -> {
			JPVChoice c = choice(new JPVChoice(null, true, false, false));
			for (int i = 0; i < 30; i++) c.addItem("Code " + i);
			c.setMaxRowCount(6);
			// Once the row count is capped at 6, the list's scroll bar is a JPVScrollBar.
			assertTrue(c.getScrollBarObject() instanceof JPVScrollBar);
			button(c);
			click(c, 1, 0);
			click(c, 4, InputEvent.SHIFT_DOWN_MASK);
			assertTrue(c.isListVisible());
			assertTrue(c.isRangeSelection());
			// A shift-click selects the whole range 1..4 and leaves the list open.
			assertTrue(c.isSelected(3) && !c.isSelected(5));
			click(c, 2, InputEvent.CTRL_DOWN_MASK);
			// A ctrl-click toggles item 2 out of the range.
			assertEquals("[1, 3, 4]", Arrays.toString(c.getSelection()));
			// Page Down, like Page Up, leaves a single selection on the item a page lower
			c.keyPressed(new KeyEvent(c.m_panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_PAGE_DOWN, KeyEvent.CHAR_UNDEFINED));
			assertEquals("[7]", Arrays.toString(c.getSelection()));
			assertEquals("Code 7", c.getValue());
			// Six rows starting at top index 2 show items 2..7, so item 7 is the last visible row.
			assertEquals(2, c.getTopIndex());
			c.keyPressed(new KeyEvent(c.m_panel, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			c.keyPressed(new KeyEvent(c.m_panel, KeyEvent.KEY_PRESSED, 0, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
			// Each Shift+Down extends the range by one item, from 7 to 8 and then 9.
			assertTrue(c.isRangeSelection() && c.isSelected(8) && c.isSelected(9));
			c.keyPressed(new KeyEvent(c.m_panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_PAGE_UP, KeyEvent.CHAR_UNDEFINED));
			assertEquals("[4]", Arrays.toString(c.getSelection()));
			button(c);
			assertFalse(c.isListVisible());
		});
	}

	@Test
	public void actionEventsFollowTheMask() throws Throwable
	{
		edt(() -> {
			JPVChoice c = choice(new JPVChoice(), "One", "Two");
			List<Integer> got = new ArrayList<>();
			// The listener records the ID only when the event's ID equals its modifiers, so the
			// check also proves that both carry the same code.
			c.addActionListener(e -> got.add(e.getID() == e.getModifiers() ? e.getID() : -1));
			c.setActionMask(JPVChoice.LIST_OPENED | JPVChoice.LIST_CLOSED | JPVChoice.EDIT_UPDATED | JPVChoice.KEY_ESCAPE);
			button(c);
			click(c, 1, 0);
			// EDIT_CHANGED is not in this mask, so typing "x" adds nothing to the list.
			type(c, "x");
			key(c, KeyEvent.VK_ESCAPE, 0);
			// The click updates the edit text before the list reports itself closed.
			assertEquals(Arrays.asList(JPVChoice.LIST_OPENED, JPVChoice.EDIT_UPDATED, JPVChoice.LIST_CLOSED, JPVChoice.KEY_ESCAPE), got);
			got.clear();
			c.setActionMask(JPVChoice.EDIT_CHANGED | JPVChoice.GOT_FOCUS | JPVChoice.LOST_FOCUS);
			c.focusGained(new FocusEvent(c.getEditor(), FocusEvent.FOCUS_GAINED));
			type(c, "y");
			c.focusLost(new FocusEvent(c.getEditor(), FocusEvent.FOCUS_LOST));
			assertEquals(Arrays.asList(JPVChoice.GOT_FOCUS, JPVChoice.EDIT_CHANGED, JPVChoice.LOST_FOCUS), got);
		});
	}

	@Test
	public void embeddedDateEditor() throws Throwable
	{
		edt(() -> {
			JPVChoice c = choice(new JPVChoice(), "02/16/27", "12/25/26");
			JPVDate d = new JPVDate(new Date(), true);
			c.setEditObject(d);
			// The date field replaces the default editor. Its text goes through the same key
			// helpers, so it is a JPVEdit.
			assertSame(d, c.getEditor());
			List<Integer> got = new ArrayList<>();
			c.addActionListener(e -> got.add(e.getID()));
			c.setSelectedIndex(1);
			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) d.getValue());
			// Selecting "12/25/26" gives the editor the date 25 December 2026.
			assertEquals(Arrays.asList(2026, Calendar.DECEMBER, 25), Arrays.asList(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)));
			d.select(0, 1000);
			type(c, "3/1/27");
			assertEquals(JPVChoice.EDIT_CHANGED, (int) got.get(0));
			c.setAutoAdd(true);
			key(c, KeyEvent.VK_ENTER, 0);
			// The list is not sorted, so the added entry is appended at index 2, in the field's
			// two-digit format.
			assertEquals("03/01/27", c.getItemAt(2));
		});
	}

	@Test
	public void editorWithoutText() throws Throwable
	{
		edt(() -> {
			// A panel serves as the editor, and text and value still come from the selected item.
			JPVChoice c = choice(new JPVChoice(new JPanel(), false, true, true), "One", "Two");
			c.setSelectedIndex(1);
			assertEquals("Two", c.getText());
			assertEquals("Two", c.getValue());
		});
	}

	@Test
	public void removingItemsKeepsTheFocusedItem() throws Throwable
	{
		edt(() -> {
			JPVChoice c = choice(new JPVChoice(), "Red", "Green", "Blue");
			c.setSelectedIndex(2);
			c.removeItemAt(0);
			// Removing an item above the focused one keeps Blue focused, though its index drops
			// from 2 to 1.
			assertEquals("Blue", c.getHighlightedItem());
			// the focused last item: the new last one is focused
			c.removeItemAt(1);
			assertEquals("Green", c.getHighlightedItem());
		});
	}
}
