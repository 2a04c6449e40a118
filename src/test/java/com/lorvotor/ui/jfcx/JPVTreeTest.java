/*
 * Tests JPVTree and its PVNode items by driving them the way a user or a bean builder would. It
 * covers editing the node hierarchy, selection, expansion and rows, each node's own look in the
 * cell renderer, drawn images, check and radio buttons, sorting, search, insert and delete keys
 * that a listener may veto, dragging a node between trees, and the JPVTreeView customizer. Every
 * test body runs through edt, so Swing calls and assertions happen on the event dispatch thread
 * while failures still reach JUnit. The helpers build trees from names, read root children and
 * forge left-button mouse events inside a row's bounds.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.Assert.*;

import com.lorvotor.ui.util.PVIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class JPVTreeTest
{
	/**
	 * A test body that may throw anything, including the AssertionError of a failed assert, which
	 * Runnable cannot declare.
	 */
	interface Job { void run() throws Throwable; }

	/**
	 * Runs the job synchronously on the event dispatch thread and rethrows whatever it threw, so a
	 * failed assertion fails the test instead of being lost on the Swing thread.
	 */
	static void edt(Job job) throws Throwable
	{
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				try { job.run(); } catch (Throwable t) { throw new RuntimeException(t); }
			});
		}
		catch (InvocationTargetException e)
		{
			// Two wrappers are peeled off: invokeAndWait wraps the lambda's RuntimeException in
			// InvocationTargetException, and that RuntimeException wraps the job's own throwable.
			throw e.getCause().getCause();
		}
	}

	/**
	 * Adds one PVNode per name under the default root, in the order given, so child i holds
	 * names[i].
	 */
	static JPVTree tree(String... names)
	{
		JPVTree t = new JPVTree();
		for (String s : names) t.addNode(new PVNode(s));
		return t;
	}

	static PVNode child(JPVTree t, int i) { return (PVNode) t.getRoot().getChildAt(i); }

	/**
	 * Renders the children in order as text, for example "[a, b, C]", so the order can be compared
	 * with a single string.
	 */
	static String kids(PVNode n) { return Collections.list(n.children()).toString(); }

	static MouseEvent mouse(Component c, int id, Rectangle at, int modifiers)
	{
		// The point lies 3 px inside the rectangle's top-left corner so it falls within that row,
		// and BUTTON1_DOWN_MASK is added so every event reads as the left button held with a click
		// count of 1.
		return new MouseEvent(c, id, 0, modifiers | InputEvent.BUTTON1_DOWN_MASK, at.x + 3, at.y + 3, 1, false, MouseEvent.BUTTON1);
	}

	@Test
	public void buildEditSelectAndExpand() throws Throwable
	{
		edt(() -> {
			JPVTree t = tree("a", "c");
			PVNode a = child(t, 0), b = new PVNode("b"), a1 = new PVNode("a1");
			// A null parent inserts under the root, so b lands between a and c.
			t.insertNodeAt(b, null, 1);
			// Index 5 is past a's zero children, and a1 is still added, since a ends up with
			// exactly one child.
			t.insertNodeAt(a1, a, 5);
			assertSame(b, child(t, 1));
			assertSame(t, a1.getTree());
			// The root row counts as well: Root, a, b and c, with a1 hidden under the collapsed a.
			assertEquals(4, t.getRowCount());
			t.expand(a);
			assertTrue(t.isExpanded(a));
			// With a expanded the rows are Root 0, a 1, a1 2, b 3 and c 4, which is why row 3
			// selects b next.
			assertSame(a1, t.nodeAt(2));
			t.setSelectedNode(3);
			assertSame(b, t.getSelectedNode());
			// removing the selected node selects its previous sibling
			t.removeNode(b);
			assertSame(a, t.getSelectedNode());
			assertEquals(2, t.getRoot().getChildCount());
			// a node of another tree is not touched
			new JPVTree().insertNodeAt(new PVNode("x"), a, 0);
			assertEquals(1, a.getChildCount());
			a.add(new PVNode("a2"));
			// a2 is added to the node directly instead of through the tree, so reload(a) is called
			// before the rows are counted: Root, a, a1, a2 and c make 5.
			t.reload(a);
			t.expand(a);
			assertEquals(5, t.getRowCount());
			t.collapse(a);
			assertFalse(t.isExpanded(a));
		});
	}

	@Test
	public void nodeLookAndDrawnImages() throws Throwable
	{
		edt(() -> {
			JPVTree t = tree("plain", "own");
			// Only the second node gets its own font, color, height and closed image; the first
			// keeps the tree defaults for the drawing checks below.
			PVNode own = child(t, 1);
			PVIcon star = new PVIcon(Color.red, 9, 9, 6);
			own.setFont(new Font("Serif", Font.BOLD, 15));
			own.setForeground(Color.red);
			own.setHeight(30);
			own.setImageAt(star, JPVTree.CLOSED);
			JPVTree.Renderer r = (JPVTree.Renderer) t.getCellRenderer();
			// The arguments are selected false, expanded false, leaf true, row 2 and no focus; the
			// node's closed image is still the one returned here.
			JLabel c = (JLabel) r.getTreeCellRendererComponent(t, own, false, false, true, 2, false);
			assertEquals(Color.red, c.getForeground());
			assertEquals(15, c.getFont().getSize());
			assertEquals(30, c.getPreferredSize().height);
			assertSame(star, c.getIcon());
			// drawn images are made once the tree is in a container
			t.setLAF_Images(false);
			t.setLeafStyle(5);
			JFrame f = new JFrame();
			f.add(t);
			f.pack();
			assertEquals(6, ((PVIcon) r.getImageAt(JPVTree.LEAF)).m_s);
			// null puts the default image back
			r.setImageAt(new ImageIcon(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB)), JPVTree.CLOSED);
			r.setImageAt(null, JPVTree.CLOSED);
			assertTrue(r.getImageAt(JPVTree.CLOSED) instanceof PVIcon);
			// the drawn leaf star is painted at the row's left
			t.setSize(200, 100);
			BufferedImage im = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
			Graphics g = im.getGraphics();
			// The first child's row bounds locate its leaf image, which is checked after the tree
			// is painted into the image.
			Rectangle row = t.getPathBounds(new TreePath(child(t, 0).getPath()));
			t.paint(g);
			g.dispose();
			// The mask drops the alpha byte that getRGB adds, so only the colour is compared.
			assertEquals(0xccdd66, im.getRGB(row.x + 4, row.y + 8) & 0xFFFFFF);
			f.dispose();
		});
	}

	@Test
	public void imageRefreshKeepsExpandedNodesAndSelection() throws Throwable
	{
		edt(() -> {
			JPVTree t = tree("a", "b");
			PVNode a = child(t, 0), a1 = new PVNode("a1");
			// An index of -1 appends a1 as the last child of a.
			t.insertNodeAt(a1, a, -1);
			t.setLAF_Images(false);
			JFrame f = new JFrame();
			f.add(t);
			f.pack();
			t.expand(a);
			t.setSelectedNode(a1);
			// Row 2 is a1 once a is expanded, and its width is taken before the leaf style
			// changes.
			int w = t.getRowBounds(2).width;
			// the next paint draws the square leaf and measures the rows again
			t.setLeafStyle(6);
			t.paint(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB).getGraphics());
			assertTrue(t.isExpanded(a));
			assertSame(a1, t.getSelectedNode());
			// After the paint the a1 row is 3 px wider, yet a stays expanded and a1 stays
			// selected, so the refresh kept the tree's state.
			assertEquals(w + 3, t.getRowBounds(2).width);
			f.dispose();
		});
	}

	@Test
	public void lookAndFeelWithoutLeafIcon() throws Throwable
	{
		// The look-and-feel defaults are shared by every test, so the original leaf icon is saved
		// here and restored in the finally block.
		UIDefaults laf = UIManager.getLookAndFeelDefaults();
		Object leaf = laf.get("Tree.leafIcon");
		// An ActiveValue that returns null makes the Tree.leafIcon lookup yield null.
		laf.put("Tree.leafIcon", (UIDefaults.ActiveValue) d -> null);
		try
		{
			edt(() -> {
				JPVTree t = tree("leaf");
				t.setLAF_Images(true);
				assertNull(((JPVTree.Renderer) t.getCellRenderer()).getImageAt(JPVTree.LEAF));
			});
		}
		finally
		{
			laf.put("Tree.leafIcon", leaf);
		}
	}

	@Test
	public void clonedNodeHasItsOwnButtonAndImages() throws Throwable
	{
		edt(() -> {
			PVNode n = new PVNode("n");
			n.setButton(1, false);
			n.setImageAt(new PVIcon(Color.red, 9, 9, 6), JPVTree.CLOSED);
			// Only the clone is changed; the original staying unchecked and keeping its closed
			// image shows that the clone has its own button state and image array.
			PVNode c = (PVNode) n.clone();
			c.toggle();
			c.setImageAt(null, JPVTree.CLOSED);
			assertTrue(c.isChecked());
			assertFalse(n.isChecked());
			assertNotNull(n.m_icons[JPVTree.CLOSED]);
		});
	}

	@Test
	public void checkAndRadioNodesToggleOnClick() throws Throwable
	{
		edt(() -> {
			JPVTree t = tree("check", "r1", "r2");
			child(t, 0).setButton(1, false);
			child(t, 1).setButton(2, true);
			child(t, 2).setButton(2, false);
			// Row numbers are child index plus one because the root has row 0, so rows 1, 3 and 3
			// are pressed: check once and r2 twice.
			for (int i : new int[] {0, 2, 2})
				t.processMouseEvent(mouse(t, MouseEvent.MOUSE_PRESSED, t.getRowBounds(i + 1), 0));
			assertTrue(child(t, 0).isChecked());
			// r1 was set up with true and is unchecked once r2 is clicked.
			assertFalse(child(t, 1).isChecked());
			// a checked radio stays checked
			assertTrue(child(t, 2).isChecked());
		});
	}

	@Test
	public void treeAndNodeSorting() throws Throwable
	{
		edt(() -> {
			JPVTree t = tree("b", "C", "a");
			// Sorting 1 ignores case, so C sorts after b.
			t.setSorting(1);
			assertEquals("[a, b, C]", kids(t.getRoot()));
			t.setSorting(4);
			assertEquals("[b, a, C]", kids(t.getRoot()));
			// The tree goes back to sorting 1 so that a stays first and can be fetched as child 0.
			t.setSorting(1);
			PVNode a = child(t, 0);
			a.setSorting(1);
			assertEquals(1, a.getSorting());
			a.setSorting(2);
			t.insertNodeAt(new PVNode("x"), a, -1);
			t.expand(a);
			t.insertNodeAt(new PVNode("y"), a, -1);
			// the node's own descending order holds on insert, in the rows too
			assertEquals("[y, x]", kids(a));
			assertEquals("y", t.nodeAt(2).toString());
		});
	}

	@Test
	public void searchStopsAtTheLimitOfResults() throws Throwable
	{
		edt(() -> {
			JPVTree t = tree("x");
			// All three are appended under x, so the tree holds x, x1, X2 and y below the root.
			for (String s : new String[] {"x1", "X2", "y"}) t.insertNodeAt(new PVNode(s), child(t, 0), -1);
			// With the second argument false, case is ignored, and with the third true partial
			// matches count, so x, x1 and X2 all match.
			assertEquals(3, t.getRoot().search("x", false, true).size());
			// The fourth argument caps the results at 2 of the 3 matches.
			assertEquals(2, t.getRoot().search("x", false, true, 2).size());
			// With the second argument true case counts, so "X2" matches but "x2" finds nothing,
			// even with the third argument false.
			assertEquals(1, t.getRoot().search("X2", true, false).size());
			assertEquals(0, t.getRoot().search("x2", true, false).size());
		});
	}

	@Test
	public void insertAndDeleteKeysWithVeto() throws Throwable
	{
		edt(() -> {
			JPVTree t = tree("parent", "leaf");
			t.insertNodeAt(new PVNode("kid"), child(t, 0), 0);
			t.setEnableInsertKey(true);
			t.setEnableDeleteKey(true);
			List<String> after = new ArrayList<>();
			t.addPVTreeListener(new PVTreeListener()
			{
				// The listener vetoes deleting any node that has children, so parent, which holds
				// kid, cannot be removed.
				public int beforeDeleteKey(PVTreeEvent e) { return e.nodeSource.getChildCount() > 0 ? PVTreeEvent.CANCEL : PVTreeEvent.DELETE; }
				public void afterDeleteKey(PVTreeEvent e) { after.add("deleted " + e.nodeSource); }
				public boolean afterInsertKey(PVTreeEvent e) { after.add("inserted in " + e.nodeTarget); return true; }
			});
			t.expand(child(t, 0));
			// The leaf is selected, so Insert adds the new node at root level just before it and
			// reports the root as nodeTarget.
			t.setSelectedNode(child(t, 1));
			t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED));
			assertEquals("[parent, New Node, leaf]", kids(t.getRoot()));
			// the parent beside it stays expanded
			assertTrue(t.isExpanded(child(t, 0)));
			assertEquals("New Node", t.getSelectedNode().toString());
			// New Node is selected and childless, so the Delete key removes it.
			t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			t.setSelectedNode(child(t, 0));
			// This delete is cancelled by the veto, so parent and its kid remain.
			t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
			assertEquals("[parent, leaf]", kids(t.getRoot()));
			// Only the insert and the one real deletion are recorded; the vetoed delete adds no
			// entry.
			assertEquals("[inserted in Root, deleted New Node]", after.toString());
		});
	}

	@Test
	public void dragNodeToAnotherTree() throws Throwable
	{
		edt(() -> {
			JPVTree from = tree("n"), to = new JPVTree(new PVNode("Target"));
			from.setEnableDrag(true);
			to.setEnableDrop(true);
			// A null layout lets the explicit bounds place the two trees side by side, from at x 0
			// and to at x 150, within one panel.
			JPanel p = new JPanel(null);
			p.add(from);
			p.add(to);
			from.setBounds(0, 0, 150, 100);
			to.setBounds(150, 0, 150, 100);
			PVNode n = child(from, 0);
			// Row 1 of from is node n, and row 0 of to is its root, the drop target.
			Rectangle src = from.getRowBounds(1), dst = to.getRowBounds(0);
			// The drag events go to from, so the target point is shifted by to's 150 px offset
			// into from's coordinates.
			dst.x += 150;
			to.processMouseEvent(mouse(to, MouseEvent.MOUSE_ENTERED, dst, 0));
			from.processMouseEvent(mouse(from, MouseEvent.MOUSE_PRESSED, src, 0));
			// the first motion starts the drag, the next one finds the target
			from.processMouseMotionEvent(mouse(from, MouseEvent.MOUSE_DRAGGED, dst, 0));
			from.processMouseMotionEvent(mouse(from, MouseEvent.MOUSE_DRAGGED, dst, 0));
			from.processMouseEvent(mouse(from, MouseEvent.MOUSE_RELEASED, dst, 0));
			// n now hangs under to's root, belongs to to, and has left from, so the node moved
			// rather than being copied.
			assertSame(to.getRoot(), n.getParent());
			assertSame(to, n.getTree());
			assertEquals(0, from.getRoot().getChildCount());
		});
	}

	@Test
	public void customizerChangesLiveView() throws Throwable
	{
		edt(() -> {
			JPVTreeView v = new JPVTreeView();
			// as a bean builder opens it
			JPVTreeViewCustomizer c = (JPVTreeViewCustomizer) Introspector.getBeanInfo(JPVTreeView.class)
				.getBeanDescriptor().getCustomizerClass().getDeclaredConstructor().newInstance();
			// setObject binds the customizer to the view, so the combo and check box changes below
			// take effect on v at once.
			c.setObject(v);
			List<PropertyChangeEvent> fired = new ArrayList<>();
			c.addPropertyChangeListener(fired::add);
			c.m_k[0].setSelectedIndex(12);
			c.m_k[1].setSelectedIndex(2);
			c.m_k[2].setSelectedIndex(1);
			c.m_k[3].setSelectedIndex(6);
			c.m_k[4].setSelectedIndex(20);
			c.m_c[11].setSelected(true);
			assertEquals(0x20B, v.getBorderStyle());
			assertEquals(1, v.getShadow());
			assertEquals(6, v.getShadowWidth());
			assertEquals(24, v.getTree().getNodeHeight());
			assertEquals(12, v.getTree().getRoot().getChildCount());
			// The event carries the same border style as an Integer, 523 being 0x20B.
			assertTrue(fired.stream().anyMatch(e -> e.getPropertyName().equals("BorderStyle") && e.getNewValue().equals(523)));
			v.setTreeBackground(Color.yellow);
			v.setBorderColor(Color.gray);
			// The view is not in a window, so its size and both layouts are set by hand before
			// painting.
			v.setSize(200, 150);
			v.doLayout();
			v.getViewport().doLayout();
			BufferedImage im = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
			Graphics g = im.getGraphics();
			v.paint(g);
			g.dispose();
			// Raised 1 three pixels wide, then the shadow, the free corner and the tree
			assertEquals(new Color(191, 191, 191).getRGB(), im.getRGB(2, 50));
			assertEquals(new Color(64, 64, 64).getRGB(), im.getRGB(191, 50));
			assertEquals(Color.gray.getRGB(), im.getRGB(197, 50));
			assertEquals(Color.lightGray.getRGB(), im.getRGB(197, 2));
			assertEquals(Color.yellow.getRGB(), im.getRGB(100, 135));
		});
	}
}
