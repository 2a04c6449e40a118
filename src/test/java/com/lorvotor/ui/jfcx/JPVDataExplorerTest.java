/*
 * Tests for JPVDataExplorer, whose split pane holds a tree of ExNode objects beside a table or a
 * node's own component. They check that the table model presents a node's child rows, columns and
 * data rows, and how nodes are inserted, removed, selected, searched and sorted. Other tests cover
 * column and row editing, renderer icons and colours, and a JPVDataExplorerCustomizer that changes
 * a live explorer through its buttons, combos and colour dialog. Every test runs its body through
 * JPVTreeTest.edt. The choose and chooser helpers answer the modal colour dialog that the
 * customizer opens.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.Assert.*;

import com.lorvotor.ui.util.PVIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.Test;

public class JPVDataExplorerTest
{
	static JPVDataExplorer explorer(String... names)
	{
		JPVDataExplorer ex = new JPVDataExplorer();
		// Each name becomes a top-level node under the explorer's root.
		for (String s : names) ex.addNode(new ExNode(s));
		return ex;
	}

	static ExNode child(ExNode n, int i) { return (ExNode) n.getChildAt(i); }

	/**
	 * This lists the children's toString values, such as "[b, a]".
	 */
	static String kids(ExNode n) { return Collections.list(n.children()).toString(); }

	static Vector row(Object... cells) { return new Vector(Arrays.asList(cells)); }

	@Test
	public void browseShowsRowsChildrenOrComponent() throws Throwable
	{
		JPVTreeTest.edt(() -> {
			JPVDataExplorer ex = explorer("Staff", "Notes");
			ExNode staff = child(ex.getRoot(), 0), notes = child(ex.getRoot(), 1);
			// Index -1 appends Sales as the last child of staff.
			ex.insertNodeAt(new ExNode("Sales"), staff, -1);
			staff.addColumn("Name");
			staff.addColumn("Phone");
			staff.addRow(row("Ann", "100"));
			// A one-cell row is stored straight into m_data, bypassing addRow. The model then
			// reports null for its missing Phone cell.
			staff.m_data.addElement(new Object[] {"Bob"});
			notes.m_comp = new JLabel("notes");
			ex.setSelectedNode(staff);
			ExTable t = ex.getTable();
			TableModel m = t.getModel();
			assertEquals(2, m.getColumnCount());
			assertEquals("Phone", m.getColumnName(1));
			// There are three rows: the child node Sales first, whose column 0 is the node itself,
			// and then the two data rows.
			assertEquals(3, m.getRowCount());
			assertSame(staff.getChildAt(0), m.getValueAt(0, 0));
			assertEquals("100", m.getValueAt(1, 1));
			assertNull(m.getValueAt(2, 1));
			// the child row has its tree image in the first column's margin, data rows only the margin
			ex.setFirstColumnMargin(30);
			JLabel c = (JLabel) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0);
			assertTrue(c.getIcon() instanceof PVIcon);
			// With a 30 px margin, both kinds of row start their text 31 px in. The child row
			// reaches that point through inset, icon and gap, and a data row through its inset
			// alone.
			assertEquals(31, c.getInsets().left + c.getIcon().getIconWidth() + c.getIconTextGap());
			c = (JLabel) t.prepareRenderer(t.getCellRenderer(1, 0), 1, 0);
			assertNull(c.getIcon());
			assertEquals(31, c.getInsets().left);
			ex.setShowChildrenInTable(false);
			// The same model object now reports only the two data rows.
			assertEquals(2, m.getRowCount());
			assertEquals("Ann", m.getValueAt(0, 0));
			// a node with its own component shows it instead of the table, and the divider stays
			ex.setSize(400, 300);
			ex.invalidate();
			ex.getSplitPane().setDividerLocation(150);
			ex.getSplitPane().doLayout();
			Component view = ex.getSplitPane().getRightComponent(), tree = ex.getSplitPane().getLeftComponent();
			int w = tree.getWidth();
			ex.setSelectedNode(notes);
			ex.getSplitPane().doLayout();
			assertSame(notes.m_comp, ex.getSplitPane().getRightComponent());
			assertEquals(w, tree.getWidth());
			ex.setSelectedNode(staff);
			// Reselecting a node without its own component brings back the original table view.
			assertSame(view, ex.getSplitPane().getRightComponent());
		});
	}

	@Test
	public void nodeOperations() throws Throwable
	{
		JPVTreeTest.edt(() -> {
			// a subtree built before the explorer is linked to it as a whole
			ExNode root = new ExNode("Root"), a = new ExNode("a"), a1 = new ExNode("a1");
			root.add(a);
			a.add(a1);
			JPVDataExplorer ex = new JPVDataExplorer(root);
			// Even the grandchild of the root passed to the constructor is linked to the explorer.
			assertSame(ex, a1.m_dad);
			// nodes inserted under inserted nodes belong to the explorer too
			ExNode b = new ExNode("b"), b1 = new ExNode("b1"), b2 = new ExNode("B2");
			// A null parent means the root, and index 0 puts b before a.
			ex.insertNodeAt(b, null, 0);
			ex.insertNodeAt(b1, b, -1);
			// An index past the end still adds the node, after b1.
			ex.insertNodeAt(b2, b, 7);
			assertSame(ex, b2.m_dad);
			assertEquals("[b, a]", kids(root));
			ex.expand(b);
			assertTrue(ex.isExpanded(b));
			// Rows count the root as row 0, so with b expanded they run Root, b, b1, b2.
			assertSame(b2, ex.nodeAt(3));
			ex.setSelectedNode(3);
			assertSame(b2, ex.getSelectedNode());
			// removing the selected node selects its previous sibling
			ex.removeNode(b2);
			assertEquals("[b1]", kids(b));
			assertSame(b1, ex.getSelectedNode());
			ex.removeNode(b);
			// b has no previous sibling, so removing it leaves a selected.
			assertSame(a, ex.getSelectedNode());
			// search: node texts, then cells with their place; search(String) matches the case
			a1.addColumn("Name");
			a1.addColumn("City");
			a1.addRow(row("Cleo", "Rome"));
			// With null and false, "A1" still finds the node a1 despite the case.
			assertSame(a1, ex.search("A1", null, false));
			assertNull(ex.search("A1"));
			assertNull(ex.search("rome", null, false));
			Dimension cell = new Dimension();
			// A cell match is reported only when a Dimension is passed; the Dimension then
			// receives the column (1) and the row (0).
			assertSame(a1, ex.search("rome", cell, false));
			assertEquals(new Dimension(1, 0), cell);
			assertSame(a, ex.search("a", cell, true));
			// A match on node text stores (-1, -1) in the Dimension.
			assertEquals(new Dimension(-1, -1), cell);
		});
	}

	@Test
	public void treeSorting() throws Throwable
	{
		JPVTreeTest.edt(() -> {
			JPVDataExplorer ex = explorer("b", "A", "c", "C");
			for (int i = 0; i <= 4; i++)
			{
				// Each mode from 0 to 4 is stored and read back unchanged.
				ex.setTreeSorting(i);
				assertEquals(i, ex.getTreeSorting());
			}
			ex.setTreeSorting(2);
			// Mode 2 sorts descending without regard to case, and c stays before C as in the
			// insertion order.
			assertEquals("[c, C, b, A]", kids(ex.getRoot()));
			ex.setTreeSorting(3);
			// Mode 3 sorts ascending by character code, so the upper-case names come first.
			assertEquals("[A, C, b, c]", kids(ex.getRoot()));
			// nodes inserted while sorting is on are sorted in, in their subtree too
			ExNode d = new ExNode("B");
			// The requested index 0 is overridden by the sort, which places B between A and C.
			ex.insertNodeAt(d, null, 0);
			ex.insertNodeAt(new ExNode("y"), d, -1);
			ex.insertNodeAt(new ExNode("x"), d, -1);
			assertEquals("[A, B, C, b, c]", kids(ex.getRoot()));
			assertEquals("[x, y]", kids(d));
		});
	}

	@Test
	public void dataColumnsAndRows() throws Throwable
	{
		JPVTreeTest.edt(() -> {
			JPVDataExplorer ex = explorer("n");
			ExNode n = child(ex.getRoot(), 0);
			Vector data = new Vector(Arrays.asList(row("1", "2")));
			ex.setData(data);
			// With no node selected, setData leaves the root's data empty.
			assertTrue(ex.getRoot().m_data.isEmpty());
			ex.setSelectedNode(n);
			ex.setData(data);
			assertSame(data, ex.getData());
			TableModel m = ex.getTable().getModel();
			// A node without columns shows one column named after the node.
			assertEquals("n", m.getColumnName(0));
			n.addColumn("x");
			n.addColumn("y");
			assertEquals("y", m.getColumnName(1));
			n.addRow(null);
			// addRow(null) fills in a generated row: the second row reads "Row 2", "21".
			assertEquals(row("Row 2", "21"), n.m_data.elementAt(1));
			assertEquals("21", m.getValueAt(1, 1));
			n.removeColumn();
			assertEquals(1, m.getColumnCount());
			n.removeRowAt(0);
			n.removeRowAt(-1);
			n.removeRowAt(-1);
			// Row index -1 also removes a row, so three removals empty the two-row table.
			assertEquals(0, m.getRowCount());
			// new nodes take the default columns
			ex.setDefaultColumns(row("Key", "Value"));
			ExNode k = new ExNode("k");
			ex.insertNodeAt(k, n, -1);
			// setDefaultColumns applies to nodes inserted afterwards.
			assertEquals(row("Key", "Value"), k.m_cols);
		});
	}

	@Test
	public void treeLook() throws Throwable
	{
		JPVTreeTest.edt(() -> {
			JPVDataExplorer ex = explorer("leaf");
			ExTreeRenderer r = ex.getTreeRenderer();
			ex.setTreeLeafStyle(5);
			ex.setTreeImageSize(new Dimension(20, 15));
			ex.setTreeImageColor(Color.red);
			ExTree t = (ExTree) ex.getTree();
			ExNode leaf = child(ex.getRoot(), 0);
			r.getTreeCellRendererComponent(t, leaf, false, false, true, 1, false);
			PVIcon icon = (PVIcon) r.getIcon();
			// Leaf style 5 gives an icon style of 6. The icon is a 15 x 15 square in red, although
			// the image size is 20 x 15.
			assertEquals(Arrays.asList(6, 15, 15, Color.red), Arrays.asList(icon.m_s, icon.m_w, icon.m_h, icon.m_c));
			ex.setTreeLeafStyle(7);
			r.getTreeCellRendererComponent(t, leaf, false, false, true, 1, false);
			// Style 7 gives icon style 8 in white, ignoring the red set above.
			assertEquals(Arrays.asList(8, Color.white), Arrays.asList(((PVIcon) r.getIcon()).m_s, ((PVIcon) r.getIcon()).m_c));
			r.getTreeCellRendererComponent(t, ex.getRoot(), false, true, false, 0, false);
			// The expanded root's icon uses the full 20 px width.
			assertEquals(20, r.getIcon().getIconWidth());
			ex.setTreeDefaultImages(true);
			r.getTreeCellRendererComponent(t, ex.getRoot(), false, true, false, 0, false);
			// With default images on, the expanded root shows the renderer's default open icon.
			assertSame(r.getDefaultOpenIcon(), r.getIcon());
			// unselected nodes on the tree colour, the focused one in the focus colours
			ex.setTreeTableColor(Color.yellow);
			ex.setTreeFocusBackground(Color.blue);
			ex.setTreeFocusForeground(Color.white);
			assertEquals(Color.yellow.getRGB(), paint(t, r, leaf, false));
			assertEquals(Color.blue.getRGB(), paint(t, r, leaf, true));
			// The focus foreground is left on the renderer after the focused paint.
			assertEquals(Color.white, r.getForeground());
		});
	}

	// paints the renderer for the node and returns the colour behind its text
	static int paint(ExTree t, ExTreeRenderer r, ExNode n, boolean focus)
	{
		// The same flag is passed as both the selected and the focus argument.
		Component c = r.getTreeCellRendererComponent(t, n, focus, false, true, 1, focus);
		// The component is added to the tree while it paints and is removed right after.
		t.add(c);
		c.setSize(80, 18);
		BufferedImage img = new BufferedImage(80, 18, BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());
		t.remove(c);
		// A point near the right edge at mid-height lies past the short text, so it reads the
		// background.
		return img.getRGB(76, 9);
	}

	@Test
	public void customizerChangesLiveExplorer() throws Throwable
	{
		JPVTreeTest.edt(() -> {
			JPVDataExplorer ex = explorer();
			JPVDataExplorerCustomizer cu = new JPVDataExplorerCustomizer();
			cu.setObject(ex);
			List<String> fired = new ArrayList<>();
			cu.addPropertyChangeListener(e -> fired.add(e.getPropertyName() + "=" + e.getNewValue()));
			// This button adds a top-level node named "Node 1".
			cu.m_b[2].doClick();
			ExNode n = child(ex.getRoot(), 0);
			assertEquals("Node 1", n.toString());
			ex.setSelectedNode(n);
			cu.m_b[0].doClick();
			assertEquals(row("Column 1"), n.m_cols);
			cu.m_b[4].doClick();
			cu.m_b[4].doClick();
			cu.m_b[5].doClick();
			// Two presses of m_b[4] and one of m_b[5] leave one row.
			assertEquals(1, ex.getTable().getModel().getRowCount());
			cu.m_b[1].doClick();
			assertTrue(n.m_cols.isEmpty());
			// Removing the only column, and then the node itself, leaves the root childless.
			cu.m_b[3].doClick();
			assertEquals(0, ex.getRoot().getChildCount());
			cu.m_k[2].setSelectedIndex(3);
			cu.m_k[1].setSelectedIndex(2);
			assertEquals(3, ex.getTreeLeafStyle());
			// Index 3 of m_k[2] sets leaf style 3, and index 2 of m_k[1] sets the image size 17 x
			// 10.
			assertEquals(new Dimension(17, 10), ex.getTreeImageSize());
			cu.m_c[2].doClick();
			assertFalse(ex.getShowChildrenInTable());
			cu.m_c[0].doClick();
			assertTrue(ex.getTreeDefaultImages());
			// Turning on default images disables m_b[11].
			assertFalse(cu.m_b[11].isEnabled());
			// Cancel in the colour dialog leaves the colour, with no event
			Color old = ex.getTable().getBackground();
			// The answer is queued before the click because the modal dialog opened by the click
			// blocks it; the queued task runs inside the dialog's own event loop.
			choose(null);
			cu.m_b[8].doClick();
			assertEquals(old, ex.getTable().getBackground());
			// a colour chosen in the dialog goes to the explorer
			choose(Color.pink);
			cu.m_b[8].doClick();
			// The set below drops repeated names while keeping the order in which they were first
			// fired.
			assertEquals(Color.pink, ex.getTable().getBackground());
			// a combo box reports the old item's deselection too, so some names come twice
			assertEquals(Arrays.asList("TreeLeafStyle=3", "TreeImageSize=java.awt.Dimension[width=17,height=10]",
				"ShowChildrenInTable=false", "TreeDefaultImages=true", "TreeTableColor=" + Color.pink), new ArrayList<>(new LinkedHashSet<>(fired)));
		});
	}

	// chooses the colour in the next colour dialog and presses its OK button; null cancels it
	static void choose(Color c)
	{
		// invokeLater defers the search until the dialog opened by the next click is showing.
		SwingUtilities.invokeLater(() -> {
			// Every visible dialog that holds a JColorChooser anywhere inside it is answered.
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isVisible() && chooser(w) != null)
				{
					// Cancel hides the dialog
					if (c == null) w.setVisible(false);
					else
					{
						// The chosen colour is set and the root pane's default button is clicked,
						// which is the OK button here.
						chooser(w).setColor(c);
						((JDialog) w).getRootPane().getDefaultButton().doClick();
					}
				}
		});
	}

	static JColorChooser chooser(Container c)
	{
		for (Component k : c.getComponents())
		{
			if (k instanceof JColorChooser) return (JColorChooser) k;
			// The search is depth-first, and a nested match is found again to return it.
			if (k instanceof Container && chooser((Container) k) != null) return chooser((Container) k);
		}
		return null;
	}
}
