/*
 * Tests JPVTable, its PVTableModel, printing and the JPVTableView customizer. Table tests run
 * their Swing work through JPVTreeTest.edt, while the model-only tests call PVTableModel directly.
 * Small helpers build tables from flat cell lists, send key events straight into processKeyEvent,
 * click the middle of a header cell and show a component in a frame when layout or focus matters;
 * every test that opens a frame disposes of it. Several tests fix the locale to US so number and
 * date texts are predictable.
 */
package com.lorvotor.ui.jfcx;

import static com.lorvotor.ui.jfcx.JPVTreeTest.edt;
import static org.junit.Assert.*;
import static org.junit.Assume.assumeTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.beans.Introspector;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class JPVTableTest
{
	static Date date(int y, int m, int d)
	{
		// clear() zeroes the time fields, so the Date is at midnight and equals what a date field
		// parses; the month parameter is 1-based, Calendar's is 0-based.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return c.getTime();
	}

	/** Team, hours and name columns. */
	static JPVTable table(Object... cells)
	{
		// Three cells make a row, and integer division drops any leftover cells; twelve cells give
		// four rows.
		Object[][] rows = new Object[cells.length / 3][];
		for (int i = 0; i < rows.length; i++) rows[i] = Arrays.copyOfRange(cells, i * 3, i * 3 + 3);
		return new JPVTable(new PVTableModel(rows, new Object[] {"Team", "Hours", "Name"}));
	}

	static List<Object> column(JPVTable t, int col)
	{
		List<Object> l = new ArrayList<>();
		// Reads through the table, so the list follows the view's order after a sort.
		for (int r = 0; r < t.getRowCount(); r++) l.add(t.getValueAt(r, col));
		return l;
	}

	static void key(JPVTable t, int code, int modifiers)
	{
		// Press and release carry CHAR_UNDEFINED, so no character is typed; only the key binding
		// acts.
		t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
		t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED));
	}

	static void type(JPVTable t, String s)
	{
		for (char c : s.toCharArray())
		{
			// Press and release need a key code for the character, while the typed event carries
			// only the character with VK_UNDEFINED, as AWT requires.
			int code = KeyEvent.getExtendedKeyCodeForChar(c);
			t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, code, c));
			t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_RELEASED, 0, 0, code, c));
		}
	}

	static void clickHeader(JPVTable t, int col)
	{
		JTableHeader h = t.getTableHeader();
		Rectangle r = h.getHeaderRect(col);
		// A click in the middle of the header cell, 5 px from its top.
		h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + r.width / 2, 5, 1, false, MouseEvent.BUTTON1));
	}

	static JFrame show(Component c, int w, int h)
	{
		JFrame f = new JFrame();
		f.add(c);
		f.setSize(w, h);
		// The frame is shown and validated before returning, so sizes, cell rectangles and the
		// viewport are laid out for checks by coordinates.
		f.setVisible(true);
		f.validate();
		return f;
	}

	@Test
	public void typedCellsAreShownByClass() throws Throwable
	{
		edt(() -> {
			JPVTable t = new JPVTable(new PVTableModel(new Object[][] {{"text", 1234.5, date(2024, 1, 2), true}}, new Object[] {"T", "N", "D", "B"}));
			// The US locale fixes 1234.5 as "1,234.5" and the date as "1/2/24"; the boolean cell's
			// renderer has empty text.
			t.setLocale(Locale.US);
			String[] shown = new String[4];
			for (int c = 0; c < 4; c++) shown[c] = ((JLabel)t.prepareRenderer(t.getCellRenderer(0, c), 0, c)).getText();
			assertEquals("[text, 1,234.5, 1/2/24, ]", Arrays.toString(shown));
			assertEquals(JLabel.RIGHT, ((JLabel)t.getCellRenderer(0, 1)).getHorizontalAlignment());
			assertEquals(JPVTable.BOOLEAN, ((PVTableRenderer)t.getCellRenderer(0, 3)).getType());
		});
	}

	@Test
	public void editCellsWithTheEditorsAndListener() throws Throwable
	{
		edt(() -> {
			JPVTable t = new JPVTable(new PVTableModel(new Object[][] {{"ab", date(2024, 1, 2), false}, {"cd", null, true}}, new Object[] {"T", "D", "B"}));
			List<String> log = new ArrayList<>();
			boolean[] veto = {false};
			t.editorListener(new PVTableEditorListener()
			{
				public boolean beforeStart(ChangeEvent e) { return !veto[0]; }
				public void started(ChangeEvent e) { log.add("started " + t.getEditingRow() + (t.isStartedByMouse() ? " mouse" : "")); }
				public void editingStopped(ChangeEvent e) { log.add("stopped"); }
				public void editingCanceled(ChangeEvent e) { log.add("canceled"); }
			}, true);
			t.setLocale(Locale.US);
			// text: keys typed on the table go into the editor, Enter stores the text
			assertTrue(t.editCellAt(0, 0));
			// The typed characters are added after the cell's text, so "ab" becomes "abxy".
			type(t, "xy");
			key(t, KeyEvent.VK_ENTER, 0);
			assertEquals("abxy", t.getValueAt(0, 0));
			// date: the date field's text becomes a Date; Escape in the field cancels
			assertTrue(t.editCellAt(0, 1));
			JPVEdit field = (JPVEdit)t.getEditorComponent();
			assertTrue(field instanceof JPVDate);
			field.setText("12/24/99");
			field.processKeyEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			assertEquals(date(1999, 12, 24), t.getValueAt(0, 1));
			// The test goes on using the field it got for row 0, so the edit of row 1 is expected
			// to use that same date component.
			t.editCellAt(1, 1);
			field.setText("1/1/01");
			field.processKeyEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, (char)27));
			assertNull(t.getValueAt(1, 1));
			// check box: stopping the edit turns the value over
			t.editCellAt(1, 2);
			// The value was true; stopping the edit stores false.
			t.getCellEditor().stopCellEditing();
			assertEquals(false, t.getValueAt(1, 2));
			// Four edits: text, date and check box each end with stopped, the row 1 date edit with
			// canceled.
			assertEquals("[started 0, stopped, started 0, stopped, started 1, canceled, started 1, stopped]", log.toString());
			veto[0] = true;
			assertFalse(t.editCellAt(0, 0));
			veto[0] = false;
			t.setEditable(false);
			// A table set not editable refuses edits even when the listener allows them.
			assertFalse(t.editCellAt(0, 0));
			t.setEditable(true);
			// number: keys typed on the table reach the number field, which refuses letters; the
			// value keeps the column's class
			JPVTable num = new JPVTable(new PVTableModel(new Object[][] {{16}}, new Object[] {"N"}));
			num.setLocale(Locale.US);
			num.editCellAt(0, 0);
			// The letters are refused, so 16 becomes 1642 and stays an Integer.
			type(num, "4abc2");
			key(num, KeyEvent.VK_ENTER, 0);
			assertEquals(1642, num.getValueAt(0, 0));
			// a double-click starts an edit, unless the press fell in the table's marker window
			log.clear();
			JFrame f = show(new JScrollPane(t), 300, 200);
			Rectangle r = t.getCellRect(1, 0, false);
			long when = System.currentTimeMillis();
			for (int n = 1; n <= 2; n++)
			{
				// The press and release are sent with click count 1 and then 2 at the same time
				// and point, 4 px into cell 1, 0.
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, when, InputEvent.BUTTON1_DOWN_MASK, r.x + 4, r.y + 4, n, false, MouseEvent.BUTTON1));
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, when, 0, r.x + 4, r.y + 4, n, false, MouseEvent.BUTTON1));
			}
			// The expected log is read from the table's state flag afterwards instead of being
			// forced, so the test holds whichever way the press lands.
			boolean marked = (t.m_stateFlags & 0x800000) != 0;
			assertEquals(marked ? "[]" : "[started 1 mouse]", log.toString());
			f.dispose();
		});
	}

	@Test
	public void sortByHeaderClicksAndFromCode() throws Throwable
	{
		edt(() -> {
			// Rows are b 2 w, a 3 x, b 1 y and a 1 z; the name column shows the order after each
			// sort.
			JPVTable t = table("b", 2, "w", "a", 3, "x", "b", 1, "y", "a", 1, "z");
			PVTableModel m = (PVTableModel)t.getModel();
			// Puts the focus on row 1, the row named x, which the sorts below must follow.
			t.changeSelection(1, 2, false, false);
			// the first click sorts descending; a click on another column makes it the first level
			clickHeader(t, 0);
			assertEquals("[w, y, x, z]", column(t, 2).toString());
			clickHeader(t, 1);
			clickHeader(t, 1);
			// Two clicks leave hours ascending as the first level with team descending as the
			// second: y (1, b), z (1, a), w (2), x (3).
			assertEquals("[y, z, w, x]", column(t, 2).toString());
			clickHeader(t, 2);
			assertEquals("[2, 1, 0]", Arrays.toString(m.getSortColumns()));
			assertEquals("[z, y, x, w]", column(t, 2).toString());
			// the focus row follows its row through the sorts
			assertEquals("x", t.getValueAt(t.getFocusRow(), 2));
			assertTrue(((JLabel)t.getColumnModel().getColumn(0).getHeaderRenderer()).getIcon() instanceof JPVTable.SortIcon);
			t.setDoubleClickSort(true);
			// With double-click sorting on, a single click no longer sorts, so the order stays.
			clickHeader(t, 2);
			assertEquals("[z, y, x, w]", column(t, 2).toString());
			// from code: a range of rows, then all rows by two columns
			m.sortColumn(2, true, PVTableModel.AUTO, 1, 3);
			assertEquals("[z, w, x, y]", column(t, 2).toString());
			m.setSortingAt(0, PVTableModel.PRIMARY, true, PVTableModel.AUTO);
			m.setSortingAt(1, PVTableModel.SECONDARY, false, PVTableModel.AUTO);
			m.setSortingAt(-1, PVTableModel.TERTIARY, true, PVTableModel.AUTO);
			m.sort();
			// Team ascending, then hours descending: a 3 x, a 1 z, b 2 w, b 1 y.
			assertEquals("[x, z, w, y]", column(t, 2).toString());
		});
	}

	@Test
	public void mergedCells() throws Throwable
	{
		edt(() -> {
			JPVTable t = table("b", 2, "w", "a", 3, "x", "b", 1, "y", "a", 1, "z");
			// merging on sort merges the equal cells of the sorted column
			t.setMergeOnSort(2);
			clickHeader(t, 0);
			// The Insets give the merged cell's top row, column, bottom row and column: after the
			// team sort rows 0 and 1 hold b and rows 2 and 3 hold a.
			assertEquals(new Insets(0, 0, 1, 0), t.cellAt(1, 0));
			assertEquals(new Insets(2, 0, 3, 0), t.cellAt(2, 0));
			Rectangle r = t.getCellRect(3, 0, false);
			// A point inside row 3 maps to row 2, the top row of its merged cell.
			assertEquals(2, t.rowAtPoint(new Point(r.x + 2, r.y + 2)));
			// an edit fills the merged cell
			t.setMergeUpdate(true);
			t.setValueAt("c", 0, 0);
			// With merge update on, writing row 0 also writes row 1 of the same merged cell.
			assertEquals("[c, c, a, a]", column(t, 0).toString());
			t.resetCells();
			assertNull(t.cellAt(0, 0));
			// Within rows 1 to 3 the values are c, a, a, so only rows 2 and 3 merge and row 1
			// stays alone.
			t.mergeColumn(0, 1, 3);
			assertNull(t.cellAt(1, 0));
			assertEquals(new Insets(2, 0, 3, 0), t.cellAt(3, 0));
			// Removing by row 3 removes the whole merged cell, so row 2 is no longer part of one
			// either.
			assertTrue(t.removeCell(3, 0));
			assertNull(t.cellAt(2, 0));
		});
	}

	@Test
	public void lockedColumnsAndRowLabels() throws Throwable
	{
		edt(() -> {
			JPVTable t = new JPVTable(new PVTableModel(6, 6));
			// Six 100 px columns are wider than the 260 px frame, so the view can scroll.
			for (int i = 0; i < 6; i++) t.getColumnModel().getColumn(i).setPreferredWidth(100);
			JFrame f = show(new JScrollPane(t), 260, 200);
			((JViewport)t.getParent()).setViewPosition(new Point(300, 0));
			t.repaint();
			Point p = new Point(305, 5);
			// Scrolled 300 px right, x 305 falls in column 3.
			assertEquals(3, t.columnAtPoint(p));
			// the locked columns stay at the left of the visible area
			t.setFirstColumnStyle(JPVTable.ROWLABELS_LETTERS);
			assertEquals(1, t.getLockedColumns());
			t.repaint();
			// The locked label column is drawn at the view's left edge, so the same x now finds
			// column 0.
			assertEquals(0, t.columnAtPoint(new Point(p.x, 6)));
			// Row labels are letters from A for row 0, or digits from 1; the label cells are
			// buttons and not editable.
			assertEquals("C", t.getValueAt(2, 0));
			t.setFirstColumnStyle(JPVTable.ROWLABELS_DIGITS);
			assertEquals("3", t.getValueAt(2, 0));
			assertEquals(JPVTable.BUTTON, ((PVTableRenderer)t.getCellRenderer(2, 0)).getType());
			assertFalse(t.isCellEditable(2, 0));
			// a column moves from code, also on a table without a header
			t.setTableHeader(null);
			t.moveColumn(1, 2);
			assertEquals("B", t.getColumnName(1));
			f.dispose();
		});
	}

	@Test
	public void multiLineHeaders() throws Throwable
	{
		edt(() -> {
			JPVTable t = new JPVTable(new PVTableModel(new Object[][] {{1}}, new Object[] {"Estimated hours"}));
			// 70 px is too narrow for "Estimated hours" on one line, so the wrapping style needs
			// two lines.
			t.getColumnModel().getColumn(0).setPreferredWidth(70);
			t.setHeaderHeight(40);
			JFrame f = show(new JScrollPane(t), 200, 150);
			assertEquals(40, t.getTableHeader().getHeight());
			int[] rows = new int[2];
			for (int style = 0; style < 2; style++)
			{
				t.setHeaderMultiLine(style);
				JTableHeader h = t.getTableHeader();
				BufferedImage im = new BufferedImage(70, 40, BufferedImage.TYPE_INT_RGB);
				Graphics g = im.getGraphics();
				g.setClip(0, 0, 70, 40);
				h.paint(g);
				g.dispose();
				// the text rows: the number of bands of rows that hold dark pixels
				boolean dark = false;
				for (int y = 2; y < 38; y++)
				{
					boolean d = false;
					for (int x = 3; x < 66; x++) d |= (im.getRGB(x, y) & 0xff) < 90;
					if (d && !dark) rows[style]++;
					dark = d;
				}
			}
			assertEquals("[1, 2]", Arrays.toString(rows));
			f.dispose();
		});
	}

	@Test
	public void insertAndDeleteKeys() throws Throwable
	{
		// The keys act on the focus cell, which the table shows while it has the focus.
		JPVTable t = table("a", 1, "x", "b", 2, "y", "c", 3, "z");
		JFrame[] f = new JFrame[1];
		edt(() -> {
			f[0] = show(new JScrollPane(t), 300, 200);
			t.requestFocusInWindow();
		});
		// Waits up to 100 times 20 ms, two seconds, for the focus; without it the test is skipped.
		for (int i = 0; i < 100 && !t.hasFocus(); i++) Thread.sleep(20);
		assumeTrue(t.hasFocus());
		edt(() -> {
			t.setEnableInsertKey(true);
			t.setEnableDeleteKey(true);
			t.changeSelection(1, 0, false, false);
			key(t, KeyEvent.VK_INSERT, 0);
			key(t, KeyEvent.VK_INSERT, InputEvent.SHIFT_DOWN_MASK);
			// After one plain and one Shift insert with the focus on row 1, two empty rows stand
			// between b and c.
			assertEquals("[a, b, null, null, c]", column(t, 0).toString());
			t.setRowSelectionInterval(0, 1);
			// Delete removes the two selected rows, a and b.
			key(t, KeyEvent.VK_DELETE, 0);
			assertEquals("[null, null, c]", column(t, 0).toString());
			f[0].dispose();
		});
	}

	@Test
	public void rowTrackingAndRowMoves()
	{
		PVTableModel m = new PVTableModel(new Object[][] {{"A"}, {"B"}, {"C"}, {"D"}, {"E"}}, new Object[] {"N"});
		m.setRowTracking(true);
		// Rows are tracked by their original numbers: row 0 is removed, the two rows added by
		// setRowCount get 5 and 6, and row 0 now is original row 1.
		m.removeRow(0);
		m.setRowCount(6);
		m.setValueAt("b", 0, 0);
		// the changed rows by their original numbers; a sort changes none but moves the numbers
		assertEquals("[0, 5, 6, 1]", m.getModVec().toString());
		// Descending over rows 0 to 5 puts lowercase b before the capitals and the nulls last.
		m.sortColumn(0, false, PVTableModel.AUTO, 0, 5);
		assertEquals("[b, E, D, C, null, null]", names(m));
		assertEquals("[0, 5, 6, 1]", m.getModVec().toString());
		// Row 1 now holds E, original row 4; original row 2, C, is now at row 3.
		assertEquals(4, m.getOriginalRow(1));
		assertEquals(3, m.getNewPos(2));
		// tracking turned on again fits the positions to the rows
		m.setRowTracking(false);
		m.setRowCount(4);
		m.setRowTracking(true);
		// Turning tracking back on makes one position for each of the four rows.
		assertEquals(4, m.getPosVec().size());
		m.setPosVec(new Vector<>(Arrays.asList(0, 1)));
		m.setRowCount(3);
		assertEquals(3, m.getPosVec().size());
		// a block moves in front of the row at the target, forward or back
		PVTableModel n = new PVTableModel(new Object[][] {{"A"}, {"B"}, {"C"}, {"D"}}, new Object[] {"N"});
		// Rows 0 to 1 move in front of the row at 3: A B C D becomes C A B D.
		n.moveRow(0, 1, 3);
		assertEquals("[C, A, B, D]", names(n));
		// Row 0, C, moves to the end.
		n.moveRow(0, 0, 4);
		assertEquals("[A, B, D, C]", names(n));
		// Rows 2 to 3, D and C, move to the front.
		n.moveRow(2, 3, 0);
		assertEquals("[D, C, A, B]", names(n));
		// rows and columns in and out
		int[] first = {-1};
		// Records the first row of each insert event and keeps the last one for other events.
		n.addTableModelListener(e -> first[0] = e.getType() == TableModelEvent.INSERT ? e.getFirstRow() : first[0]);
		n.setRowData(new Vector<>(Arrays.asList("F")), 5);
		// With four rows, the row written at 5 is reported as inserted from row 4.
		assertEquals(4, first[0]);
		n.setColumnData(new Object[] {"x", "y"}, 0, 1, 2);
		assertArrayEquals(new Object[] {"x", "y"}, n.getColumnData(0, 1, 2));
	}

	static String names(PVTableModel m)
	{
		List<Object> l = new ArrayList<>();
		for (int r = 0; r < m.getRowCount(); r++) l.add(m.getValueAt(r, 0));
		return l.toString();
	}

	@Test
	public void search()
	{
		PVTableModel m = new PVTableModel(new Object[][] {{"Anna", 12.5}, {"Ben", 3.0}, {"Bert", 12.5}}, new Object[] {"N", "A"});
		// A found cell comes back as a Point with the row in x and the column in y: Ben is at row
		// 1, column 0.
		assertEquals(new Point(1, 0), m.search("Ben"));
		assertEquals(new Point(0, 1), m.search(12.5));
		// Without the extra arguments only whole values match, so "Be" finds nothing.
		assertNull(m.search("Be"));
		assertEquals(2, m.search("Be", 0, 2, PVTableModel.AUTO, true));
		// the value is converted to the column's type
		assertEquals(2, m.search("12.5", 1, 1, PVTableModel.AUTO, false));
		Point next = new Point(1, 0);
		// The search goes on from the given Point and writes the hit back into it.
		assertTrue(m.search(12.5, next));
		assertEquals(new Point(0, 1), next);
	}

	@Test
	public void printPagesDownTheRows() throws Throwable
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A stream print service that writes PostScript into out, in memory.
		StreamPrintService ps = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out);
		PrintServiceLookup.registerServiceProvider(new PrintServiceLookup()
		{
			public PrintService getPrintService(DocFlavor f, AttributeSet a) { return ps; }
			public PrintService[] getPrintServices(DocFlavor f, AttributeSet a) { return new PrintService[] {ps}; }
			public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] f, AttributeSet a) { return new MultiDocPrintService[0]; }
			public PrintService getDefaultPrintService() { return ps; }
			public PrintService[] getPrintServices() { return new PrintService[] {ps}; }
		});
		// A machine with a printer of its own would print on paper.
		assumeTrue(PrintServiceLookup.lookupDefaultPrintService() == ps);
		edt(() -> {
			JPVTable t = new JPVTable(new PVTableModel(60, 3));
			t.setIntercellSpacing(new Dimension(0, 0));
			t.setHeaderHeight(20);
			t.setBackground2Delta(9);
			JFrame f = show(new JScrollPane(t), 300, 200);
			t.print(false, true, true, true, true, false, false, 1.0, "Title", 0, 59, false);
			String job = out.toString();
			// Counts the page markers in the PostScript written to out.
			int pages = job.split("%%Page:").length - 1;
			assertTrue(pages > 1);
			// the job's pages are the table's pages in the same format (as the job, with the grid)
			t.m_uiFlags |= 0x300;
			assertEquals(pages, pages(t, PrinterJob.getPrinterJob().defaultPage(), null));
			// 10 rows a page under the title (20), the header (20) and the page numbers (12)
			Paper paper = new Paper();
			paper.setSize(300, 300);
			// 212 = 20 title + 20 header + 12 page numbers + 10 rows of 16 px, so 60 rows take 6
			// pages.
			paper.setImageableArea(0, 0, 300, 212);
			PageFormat ten = new PageFormat();
			ten.setPaper(paper);
			BufferedImage[] im = new BufferedImage[6];
			assertEquals(6, pages(t, ten, im));
			// rows 9, 19, ... have the second background: the last row of each page
			assertEquals(Color.yellow.getRGB(), im[1].getRGB(100, 40 + 9 * 16 + 8));
			assertEquals(Color.white.getRGB(), im[1].getRGB(100, 40 + 8 * 16 + 8));
			// One pixel less leaves room for 9 rows, so 60 rows take 7 pages.
			paper.setImageableArea(0, 0, 300, 211);
			ten.setPaper(paper);
			assertEquals(7, pages(t, ten, null));
			// columns wider than the page: each band's pages show the columns of the first band's
			int[] w = {250, 350, 300};
			for (int i = 0; i < 3; i++) t.getColumnModel().getColumn(i).setPreferredWidth(w[i]);
			f.validate();
			t.print(false, true, true, true, true, false, false, 1.0, "Title", 0, 59, false);
			t.m_uiFlags |= 0x300;
			PageFormat pf = PrinterJob.getPrinterJob().defaultPage();
			assertEquals(6, pages(t, pf, im));
			// Pages i and i + 3 are compared by title and header, the 40 px top strip.
			for (int i = 0; i < 3; i++) assertArrayEquals(top(im[i], pf), top(im[i + 3], pf));
			// without the first column, no band prints it
			t.print(false, true, false, true, true, false, false, 1.0, "Title", 0, 59, false);
			t.m_uiFlags |= 0x300;
			assertEquals(4, pages(t, pf, im));
			for (int i = 0; i < 2; i++) assertArrayEquals(top(im[i], pf), top(im[i + 2], pf));
			f.dispose();
		});
	}

	/** The title and the header of a printed page. */
	static int[] top(BufferedImage im, PageFormat pf)
	{
		int w = (int)pf.getImageableWidth();
		// The top 40 px of the printable area, the title and header strips of 20 px each.
		return im.getRGB((int)pf.getImageableX(), (int)pf.getImageableY(), w, 40, null, 0, w);
	}

	static int pages(JPVTable t, PageFormat pf, BufferedImage[] images) throws Exception
	{
		// Prints page after page into a page-sized image; the first index answered with
		// NO_SUCH_PAGE is the page count, and images keeps as many pages as it has room for.
		for (int i = 0;; i++)
		{
			BufferedImage im = new BufferedImage((int)pf.getWidth(), (int)pf.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics g = im.getGraphics();
			int r = t.print(g, pf, i);
			g.dispose();
			if (r == Printable.NO_SUCH_PAGE) return i;
			if (images != null && i < images.length) images[i] = im;
		}
	}

	@Test
	public void customizerChangesLiveView() throws Throwable
	{
		edt(() -> {
			assertSame(JPVTableViewCustomizer.class, Introspector.getBeanInfo(JPVTableView.class).getBeanDescriptor().getCustomizerClass());
			JPVTableView v = new JPVTableView();
			JPVTable t = v.getTable();
			assertSame(v, t.m_view);
			JPVTableViewCustomizer c = new JPVTableViewCustomizer();
			c.setObject(v);
			List<String> props = new ArrayList<>();
			// Each customizer change must reach the live view at once and fire a property change;
			// the set collects the names in first-seen order.
			c.addPropertyChangeListener(e -> props.add(e.getPropertyName()));
			c.m_c[12].doClick();
			assertEquals(20, t.getRowCount());
			c.m_k[8].setSelectedIndex(JPVTable.ROWLABELS_CELLS);
			assertEquals(JPVTable.ROWLABELS_CELLS, t.getFirstColumnStyle());
			c.m_k[0].setSelectedIndex(64);
			assertEquals(63, v.getBorderStyle());
			c.m_c[11].doClick();
			assertFalse(t.getLAF());
			c.m_k[7].setSelectedIndex(1);
			assertEquals(1, ((PVTableModel)t.getModel()).getMaxSortDepth());
			assertEquals("[DemoData, FirstColumnStyle, BorderStyle, LAF, MaxSortDepth]", new LinkedHashSet<>(props).toString());
			// Cancel in a colour dialog keeps the colour and fires nothing
			Color bg = t.getBackground();
			props.clear();
			// Queued before the button click so it runs while the colour dialog is open, closing
			// every visible window that holds a chooser.
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows())
					if (w.isVisible() && JPVDataExplorerTest.chooser(w) != null)
						w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			});
			c.m_b[1].doClick();
			assertEquals(bg, t.getBackground());
			assertEquals("[]", props.toString());
			// the view's colours are the user's: the look and feel keeps them
			c.m_c[11].doClick();
			v.setTableBackground(Color.green);
			v.setHeaderForeground(Color.red);
			// A foreground set straight on the table is not kept by updateUI, while the colours
			// set through the view are.
			t.setForeground(Color.blue);
			t.updateUI();
			assertEquals(Color.green, t.getBackground());
			assertEquals(Color.red, ((JLabel)t.getColumnModel().getColumn(1).getHeaderRenderer()).getForeground());
			assertNotEquals(Color.blue, t.getForeground());
		});
	}
}
