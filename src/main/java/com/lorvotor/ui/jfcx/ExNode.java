package com.lorvotor.ui.jfcx;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * A node of the {@link JPVDataExplorer}. Besides its children, shown in the tree pane, it holds
 * the columns and rows shown in the table pane when the node is selected, or a component shown
 * there instead of the table.
 */
public class ExNode extends DefaultMutableTreeNode {
    /**
     * The explorer that owns this node, or <b>null</b>.
     */
    JPVDataExplorer m_dad = null;

    /**
     * The rows of the table: each a <b>Vector</b> or an <b>Object[]</b> of cells, or a single
     * object for the first cell.
     */
    public Vector m_data = new Vector();

    /**
     * The column names of the table.
     */
    public Vector m_cols = new Vector();

    /**
     * A component shown in the right pane instead of the table, or <b>null</b>.
     */
    public Component m_comp = null;

    public ExNode(Object obj) {
        super(obj);
    }

    /**
     * Link this node and all its descendants to the explorer. A node without columns takes the
     * default columns of the explorer.
     */
    public void setExplorer(JPVDataExplorer dad) {
        m_dad = dad;
        if (dad != null && m_cols.isEmpty() && dad.getDefaultColumns() != null)
            m_cols.addAll(dad.getDefaultColumns());
        for (int i = getChildCount(); i-- > 0;)
            ((ExNode) getChildAt(i)).setExplorer(dad);
    }

    /**
     * Insert a child; a child inserted under a linked node is linked to the same explorer.
     */
    public void insert(MutableTreeNode child, int index) {
        super.insert(child, index);
        if (m_dad != null && child instanceof ExNode)
            ((ExNode) child).setExplorer(m_dad);
    }

    /**
     * Update the look of the components of this node and its descendants after a change of the
     * look and feel.
     */
    public void updateUI() {
        if (m_comp != null)
            SwingUtilities.updateComponentTreeUI(m_comp);
        for (int i = getChildCount(); i-- > 0;)
            ((ExNode) getChildAt(i)).updateUI();
    }

    /**
     * Sort the children of this node and of all its descendants by their text.
     * 
     * @param ascending
     *            <b>true</b> for ascending, <b>false</b> for descending order.
     * @param ignoreCase
     *            <b>true</b> to compare the texts without regard to case.
     */
    public void sortDescendants(boolean ascending, boolean ignoreCase) {
        if (children == null)
            return;
        Collections.sort(children, (a, b) -> {
            int n = ignoreCase ? a.toString().compareToIgnoreCase(b.toString())
                    : a.toString().compareTo(b.toString());
            return ascending ? n : -n;
        });
        for (int i = getChildCount(); i-- > 0;)
            ((ExNode) getChildAt(i)).sortDescendants(ascending, ignoreCase);
    }

    /**
     * Search this node and its descendants, depth first, for the first node whose text, or
     * when <b>cell</b> is given one of whose cells, equals the specified text.
     * 
     * @param txt
     *            The string to match.
     * @param cell
     *            <b>null</b> to match the node texts only; else it receives the column (width)
     *            and the row (height) of the matched cell, or -1 and -1 for a matched node text.
     * @param caseSens
     *            <b>true</b> to match the case.
     * @return The matching node or <b>null</b>.
     */
    public ExNode search(String txt, Dimension cell, boolean caseSens) {
        if (same(toString(), txt, caseSens)) {
            if (cell != null)
                cell.setSize(-1, -1);
            return this;
        }
        for (int row = 0; cell != null && row < m_data.size(); row++)
            for (int col = 0; col < m_cols.size() || col == 0; col++)
                if (same(ExTable.cell(m_data.elementAt(row), col), txt, caseSens)) {
                    cell.setSize(col, row);
                    return this;
                }
        for (int i = 0; i < getChildCount(); i++) {
            ExNode found = ((ExNode) getChildAt(i)).search(txt, cell, caseSens);
            if (found != null)
                return found;
        }
        return null;
    }

    static boolean same(Object o, String txt, boolean caseSens) {
        return o != null && (caseSens ? o.toString().equals(txt)
                : o.toString().equalsIgnoreCase(txt));
    }

    /**
     * Replace the rows of this node; <b>null</b> removes them all.
     */
    public void setData(Vector data) {
        m_data = data == null ? new Vector() : data;
        update();
    }

    /**
     * Add a column at the end of the table.
     */
    public void addColumn(String name) {
        m_cols.addElement(name);
        update();
    }

    /**
     * Remove the last column of the table.
     */
    public void removeColumn() {
        if (!m_cols.isEmpty())
            m_cols.removeElementAt(m_cols.size() - 1);
        update();
    }

    /**
     * Add a row at the end of the table.
     * 
     * @param row
     *            The cells of the row, or <b>null</b> for a demo row.
     */
    public void addRow(Vector row) {
        if (row == null) {
            row = new Vector();
            for (int i = 0; i < m_cols.size() || i == 0; i++)
                row.addElement(i == 0 ? "Row " + (m_data.size() + 1)
                        : String.valueOf((m_data.size() + 1) * 10 + i));
        }
        m_data.addElement(row);
        update();
    }

    /**
     * Remove a row of the table.
     * 
     * @param i
     *            The index of the row, or <b>-1</b> for the last row.
     */
    public void removeRowAt(int i) {
        if (i < 0)
            i = m_data.size() - 1;
        if (i >= 0 && i < m_data.size())
            m_data.removeElementAt(i);
        update();
    }

    // show the change in the explorer
    void update() {
        if (m_dad != null)
            m_dad.refresh();
    }
}
