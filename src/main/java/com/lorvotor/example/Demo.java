package com.lorvotor.example;

import com.lorvotor.ui.jfcx.ExNode;
import com.lorvotor.ui.jfcx.JPVButton;
import com.lorvotor.ui.jfcx.JPVChoice;
import com.lorvotor.ui.jfcx.JPVDataExplorer;
import com.lorvotor.ui.jfcx.JPVDate;
import com.lorvotor.ui.jfcx.JPVDateLong;
import com.lorvotor.ui.jfcx.JPVDateLongPlus;
import com.lorvotor.ui.jfcx.JPVEdit;
import com.lorvotor.ui.jfcx.JPVGantt;
import com.lorvotor.ui.jfcx.JPVGanttNode;
import com.lorvotor.ui.jfcx.JPVPassword;
import com.lorvotor.ui.jfcx.JPVScrollBar;
import com.lorvotor.ui.jfcx.JPVSpinPlus;
import com.lorvotor.ui.jfcx.JPVStaticText;
import com.lorvotor.ui.jfcx.JPVTable;
import com.lorvotor.ui.jfcx.JPVTableView;
import com.lorvotor.ui.jfcx.JPVTree;
import com.lorvotor.ui.jfcx.JPVTreeView;
import com.lorvotor.ui.jfcx.PVNode;
import com.lorvotor.ui.jfcx.PVTableEditorListener;
import com.lorvotor.ui.jfcx.PVTableModel;
import com.lorvotor.ui.jfcx.PVTreeEvent;
import com.lorvotor.ui.jfcx.PVTreeListener;
import com.lorvotor.ui.jfcx.datamodel.JPVTextFileAdaptor;
import com.lorvotor.ui.jfcx.datamodel.JPVXMLAdaptor;
import com.lorvotor.ui.util.PVBar;
import com.lorvotor.ui.util.PVIcon;
import com.lorvotor.ui.util.PVModel;
import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.editor.ChartTypeEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentListener;
import java.awt.image.BufferedImage;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

/**
 * The library's short example: a frame with one tab a control. Each tab is made by one method.
 * <p>Start: {@code mvn -q compile exec:java -Dexec.mainClass=com.lorvotor.example.Demo}
 */
public class Demo
{
	public static void main(String[] args) throws Exception
	{
		PVTableModel loaded = args.length > 0 ? load(args) : null;
		SwingUtilities.invokeLater(() -> {
			JTabbedPane tabs = new JTabbedPane();
			tabs.addTab("Tree", tree());
			tabs.addTab("Gantt", gantt());
			tabs.addTab("Explorer", explorer());
			tabs.addTab("Edit fields", editFields());
			tabs.addTab("Chart", chart());
			tabs.addTab("Buttons", buttons());
			tabs.addTab("Choice", choice());
			tabs.addTab("Table", table(loaded));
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
		// The three nodes are expanded once the tree is shown.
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

	/**
	 * A Gantt chart of a project over five weeks from Monday 3 March 2025: one column a day, headers
	 * for days, weeks and months and one of milestones, bars colored a row, a row of two looks, one
	 * with a picture and a row whose bars come from a model (the weekly meetings). Clicking a bar
	 * selects its row (or the bar alone), and the status line shows the control's action events.
	 * "Add bar" adds a bar after the selected task's last one, "Remove bar" removes its last bar.
	 */
	static Component gantt()
	{
		Calendar start = new GregorianCalendar(2025, Calendar.MARCH, 3);
		long day = 24 * 3600000L;
		long t0 = start.getTimeInMillis();
		java.util.function.IntFunction<Date> at = n -> new Date(t0 + n * day);
		BufferedImage stripes = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 8; y++)
				stripes.setRGB(x, y, (x + y) % 8 < 4 ? 0x8fd18f : 0x4d9e4d);
		JPVGanttNode project = new JPVGanttNode("Project", new Object[] {at.apply(0), at.apply(33)}, new PVBar(new Color(0xdddddd), Color.gray, null, "Spring release", 21));
		JPVGanttNode design = new JPVGanttNode("Design", new Object[] {at.apply(0), at.apply(9)}, new Color(0x9ecae1));
		design.add(new JPVGanttNode("Specs", new Object[] {at.apply(0), at.apply(4)}, new PVBar(new Color(0xfdd0a2), Color.darkGray, null, "specs", 11)));
		design.add(new JPVGanttNode("Review", new Object[] {at.apply(7), at.apply(9)}, null));
		JPVGanttNode build = new JPVGanttNode("Build", new Object[] {at.apply(7), at.apply(18)}, new Object[] {Color.orange});
		build.addData(at.apply(21), at.apply(25), new PVBar(Color.yellow, Color.red, null, "fixes", 1));
		JPVGanttNode test = new JPVGanttNode("Test", new Object[] {at.apply(14), at.apply(30)}, stripes);
		project.add(design);
		project.add(build);
		project.add(test);
		project.add(new PVNode("Meetings"));
		JPVGantt gantt = new JPVGantt(project);
		// The plain "Meetings" node has its bars from the control's model: Mondays 9 to 17 h.
		gantt.setModel(new PVModel()
		{
			public Object getData(Object source, Object node)
			{
				if (!"Meetings".equals(String.valueOf(node))) return null;
				Object[] data = new Object[10];
				for (int i = 0; i < 10; i += 2)
				{
					data[i] = new Date(t0 + i / 2 * 7 * day + 9 * 3600000L);
					data[i + 1] = new Date(t0 + i / 2 * 7 * day + 17 * 3600000L);
				}
				return data;
			}

			public Object getAppearance(Object source, Object node)
			{
				return "Meetings".equals(String.valueOf(node)) ? Color.magenta : null;
			}
		});
		gantt.setStartObject(start);
		gantt.setUnitsOfHeadersAt(day, JPVGantt.HEADER1);
		gantt.setUnitsOfHeadersAt(7 * day, JPVGantt.HEADER2);
		gantt.setUnitsOfHeadersAt(30 * day, JPVGantt.HEADER3);
		gantt.setRange(35 * day);
		gantt.setColumnWidth(24);
		gantt.setFormatOfHeadersAt(new SimpleDateFormat("d"), JPVGantt.HEADER1);
		gantt.setFormatOfHeadersAt(new SimpleDateFormat("'Week' w"), JPVGantt.HEADER2);
		gantt.setFormatOfHeadersAt(new SimpleDateFormat("MMMM yyyy"), JPVGantt.HEADER3);
		for (int k = 0; k < 4; k++)
			gantt.setHeightOfHeadersAt(18, k);
		gantt.addColumnToHeadersAt(t0 + 14 * day, "Freeze", new Color(0xff9999), JPVGantt.HEADER2);
		gantt.addColumnToHeadersAt(t0 + 10 * day, "Beta", Color.yellow, JPVGantt.HEADER4);
		gantt.addColumnToHeadersAt(t0 + 31 * day, "Release", Color.green, JPVGantt.HEADER4);
		gantt.setRowHeight(22);
		gantt.setVerticalGrid(7);
		gantt.setHorizontalGrid(1);
		gantt.setGridColor(new Color(0xdddddd));
		gantt.setLargeSelectedBar(3);
		gantt.getTree().expand(design);
		JLabel status = new JLabel(" ");
		gantt.addActionListener(e -> status.setText(e.getID() == JPVGantt.SELECTED ? "Selected, focus row " + e.getModifiers() : "Tree width " + e.getModifiers()));
		JComboBox<String> style = new JComboBox<>(new String[] {"0 no selection", "1 rows", "2 focus", "3 rows and focus", "5 single bars"});
		style.setSelectedIndex(3);
		style.addActionListener(e -> {
			gantt.setSelectionStyle(style.getSelectedItem().toString().charAt(0) - '0');
			gantt.setSelection(null);
		});
		JComboBox<String> unit = new JComboBox<>(new String[] {"Days", "Half days"});
		unit.addActionListener(e -> {
			boolean half = unit.getSelectedIndex() == 1;
			gantt.setUnitsOfHeadersAt(half ? day / 2 : day, JPVGantt.HEADER1);
			gantt.setFormatOfHeadersAt(new SimpleDateFormat(half ? "a" : "d"), JPVGantt.HEADER1);
			gantt.refresh();
		});
		JButton add = new JButton("Add bar"), remove = new JButton("Remove bar");
		add.addActionListener(e -> {
			if (!(gantt.getTree().getSelectedNode() instanceof JPVGanttNode)) return;
			JPVGanttNode n = (JPVGanttNode) gantt.getTree().getSelectedNode();
			List<?> data = pairs(n);
			long from = data.isEmpty() ? t0 : ((Date) data.get(data.size() - 1)).getTime() + day;
			n.addData(new Date(from), new Date(from + 2 * day), Color.pink);
			gantt.refresh();
		});
		remove.addActionListener(e -> {
			if (!(gantt.getTree().getSelectedNode() instanceof JPVGanttNode)) return;
			JPVGanttNode n = (JPVGanttNode) gantt.getTree().getSelectedNode();
			List<?> data = pairs(n);
			if (!data.isEmpty()) n.removeData(data.get(data.size() - 2));
			gantt.refresh();
		});
		JPanel tools = new JPanel(), tab = new JPanel(new BorderLayout(6, 6));
		tools.add(new JLabel("Selection:"));
		tools.add(style);
		tools.add(new JLabel("Columns:"));
		tools.add(unit);
		tools.add(add);
		tools.add(remove);
		tab.add(tools, BorderLayout.NORTH);
		tab.add(gantt, BorderLayout.CENTER);
		tab.add(status, BorderLayout.SOUTH);
		return tab;
	}

	/** The start and end values of a task's bars. */
	static List<?> pairs(JPVGanttNode n)
	{
		return n.m_data instanceof Vector ? (Vector<?>) n.m_data : n.m_data == null ? Arrays.asList() : Arrays.asList((Object[]) n.m_data);
	}

	/**
	 * A data explorer: the tree on the left, the selected node's rows (after its children, with
	 * their images) or its own component on the right. The tree sorts ascending; nodes made under
	 * "Projects" take the default columns. The field searches node names and cells.
	 */
	static Component explorer()
	{
		JPVDataExplorer ex = new JPVDataExplorer(new ExNode("Company"));
		ExNode staff = new ExNode("Staff"), sales = new ExNode("Sales"), dev = new ExNode("Engineering"), notes = new ExNode("Notes"), projects = new ExNode("Projects");
		ex.setTreeSorting(1);
		for (ExNode n : new ExNode[] {staff, notes, projects}) ex.addNode(n);
		ex.insertNodeAt(sales, staff, -1);
		ex.insertNodeAt(dev, staff, 0);
		for (String c : new String[] {"Name", "Role", "Phone"}) staff.addColumn(c);
		staff.addRow(new Vector(Arrays.asList("Ann", "Director", "100")));
		sales.setData(new Vector(Arrays.asList(new Object[] {"Bob", "Seller", "210"}, new Object[] {"Cleo", "Seller", "211"})));
		sales.addColumn("Name");
		sales.addColumn("Role");
		dev.addColumn("Name");
		dev.addRow(new Vector(Arrays.asList("Dan")));
		dev.addRow(null);
		notes.m_comp = new JTextArea("A node may show its own component here instead of the table.");
		ex.setDefaultColumns(new Vector(Arrays.asList("Project", "Owner", "Due")));
		ExNode archive = new ExNode("Archive");
		ex.insertNodeAt(new ExNode("Website"), projects, -1);
		ex.insertNodeAt(archive, projects, -1);
		archive.addRow(new Vector(Arrays.asList("Scan letters", "Dan", "May")));
		ex.setTreeLeafStyle(6);
		ex.setTreeFocusBackground(new Color(0x336699));
		ex.setTreeFocusForeground(Color.white);
		ex.setFirstColumnMargin(22);
		ex.setInitialDividerLocation(190);
		ex.setSelectedNode(staff);
		ex.expand(staff);
		JLabel status = new JLabel(" ");
		JTextField find = new JTextField(12);
		find.addActionListener(e -> {
			Dimension cell = new Dimension();
			ExNode n = ex.search(find.getText(), cell, false);
			status.setText(n == null ? "Not found" : cell.width < 0 ? "Node " + n : n + ", row " + (cell.height + 1) + ", column " + (cell.width + 1));
			ex.setSelectedNode(n);
		});
		JPanel south = new JPanel(new BorderLayout(6, 6)), tab = new JPanel(new BorderLayout(6, 6));
		south.add(new JLabel("Search:"), BorderLayout.WEST);
		south.add(find, BorderLayout.CENTER);
		south.add(status, BorderLayout.SOUTH);
		tab.add(ex, BorderLayout.CENTER);
		tab.add(south, BorderLayout.SOUTH);
		return tab;
	}

	/**
	 * The edit fields, each named by a static text in the older style (bold, with a white 3D copy):
	 * a text field without the Look and Feel (its own sunken border), short and long date fields
	 * (the last with its drop-down month) and a password field. Enter, Tab and Escape in any of them
	 * are reported below with the field's value; Tab then moves on, as a table does.
	 */
	static Component editFields()
	{
		JPanel labels = new JPanel(new GridLayout(0, 1, 8, 8)), grid = new JPanel(new GridLayout(0, 1, 8, 8)), tab = new JPanel(new BorderLayout(8, 8));
		JPVEdit[] fields = {new JPVEdit("Type here", false), new JPVDate(new Date(), true), new JPVDateLong(new Date()),
			new JPVDateLongPlus(new Date()), new JPVPassword()};
		String[] names = {"Text", "Date", "Date long", "Date long plus", "Password"};
		JPVStaticText title = new JPVStaticText("Edit fields", false), status = new JPVStaticText(" ", true);
		title.setFont(new Font("Serif", Font.BOLD, 24));
		title.setText3DColor(Color.gray);
		title.setHorizontal3D(2);
		title.setVertical3D(2);
		String[] keys = {"Enter", "", "", "Escape", "Tab"};
		ActionListener show = e -> {
			JPVEdit f = (JPVEdit) e.getSource();
			status.setText(keys[e.getModifiers() - 1] + " in " + f.getName() + ": " + f.getValue());
			if (e.getModifiers() == 5) f.transferFocus();
		};
		for (int i = 0; i < fields.length; i++)
		{
			fields[i].setName(names[i]);
			fields[i].setActionMask(5);
			fields[i].addActionListener(show);
			labels.add(new JPVStaticText(names[i], false));
			grid.add(fields[i]);
		}
		tab.add(title, BorderLayout.NORTH);
		tab.add(labels, BorderLayout.WEST);
		tab.add(grid, BorderLayout.CENTER);
		tab.add(status, BorderLayout.SOUTH);
		JPanel top = new JPanel(new BorderLayout());
		top.add(tab, BorderLayout.NORTH);
		top.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return top;
	}

	/**
	 * A chart over a small table of sales by region and quarter. The box switches among all chart
	 * types (named as the chart type's property editor names them); the candle chart, which needs
	 * dates and prices, shows the candle demo data. Tooltips show the data under the mouse, the
	 * check box turns the cross-hair on, and a 3D chart turns when dragged (with Shift it scales).
	 */
	static Component chart()
	{
		JFCChart chart = new JFCChart();
		DefaultTableModel sales = new DefaultTableModel(new Object[][] {{"North", 3, 5, 2, 4}, {"South", 4, 2, 6, 3}, {"East", 1, 3, 4, 5},
			{"West", 2, 4, 3, 6}}, new Object[] {"Region", "Q1", "Q2", "Q3", "Q4"});
		chart.setDataSource(sales);
		chart.setDemoDataSize(0);
		chart.getTitleTop().setText("Sales by region");
		chart.getTooltips().setFormat(2);
		JComboBox types = new JComboBox(new ChartTypeEditor().getTags());
		types.addActionListener(e -> {
			chart.setDataSource(types.getSelectedIndex() == 14 ? null : sales);
			chart.setChartType(types.getSelectedIndex());
		});
		JCheckBox crossHair = new JCheckBox("Cross-hair");
		crossHair.addActionListener(e -> chart.setEnableCrossHair(crossHair.isSelected()));
		JPanel north = new JPanel(), tab = new JPanel(new BorderLayout());
		north.add(new JLabel("Chart type:"));
		north.add(types);
		north.add(crossHair);
		tab.add(north, BorderLayout.NORTH);
		tab.add(chart, BorderLayout.CENTER);
		return tab;
	}

	/**
	 * Buttons in their own looks and the Look and Feel's: borders, a shadow the button moves onto
	 * when pressed, 3D text and a halo, an image, triangles (arrows and a check box that a toggle
	 * button checks); two scroll bars, one with grip bumps; spinners over date fields (the caret's
	 * day, month or year steps). What they fire is reported below.
	 */
	static Component buttons()
	{
		JPVStaticText status = new JPVStaticText(" ", true);
		ActionListener show = e -> {
			Object b = e.getSource();
			status.setText(b instanceof JPVButton ? "Action: " + e.getActionCommand() + (((JPVButton) b).getCanKeepPressed() ? ", pressed " + ((JPVButton) b).getPressed() : "")
				: "Spin " + e.getActionCommand() + ": " + ((JPVEdit) ((JPVSpinPlus) b).getObject()).getText());
		};
		JPVButton raised = new JPVButton("Raised", false), toggle = new JPVButton("Toggle", false), menu = new JPVButton("Menu", false),
			image = new JPVButton("Star", false), laf = new JPVButton("Look and Feel", true), lines = new JPVButton("Two\nlines", false);
		raised.setBorderStyle(81036937);
		raised.setShadow(1);
		raised.setShadowWidth(5);
		raised.setSwitchShadowOnPress(true);
		raised.setText3DColor(Color.white);
		raised.setHorizontal3D(1);
		raised.setVertical3D(1);
		toggle.setCanKeepPressed(true);
		toggle.setTextPressed("Checked");
		toggle.setTriangle(7);
		toggle.setBackPressedColor(new Color(0xc8d8f0));
		menu.setTriangle(5 | 0x100);
		menu.setBorderStyle(1056388057);
		image.setImage(new PVIcon(Color.orange, 16, 16, 6));
		image.setTriangle(4 | 0x200);
		image.setThreeButtonStates(true);
		image.setMouseInsideForeground(Color.blue);
		laf.setEnableEscape(true);
		laf.setTriangle(3);
		lines.setMultiLine(true);
		lines.setBorderStyle(634795091);
		lines.setBackColor(new Color(0x336699));
		lines.setForeground(Color.white);
		lines.setText3DColor(Color.black);
		lines.setAureole(true);
		lines.setSwitchColorsOnPress(true);
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
		for (JPVButton b : new JPVButton[] {raised, toggle, menu, image, laf, lines})
		{
			b.addActionListener(show);
			b.setPreferredSize(new Dimension(Math.max(90, b.getPreferredSize().width + 10), b == lines ? 44 : 34));
			row.add(b);
		}
		JPVScrollBar across = new JPVScrollBar(JPVScrollBar.HORIZONTAL), up = new JPVScrollBar(JPVScrollBar.VERTICAL);
		across.setBumps(true);
		across.setThumbColor(new Color(0x99bbdd));
		across.setMaximum(110);
		up.setTriangle(0x100);
		up.setBlockColor(new Color(0xf4f0e0));
		AdjustmentListener moved = e -> status.setText("Scroll " + (e.getSource() == up ? "up/down" : "across") + ": value " + e.getValue() + ", type " + e.getAdjustmentType());
		across.addAdjustmentListener(moved);
		up.addAdjustmentListener(moved);
		across.setPreferredSize(new Dimension(300, 18));
		up.setPreferredSize(new Dimension(18, 140));
		JPVSpinPlus date = new JPVSpinPlus(), dateLong = new JPVSpinPlus();
		date.setPVObject(3);
		((JPVDate) date.getObject()).setValue(new Date());
		dateLong.setPVObject(4);
		dateLong.setStyle(0);
		dateLong.setLAF_Buttons(false);
		dateLong.setButtonBorder(196609);
		dateLong.setButtonColor(new Color(0xdde6ee));
		dateLong.setButtonImageColor(new Color(0x336699));
		dateLong.setSpeedUp(true);
		((JPVDate) dateLong.getObject()).setValue(new Date());
		date.addActionListener(show);
		dateLong.addActionListener(show);
		JPanel spins = new JPanel(new GridLayout(0, 1, 8, 8)), bars = new JPanel(new BorderLayout(10, 10)), tab = new JPanel(new BorderLayout(10, 10));
		for (JPVSpinPlus s : new JPVSpinPlus[] {date, dateLong})
		{
			s.setPreferredSize(new Dimension(170, 24));
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			p.add(s);
			spins.add(p);
		}
		bars.add(across, BorderLayout.NORTH);
		bars.add(spins, BorderLayout.CENTER);
		bars.add(up, BorderLayout.EAST);
		tab.add(row, BorderLayout.NORTH);
		tab.add(bars, BorderLayout.CENTER);
		tab.add(status, BorderLayout.SOUTH);
		JPanel top = new JPanel(new BorderLayout());
		top.add(tab, BorderLayout.NORTH);
		top.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return top;
	}

	/**
	 * Choice boxes, each with its own action mask; what they fire is reported below with the
	 * choice's value. Fruit: editable, sorted and unique, Enter adds the typed text, Escape undoes
	 * it, typing highlights the first match. Shapes: drawn images, typed keys pick an item by its
	 * prefix. Codes: three columns with grid lines, multi-selection (Shift, Ctrl, drag) and the
	 * library's own look. Date: an embedded date field; its list holds dates as the field shows
	 * them, and the field's own value, a date, is reported.
	 */
	static Component choice()
	{
		JPVStaticText status = new JPVStaticText(" ", true);
		String[] codes = {"EDIT_UPDATED", "EDIT_CHANGED", "HIGH_CHANGED", "LIST_OPENED", "LIST_CLOSED", "LIST_CHANGED", "LIST_SCROLLED", "LIST_CLICKED",
			"LIST_DBLCLICKED", "KEY_ENTER", "KEY_ESCAPE", "GOT_FOCUS", "LOST_FOCUS"};
		ActionListener show = e -> {
			JPVChoice c = (JPVChoice) e.getSource();
			status.setText(c.getName() + ": " + codes[Integer.numberOfTrailingZeros(e.getID())] + ", value "
				+ (c.getEditor() instanceof JPVDate ? ((JPVDate) c.getEditor()).getValue() : c.toString(c.getValue()))
				+ (c.getMultiSelection() ? ", selection " + Arrays.toString(c.getSelection()) + (c.isRangeSelection() ? " (range)" : "") : ""));
		};
		JPVChoice fruit = new JPVChoice(), shapes = new JPVChoice(null, false, false, true), grid = new JPVChoice(null, true, false, false),
			date = new JPVChoice(new JPVDate(new Date(), true), false, true, true);
		for (String s : new String[] {"Cherry", "Apple", "Banana", "Orange", "Avocado", "Pear", "Plum", "Grape", "Lemon", "Lime", "Mango", "Kiwi"})
			fruit.addItem(s);
		fruit.setSorted(1);
		fruit.setAutoAdd(true);
		fruit.setSelectedIndex(0);
		fruit.setActionMask(JPVChoice.EDIT_UPDATED | JPVChoice.LIST_CHANGED | JPVChoice.KEY_ENTER | JPVChoice.KEY_ESCAPE | JPVChoice.EDIT_CHANGED);
		String[] names = {"Folder", "Open folder", "Circle", "Ball", "Square", "Diamond", "Star"};
		Color[] colors = {Color.orange, Color.orange, Color.red, new Color(0x66aaff), Color.green, Color.magenta, Color.yellow};
		for (int i = 0; i < names.length; i++)
			shapes.addItem(names[i], new PVIcon(colors[i], 14, 14, i));
		shapes.setImageWidth(18);
		shapes.setAutoFill(true);
		shapes.setSelectedIndex(0);
		shapes.setActionMask(JPVChoice.EDIT_UPDATED | JPVChoice.LIST_OPENED | JPVChoice.LIST_CLOSED);
		for (int i = 1; i <= 40; i++)
			grid.addItem("Code " + i);
		grid.setColumnCount(3);
		grid.setMaxRowCount(6);
		grid.setGridLines(true);
		grid.setListWidth(260);
		grid.setActionMask(JPVChoice.HIGH_CHANGED | JPVChoice.LIST_SCROLLED | JPVChoice.LIST_DBLCLICKED);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat shown = new SimpleDateFormat("MM/dd/yy");
		for (int i = 0; i < 6; i++, cal.add(Calendar.MONTH, 1))
			date.addItem(shown.format(cal.getTime()));
		date.setActionMask(JPVChoice.EDIT_UPDATED | JPVChoice.KEY_ENTER);
		JPanel labels = new JPanel(new GridLayout(0, 1, 8, 8)), boxes = new JPanel(new GridLayout(0, 1, 8, 8)), tab = new JPanel(new BorderLayout(8, 8));
		String[] titles = {"Fruit", "Shapes", "Codes", "Date"};
		JPVChoice[] all = {fruit, shapes, grid, date};
		for (int i = 0; i < all.length; i++)
		{
			all[i].setName(titles[i]);
			all[i].addActionListener(show);
			labels.add(new JPVStaticText(titles[i], false));
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			all[i].setPreferredSize(new Dimension(180, 24));
			p.add(all[i]);
			boxes.add(p);
		}
		tab.add(labels, BorderLayout.WEST);
		tab.add(boxes, BorderLayout.CENTER);
		tab.add(status, BorderLayout.SOUTH);
		JPanel top = new JPanel(new BorderLayout());
		top.add(tab, BorderLayout.NORTH);
		top.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		return top;
	}

	/**
	 * A table view of tasks: row numbers in a label column, locked with the task names while the
	 * other columns scroll; text, number, date and check box columns edited with the library's
	 * editors (double-click or type; Enter, Tab or Escape ends the edit, reported below). Header
	 * clicks sort by up to three columns (the first click descending), and the sorted column's
	 * equal cells merge; the button sorts by team and hours from code. Insert adds a row below the
	 * focus row (Shift+Insert at it) and Delete removes the selected rows; the model tracks its
	 * rows, so the line below names the changed ones by their original index. The field finds a
	 * cell, the combo picks the header style, and Print opens the page and print dialogs.
	 * @param model the rows to show, or null for the sample tasks
	 */
	static Component table(PVTableModel model)
	{
		if (model == null)
		{
			String[] teams = {"Design", "Build", "Test"};
			Object[][] rows = new Object[24][];
			for (int i = 0; i < rows.length; i++)
				rows[i] = new Object[] {"Task " + (char)('A' + i), teams[i * 7 % 3], Double.valueOf(2 + i * 13 % 37 + 0.5 * (i % 3)),
					new GregorianCalendar(2025, Calendar.MARCH, 3 + i * 5 % 31).getTime(), Boolean.valueOf(i % 4 == 1), i % 5 == 0 ? "Needs a review" : null};
			// The label column has a header of its own; the rows hold only the data.
			model = new PVTableModel(rows, new Object[] {"", "Task", "Team", "Estimated hours", "Due date", "Done", "Notes"});
			model.setFirstColumnStyle(JPVTable.ROWLABELS_DIGITS);
		}
		JPVTableView view = new JPVTableView(model);
		JPVTable t = view.getTable();
		PVTableModel m = model;
		m.setRowTracking(true);
		t.setLockedColumns(2);
		t.setMergeOnSort(1);
		t.setEnableInsertKey(true);
		t.setEnableDeleteKey(true);
		t.setHeaderMultiLine(5);
		t.setHeaderHeight(34);
		for (int i = 0; i < t.getColumnCount(); i++)
			t.getColumnModel().getColumn(i).setPreferredWidth(i == 0 && m.getFirstColumnStyle() != JPVTable.NONE ? 30 : i == 6 ? 260 : 100);
		view.setBorderStyle(22);
		view.setShadow(1);
		JLabel status = new JLabel(" "), tracked = new JLabel(" ");
		t.editorListener(new PVTableEditorListener()
		{
			public void started(ChangeEvent e)
			{
				status.setText("Editing row " + (t.getEditingRow() + 1) + ", " + t.getColumnName(t.getEditingColumn()) + (t.isStartedByMouse() ? " (mouse)" : ""));
			}

			public void editingStopped(ChangeEvent e)
			{
				status.setText("Stopped: " + ((CellEditor) e.getSource()).getCellEditorValue());
			}

			public void editingCanceled(ChangeEvent e)
			{
				status.setText("Canceled");
			}
		}, true);
		m.addTableModelListener(e -> tracked.setText("Changed rows, by their original index: " + m.getModVec()));
		JTextField find = new JTextField(10);
		find.addActionListener(e -> {
			Point p = m.search(find.getText());
			status.setText(p == null ? "Not found" : "Found in row " + (p.x + 1) + ", " + m.getColumnName(p.y));
			if (p == null) return;
			t.setFocusCell(p.x, t.convertColumnIndexToView(p.y));
			t.requestFocusInWindow();
		});
		JButton sort = new JButton("Sort by team, hours"), print = new JButton("Print");
		sort.addActionListener(e -> {
			m.setSortingAt(m.findColumn("Team"), PVTableModel.PRIMARY, true, PVTableModel.AUTO);
			m.setSortingAt(m.findColumn("Estimated hours"), PVTableModel.SECONDARY, false, PVTableModel.AUTO);
			m.setSortingAt(-1, PVTableModel.TERTIARY, true, PVTableModel.AUTO);
			m.sort();
		});
		print.addActionListener(e -> t.print(true, true, true, true, true, false, true, 1.0, "Tasks", 0, t.getRowCount() - 1, false));
		JComboBox<String> heads = new JComboBox<>(new String[] {"0 plain", "1 wrapped", "2 reading down", "3 reading up", "4 pressed white", "5 embossed", "6 embossed, down", "7 embossed, up"});
		heads.setSelectedIndex(5);
		heads.addActionListener(e -> {
			t.setHeaderMultiLine(heads.getSelectedIndex());
			// The rotated styles need a taller header.
			t.setHeaderHeight((heads.getSelectedIndex() & 2) != 0 ? 90 : 34);
		});
		JPanel tools = new JPanel(), south = new JPanel(new GridLayout(0, 1)), tab = new JPanel(new BorderLayout(6, 6));
		tools.add(new JLabel("Find:"));
		tools.add(find);
		tools.add(sort);
		tools.add(new JLabel("Headers:"));
		tools.add(heads);
		tools.add(print);
		south.add(status);
		south.add(tracked);
		tab.add(tools, BorderLayout.NORTH);
		tab.add(view, BorderLayout.CENTER);
		tab.add(south, BorderLayout.SOUTH);
		return tab;
	}

	/**
	 * Reads the file that the Table tab shows. A name ending in .xml is read by JPVXMLAdaptor, whose
	 * DTD (inline or SYSTEM) or XDR schema names the columns; anything else by JPVTextFileAdaptor,
	 * from a URL when the name has a scheme (http:, file:), with the options that follow it as
	 * name=value: header (the line of column names, from 0), delimiter, start, stop, ignore (strings
	 * that a line starts with), startRow, stopRow, sizes (fixed column widths, comma separated) and
	 * types (java.sql.Types names a column, comma separated, after sizes).
	 * @param args the file or URL, then the options
	 */
	static PVTableModel load(String[] args) throws Exception
	{
		if (args[0].endsWith(".xml"))
		{
			JPVXMLAdaptor xml = new JPVXMLAdaptor();
			xml.readFromXML(args[0]);
			return xml.getModel();
		}
		JPVTextFileAdaptor text = new JPVTextFileAdaptor();
		for (int i = 1; i < args.length; i++)
		{
			String name = args[i].substring(0, args[i].indexOf('=')), value = args[i].substring(name.length() + 1);
			String[] list = value.split(",");
			if (name.equals("header")) text.setHeaderRow(Integer.parseInt(value));
			if (name.equals("delimiter")) text.setColumnDelimiter(value);
			if (name.equals("start")) text.setStartString(value);
			if (name.equals("stop")) text.setStopString(value);
			if (name.equals("ignore")) text.setIgnoreString(value);
			if (name.equals("startRow")) text.setStartRow(Integer.parseInt(value));
			if (name.equals("stopRow")) text.setStopRow(Integer.parseInt(value));
			if (name.equals("sizes"))
			{
				text.setUseColumnSizes(true);
				text.setNumCols(list.length);
			}
			for (int c = 0; c < list.length; c++)
			{
				if (name.equals("sizes")) text.setColumnSize(c, Integer.parseInt(list[c]));
				if (name.equals("types")) text.setColumnType(c, Types.class.getField(list[c]).getInt(null));
			}
		}
		if (!(args[0].indexOf(':') > 1 ? text.readFromURL(args[0]) : text.readFromFile(args[0])))
			System.err.println("Not read: " + args[0]);
		return text.getModel();
	}
}
