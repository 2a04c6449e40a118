/*
 * Supplies cell editing for JPVTable. The constructor picks an editing component from a five-bit
 * type code: a hidden JLabel for button, icon and boolean cells, a JComboBox, a caller's
 * component, or a JPVEdit subclass loaded by name and set up through its mode, option and style
 * bits. The table calls getTableCellEditorComponent to load a value, start to mark editing as
 * begun, and tableKey to forward keystrokes. stopCellEditing, cancelCellEditing, focus loss and
 * getCellEditorValue all end in doEvent, which notifies the CellEditorListeners. m_flags holds all
 * state: type in bits 0-4, selection style in bits 8-9, clicks to start in bits 10-11, editing in
 * 0x1000 and a forced cancel in 0x2000.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class PVTableEditor implements TableCellEditor, Serializable, MouseListener, ActionListener, FocusListener {

    /**
     * The component returned to the table; for boolean cells its enabled flag holds the checked
     * state.
     */
    public Component m_comp;  // component of editor
    protected EventListenerList m_ls;  // listeners for event firing!
    /**
     * Set by getTableCellEditorComponent; key forwarding and mouse state updates do nothing until
     * it is set.
     */
    public transient JPVTable m_table;
    int m_flags; // stores editor mode etc

    public PVTableEditor() {
        this(null, 1);
    }

    public PVTableEditor(int n) {
        this(null, n);
    }

    public PVTableEditor(Component comp, int n) {
        n &= 0x1f;
        // 0x800 falls inside the clicks-to-start field, so the default is two clicks ((0x800 >>
        // 10) & 3 = 2).
        m_flags = n | 0x800;

        m_ls = new EventListenerList();

        // Button, icon and boolean cells get a hidden label in place of a visible editor, and the
        // byte cast drops the 0x800 default, leaving clicks to start at zero.
        if (n == JPVTable.BUTTON || n == JPVTable.ICON || n == JPVTable.BOOLEAN) {
            comp = new JLabel();
            comp.setVisible(false);
            m_flags = (byte) n;
        }

        // Escape released anywhere in the focused window is routed to actionPerformed, which
        // cancels for combo editors.
        if (n == JPVTable.COMBO) {
            if (!(comp instanceof JComboBox)) {
                comp = new JComboBox();
            }
            ((JComboBox) comp).registerKeyboardAction(this,
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
                    JComponent.WHEN_IN_FOCUSED_WINDOW);
        }

        m_comp = comp;
        // b is true when the component is not already a JPVEdit; types above 20 keep such a
        // component unchanged and stop here.
        boolean b = !(comp instanceof JPVEdit);

        // return at this point, if content bitmap, link, or color... or a 
        // user_specified component is given.
        if (n > 20 && b) {
            return;
        }

        // otherwise we create a text / date / numeric editor here:
        m_flags = 0;

        String sClass = null;
        if (b) {
            comp = null;
        }
        JPVEdit pve = (JPVEdit) comp;
        // Maps the type to the JPVEdit subclass suffix; type 1 instead gets selection style 1
        // (m_flags 256), and types with no case end up with a plain JPVEdit.
        switch (n) {
            case 1:
                m_flags = 256;
                break;
            case 4:
            case 5:
            case 6:
                sClass = "Mask";
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                sClass = "Numeric";
                break;
            case 15:
                sClass = "Currency";
                break;
            case 16:
            case 17:
                sClass = "Date";
                break;
            case 18:
            case 19:
                sClass = "DatePlus";
                break;
            case 20:
                sClass = "Time";
                break;
        }

        // Try to instantiate and set up new JPV? editor:
        if (b && sClass != null) {
            // Load failures are swallowed, leaving pve null so the plain JPVEdit fallback below
            // applies.
            try {
                String sClassName = "com.lorvotor.ui.jfcx.JPV" + sClass;
                Class cls = Class.forName(sClassName);
                pve = (JPVEdit) cls.newInstance();

                // fix combination from DatePlus and Date
                if (n == JPVTable.DATE_LONG || n == JPVTable.DATE_LONG_PLUS) {
                    // Mode bits 12-13 are replaced with 19 - n.
                    pve.m_mode &= ~0x3000;
                    pve.m_mode |= (19 - n) << 12;
                }
                pve.setUseLocale(true);
            } catch (Exception ex) {
            }
        }
        if (pve == null) {
            pve = new JPVEdit();
            // Without a specialised field, types above 3 drop to type 0, which also skips the
            // numeric and mask setup below.
            if (n > 3) {
                n = 0;
            }
        }
        pve.setActionMask(5);

        if (n == JPVTable.CHARACTER) {
            pve.setMaxLength(1);
        }

        // correct alignment for numeric types:
        if (n >= 7 && n <= 14) {
            // Numeric types use selection style 1, the same as type 1.
            m_flags = 256;

            if (n < 11) {
                pve.m_opts |= 0x8000000;
            }

            // The alignment code goes into mode bits 22-24. Type 7 gives 2, 8 gives 4, 9 gives 5,
            // 10 gives 1, 11 gives 6, 12 and 13 give 0, and 14 gives 7.
            int nalign = (n + 1) / 2;
            if (n < 8) {
                nalign = 2;
            }
            if (n == 10) {
                nalign = 1;
            }
            if (n == 12 || n == 13) {
                nalign = 0;
            }
            pve.m_mode &= 0xfe3fffff;
            pve.m_mode |= (nalign << 0x16);
        }

        if (n == 4 || n == 5) {
            // Types 4 and 5 store 1 or 2 in the top two option bits.
            pve.m_opts &= 0x3fffffff;
            pve.m_opts |= (n - 3) << 30;
        }

        // mark this pveditor to use editor's flags
        m_flags |= n | 0x800;

        // set style of edit field:
        int add = (n < 16 && n != 3) ?
                (n < 7 ? 0 : 0x2000) : 0x1000;
        // Style bit 0x40 is cleared. Types 7-15 add 0x2000, type 3 and types 16 and up add 0x1000,
        // and the other types below 7 add nothing; for example, n = 9 gives 0x3052024.
        pve.m_style &= ~0x40;
        pve.m_style |= 0x3050024 | add;

        pve.setLAF_Borders(false);
        pve.setBorder(new LineBorder(Color.black));

        // Enter, Tab and Escape from the field come back through actionPerformed, and losing focus
        // commits the edit.
        pve.addActionListener(this);
        pve.addFocusListener(this);
        pve.addMouseListener(this);

        m_comp = pve;
    }

    /**
     * Turns the field's action into a synthetic key press for the table's stopKey. Modifiers 5 map
     * to Tab, 4 to Escape with the restore flag set, and anything else to Enter; combo editors
     * always send Escape and set the restore flag.
     */
    public void actionPerformed(ActionEvent ev) {
        int key;
        if ((getType() == JPVTable.COMBO)) {
            m_flags |= 0x2000;  // restore old value!
            key = KeyEvent.VK_ESCAPE;
        } else {
            if (ev.getModifiers() == 5) {
                key = KeyEvent.VK_TAB;
            } else if (ev.getModifiers() == 4) {
                m_flags |= 0x2000;  // restore old value!
                key = KeyEvent.VK_ESCAPE;
            } else {
                key = KeyEvent.VK_ENTER;
            }
        }
        if (m_table != null) {
            KeyEvent ke = new KeyEvent(m_table, KeyEvent.KEY_PRESSED, 0, 0, key, (char) key);
            m_table.stopKey(ke);
        }
    } // actionPerformed

    public void focusGained(FocusEvent ev) {
    }

    /**
     * Focus lost event.
     */
    public void focusLost(FocusEvent ev) {
        // Commits rather than cancels; doEvent ignores the call if editing never started.
        stopCellEditing();
    }

    /**
     * Mouse clicked event.
     */
    public void mouseClicked(MouseEvent ev) {
    }

    public void mouseReleased(MouseEvent ev) {
    }

    /**
     * Mouse entered event.
     */
    public void mouseEntered(MouseEvent ev) {
        doMouse(ev, 0x40000);
    }

    /**
     * Mouse pressed event.
     */
    public void mousePressed(MouseEvent ev) {
        doMouse(ev, 0x40000);
    }

    /**
     * Mouse exited event.
     */
    public void mouseExited(MouseEvent ev) {
        doMouse(ev, 0x0);
    }

    /**
     * Sets or clears table state bit 0x40000 as the pointer enters, presses or leaves. This
     * happens only for a component without focus, and only once the table is known.
     */
    void doMouse(MouseEvent ev, int add) {
        Object obj = ev.getSource();
        if (!(obj instanceof JComponent) || ((JComponent) obj).hasFocus() || m_table == null) {
            return;
        }
        m_table.m_stateFlags &= ~0x40000;
        m_table.m_stateFlags |= add;
    }

    /**
     * Stores n & 3 in bits 8-9; start uses it to choose the initial selection.
     */
    public void setSelectionStyle(int n) {
        m_flags &= ~0x300;
        m_flags |= (n & 0x3) << 8;
    }

    public int getSelectionStyle() {
        return (m_flags >> 8) & 0x3;
    }

    /**
     * Boolean cells stop the edit on space, which toggles the value, and cancel on any other key.
     * For other types, only printable keys, Delete and Backspace reach the edit field; action keys
     * and control characters stay with the table.
     */
    public void tableKey(KeyEvent ke, boolean down) {
        int nt = getType();
        if (nt == 0 || nt > 21) {
            return;
        }

        if (nt == JPVTable.BOOLEAN) {
            doEvent(ke.getKeyChar() == ' ');
            ke.consume();
            return;
        }

        // when editing and not in ComboBox mode,
        // forward all these keys to the PV edit field:
        int nKey = ke.getKeyChar();
        // Keys with no character fall back to the key code, so Delete can pass the filter below.
        if (nKey == 0) {
            nKey = ke.getKeyCode();
        }

        if (nKey != KeyEvent.VK_DELETE && nKey != KeyEvent.VK_BACK_SPACE && (ke.isActionKey() || nKey < 0x20)) {
            return;
        }

        if (Character.isDefined((char) nKey) && m_comp instanceof JPVEdit) {
            JPVEdit pv = (JPVEdit) m_comp;
            pv.doKey((char) nKey, false);
            pv.fireChange();
            // Marks the field as changed with style bit 0x8000000, adding 0x40000000 when it
            // already has focus.
            int nAdd = (pv.hasFocus()) ? 0x48000000 : 0x8000000;
            pv.m_style |= nAdd;
        }
    }

    public int getType() {
        return m_flags & 0x1f;
    }

    
    /**
     * Does its setup once per edit, because 0x1000 stays set until doEvent clears it. Bit 0 of n
     * forces selection style 2, and n above 1 requests focus. The final select uses 1000 as a
     * position beyond typical text: style 0 gives select(0,0), 1 gives (1000,1000), 2 gives
     * (0,2000) and 3 gives (1000,3000).
     */
    public void start(int n) {
        if ((m_flags & 0x1000) == 0) {
            if (m_comp instanceof JPVEdit) {
                JPVEdit pve = (JPVEdit) m_comp;
                int nSel = getSelectionStyle();

                if ((n & 1) != 0) {
                    nSel = 2;
                }

                // Empty date and time fields are seeded with a value, fully selected and sent key
                // 127 before the selection step.
                if ((getType() >= 16) && (getType() <= 20)) {
                    if (pve.getText().length() == 0) {
                        pve.setText("1-1-10");
                        pve.select(0, 1000);
                        pve.doKey((char) 127, true);
                    }
                }

                if (n > 1) {
                    pve.requestFocus();
                }

                pve.select((nSel & 1) * 1000, nSel * 1000);
            } else if (m_comp instanceof JComboBox) {
                m_comp.requestFocus();
            }
        }
        m_flags |= 0x1000;
    }

    /**
     * Commits first, so listeners hear editingStopped before the value is read. Boolean cells
     * report the hidden label's enabled flag, and text cells never return null. Types above 6
     * return the field value as it is; the other types turn empty input into null and return a
     * character cell's first char.
     */
    public Object getCellEditorValue() {
        int nt = getType();
        Object o = null;

        doEvent(true);

        if (nt == JPVTable.BOOLEAN) {
            return new Boolean(m_comp.isEnabled());
        } else if (m_comp instanceof JComboBox) {
            return ((JComboBox) m_comp).getSelectedItem();
        } else if (m_comp instanceof JPVEdit) {
            ((JPVEdit) m_comp).onLostFocus();
            o = ((JPVEdit) m_comp).getValue();
            if (nt == JPVTable.TEXT) {
                return (o == null) ? "" : o;
            }
            if (nt > 6) {
                return o;
            }
            if (o == null) {
                return null;
            }
            if (o.toString().length() == 0) {
                return null;
            }
            if (nt == JPVTable.CHARACTER) {
                return new Character(((String) o).charAt(0));
            }
        }
        return o;
    }


    /**
     * Bits 10-11 hold 0-3; a mouse event starts editing only if its click count equals this value
     * exactly.
     */
    public void setClicksToStart(int n) {
        m_flags &= ~0xc00;
        m_flags |= (n & 0x3) << 10;
    }

    public int getClicksToStart() {
        return (m_flags >> 10) & 3;
    }


    public boolean isCellEditable(EventObject eo) {
        // Types 27 and up never edit, boolean cells always do, and events other than mouse events
        // always start editing.
        if (getType() >= 27) {
            return false;
        } else if (getType() == JPVTable.BOOLEAN) {
            return true;
        } else if (eo instanceof MouseEvent) {
            return ((MouseEvent) eo).getClickCount() == getClicksToStart();
        } else {
            return true;
        }
    }

    public boolean shouldSelectCell(EventObject eo) {
        return false;
    }

    public boolean stopCellEditing() {
        return doEvent(true);
    }

    public void cancelCellEditing() {
        doEvent(false);
    }

    /**
     * Notifies listeners at most once per start. It returns true without notifying while 0x1000 is
     * clear, and clears 0x1000 and 0x2000 before calling listeners, so a listener that calls back
     * in returns early. A pending restore flag turns a stop into a cancel. Listeners are visited
     * last-added first, reading the EventListenerList array in class/listener pairs.
     */
    protected boolean doEvent(boolean bStop) {
        if ((m_flags & 0x1000) == 0) {
            return true;
        }
        if ((m_flags & 0x2000) != 0) {
            bStop = false;
        }

        // Only a committed edit toggles a boolean cell; a cancel keeps its old state.
        if (getType() == JPVTable.BOOLEAN && bStop) {
            m_comp.setEnabled(!m_comp.isEnabled());
        }

        m_flags &= ~0x3000;

        Object[] listeners = m_ls.getListenerList();
        ChangeEvent event = new ChangeEvent(this);
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                if (bStop) {
                    ((CellEditorListener) listeners[i + 1]).editingStopped(event);
                } else {
                    ((CellEditorListener) listeners[i + 1]).editingCanceled(event);
                }
            }
        }
        return true;
    }

    public void addCellEditorListener(CellEditorListener cel) {
        if (cel != null) {
            m_ls.add(CellEditorListener.class, cel);
        }
    }

    public void removeCellEditorListener(CellEditorListener cel) {
        if (cel != null) {
            m_ls.remove(CellEditorListener.class, cel);
        }
    }

    /**
     * Remembers a JPVTable for key, mouse and action forwarding. A boolean value sets the hidden
     * label's enabled flag, which is true only for text equal to "true" ignoring case.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (table instanceof JPVTable) {
            m_table = (JPVTable) table;
        }
        if (getType() == JPVTable.BOOLEAN) {
            if (value == null) {
                value = "";
            }
            m_comp.setEnabled(value.toString().equalsIgnoreCase("true"));
        }
        if (m_comp instanceof JComboBox) {
            ((JComboBox) m_comp).setSelectedItem(value);
        }
        if (m_comp instanceof JPVEdit) {
            ((JPVEdit) m_comp).setValue(value);
        }

        return m_comp;
    }


}
// class PVTableEditor
