/*
 * Acts as a default tree listener. Every standard Swing tree selection, model, expansion and
 * will-expand callback is empty, while the delete, insert and drag-and-drop hooks return fixed
 * defaults taken from the event. A subclass can therefore override only the hooks it needs.
 */
package com.lorvotor.ui.jfcx;

import java.util.EventListener;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;

public class PVTreeListener implements EventListener, TreeSelectionListener, TreeModelListener,
        TreeExpansionListener,
        TreeWillExpandListener {

    /**
     * Returns the DELETE code rather than CANCEL.
     */
    public int beforeDeleteKey(PVTreeEvent e) {
        return e.DELETE;
    }

    public void afterDeleteKey(PVTreeEvent e) {
    }

    /**
     * Passes the event's modifier value back unchanged.
     */
    public int beforeInsertKey(PVTreeEvent e) {
        return e.modifiers;
    }

    /**
     * Returns true.
     */
    public boolean afterInsertKey(PVTreeEvent e) {
        return true;
    }

    /**
     * Each drag and drop hook returns ALLOW_DRAG_DROP, which equals DELETE.
     */
    public int startDrag(PVTreeEvent e) {
        return e.ALLOW_DRAG_DROP;
    }

    public int dragOver(PVTreeEvent e) {
        return e.ALLOW_DRAG_DROP;
    }

    public int beforeDrop(PVTreeEvent e) {
        return e.ALLOW_DRAG_DROP;
    }

    public void afterDrop(PVTreeEvent e) {
    }

    public void treeExpanded(TreeExpansionEvent event) {
    }

    public void treeCollapsed(TreeExpansionEvent event) {
    }

    public void valueChanged(TreeSelectionEvent event) {
    }

    public void treeNodesChanged(TreeModelEvent e) {
    }

    public void treeNodesInserted(TreeModelEvent e) {
    }

    public void treeNodesRemoved(TreeModelEvent e) {
    }

    public void treeStructureChanged(TreeModelEvent e) {
    }

    public void treeWillExpand(TreeExpansionEvent e) {
    }

    public void treeWillCollapse(TreeExpansionEvent e) {
    }
}
