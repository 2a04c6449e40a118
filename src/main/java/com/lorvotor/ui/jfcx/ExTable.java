package com.lorvotor.ui.jfcx;

import java.awt.Component;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * The table pane of the {@link JPVDataExplorer}. It shows the columns and rows of a node and,
 * when the explorer shows children in the table, the children of the node as the first rows,
 * with their tree images in the left margin of the first column.
 */
public class ExTable extends JTable {
    /**
     * The node shown.
     */
    protected ExNode m_node = null;

    /**
     * The images of the child rows (closed and leaf) taken from the tree renderer; <b>null</b>
     * takes them again.
     */
    transient Object m_dummy = null;

    // renders the first column with its margin
    DefaultTableCellRenderer m_first = new DefaultTableCellRenderer();

    public ExTable() {
        setFillsViewportHeight(true);
        setModel(new AbstractTableModel() {
            public int getColumnCount() {
                return m_node == null ? 0 : Math.max(1, m_node.m_cols.size());
            }

            public String getColumnName(int col) {
                // a node without columns shows its rows under its own name
                if (m_node.m_cols.isEmpty())
                    return m_node.toString();
                return String.valueOf(m_node.m_cols.elementAt(col));
            }

            public int getRowCount() {
                return m_node == null ? 0 : children() + m_node.m_data.size();
            }

            public Object getValueAt(int row, int col) {
                if (row < children())
                    return col == 0 ? m_node.getChildAt(row) : null;
                return cell(m_node.m_data.elementAt(row - children()), col);
            }
        });
    }

    /**
     * Show the columns and rows of a node.
     */
    public void setNode(ExNode node) {
        m_node = node;
        m_dummy = null;
        ((AbstractTableModel) getModel()).fireTableStructureChanged();
    }

    // the number of child rows
    int children() {
        return m_node.m_dad != null && m_node.m_dad.getShowChildrenInTable()
                ? m_node.getChildCount() : 0;
    }

    /**
     * The cell of a row in a column: rows are a <b>Vector</b> or an <b>Object[]</b> of cells, or
     * a single object for the first cell.
     */
    static Object cell(Object row, int col) {
        if (row instanceof Vector)
            return col < ((Vector) row).size() ? ((Vector) row).elementAt(col) : null;
        if (row instanceof Object[])
            return col < ((Object[]) row).length ? ((Object[]) row)[col] : null;
        return col == 0 ? row : null;
    }

    public TableCellRenderer getCellRenderer(int row, int col) {
        if (convertColumnIndexToModel(col) == 0)
            return m_first;
        return super.getCellRenderer(row, col);
    }

    public Component prepareRenderer(TableCellRenderer r, int row, int col) {
        Component c = super.prepareRenderer(r, row, col);
        if (r != m_first)
            return c;
        int margin = m_node.m_dad == null ? 0 : m_node.m_dad.getFirstColumnMargin();
        Icon icon = null;
        if (row < children()) {
            ExTreeRenderer tr = m_node.m_dad.getTreeRenderer();
            if (m_dummy == null && tr != null)
                m_dummy = tr.images();
            if (m_dummy != null)
                icon = ((Icon[]) m_dummy)[m_node.getChildAt(row).isLeaf() ? 2 : 0];
        }
        // the image is centred in the margin, and the text starts after the margin
        int w = icon == null ? 0 : Math.min(icon.getIconWidth(), margin);
        m_first.setIcon(w == 0 ? null : icon);
        m_first.setIconTextGap(margin - w - (margin - w) / 2);
        ((JLabel) c).setBorder(new CompoundBorder(((JLabel) c).getBorder(),
                new EmptyBorder(0, w == 0 ? margin : (margin - w) / 2, 0, 0)));
        return c;
    }
}
