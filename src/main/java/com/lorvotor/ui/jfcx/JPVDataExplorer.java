package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVDemo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree structure that looks and works like a file manager. 
 *  
 */
public class JPVDataExplorer extends JPanel implements TreeSelectionListener {
    protected JSplitPane m_split = null;

    protected JScrollPane m_view = null;

    protected ExTable m_table = null;

    protected ExTree m_tree = null;

    protected Vector m_defCols = null;

    // packed settings: border width 2, initial divider location 140,
    // refresh level 2, first column margin 18
    int m_flags = 0x1288C002;

    public JPVDataExplorer() {
        this(null);
    }

    /**
     * Initialize the <b>JPVDataExplorer</b> on the given root node.
     * 
     * @param node
     *            The root node of the tree, or <b>null</b> for a default root.
     */
    public JPVDataExplorer(ExNode node) {
        // m_flags packs the scalar settings: bits 0-3 hold the border width, 0x20 hides children
        // in the table, 0x80 marks the divider location as applied, bits 8-10 hold the sorting
        // mode, 0x800 marks an explicit preferred size, bits 12-20 hold the initial divider
        // location, bits 22-23 hold the refresh level and bits 24-31 hold the first column margin.
        // Sorting is off in this default.
        m_flags = 0x1288C002;
        // create is true, so a new component always builds its tree scroll pane, its split and its
        // renderer.
        init0(node, true);
    }

    private void readObject(ObjectInputStream ois)
            throws ClassNotFoundException, IOException {
        // Failures while reading the default fields are swallowed. init0 then rebuilds whatever is
        // still null and keeps what was deserialized; create stays false unless the table view or
        // the tree had to be rebuilt.
        try {
            ois.defaultReadObject();
        } catch (Exception e) {
        }
        init0(null, false);
    }

    void init0(ExNode root, boolean create) {
        // There is no layout manager, so invalidate() places the split pane by hand inside the
        // border.
        setLayout(null);
        // Clearing 0x80 makes the next paint apply the initial divider location again.
        m_flags &= ~0x80;
        if (m_defCols == null)
            m_defCols = new Vector();

        if (m_table == null) {
            m_table = new ExTable();
        }
        if (m_view == null) {
            m_view = new JScrollPane(m_table);
            m_view.setBorder(new BevelBorder(BevelBorder.LOWERED));
            m_view.setMinimumSize(new Dimension(100, 80));
            // A new table view can only be shown through a new split, so force the full rebuild.
            create = true;
        }

        if (m_tree == null) {
            if (root == null)
                root = new ExNode("Root");
            m_tree = new ExTree(new DefaultTreeModel(root));
            m_tree.setRowHeight(18);
            
            // A new tree needs a new scroll pane and split as well.
            create = true;
        } else
            root = getRoot();

        // ensure the root is linked to me
        root.setExplorer(this);
        // listen for selection changes
        m_tree.addTreeSelectionListener(this);

        JScrollPane treeView = null;

        // treeView stays null when nothing was rebuilt, and the existing split keeps its left
        // pane.
        if (create) {
            treeView = new JScrollPane();
            treeView.getViewport().add(m_tree);
            treeView.setMinimumSize(new Dimension(100, 80));
            treeView.setBorder(new BevelBorder(BevelBorder.LOWERED));
        }

        if (m_split == null || create) {
            // create or reset the splitter
            m_split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treeView,
                    m_view);
            m_split.setDividerSize(3);
            add(m_split);
        }
        if (create) {
            setBorder(new BevelBorder(BevelBorder.RAISED));
            m_tree.setCellRenderer(new ExTreeRenderer());
        }
        setFont(getFont());  // propagate the font to the tree renderer
        refresh();
        PVDemo.doIt("PVBorder", true);
        PVDemo.doIt("PVImage", true);
    }

    /**
     * Update the component user interface (like the borders and the background.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        // Besides skipping work before the first paint, this check keeps updateUI away from m_tree
        // during JPanel construction. The superclass constructor calls updateUI before field
        // initializers run, so m_flags is still 0 at that point.
        if ((m_flags & 0x80) != 0)
            if (getRoot() != null)
                getRoot().updateUI();
    }

    /**
     * Update the table when the user selects a different node.
     */
    public void valueChanged(TreeSelectionEvent e) {
        refresh();
    }

    /**
     * If you use this method to set a diferent size, only the specified size
     * will be the returned preferred size. If you pass null, this component
     * will return the current size of the component.
     * 
     * @param r
     *            <b>Dimension</b> object or <b>null</b>
     */
    public void setPreferredSize(Dimension r) {
        // 0x800 records whether a size was given, so getPreferredSize knows whether to use it or
        // the current size.
        if (r == null)
            m_flags &= ~0x0800;
        else
            m_flags |= 0x0800;
        super.setPreferredSize(r);
    }

    /**
     * Returns the current size if the preferred size was not specified, or the
     * specified preferred size.
     * 
     * @return a <b>Dimension</b> object with the size of this
     *         <b>Component</b>.
     */
    public Dimension getPreferredSize() {
        // Without an explicit size the current size is returned. Before layout, a width or height
        // under 2 falls back to 300 by 200 pixels.
        Dimension dim = new Dimension((m_flags & 0x0800) == 0 ? getSize()
                : super.getPreferredSize());
        if (dim.width < 2)
            dim.width = 300;
        if (dim.height < 2)
            dim.height = 200;

        return dim;
    }

    /**
     * Force the initial divider location to be applied again at next paint.
     */
    public void removeNotify() {
        // Clearing 0x80 means that when the component is added and painted again, the stored
        // divider location is reapplied.
        m_flags &= ~0x80;
        super.removeNotify();
    }

    /**
     * Stretch or shink the split to fit the current size.
     */
    @Override
	public void invalidate() {
        if (m_split != null) {
            // The inset is the border width plus the border's left inset, and it is used on all
            // four sides. For example, width 2 plus an inset of 2 on a 300 by 200 panel gives
            // split bounds (4, 4, 292, 192).
            int loc = getBorderWidth();
            Border border = getBorder();
            if (border != null)
                loc += border.getBorderInsets(this).left;
            Dimension size = getSize();
            if (loc < 0)
                loc = 0;
            // Clamp so the split's width and height never go negative. Width 6 with an inset of 4
            // gives an inset of 3 and a split width of 0.
            if (loc * 2 > size.width)
                loc = size.width / 2;
            if (loc * 2 > size.height)
                loc = size.height / 2;
            m_split.setBounds(loc, loc, size.width - (loc << 1),
                    size.height - (loc << 1));
        }
        super.invalidate();
    }

    /**
     * Draw the component anf set the divider location the first time.
     * @param g <b>Grapfics</b> object where the componet can draw.
     */
    public void paint(Graphics g) {
        if (!Beans.isDesignTime() && PVDemo.doIt("JFCDataExplorer", true) != null)
            new PVDemo(PVDemo.getFrame(this), "JFCDataExplorer");

        // Only the first paint after init0, removeNotify or setInitialDividerLocation applies the
        // stored location. Later divider drags by the user are kept.
        if ((m_flags & 0x80) == 0) {
            m_flags |= 0x80;
            m_split.setDividerLocation((m_flags >> 12) & 0x1FF);
        }
        super.paint(g);
    }

    /**
     * Get the <b>JSplitPane</b> that separates the <b>Tree</b> and the
     * <b>Table</b>.
     */
    public JSplitPane getSplitPane() {
        return m_split;
    }

    /**
     * Get the <b>JTree</b> object that displays all nodes.
     */
    public JTree getTree() {
        return m_tree;
    }

    /**
     * Get the <b>JTable</b> object that displays the nodes.
     */
    public ExTable getTable() {
        return m_table;
    }

    /**
     * Get the <b>ExTreeRenderer</b> object that renders the nodes in the tree.
     */
    public ExTreeRenderer getTreeRenderer() {
        TreeCellRenderer r = m_tree.getCellRenderer();
        // This is null when a different renderer was installed. The TreeFocus, TreeImageColor,
        // TreeDefaultImages, TreeLeafStyle and TreeImageSize accessors dereference the result, so
        // they require an ExTreeRenderer.
        return (r instanceof ExTreeRenderer) ? (ExTreeRenderer) r : null;
    }

    /**
     * Set the border the both the tree and table views will use.
     */
    public void setInnerBorder(Border border) {
        ((JComponent) (m_split.getLeftComponent())).setBorder(border);
        m_view.setBorder(border);
        refresh();
    }

    /**
     * Get the border the both the tree and table views use.
     */
    public Border getInnerBorder() {
        return m_view.getBorder();
    }

    /**
     * Set the outer border of the main component. Use
     * {@link #setInitialDividerLocation} to set the divider.
     */
    public void setBorderWidth(int bWidth) {
        // The width is clamped to 0..15, the four bits it has in m_flags. invalidate() then lays
        // out the split at the new inset.
        if (bWidth < 0)
            bWidth = 0;
        if (bWidth > 15)
            bWidth = 15;
        m_flags = (m_flags & ~15) | bWidth;
        invalidate();
        refresh();
    }

    /**
     * Get the outer border of the main component. Use
     * {@link #getInitialDividerLocation} to get the divider.
     */
    public int getBorderWidth() {
        return m_flags & 15;
    }

    /**
     * Set the size of the divider between the two splitter panes.
     */
    public void setDividerSize(int divSize) {
        m_split.setDividerSize(divSize);
        refresh();
    }

    /**
     * Get the size of the divider between the two splitter panes.
     */
    public int getDividerSize() {
        return m_split.getDividerSize();
    }

    /**
     * Set the initial location of the divider in pixels. It is applied at the
     * next paint.
     */
    public void setInitialDividerLocation(int divLoc) {
        // The location is clamped to 0..510 to fit the 9-bit field at bits 12-20; 140 is stored as
        // 140 << 12. Clearing 0x80 makes the next paint apply it.
        if (divLoc < 0)
            divLoc = 0;
        if (divLoc > 0x01FE)
            divLoc = 0x01FE;
        m_flags = (m_flags & ~((0x01FF << 12) | 0x80))
                | (divLoc << 12);
        invalidate();
    }

    /**
     * Get the initial location of the divider in pixels.
     */
    public int getInitialDividerLocation() {
        return (m_flags >> 12) & 0x01FF;
    }

    /**
     * Set the color of the outer border of the main component.
     */
    public void setBorderColor(Color c) {
        setBackground(c);
    }

    /**
     * Get the color of the outer border of the main component.
     */
    public Color getBorderColor() {
        return getBackground();
    }

    /**
     * This is also reached while the superclass constructor installs look-and-feel defaults.
     * recreateImages and refresh then return early because the table and tree are still null.
     */
    public void setBackground(Color c) {
        super.setBackground(c);
        recreateImages();
        refresh();
    }

    /**
     * Set the color of the inner background of the main component (the color
     * between the new borders.
     */
    public void setBackColor(Color c) {
        m_split.getLeftComponent().setBackground(c);
        m_split.getRightComponent().setBackground(c);
        recreateImages();
        refresh();
    }

    /**
     * Get the color of the inner background of the main component (the color
     * between the new borders.
     */
    public Color getBackColor() {
        return m_split.getLeftComponent().getBackground();
    }

    /**
     * Sets the color of internal background of the tree and table views. The
     * tree and the table will have the same color to fit in the same area.
     */
    public void setTreeTableColor(Color c) {
        getTree().setBackground(c);
        getTable().setBackground(c);
        recreateImages();
        refresh();
    }

    /**
     * Retrieve the color of internal background of the tree and table views.
     * The tree and the table will have the same color to fit in the same area.
     */
    public Color getTreeTableColor() {
        return getTree().getBackground();
    }

    /**
     * Set the background color for selected trees. The color is applied only
     * while the user stays on the selection space.
     */
    public void setTreeFocusBackground(Color c) {
        getTreeRenderer().setFocusBackground(c);
    }

    /**
     * Get the background color for selected trees. The color is applied only
     * while the user stays on the selection space.
     */
    public Color getTreeFocusBackground() {
        return getTreeRenderer().getFocusBackground();
    }

    /**
     * Set the forground color for selected trees. The color is applied only
     * while the user stays on the selection space.
     */
    public void setTreeFocusForeground(Color c) {
        getTreeRenderer().setFocusForeground(c);
    }

    /**
     * Get the forground color for selected trees. The color is applied only
     * while the user stays on the selection space.
     */
    public Color getTreeFocusForeground() {
        return getTreeRenderer().getFocusForeground();
    }

    /**
     * Set the foreground color of the interval expand images.
     */
    public void setTreeImageColor(Color c) {
        getTreeRenderer().setImageColor(c);
    }

    /**
     * Get the foreground color of the interval expand images.
     */
    public Color getTreeImageColor() {
        return getTreeRenderer().getImageColor();
    }

    /**
     * Show/Hide the root node in the <b>Tree</b> pane.
     */
    public boolean isTreeRootVisible() {
        return getTree().isRootVisible();
    }

    public void setTreeRootVisible(boolean visible) {
        getTree().setRootVisible(visible);
        reload();
    }

    /**
     * Set use the default images or user specified images in the
     * <b>ExTreeRenderer</b> class.
     */
    public boolean getTreeDefaultImages() {
        return getTreeRenderer().getDefaultImages();
    }

    public void setTreeDefaultImages(boolean on) {
        getTreeRenderer().setDefaultImages(on);
        reload();
    }

    /**
     * Set the leaf node style for the <b>Tree</b> pane.
     */
    public int getTreeLeafStyle() {
        return getTreeRenderer().getLeafStyle();
    }

    public void setTreeLeafStyle(int lStyle) {
        getTreeRenderer().setLeafStyle(lStyle);
        reload();
    }

    /**
     * The size of the open/closed/leaf node symbol in the <b>Tree</b> pane.
     */
    public Dimension getTreeImageSize() {
        return getTreeRenderer().getImageSize();
    }

    public void setTreeImageSize(Dimension size) {
        // size must not be null.
        getTreeRenderer().setImageSize(size.width, size.height);
        reload();
    }

    /**
     * Show/Hide the gird in the <b>Table</b> pane.
     */
    public boolean getTableShowGrid() {
        // This reports only the vertical lines, while setShowGrid switches both directions.
        return getTable().getShowVerticalLines();
    }

    public void setTableShowGrid(boolean on) {
        getTable().setShowGrid(on);
    }

    /**
     * Set/Get the row height in the <b>Tree</b> pane.
     */
    public int getTreeRowHeight() {
        return getTree().getRowHeight();
    }

    public void setTreeRowHeight(int h) {
        getTree().setRowHeight(h);
    }

    /**
     * Sset the background and foreground atributes of the associated
     * objects(tree, table, etc) to default built in values. The specified font
     * attributes are not changed.
     */
    public void restoreDefaultColors() {
        m_tree.setBackground(javax.swing.UIManager.getColor("Tree.background"));
        m_tree.setForeground(javax.swing.UIManager
                .getColor("Tree.textForeground"));
        m_table.setBackground(javax.swing.UIManager.getColor("Table.background"));
        // Passing null lets both panes take their parent's background.
        setBackColor(null);
    }

    /**
     * Get the default columns that are attached to the new nodes.
     */
    public Vector getDefaultColumns() {
        return m_defCols;
    }

    public void setDefaultColumns(Vector cols) {
        m_defCols = cols;
    }

    /**
     * Access the root associated with the <b>JTree</b>.
     */
    public ExNode getRoot() {
        return (ExNode) m_tree.getModel().getRoot();
    }

    /**
     * Add a new node at the end of the main list.
     */
    public void addNode(ExNode node) {
        // -1 appends at the end of the root's children.
        insertNodeAt(node, null, -1);
    }

    /**
     * Add a node at the end of the specefied parent.
     * 
     * @param node
     *            The <b>ExNode</b> object to be insered in the tree. If it is
     *            null nothing happens.
     * @param parentNode
     *            The <b>ExNode</b> object that wil be the parent of the
     *            <b>node</b> argument. If <b>parentNode</b> is null the
     *            <b>node</b> is added to the root.
     * @param pos
     *            The position where to insert the <b>node</b>. If
     *            <b>pos</b> is less than <b>0</b> or is greater than the
     *            number of elements in <b>parentNode</b>, that node will be
     *            added at the end of the <b>parentNode</b>'s nodes list. To
     *            insert a node at the beginning of the <b>parentNode</b> nodes
     *            list, use <b>0</b>.
     */
    public void insertNodeAt(ExNode node, ExNode parentNode, int pos) {
        if (node == null)
            return;
        if (parentNode == null)
            parentNode = getRoot();
        // Out-of-range positions append: with 3 children, a pos of 7 or -1 inserts at index 3.
        if (pos < 0 || pos > parentNode.getChildCount())
            pos = parentNode.getChildCount();
        DefaultTreeModel tm = mod(parentNode);
        // The node is silently ignored when the parent is not linked to this explorer.
        if (tm == null)
            return;

        tm.insertNodeInto(node, parentNode, pos);
        // With sorting on, the whole subtree under parentNode is re-sorted right after the insert,
        // so pos only matters while sorting is off.
        if (getTreeSorting() != 0)
            parentNode.sortDescendants((m_flags & 0x100) != 0,
                    (m_flags & 0x0400) == 0);
        tm.reload(parentNode);

        // The table shows the selected node's children, so only a change to those requires a
        // refresh.
        if (parentNode == getSelectedNode())
            refresh();
    }

    /**
     * Remove a node from the tree.
     * 
     * @param node
     *            The node to by removed from the tree.
     */
    public void removeNode(ExNode node) {
        // The root is never removed.
        if (node == getRoot() || node == null)
            return;
        DefaultTreeModel tm = mod(node);
        if (tm == null)
            return;

        // if the removed node is or contains the selection, move the
        // selection to a neighbour or to the parent
        ExNode sel = getSelectedNode();
        // Removing an ancestor of the selection is handled like removing the selected node itself.
        if (node.isNodeDescendant(sel))
            sel = node;
        // The new selection is the previous sibling, else the next sibling, else the parent. The
        // table is pointed at it before the removal, so it never shows the removed node.
        if (sel == node) {
            sel = (ExNode) node.getPreviousSibling();
            if (sel == null)
                sel = (ExNode) node.getNextSibling();
            if (sel == null)
                sel = (ExNode) node.getParent();
            if (sel != null)
                m_table.setNode(sel);
        }
        tm.removeNodeFromParent(node);
        if (sel != null)
            setSelectedNode(sel);
        tm.nodeChanged(node.getParent());
    }

    /**
     * Search recursively the whole tree for a node that has the specified
     * text.
     * 
     * @param txt
     *            The string to match.
     * 
     * @return The first <b>ExNode</b> object that has the specified text.
     */
    public ExNode search(String txt) {
        // This search is case-sensitive and passes no scale.
        return search(txt, null, true);
    }

    /**
     * Search recursively the whole tree for a node that has the specified
     * text.
     * 
     * @param txt
     *            The string to match.
     * @param scale
     *            Passed to the search of the root node; may be <b>null</b>.
     * @param caseSens
     *            Passed to the search of the root node.
     * 
     * @return The first <b>ExNode</b> object that has the specified text.
     */
    public ExNode search(String txt, Dimension scale, boolean caseSens) {
        return getRoot().search(txt, scale, caseSens);
    }

    /**
     * Access the currenly selected node or <b>null</b>.
     * 
     * @see #setSelectedNode
     */
    public ExNode getSelectedNode() {
        TreePath path = m_tree.getSelectionPath();
        return path == null ? null : (ExNode) path.getLastPathComponent();
    }

    /**
     * Select the specified node and scroll it into view.
     * 
     * @see #getSelectedNode
     */
    public void setSelectedNode(ExNode selectNode) {
        doNode(selectNode, 1);
    }

    public void setSelectedNode(int row) {
        doNode(nodeAt(row), 1);
    }

    /**
     * Collapse the node to hide all sub nodes.
     * 
     * @see #expand
     * @see #isExpanded
     */
    public void collapse(ExNode node) {
        doNode(node, 3);
    }

    /**
     * Expand the node to show all sub nodes.
     * 
     * @see #collapse
     * @see #isExpanded
     */
    public void expand(ExNode node) {
        doNode(node, 0);
    }

    public void expand(int row) {
        doNode(nodeAt(row), 0);
    }

    /**
     * Determine if the node is expanded or not.
     */
    public boolean isExpanded(ExNode node) {
        return doNode(node, 4);
    }

    /**
     * Scroll the node to the visble area of the "tree" pane.
     * 
     * @see #getSelectedNode
     */
    public void scroll(ExNode node) {
        doNode(node, 2);
    }

    /**
     * Returns the node displayed at the given row, or <b>null</b>.
     */
    public ExNode nodeAt(int i) {
        TreePath path = m_tree.getPathForRow(i);
        return path == null ? null : (ExNode) path.getLastPathComponent();
    }

    /**
     * Apply an operation to the specified node: 0 expand, 1 select and
     * scroll, 2 scroll, 3 collapse, 4 query the expanded state.
     */
    boolean doNode(ExNode node, int op) {
        // A node not linked to this explorer makes mod() return null. The resulting exception is
        // caught, and the call does nothing and returns false.
        if (node == null)
            return false;

        TreePath tPath = null;
        try {
            tPath = new TreePath(mod(node).getPathToRoot(node));
        } catch (Exception e) {
            tPath = null;
        }
        if (tPath == null)
            return false;

        // The result is meaningful only for op 4, which returns before refreshing. Every other op
        // refreshes and returns false.
        if (op == 0)
            m_tree.expandPath(tPath);
        else if (op == 3)
            m_tree.collapsePath(tPath);
        else if (op == 4)
            return m_tree.isExpanded(tPath);
        else {
            // select or scroll
            if (op == 1) {
                m_tree.setSelectionPath(tPath);
            }
            // Op 2 only scrolls. Op 1 also selects, which refreshes through valueChanged when the
            // selection actually changes.
            m_tree.scrollPathToVisible(tPath);
        }
        refresh();
        return false;

    }

    // Returns the tree model if the node belongs to this explorer, otherwise null.
    DefaultTreeModel mod(ExNode node) {
        if (node == null)
            return null;
        // This is the ownership test every mutating call goes through: the node's m_dad must be
        // this explorer and the model must be a DefaultTreeModel.
        if (node.m_dad == this
                && m_tree.getModel() instanceof DefaultTreeModel)
            return (DefaultTreeModel) m_tree.getModel();
        return null;
    }

    /**
     * Get the data of the selected node, or <b>null</b> if none is selected.
     */
    public Vector getData() {
        return getSelectedNode() == null ? null : getSelectedNode().m_data;
    }

    public void setData(Vector data) {
        // Without a selection the data is discarded.
        if (getSelectedNode() != null)
            getSelectedNode().setData(data);
    }

    /**
     * Set the refresh level of this component.
     * 
     * @see #getRefreshLevel
     * @see #refresh
     */
    public void setRefreshLevel(int level) {
        // Only the low two bits are kept, so a level of 4 stores 0 and 5 stores 1.
        m_flags = (m_flags & ~(0x03 << 22)) | ((level & 3) << 22);
    }

    /**
     * Get the refresh level of this component. The refresh level describes
     * what is repainted on refresh.
     * 
     * @see #setRefreshLevel
     * @see #refresh
     */
    public int getRefreshLevel() {
        return (m_flags >> 22) & 3;
    }

    /**
     * Show the selected node in the right pane and repaint according to the
     * current refresh level.
     * 
     * @see #getRefreshLevel
     * @see #setRefreshLevel
     */
    public void refresh() {
        // not yet initialized
        if (m_table == null || m_tree == null)
            return;
        ExNode aux = getSelectedNode();
        // With nothing selected, the root is shown.
        if (aux == null)
            aux = getRoot();
        int dividerLocation = 0;
        // A node with its own component replaces the table view in the right pane.
        Component newRightPanel = aux.m_comp == null ? m_view : aux.m_comp;
        if (newRightPanel != m_split.getRightComponent()) {
            dividerLocation = m_split.getDividerLocation();
            if (m_split.getRightComponent() != null)
                m_split.remove(m_split.getRightComponent());
            m_split.setRightComponent(newRightPanel);
            m_split.setDividerLocation(dividerLocation);
        }
        // The table's contents are only updated while it is the visible pane.
        if (newRightPanel == m_view) {
            m_table.setNode(aux);
            m_table.clearSelection();
        }
        // There is no repaint before the first paint or at level 0. The pane swap and table
        // contents above are still updated.
        if ((m_flags & 0x80) == 0 || getRefreshLevel() == 0)
            return;
        
        switch (getRefreshLevel()) {
        // Level 3 repaints the table when it is shown, then falls through to repaint the tree.
        // Level 2 repaints only the tree, and level 1 repaints nothing here.
        case 3: if(newRightPanel==m_view)
            m_table.repaint(0, 0, 0, m_table.getWidth(), m_table.getHeight());
        case 2:
            m_tree.repaint(0, 0, 0, m_tree.getWidth(), m_tree.getHeight());
        }
    }

    /**
     * Recreate the component images to fit the current colors. This method
     * should be called in rare cases to improve the view. It it called
     * automatically by the <b>setBackground</b> and the <b>setBackColor</b>
     * methods.
     */
    public void recreateImages() {
        if (m_table == null || m_tree == null)
            return;
        m_table.m_dummy = null;
        ExTreeRenderer r = getTreeRenderer();
        if (r == null)
            return;
        r.setForeground(m_tree.getForeground());
        r.setBackground(m_tree.getBackground());
        if (!r.getDefaultImages())
            r.m_flags |= (7 << 21);
    }

    /**
     * Reload the tree model from the given node, or from the root.
     * 
     * @see #reload(ExNode)
     */
    public void reload() {
        reload(getRoot());
    }

    public void reload(ExNode node) {
        DefaultTreeModel tm = mod(node);
        if (tm != null) {
            tm.reload(node);
        }
    }

    /**
     * Set the sorting mode of the tree and sort all nodes. Nodes added via
     * the <b>insertNodeAt</b> method are sorted while sorting is on.
     * 
     * @param sortMode
     *            The sorting mode; <b>0</b> turns sorting off.
     */
    public void setTreeSorting(int sortMode) {
        // The low two bits of the mode go into bits 8-9, and bit 10 is cleared. Modes above 2 then
        // set bit 10 (0x400). Bit 8 sets the first sortDescendants argument, and bit 10 clears the
        // second. Mode 3 stores 7 and mode 4 stores 4.
        m_flags = (m_flags & ~(0x7 << 8)) | ((sortMode & 3) << 8);

        if (sortMode > 2)
            m_flags |= 0x400;
        // Mode 0 only records that sorting is off, so the current order is kept.
        if (sortMode == 0)
            return;

        // The whole tree is sorted from the root, then the model is told its structure changed so
        // the tree redraws.
        getRoot().sortDescendants((m_flags & 0x100) != 0,
                (m_flags & 0x0400) == 0);

        ((DefaultTreeModel) m_tree.getModel()).nodeStructureChanged(getRoot());
    }

    /**
     * Get the current sorting mode.
     */
    public int getTreeSorting() {
        // A stored 4 is returned as is. A stored 7 (mode 3) gives 7 & 3 = 3.
        int ret = (m_flags >> 8) & 7;
        if (ret == 4)
            return 4;
        return ret & 3;
    }

    /**
     * Show or hide the children of the selected node in the table view pane.
     */
    public void setShowChildrenInTable(boolean on) {
        // The bit is inverted so that the zero default means children are shown.
        if (on)
            m_flags &= ~0x20;
        else
            m_flags |= 0x20;
        refresh();
    }

    /**
     * Get the state of the child display flag in the table view pane.
     */
    public boolean getShowChildrenInTable() {
        return (m_flags & 0x20) == 0;
    }

    /**
     * Set the left margin of the first column in the table.
     */
    public void setFirstColumnMargin(int margin) {
        if (margin < 0)
            margin = 0;
        if (margin > 255)
            margin = 255;
        // This 8-bit field sits at the top of m_flags. 255 << 24 is negative, but the getter masks
        // after shifting.
        m_flags = (m_flags & ~(255 << 24)) | (margin << 24);
    }

    /**
     * Get the left margin of the first column in the table.
     */
    public int getFirstColumnMargin() {
        return (m_flags >> 24) & 255;
    }

    public void setFont(Font font) {
        super.setFont(font);
        // setFont also runs during superclass construction, before the tree exists.
        if (m_tree==null)
            return;
        if (font == null)
        {
            // A null font falls back to the parent's font. Without a parent, only the superclass
            // call takes effect.
            if(getParent()==null)
                return;
            font = getParent().getFont();
        }
        if(font==null)return;
        TreeCellRenderer r=m_tree.getCellRenderer();
        if (!(r instanceof Component))
            return;
        ((Component)r).setFont(font);
        // Row height is kept between the font size and 1.5 times it. Font 12 allows 12 to 18, so
        // the default 18 stays, while font 10 lowers it to 15.
        int y = font.getSize();
        if (m_tree.getRowHeight() < y)
            m_tree.setRowHeight(y);
        else if (m_tree.getRowHeight() > ((y * 3) >> 1))
            m_tree.setRowHeight(((y * 3) >> 1));
        
        // The tree is reloaded only once the component has been painted.
        if((m_flags & 0x080)!=0)
            reload();
    }
}
