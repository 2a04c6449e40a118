/*
 * Tests JPVGantt on the event thread by building small charts and checking them in several ways:
 * the bar rows it computes, pixels sampled from painted images, the action events that mouse
 * presses fire, and the bean properties it exposes. Each test body goes through edt, and gantt()
 * sets up a fixed geometry, so every expected pixel and Point below can be traced from the hour
 * values given. After data or the model changes, fix() must be called again before row() reflects
 * it.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.Assert.*;

import com.lorvotor.ui.util.PVBar;
import com.lorvotor.ui.util.PVModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

import org.junit.Test;

public class JPVGanttTest
{
	/**
	 * One hour in milliseconds; bar bounds are written as multiples of it, so k * H lands at x =
	 * 10 * k with the column width gantt() sets.
	 */
	static final long H = 3600000L;

	/**
	 * Hands each test body to JPVTreeTest.edt, so all Swing calls in it share that helper's thread
	 * handling and any failure is rethrown as a Throwable.
	 */
	static void edt(JPVTreeTest.Job job) throws Throwable
	{
		JPVTreeTest.edt(job);
	}

	/** Start 0, 10 px an hour, rows of 20 px (bars from y 2 to 17), root hidden, all painted. */
	static JPVGantt gantt(PVNode... rows)
	{
		PVNode root = new PVNode("root");
		for (PVNode n : rows) root.add(n);
		JPVGantt g = new JPVGantt(root);
		g.getTree().setRootVisible(false);
		g.setColumnWidth(10);
		g.setRowHeight(20);
		g.setPaintAll(true);
		// Runs after every setting above, so the first rows are computed with this geometry.
		g.fix();
		return g;
	}

	/** Paints c at its preferred width and at least 600 px high, so the watermark lies below the rows. */
	static BufferedImage paint(JComponent c)
	{
		c.setSize(c.getPreferredSize().width, Math.max(600, c.getPreferredSize().height));
		// TYPE_INT_RGB has no alpha, so the sampled values compare directly with opaque Color
		// constants.
		BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		c.paint(g);
		g.dispose();
		return im;
	}

	static Color at(BufferedImage im, int x, int y)
	{
		// Color(int) takes the alpha as 255, which lets the result equal constants such as
		// Color.red.
		return new Color(im.getRGB(x, y));
	}

	static Vector points(JPVGantt g, int row)
	{
		// A computed row holds the list of Points at element 0 and the look at element 1; a row
		// with no bars is null, and this helper then returns null instead of failing.
		return g.row(row) == null ? null : (Vector) g.row(row).elementAt(0);
	}

	@Test
	public void rowsFromNodesAndFromTheModel() throws Throwable
	{
		edt(() -> {
			Calendar end = new GregorianCalendar();
			end.setTimeInMillis(3 * H);
			// From H to 3 H, a Date start and a Calendar end, gives x 10 and width 20, that is
			// Point(10, 20); the row takes the node's own red.
			JPVGanttNode own = new JPVGanttNode("own", new Object[] {new Date(H), end}, Color.red);
			// reversed pair swapped, odd last value left out; no look of its own, so the model's
			JPVGanttNode vec = new JPVGanttNode("vec", new Vector(Arrays.asList(4 * H, 2 * H, 7 * H)), null);
			PVNode plain = new PVNode("plain");
			JPVGantt g = gantt(own, vec, plain);
			g.setModel(new PVModel()
			{
				public Object getData(Object source, Object node)
				{
					return node == plain ? new Object[] {0, H, 5 * H, 6 * H} : null;
				}

				public Object getAppearance(Object source, Object node)
				{
					return Color.blue;
				}
			});
			// Recomputes the rows so the new model's data and look are used.
			g.fix();
			// The vec pair 4 H, 2 H is swapped to 2 H to 4 H, giving Point(20, 20), and 7 H has no
			// partner; the plain node gets its bars only from getData.
			assertEquals(Arrays.asList(new Point(10, 20)), points(g, 0));
			assertEquals(Color.red, g.row(0).elementAt(1));
			assertEquals(Arrays.asList(new Point(20, 20)), points(g, 1));
			assertEquals(Color.blue, g.row(1).elementAt(1));
			assertEquals(Arrays.asList(new Point(0, 10), new Point(50, 10)), points(g, 2));
			// Once the model is gone the plain node has no data, so its row comes back null.
			g.setModel(null);
			g.fix();
			assertNull(g.row(2));
		});
	}

	@Test
	public void addAndRemoveData() throws Throwable
	{
		edt(() -> {
			JPVGanttNode arr = new JPVGanttNode("arr", new Object[] {H, 2 * H, 3 * H, 4 * H}, new Object[] {Color.red, Color.green});
			JPVGantt g = gantt(arr);
			// The new pair is appended to the array data and its look to the array of looks, so
			// both keep pair order.
			arr.addData(5 * H, 6 * H, Color.blue);
			assertEquals(Arrays.asList(H, 2 * H, 3 * H, 4 * H, 5 * H, 6 * H), Arrays.asList((Object[]) arr.m_data));
			assertEquals(Arrays.asList(Color.red, Color.green, Color.blue), Arrays.asList((Object[]) arr.m_bar));
			// Removing by the start value H drops the pair H, 2 H together with its red look; 9 H
			// starts no pair, so the call returns false and nothing changes.
			assertTrue(arr.removeData(H));
			assertEquals(Arrays.asList(3 * H, 4 * H, 5 * H, 6 * H), Arrays.asList((Object[]) arr.m_data));
			assertEquals(Arrays.asList(Color.green, Color.blue), Arrays.asList((Object[]) arr.m_bar));
			assertFalse(arr.removeData(9 * H));
			g.fix();
			// The pairs left, 3 H to 4 H and 5 H to 6 H, become Points (30, 10) and (50, 10), and
			// the row's look is the list of remaining colours.
			assertEquals(Arrays.asList(new Point(30, 10), new Point(50, 10)), points(g, 0));
			assertEquals(Arrays.asList(Color.green, Color.blue), g.row(0).elementAt(1));

			// A node built without data stores it in a Vector, so m_data and m_bar are compared as
			// lists here.
			JPVGanttNode vec = new JPVGanttNode("vec");
			vec.addData(H, 2 * H, Color.red);
			// A null look is not stored, so m_bar keeps only red while there are two pairs;
			// removing the first pair then leaves m_bar empty.
			vec.addData(3 * H, 4 * H, null);
			assertEquals(Arrays.asList(H, 2 * H, 3 * H, 4 * H), vec.m_data);
			assertEquals(Arrays.asList(Color.red), vec.m_bar);
			assertTrue(vec.removeData(H));
			assertEquals(Arrays.asList(3 * H, 4 * H), vec.m_data);
			assertEquals(Arrays.asList(), vec.m_bar);
		});
	}

	/**
	 * A Format that records each object it is asked to format and writes no text, so a test can
	 * read which cell start dates each header asked for.
	 */
	static class Recorder extends Format
	{
		List<Object> seen = new ArrayList<>();

		public StringBuffer format(Object o, StringBuffer to, FieldPosition pos)
		{
			seen.add(o);
			return to;
		}

		public Object parseObject(String s, ParsePosition pos)
		{
			return null;
		}
	}

	/**
	 * Midnight at the start of the given day of March in the year the test uses, in the default
	 * time zone.
	 */
	static Date date(int march)
	{
		return new GregorianCalendar(2025, Calendar.MARCH, march).getTime();
	}

	@Test
	public void timeAxisWithUnitsFormatsAndUserColumns() throws Throwable
	{
		edt(() -> {
			long day = 24 * H;
			JPVGantt g = gantt();
			Calendar start = new GregorianCalendar(2025, Calendar.MARCH, 3);
			long t0 = start.getTimeInMillis();
			g.setStartObject(start);
			// The first three headers step by one day, seven days and thirty days.
			g.setUnitsOfHeadersAt(day, JPVGantt.HEADER1);
			g.setUnitsOfHeadersAt(7 * day, JPVGantt.HEADER2);
			g.setUnitsOfHeadersAt(30 * day, JPVGantt.HEADER3);
			// Thirty-five days at one column a day give 35 columns, each 10 px wide.
			g.setRange(35 * day);
			assertEquals(35, g.getColumnCount());
			Recorder[] f = {new Recorder(), new Recorder(), new Recorder()};
			for (int k = 0; k < 4; k++)
			{
				// All four headers are 10 px high, so the header is 40 px high in all; the fourth
				// header gets no format.
				g.setHeightOfHeadersAt(10, k);
				if (k < 3) g.setFormatOfHeadersAt(f[k], k);
			}
			// header 1 (weeks) at y 20-29 under header 2 and the unitless header 3
			g.addColumnToHeadersAt(t0 + 14 * day, "Freeze", Color.red, JPVGantt.HEADER2);
			g.addColumnToHeadersAt(t0 + 10 * day, "Beta", Color.yellow, JPVGantt.HEADER4);
			BufferedImage im = paint(g.getHeader());
			assertEquals(40, g.getHeader().getPreferredSize().height);
			// The day header formats one date per column, the last being day 34 after the start.
			assertEquals(35, f[0].seen.size());
			assertEquals(new Date(t0 + 34 * day), f[0].seen.get(34));
			// Week cells begin at the start and then every seven days, giving five cells in 35
			// days.
			assertEquals(Arrays.asList(date(3), date(10), date(17), date(24), date(31)), f[1].seen);
			// the month cells begin on the first of the month
			assertEquals(Arrays.asList(date(1), new GregorianCalendar(2025, Calendar.APRIL, 1).getTime()), f[2].seen);
			// x 205 falls in day 20 and x 245 in day 24 of the y 20 to 29 band; x 95 and x 200 are
			// sampled in the top band.
			assertEquals(Color.red, at(im, 205, 25));
			assertNotEquals(Color.red, at(im, 245, 25));
			assertNotEquals(Color.yellow, at(im, 95, 5));
			assertEquals(Color.yellow, at(im, 200, 5));
		});
	}

	@Test
	public void barLooksAndGrid() throws Throwable
	{
		edt(() -> {
			// A one-pixel image used as a bar look; the image row is expected to come out magenta
			// across the bar.
			BufferedImage magenta = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			magenta.setRGB(0, 0, 0xff00ff);
			// Every bar runs from H to 5 H, that is from x 10 to x 50, in its own 20 px row.
			Object[] bar = {H, 5 * H};
			JPVGantt g = gantt(new JPVGanttNode("default", bar, null), new JPVGanttNode("focus", bar, Color.green),
				new JPVGanttNode("selected", bar, new PVBar(Color.yellow, Color.red, null, "text", 1)), new JPVGanttNode("image", bar, magenta),
				new JPVGanttNode("none"));
			g.setGridColor(Color.gray);
			g.setHorizontalGrid(1);
			g.setVerticalGrid(2);
			// Row 1 is expected to get the focus look and row 2 the selected look.
			g.setSelection(new int[] {1, 2});
			BufferedImage im = paint(g.getPainter());
			// x 30 and x 45 sample inside a bar and x 10 its left edge; y 10, 30, 50 and 70 are
			// the middles of rows 0 to 3.
			assertEquals(Color.white, at(im, 30, 10));
			assertEquals(Color.darkGray, at(im, 10, 10));
			assertEquals(g.m_focusBar.m_back, at(im, 30, 30));
			assertEquals(Color.blue, at(im, 10, 30));
			assertEquals(g.m_selectedBar.m_back, at(im, 45, 50));
			assertEquals(Color.red, at(im, 10, 50));
			assertEquals(Color.magenta, at(im, 30, 70));
			// y 19 is the last line of row 0, where the horizontal grid is drawn; x 19 is the last
			// pixel of the second column, sampled at y 90 in the row without bars.
			assertEquals(Color.gray, at(im, 5, 19));
			assertEquals(Color.gray, at(im, 19, 90));
			// a larger selected bar is grown by one pixel
			g.setLargeSelectedBar(1);
			im = paint(g.getPainter());
			assertEquals(Color.red, at(im, 9, 50));
		});
	}

	@Test
	public void selectionByMouseWithActionEvents() throws Throwable
	{
		edt(() -> {
			// Two bars per row, x 0 to 9 and x 20 to 29.
			Object[] bars = {0, H, 2 * H, 3 * H};
			JPVGantt g = gantt(new JPVGanttNode("a", bars, null), new JPVGanttNode("b", bars, null));
			List<String> events = new ArrayList<>();
			g.addActionListener(e -> events.add(e.getID() + ":" + e.getModifiers()));
			JComponent p = g.getPainter();
			// Each press gives x, y and modifiers: row 1 bar 0, Ctrl on row 0 bar 1, Ctrl on row 1
			// bar 0, then x 15 between the bars and y 21 in the gap above row 1's bar.
			int[][] at = {{5, 30, 0}, {25, 10, InputEvent.CTRL_DOWN_MASK}, {25, 30, InputEvent.CTRL_DOWN_MASK}, {15, 10, 0}, {5, 21, 0}};
			for (int[] a : at)
				p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, a[2] | InputEvent.BUTTON1_DOWN_MASK, a[0], a[1], 1, false, MouseEvent.BUTTON1));
			// row 1, then row 0 added (it takes the focus), then row 1 removed; between bars and in
			// the spacing nothing happens
			assertEquals(Arrays.asList("2:1", "2:0", "2:0"), events);
			assertArrayEquals(new int[] {0}, g.getSelection());
			assertArrayEquals(new int[] {0}, g.getTree().getSelectionRows());
			// The packed value names row 0, bar 1, the bar the Ctrl press added.
			assertEquals(2, g.isSelected(JPVGantt.pack(0, 1)));
			g.setSelectionStyle(5);
			p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 25, 30, 1, false, MouseEvent.BUTTON1));
			// With selection style 5 the selection holds packed row and bar values instead of row
			// numbers.
			assertArrayEquals(new int[] {JPVGantt.pack(1, 1)}, g.getSelection());
			assertEquals(1, g.isSelected(JPVGantt.pack(1, 1)));
			assertEquals(0, g.isSelected(JPVGantt.pack(1, 0)));
			g.setTreeWidth(150);
			// The tree width change fires one more event, whose modifiers field carries the width,
			// 150.
			assertEquals("1:150", events.get(events.size() - 1));
		});
	}

	@Test
	public void demoNodesJoinTheTree() throws Throwable
	{
		edt(() -> {
			JPVGantt g = new JPVGantt();
			g.setDemoNodes(true);
			JPVTree t = g.getTree();
			// Rows present before the node is added, so the check counts exactly one new row.
			int rows = t.getRowCount();
			t.addNode(new PVNode("added"));
			assertEquals(rows + 1, t.getRowCount());
			g.fix();
			// After fix, row 1 has bars, so a demo node carries data.
			assertNotNull(g.row(1));
		});
	}

	@Test
	public void beanInfoIntrospectsAllProperties() throws Throwable
	{
		PropertyDescriptor[] pds = Introspector.getBeanInfo(JPVGantt.class).getPropertyDescriptors();
		// Every one of the 30 properties must have a getter and a setter and be bound; the
		// property name is the failure message.
		assertEquals(30, pds.length);
		for (PropertyDescriptor d : pds)
			assertTrue(d.getName(), d.getReadMethod() != null && d.getWriteMethod() != null && d.isBound());
	}
}
