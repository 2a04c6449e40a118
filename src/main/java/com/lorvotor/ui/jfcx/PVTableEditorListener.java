package com.lorvotor.ui.jfcx;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Default adapter in which every callback does nothing and beforeStart always allows the edit.
 * Subclasses override only the callbacks they need.
 */
public class PVTableEditorListener implements CellEditorListener {
    
    /**
     * Called immediately before editing starts.
     * @param e ChangeEvent - not used.
     * @return boolean - true to edit the cell, false to abort the edit.
     */
    public boolean beforeStart(ChangeEvent e) {
        return true;
    }
    
    /**
     * Called immediately after this editor should have started in case
     * you need to programmatically shift any focus to it.
     * @param e ChangeEvent - not used.
     */
    public void started(ChangeEvent e) {
    }
    
    /**
     * Called when the edit has been terminated successfully
     * @param e ChangeEvent - not used.
     */
    public void editingStopped(ChangeEvent e) {
    }
    
    /**
     * Called when the edit has been cancelled
     * @param e ChangeEvent - not used.
     */
    public void editingCanceled(ChangeEvent e) {
    }
    
}
