package com.lorvotor.example;

import com.lorvotor.ui.jfcx.JPVTree;
import com.lorvotor.ui.jfcx.JPVTreeView;
import com.lorvotor.ui.jfcx.PVNode;
import com.lorvotor.ui.jfcx.PVTreeEvent;
import com.lorvotor.ui.jfcx.PVTreeListener;
import com.lorvotor.ui.util.PVIcon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The library's short example: a frame with one tab a control. Each tab is made by one method.
 * <p>Start: {@code mvn -q compile exec:java -Dexec.mainClass=com.lorvotor.example.Demo}
 */
public class Demo
{
	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Tree", tree());
			JFrame frame = new JFrame("Demo");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.getContentPane().add(tabs);
			frame.setBounds(60, 60, 760, 560);
			frame.setVisible(true);
		});
	}

	/**
	 * Two tree views. The left one sorts its nodes (the "Tasks" node in descending order) and has
	 * check and radio nodes, drawn images and nodes with their own look. Nodes are dragged between
	 * the trees (with Ctrl to copy); Insert adds a node and Delete removes the selected one, but a
	 * listener refuses to delete a node with children. The field searches node names.
	 */
	static Component tree()
	{
		JPVTreeView left = new JPVTreeView(new PVNode("Projects")), right = new JPVTreeView(new PVNode("Archive"));
		JPVTree tree = left.getTree();
		tree.setLAF_Images(false);
		tree.setLeafStyle(10);
		tree.setPlusMinus(2);
		tree.setSorting(1);
		PVNode tasks = new PVNode("Tasks"), sizes = new PVNode("Sizes"), look = new PVNode("Look");
		tree.addNode(tasks);
		tree.addNode(sizes);
		tree.addNode(look);
		for (String s : new String[] {"Write", "Review", "Build", "Test"})
		{
			PVNode n = new PVNode(s);
			n.setButton(1, s.equals("Build"));
			tree.insertNodeAt(n, tasks, -1);
		}
		tasks.setSorting(2);
		for (String s : new String[] {"Small", "Medium", "Large"})
		{
			PVNode n = new PVNode(s);
			n.setButton(2, s.equals("Medium"));
			tree.insertNodeAt(n, sizes, -1);
		}
		PVNode big = new PVNode("Big red text"), star = new PVNode("Star"), ball = new PVNode("Ball on yellow");
		big.setForeground(Color.red);
		big.setFont(new Font("Serif", Font.BOLD, 16));
		big.setHeight(26);
		star.setImageAt(new PVIcon(Color.orange, 15, 15, 6), JPVTree.CLOSED);
		ball.setImageAt(new PVIcon(new Color(0x66aaff), 13, 13, 3), JPVTree.CLOSED);
		ball.setBackground(Color.yellow);
		tree.insertNodeAt(big, look, -1);
		tree.insertNodeAt(star, look, -1);
		tree.insertNodeAt(ball, look, -1);
		// Showing the tree reloads it with its drawn images, which collapses it; so expand after.
		SwingUtilities.invokeLater(() -> {
			tree.expand(tasks);
			tree.expand(sizes);
			tree.expand(look);
		});
		left.setBorderStyle(62);
		left.setShadow(1);
		left.setGaps(new Insets(4, 4, 4, 4));
		right.setBorderStyle(22);
		JLabel status = new JLabel(" ");
		for (JPVTree t : new JPVTree[] {tree, right.getTree()})
		{
			t.setEnableInsertKey(true);
			t.setEnableDeleteKey(true);
			t.setEnableDrag(true);
			t.setEnableDrop(true);
			t.addPVTreeListener(new PVTreeListener()
			{
				public int beforeDeleteKey(PVTreeEvent e)
				{
					if (e.nodeSource == null || e.nodeSource.getChildCount() == 0) return PVTreeEvent.DELETE;
					status.setText("Not deleted: " + e.nodeSource + " has children");
					return PVTreeEvent.CANCEL;
				}

				public void afterDrop(PVTreeEvent e)
				{
					status.setText("Dropped " + e.nodeSource + " on " + e.nodeTarget);
				}
			});
		}
		JTextField find = new JTextField(12);
		find.addActionListener(e -> {
			Vector found = tree.getRoot().search(find.getText(), false, true);
			status.setText(found.size() + " found");
			if (found.size() > 0) tree.setSelectedNode((PVNode) found.elementAt(0));
		});
		JPanel trees = new JPanel(new GridLayout(1, 2, 8, 8)), south = new JPanel(new BorderLayout(6, 6)), tab = new JPanel(new BorderLayout(6, 6));
		trees.add(left);
		trees.add(right);
		south.add(new JLabel("Search:"), BorderLayout.WEST);
		south.add(find, BorderLayout.CENTER);
		south.add(status, BorderLayout.SOUTH);
		tab.add(trees, BorderLayout.CENTER);
		tab.add(south, BorderLayout.SOUTH);
		return tab;
	}
}
