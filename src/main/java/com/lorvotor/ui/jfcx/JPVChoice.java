/*
 * Implements a drop-down selection control that lays out an editor component and a drop-down
 * button inside itself and shows its items in a popup list painted into a panel inside a JWindow.
 * Items are kept in a Vector, and a two-element Vector item is read as text in element 0 and image
 * in element 1 by toString and drawCell. Mouse, key, focus, text and scroll events from the
 * editor, button, popup panel and scroll bar all come back to this object's listener methods.
 * Those methods move the focus index m_focus, rewrite the selection array m_sel and copy the
 * chosen item into the editor through setValue. Most boolean state is packed into the bit fields
 * flags, options and style, and changes are reported through fireAction, filtered by the action
 * mask. The popup window is a static field, so every instance shares one window and puts its own
 * panel into it when it opens.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.JPVBorder;
import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVDemo;
import com.lorvotor.ui.util.PVImage;
import com.lorvotor.ui.util.PVUtility;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class JPVChoice extends JComponent implements KeyListener, MouseListener, FocusListener, TextListener, AdjustmentListener {

    /** Default value. */
    public static final int DEFAULT = -1;

    public static final int FALSE = 0, TRUE = 1;

    /** Parameter of actionPerformed(). */
    public static final int EDIT_UPDATED = 1, EDIT_CHANGED = 2, HIGH_CHANGED = 4, LIST_OPENED = 8, LIST_CLOSED = 16, LIST_CHANGED = 32, LIST_SCROLLED = 64, LIST_CLICKED = 128, LIST_DBLCLICKED = 256, KEY_ENTER = 512, KEY_ESCAPE = 1024, GOT_FOCUS = 2048, LOST_FOCUS = 4096;

    /**
     * Drop-down button, made by createButton in init0 when null; a press on it toggles the popup
     * in mousePressed, and invalidate sizes it with butW.
     */
    protected Component m_but;
    /**
     * Editor component, replaced only through setEditObject, which moves this object's focus, key,
     * mouse and text listeners from the old editor to the new one; its text is read and written by
     * reflective getText, setText and select calls.
     */
    protected Component m_edit;
    /**
     * Vertical scroll bar for the popup, built on first use by getScrollBarObject and added to the
     * panel only when the items overflow the visible cells.
     */
    protected Adjustable m_scroll;
    /**
     * Static, so all instances share one popup window; setListVisible disposes and rebuilds it
     * when it holds another instance's panel, and being transient it is never serialized.
     */
    protected static transient JWindow m_combo;
    /**
     * Popup content made on the first open; its paintComponent calls drawList, and its
     * processEvent passes mouse events to doMouse and closes the list on Tab or on focus loss.
     */
    protected transient JComponent m_panel;
    /**
     * Item storage; elements may be any object, or a Vector pair of value and image as built by
     * addItem(Object, Object).
     */
    protected Vector m_list;

    /**
     * List colors; null makes the getters fall back to the editor's colors, and style bits
     * 0x1000000 to 0x8000000 record a value set by the user so setLAF leaves it alone.
     */
    Color m_cSelB, m_cSelF, m_cLB, m_cLF;
    Font m_fList;
    /**
     * m_iButW of DEFAULT lets butW compute the button width; m_iRows is the row count of the
     * current opening, recomputed in setListVisible, while m_iMaxRows caps it.
     */
    int m_iButW = DEFAULT, m_iCols = 1, m_iRows = 10, m_iMaxRows = 10;
    Border m_bodrL;
    /**
     * m_iImW reserves that many pixels for an image in each cell; an m_iListW below 10 makes the
     * list as wide as the control; m_gap separates image from text.
     */
    int m_iImW = 0, m_iListW = 0, m_gap = 2;

    /**
     * Bit field mixing switches that persist, such as multi-selection 0x8000 and sort mode in bits
     * 12-13, with runtime state, such as list open 0x10 and focus held 0x40000000.
     */
    int flags = 0;
    /**
     * The low 16 bits are the action mask, with every event enabled at first; higher bits hold
     * editing, image and layout options, with 0x100000 set when Look and Feel is off.
     */
    int options = 0xFFFF;
    /**
     * Row height in pixels; measured from the list font on every opening unless setRowHeight set
     * flag 0x4000.
     */
    public int m_cellH = 0;

    /**
     * Shift amounts into style: bits 0-1 hold the margin around the button plus one, bits 8-9 the
     * distance of the button inside the editor border plus one.
     */
    final static transient int BUTTON_MARGIN = 0, BUTTON_INSIDE = 8;
    /**
     * Layout and painting bits: button position and visibility, markers for list colors, font and
     * border set by the user, and bit 16 raised only while paintComponent draws the current item.
     */
    int style = 0;
    /**
     * Column width set by drawList from the panel width; doMouse maps x to a column with it and
     * ignores events while it is zero.
     */
    public transient int m_cellW = 0;
    /**
     * Value restored by Escape through setValueFrom(-1); taken on focus gain or Enter when undo is
     * enabled, and after every sync.
     */
    public transient Object m_old;
    /**
     * Multicaster chain built by addActionListener; writeObject stores it only when it is
     * Serializable.
     */
    transient ActionListener actionListener;
    /**
     * Selection: one element holds the highlighted index, -1 for none; two elements with flag
     * 0x1000000 hold the ends of a range; otherwise an ascending list of indices, as toggle keeps
     * it.
     */
    protected transient int[] m_sel;
    /**
     * m_first is the index shown in the first visible cell; m_focus is the current index, -1 for
     * none.
     */
    public transient int m_first = 0, m_focus = -1;
    /**
     * Text area computed by invalidate; paintComponent draws the current item there, and keyTyped
     * and getValue treat a width no larger than the image width as no editable text.
     */
    transient int textWidth = 0, textX = 0;
    /**
     * Extra height the popup window adds around the panel, measured by appLbl; -1 until measured.
     */
    transient int appLabel = -1;
    /**
     * Lets foc ignore a focus gain within 150 ms of a loss, and lets the panel ignore a loss
     * within 50 ms of a gain, so focus moving between editor and popup fires nothing.
     */
    transient long lastFocusLostTime = 0;
    /**
     * Current value, as set by setValue or read back from the editor text by getValue.
     */
    public transient Object m_item;
    /**
     * Prefix built by keyTyped in auto-fill mode; setValue clears it unless flag 0x20000000 is
     * set.
     */
    transient String typedText;

    /** Constructs JPVChoice with JPVEdit. */
    public JPVChoice() { this(null, false, true, true); }

   /**
     * Constructs JPVChoice.
     * @param edit Editor component, or null for a default JPVEdit.
     * @param multi true for multiple selection with focus border
     * @param editable true to allow editing of the text
     * @param laf <code>true</code> to use Look and Feel
     */
    public JPVChoice(Component edit, boolean multi, boolean editable, boolean laf) {
        setOpaque(true);
        // multi sets both multi-selection (0x8000) and the focus border (0x20).
        if (multi) flags |= 0x8020;
        // Bit 8 tells readObject that listener records follow the default fields; init0's mask
        // keeps it.
        flags |= 8;
        // Set before init0 so the button and default editor are built with the requested Look and
        // Feel, as both ask getLAF.
        if (!laf) options |= 0x100000;
        init0(edit);
        setEditable(editable);
        setLAF(laf);
        // Without Look and Feel a JPVBorder is set through setBorder, so setLAF(false) keeps it as
        // a user border.
        if (!laf)
            setBorder(new JPVBorder(23, Color.lightGray));
        PVDemo.doIt("PVBorder", true);
    }

    /**
     * Lays out the children: the border insets give the inner rectangle, the button is cut from
     * one side, the rest is stored as the text area, and the editor gets that area less the image
     * width. For example, 120 by 20 with 2-pixel insets, a 16-pixel button at the right, no margin
     * and a 20-pixel image plus gap 2 on the left: r is (2,2,116,16), the button goes to x 102,
     * textWidth is 100, and the editor gets (24,2,78,16).
     */
    public void invalidate() {
    	fixBorder();
        Rectangle r = new Rectangle(getSize());
        // Zero width when the button is hidden; otherwise a fixed width or one computed for this
        // height by butW.
        int ww = getShowButton() ? butW(r.height) : 0;
        boolean draw = getBorder() == null;
        Component ed = getEditor();
        JPVEdit pe = ed instanceof JPVEdit ? (JPVEdit)ed : null;
        // With a border its insets shrink the rectangle; without one, the JPVEdit's doRect handles
        // the frame either here (button inside) or after the button is placed (draw).
        if (!draw) {
            Insets ins = getBorder().getBorderInsets(this);
            r.x = ins.left; r.y = ins.top;
            r.width -= r.x + ins.right;
            r.height -= r.y + ins.bottom;
            if (pe != null) pe.m_1 &= ~0x200000;
        }
        else
        if (JPVEdit.isTrue(style, BUTTON_INSIDE) && pe != null) {
            draw = false;
            pe.m_1 &= ~0x200000;
            pe.doRect(r, null);
            pe.m_1 |= 0x200000;
        }
        r.width -= ww;
        if (m_but != null) {
            // dd is a 1-pixel margin on both sides of the button, used only when the margin style
            // applies and the area is larger than 4 by 4.
            int xx = r.x, dd = JPVEdit.isTrue(style, BUTTON_MARGIN) && r.height > 4 && r.width > 4 ? 1 : 0;
            r.width -= (dd + dd);
            // A button in front pushes the text area right by the button and margins; otherwise
            // the button sits at the right end of the text area.
            if (getButtonInFront()) r.x += (ww + dd + dd); else xx += r.width;
            m_but.setBounds(xx + dd, r.y + dd, ww, r.height - dd - dd);
        }
        textX = r.x;
        textWidth = r.width;
        if (draw && pe != null) {
            pe.m_1 &= ~0x200000;
            pe.doRect(r, null);
            pe.m_1 |= 0x200000;
        }
        if ((ed = m_edit) != null) {
            // A hidden editor gets zero width, so only the painted item shows in the text area.
            if (getHideEditor())
                r.width = 0;
            else
            if (m_iImW > 0) {
                // The image area is clipped to the space left; for example, 30 pixels with an
                // image width of 40 and gap 2 leaves the editor 0 wide.
                int w = m_iImW + m_gap;
                if (r.width < w) w = r.width;
                r.width -= w;
                if (getImageOnLeft()) r.x += w;
            }
            ed.setBounds(r.x, r.y, r.width, r.height);
        }
        repaint();
    }
    /**
     * When there is no border of its own, the button belongs inside the editor border, and the
     * editor is a plain JComponent rather than a JPVEdit, the editor's border moves onto this
     * control so the button falls within it; super.setBorder leaves the style bit for a user-set
     * border clear.
     */
    void fixBorder() {
      Component ed;
      if (getBorder() == null && JPVEdit.isTrue(style, BUTTON_INSIDE) && !((ed = getEditor()) instanceof JPVEdit) && ed instanceof JComponent) {
        Border b = ((JComponent)ed).getBorder();
        if (b != null) {
          ((JComponent)ed).setBorder(null);
          super.setBorder(b);
        }
      }
    }
    protected void paintComponent(Graphics g) {
        if (!Beans.isDesignTime() && PVDemo.doIt("JPVChoice", true) != null) new PVDemo(PVDemo.getFrame(this), "JPVChoice");
        try {
        flags |= 0x80000;
        fixBorder();
        Component ed = getEditor();
        JPVEdit pe = ed instanceof JPVEdit ? (JPVEdit)ed : null;
        Color c = null;
        // Background comes from the JPVEdit back color, then the editor background, then this
        // component's, then white; a non-opaque control fills nothing.
        if (isOpaque()) {
          if (pe != null) c = pe.getBackColor();
          if (c == null && ed != null) c = ed.getBackground();
          if (c == null) if ((c = getBackground()) == null) c = Color.white;
        }
        // Fills around the button so the 1-pixel margin left by invalidate shows the editor
        // background.
        if (c != null && JPVEdit.isTrue(style, BUTTON_MARGIN) && m_but != null) {
            Rectangle br = m_but.getBounds();
            g.setColor(c);
            g.fillRect(br.x - 1, br.y - 1, br.width + 2, br.height + 2);
        }
        boolean draw = getBorder() == null && pe != null;
        Rectangle r = new Rectangle(getSize());
        r.x = textX; r.width = textWidth;
        // With the button outside, the frame is drawn before the fill; with it inside, the frame
        // is drawn last over the whole control.
        if (draw && !JPVEdit.isTrue(style, BUTTON_INSIDE)) {
            pe.m_1 &= ~0x200000;
            pe.doRect(r, g);
            pe.m_1 |= 0x200000;
            draw = false;
        }
        if (c != null) {
          g.setColor(c);
          g.fillRect(r.x, r.y, r.width, r.height);
        }
        g.setColor(ed.getForeground());

        // Style bit 16 makes drawCell skip the list-background fill behind the image, so the item
        // drawn in the control keeps this background.
        style |= 16;
        if (m_item != null) drawCell(g, m_item, r.x, r.y, r.width, r.height);
        style &= ~16;
        if (draw) {
            pe.m_1 &= ~0x200000;
            pe.doRect(new Rectangle(getSize()), g);
            pe.m_1 |= 0x200000;
        }
        }
        catch (Exception ee) { }
    }
    /**
     * Without an explicit preferred size (options bit 0x20000) the current size is the base, and a
     * side under 2 pixels is filled from the editor's preferred size plus the button, or 100 by
     * 20. For example, an unsized control with an editor preferring 80 by 18 gets butW(0), 16 with
     * no fixed width, plus 80, so 96 by 18.
     */
    public Dimension getPreferredSize() {
      Dimension size = (options & 0x20000) == 0 ? getSize() : super.getPreferredSize();
      Dimension eds = m_edit == null ? new Dimension(0,0) : m_edit.getPreferredSize();
      if (size.width < 2) size.width = (getShowButton() ? butW(size.height) : 0) + (eds.width < 2 ? 100 : eds.width);
      if (size.height < 2) size.height = eds.height < 2 ? 20 : eds.height;
      return size;
    }
    /**
     * Records whether a size was given, so getPreferredSize uses the superclass value only then.
     */
    public void setPreferredSize(Dimension size) {
      options &= ~0x20000;
      if (size != null) options |= 0x20000;
      super.setPreferredSize(size);
    }
    /**
     * Refreshes the children's UI first, then reloads the list colors and font from the new
     * defaults and lays out again.
     */
    public void updateUI() {
    if (m_edit instanceof JComponent) ((JComponent)m_edit).updateUI();
    if (m_but instanceof JComponent) ((JComponent)m_but).updateUI();
    setLAF(getLAF());
    invalidate();
  }
    
    // Methods to use Look And Feel.

    /** @param laf False to turn off Look and Feel dependencies. */
    public void setLAF(boolean laf) {
        // Turning Look and Feel off when already off does nothing, while turning it on always
        // reloads the defaults, which is what updateUI relies on.
        if (!laf && getLAF() == laf) return;
        if (isPVButton()) ((JPVButton)m_but).setLAF(laf);
        Component ed = getEditor();
        JPVEdit pe = ed instanceof JPVEdit ? (JPVEdit)ed : null;
        if (pe != null) pe.setLAF(laf);
        // Clears the style bits derived from the button before they are recomputed from it below.
        style &= ~0x404;
        if (laf) {
            // Each value comes from the ComboBox UI defaults only when its style bit shows the
            // user did not set it.
            if ((style & 0x1000000) == 0) m_cSelB = UIManager.getColor("ComboBox.selectionBackground");
            if ((style & 0x2000000) == 0) m_cSelF = UIManager.getColor("ComboBox.selectionForeground");
            if ((style & 0x4000000) == 0) m_cLB = UIManager.getColor("ComboBox.background");
            if ((style & 0x8000000) == 0) m_cLF = UIManager.getColor("ComboBox.foreground");
            if ((style & 0x10000000) == 0) m_fList = UIManager.getFont("ComboBox.font");
            if ((style & 0x20000000) == 0) m_bodrL = new LineBorder(new Color(0xFF303030));
          // A measured row height is reset so the next opening measures it with the new font; a
          // fixed one (0x4000) is kept.
          if ((flags & 0x4000) == 0) m_cellH = 0;

            // Drops the panel size set by an earlier opening.
            if (m_panel != null) m_panel.setPreferredSize(null);
            if (isPVButton()) {
            int ll = ((JPVButton)m_but).m_4 >> 12 & 7;
            if (ll != 1 && ll != 3) style |= 0x400;
            if (ll == 5) style |= 0x0004;
            }
            // When Look and Feel was already on, neither the options bit nor the layout needs
            // changing.
            if (getLAF()) return;
        }
        else {
            if ((style & 0x1000000) == 0) m_cSelB = null;
            if ((style & 0x2000000) == 0) m_cSelF = null;
            if ((style & 0x4000000) == 0) m_cLB = null;
            if ((style & 0x8000000) == 0) m_cLF = null;
            if ((style & 0x10000000) == 0) m_fList = null;
            if ((style & 0x20000000) == 0) m_bodrL = null;
            // A border not set through setBorder is removed; one set by the user (style
            // 0x40000000) stays.
            if ((style & 0x40000000) == 0) super.setBorder(null);
        }
        options &= ~0x100000;
        if (!laf) options |= 0x100000;
        invalidate();
    }
    public boolean getLAF() { return (options & 0x100000) == 0; }

    /**
     * Writes the default fields, then an "aLs" tag and the listener chain when the chain is
     * Serializable, then a null that ends the records readObject loops over.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        if (actionListener instanceof Serializable) {
            s.writeObject("aLs");
            s.writeObject(actionListener);
        }
        s.writeObject(null);
    }
    /**
     * Reads tag and value pairs up to the null when flag 8 is set, adds the listeners back, then
     * init0 rebuilds the transient state around the deserialized editor.
     */
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        s.defaultReadObject();
        Object k;
        if ((flags & 8) != 0)
            while ((k = s.readObject()) != null) if ("aLs".equals(k)) addActionListener((ActionListener)s.readObject());
        init0(m_edit);
    }
    void init0(Component edit) {
        // A one-element selection with nothing highlighted, resetting m_focus to -1 in the same
        // step.
        m_sel = new int[] {m_focus = -1};

        setLayout(null);
        typedText = "";
        setEditObject(edit);

        // A button that came back from deserialization is kept, not rebuilt.
        if (m_but == null) {
            createButton();
            m_but.addMouseListener(this);
            m_but.addFocusListener(this);
        }
        // Lets processEvent see presses on the control's own area outside its children.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        if (m_list == null) m_list = new Vector();

        // Keeps only the persistent switch bits of flags, such as sort mode, multi-selection and
        // unique items, and drops runtime bits such as list open 0x10 and panel focus 2.
        flags &= 0x17F7A9;
        updateUI();
    }
    /**
     * Builds an unlabelled JPVButton that follows the current Look and Feel and adds it as a
     * child; an override can supply another button, which init0 then wires for mouse and focus
     * events.
     */
    protected void createButton() {
        JPVButton but =  new JPVButton("", getLAF());
        but.m_2 = but.m_2 & ~0x30000 | 0x10000;
        but.m_1 |= 0x3424;
        but.m_7 |= 0x508000;
        but.m_2 |= 0x88;
        m_but = but;
        add(but);
    }
    /**
     * Returns 0 when the control lacks focus; otherwise 1, plus 2 while the popup panel holds
     * focus, plus 4 when focusGained's bit 0x800 is set.
     */
    public int checkFocus() { return (flags & 0x40000000) == 0 ? 0 : 1 | (flags & 2) | (flags >> 9 & 4); }
    /**
     * The one place focus state changes, used by the editor, button, popup and close: a repeat of
     * the current state is ignored, and so is a gain within 150 ms of a loss. On a loss it clears
     * the typed prefix, settles the selection through sync and closes the list, unless bits
     * 0x8000000 (pointer over the list) and 0x40 (set from the popup placement) are both set.
     */
    void foc(boolean focus) {
        if (!focusable()) return;
        boolean hadFocus = (flags & 0x40000000) != 0;
        if (focus == hadFocus) return;
        if (!focus) lastFocusLostTime = System.currentTimeMillis(); else
        if (System.currentTimeMillis() - lastFocusLostTime < 150) return;
        if (focus) {
            flags |= 0x40000000;
            // Saves the value Escape will restore.
            if (getEnableUndo()) m_old = getValue();
        }
        else {
            // Clears both the focus bit and the modified bit 0x4000000.
            flags &= ~0x44000000;
            if ((flags & 0x8000040) != 0x8000040) {
                typedText = "";
                sync();
                m_old = null;
                setListVisible(false);
            }
        }
        fireAction(focus ? GOT_FOCUS : LOST_FOCUS);
        // Sends a focus event to this control's own focus listeners, since processEvent drops the
        // real ones.
        super.processFocusEvent(new FocusEvent(this, focus ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST));
    }
    /**
     * A plain press on the control focuses the editor and closes the list, while a double press
     * opens it when open-on-double-click is set; FocusEvents are not passed on, so only foc
     * notifies focus listeners.
     */
    protected void processEvent(AWTEvent e) {
      if (e.getID() == MouseEvent.MOUSE_PRESSED && focusable() && (((MouseEvent)e).getModifiers() & 0x1804) == 0) {
        requestFocus();
        setListVisible(((MouseEvent)e).getClickCount() > 1 && getOpenOnDoubleClick());
      }
      if (!(e instanceof FocusEvent)) super.processEvent(e);
    }
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Bit 0x2000000 tells drawList that the top index came from the scroll bar, so it does not
        // write the value back.
        flags |= 0x2000000;
        setTopIndex(e.getValue());
    }
    public void focusGained(FocusEvent e) {
        flags |= 0x800;
        foc(true);
    }
    public void focusLost(FocusEvent e) {
        flags &= ~0x800;
        // When the JPVEdit has bit 0x10 of its m_1 set, focus is given up at once even with the
        // list open.
        if (isPVEdit() && (((JPVEdit)getEditor()).m_1 & 0x10) != 0) {
            foc(false);
            return;
        }
        // While the list is open and the just-opened bits set by setListVisible remain, the loss
        // is taken as focus moving into the popup and is ignored.
        if (isListVisible() && (flags & 0x88800000) != 0) return;
        foc(false);
    }
    public void mouseClicked(MouseEvent e) { }
    /**
     * Sources other than the button and editor are the scroll bar and its children; bit 0x8000000
     * records the pointer over them, which keeps the list open on focus loss.
     */
    public void mouseEntered(MouseEvent e) { if (e.getSource() != m_but && e.getSource() != getEditor()) flags |= 0x8000000; }
    public void mouseExited(MouseEvent e) { if (e.getSource() != m_but && e.getSource() != getEditor()) flags &= ~0x8000000; }
    /**
     * A release on the scroll bar while the control has focus but neither the panel (2) nor
     * focusGained (0x800) does gives the panel focus; bit 31 is cleared on every release.
     */
    public void mouseReleased(MouseEvent e) { if (e.getSource() != m_but && e.getSource() != getEditor() && (flags & 0x40000802) == 0x40000000) m_panel.requestFocus(); flags &= 0x7FFFFFFF; }
    public void mousePressed(MouseEvent e) {
        if (!focusable() || (e.getModifiers() & 0x1804) != 0) return;
        if (e.getSource() == m_but) {
            // Takes focus only when neither the control, the panel nor focusGained's bit holds it.
            if ((flags & 0x40000802) == 0) requestFocus();
            // Bit 0x80000000 is set by the panel when it closes on focus loss while the button's
            // m_1 bit 0x20000000 is set, so the same press does not reopen the list.
            if ((flags & 0x80000000) == 0) setListVisible(!isListVisible());
        }
        else if (e.getSource() == getEditor()) {
            flags &= ~0x80800000;
            setListVisible(e.getClickCount() > 1 && getOpenOnDoubleClick());
        }
    }
    public void keyReleased(KeyEvent e) {
        flags &= ~0x80800000;
        int key = e.getKeyCode();
        // Enter and Escape act on release; keyPressed passes them over.
        if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_ESCAPE) doKey(key, false);
    }
    /**
     * Handles typing only when the text cannot be edited directly: editing off or auto-fill on,
     * editor hidden, or no room beyond the image. Without auto-fill each key jumps to the next
     * item starting with that character and wraps; with items apple, avocado, banana and focus 0,
     * 'a' finds avocado, and 'a' again wraps back to apple. With auto-fill the keys build a
     * prefix, backspace (char 8) drops one character, a prefix matching nothing is discarded, and
     * an empty prefix clears the selection.
     */
    public void keyTyped(KeyEvent e) {
        if ((options & 0xC0000) != 0 || getHideEditor() || textWidth <= m_iImW) {
            char c = e.getKeyChar();
            String s = "" + c;
            int index = -1;
            if ((options & 0x40000) != 0) {
                int l = typedText.length();
                s = c == 8 ? typedText.substring(0, l > 0 ? l-1 : 0) : typedText + s;
            }
            else index = findString(s, m_focus + 1);
            if (index < 0) index = findString(s, 0);
            if (index >= 0 || s.length() == 0) {
                typedText = s;
                if (index != m_focus) {
                    // Bit 0x20000000 keeps typedText while setValue runs, because setValue clears
                    // it otherwise.
                    // setSelectedIndex clears m_old, so the value to undo with Escape is kept
                    // around it.
                    flags |= 0x20000000;
                    m_sel[0] = m_focus = index;
                    Object old = m_old;
                    setSelectedIndex(index);
                    m_old = old;
                    fireAction(EDIT_UPDATED);
                    flags &= ~0x20000000;
                }
            }
            // With auto-fill on and editing on, the matched prefix stays selected in the editor.
            if ((options & 0xC0000) == 0x40000) ss(typedText.length());
        }
    }
    public void keyPressed(KeyEvent e) {
        flags &= ~0x80800000;
        int key = e.getKeyCode();
        int mod = e.getModifiers() & 0x1F;
        if (!focusable()) return;
        // Up and Down with the list closed step the value when unmodified and select-by-arrow is
        // on, or open the list when modified and open-by-arrow is on; other keys with no modifier
        // or only modifier bit 1 go to doKey, where that bit extends a multi-selection.
        if ((key == KeyEvent.VK_DOWN || key == KeyEvent.VK_UP) && !isListVisible()) {
            if (mod == 0) { if (getSelectByArrow()) shift(key == KeyEvent.VK_DOWN); }
            else if (getOpenByArrow()) setListVisible(true);
        }
        else
        if (key != KeyEvent.VK_ENTER && key != KeyEvent.VK_ESCAPE && (mod & ~1) == 0) doKey(key, mod != 0);
    }
    /**
     * Reached through the reflective addTextListener; bit 0x200000, raised by doKey while it
     * updates the selection, suppresses it. Otherwise it fires EDIT_CHANGED, marks the text
     * modified, and with a single selection highlights the first item whose text starts with the
     * editor text.
     */
    public void textValueChanged(TextEvent e) {
        if ((flags & 0x200000) != 0) return;
        fireAction(EDIT_CHANGED);
        flags |= 0x4000000;
        if (m_sel.length < 2) {
            single(false, true);
            m_sel[0] = m_focus = findString(instant(toString(getValue())), -1);
            ensureVisible(m_focus);
        }
    }
    /**
     * Cuts the text at the JPVEdit caret when limit-by-caret is on; for example "banana" with the
     * caret at 3 matches on "ban".
     */
    protected String instant(String s) {
        if (getLimitByCaret() && isPVEdit()) s = s.substring(0, Math.min(((JPVEdit)getEditor()).getCaretPosition(), s.length()));
        return s;
    }
    public Component getEditor() { return m_edit; }
    public void addNotify() {
        super.addNotify();
        // Bit 0x10000000 marks the control as displayable; setListVisible will not open before it
        // is set, and close returns focus only while it is set.
        flags |= 0x10000000;
    }
    public void removeNotify() {
        // Keeps the low 21 bits and the focus bit, so close below still sees the list as open and
        // foc can report the focus loss.
        flags &= 0x401FFFFF;
        close(false);
        super.removeNotify();
    }
    public void fireAction(int act) {
        // The code goes out as both ID and modifiers, and only when its bit is in the action mask;
        // mask 9 (EDIT_UPDATED and LIST_OPENED) delivers those two and drops HIGH_CHANGED (4).
        if ((act & getActionMask()) != 0 && actionListener != null) actionListener.actionPerformed(
            new ActionEvent(this, act, null, act));
    }
    // Get/Set methods for properties.
    /** Action events are fired when corresponding flags are set. */
    public int getActionMask() { return options & 0xFFFF; }
    /**
     * Replaces only the low 16 bits, leaving the other options untouched.
     */
    public void setActionMask(int mask) { options = options & ~0xFFFF | mask & 0xFFFF; }
    
    
    
    boolean isPVButton() { return m_but instanceof JPVButton; }
    boolean isPVEdit() { return getEditor() instanceof JPVEdit; }
    
    
    /** Sets the Component used as editor. */
    public void setEditObject(Component obj) {
        // A null editor becomes a default JPVEdit in the current Look and Feel.
        if (obj == null) obj = new JPVEdit(null, getLAF());
        if (obj != m_edit) {
            Component ed = getEditor();
            if (ed != null) {
                // Text listeners go through reflection, so any editor with
                // add/removeTextListener(TextListener) reports text changes and one without them
                // just reports none.
                try { ed.getClass().getMethod("removeTextListener", new Class[] {TextListener.class}).invoke(ed, new Object[] {this}); }
                catch (Exception e) { }
                ed.removeFocusListener(this);
                ed.removeKeyListener(this);
                ed.removeMouseListener(this);
                remove(m_edit);
            }
            m_edit = obj;
            add(m_edit);
            // Only a JPVEdit gets the extra m_1 to m_3 settings, with bit 128 of m_1 added when
            // editing is off or auto-fill is on.
            if ((ed = getEditor()) instanceof JPVEdit) {
                ((JPVEdit)ed).m_1 |= 0x1410004 | ((options & 0xC0000) == 0 ? 0 : 128);
                ((JPVEdit)ed).m_2 |= 0x200000;
                ((JPVEdit)ed).m_iBodr = 0;
                ((JPVEdit)ed).m_3 |= 0x1000000;
            }
            ed.addFocusListener(this);
            ed.addKeyListener(this);
            ed.addMouseListener(this);
            try { ed.getClass().getMethod("addTextListener", new Class[] {TextListener.class}).invoke(ed, new Object[] {this}); }
            catch (Exception e) { }
            invalidate();
        }
    }
    public Component getEditObject() { return m_edit; }
    public Component getButtonObject() { return m_but; }
    
    protected Adjustable createScroll() {
        // Look and Feel picks a Swing JScrollBar, otherwise a JPVScrollBar.
        return getLAF() ? (Adjustable)new JScrollBar(Adjustable.VERTICAL) : new JPVScrollBar(Adjustable.VERTICAL);
    }
    
    
    
    
    /**
     * Made once; this control listens to its adjustments and to mouse events on it and on each
     * direct child, so pointer tracking covers the whole bar.
     */
    public Adjustable getScrollBarObject() {
        if (m_scroll == null) {
            m_scroll = createScroll();
            m_scroll.addAdjustmentListener(this);
            ((Component)m_scroll).addMouseListener(this);
            if (m_scroll instanceof Container) {
                int m = ((Container)m_scroll).getComponentCount();
                for (; m-- > 0; ) ((Container)m_scroll).getComponent(m).addMouseListener(this);
            
            }
        }
        return m_scroll;
    }
    /**
     * Font and colors also go to the editor, which shows the text.
     */
    public void setFont(Font f) { 
        super.setFont(f);
        if (m_edit != null) m_edit.setFont(f);
    }
    public void setBackground(Color c) { 
        super.setBackground(c);
        if (m_edit != null) m_edit.setBackground(c);
    }
    public void setForeground(Color c) {
        super.setForeground(c);
        if (m_edit != null) m_edit.setForeground(c);
    }
    public void setBorder(Border border) {
        // Style bit 0x40000000 marks a border set by the user, which setLAF(false) keeps.
        if (border == null) style &= ~0x40000000 ; else style |= 0x40000000;
        super.setBorder(border);
    }

    /** Sets the background color of list at list. */
    public void setListBackground(Color c) {
        // Like the other list setters, a non-null value sets its style bit so setLAF keeps it, and
        // null brings back the default on the next setLAF.
        if (c == null) style &= ~0x4000000; else style |= 0x4000000;
        m_cLB = c;
    }
    /** @return The background color of list at list. */
    public Color getListBackground() { return m_cLB == null ? getEditor().getBackground() : m_cLB; }
    /** Sets the foreground color of list at list. */
    public void setListForeground(Color c) {
        if (c == null) style &= ~0x8000000; else style |= 0x8000000;
        m_cLF = c;
    }
    /** @return The foreground color of list at list. */
    public Color getListForeground() { return m_cLF == null ? getEditor().getForeground() : m_cLF; }
    /** Sets the background color of selected items at list. */
    public void setListSelectionBackground(Color c) {
        if (c == null) style &= ~0x1000000; else style |= 0x1000000;
        m_cSelB = c;
    }
    /** @return The background color of selected items at list. */
    public Color getListSelectionBackground() { return m_cSelB != null ? m_cSelB : isPVEdit() ? ((JPVEdit)getEditor()).getSelectionBackground() : new Color(0xFF000080); }
    /** Sets the foreground color of selected items at list. */
    public void setListSelectionForeground(Color c) {
        if (c == null) style &= ~0x2000000; else style |= 0x2000000;
        m_cSelF = c;
    }
    /** @return The foreground color of selected items at list. */
    public Color getListSelectionForeground() { return m_cSelF != null ? m_cSelF : isPVEdit() ? ((JPVEdit)getEditor()).getSelectionForeground() : Color.white; }
    /** Sets the font of list. */
    public void setListFont(Font f) {
        if (f == null) style &= ~0x10000000; else style |= 0x10000000;
        m_fList = f;
    }
    /** @return The font of list. */
    public Font getListFont() { return m_fList == null ? m_edit.getFont() : m_fList; }
    /** @return The row height of list. */
    public int getRowHeight() { return (flags & 0x4000) == 0 ? 0 : m_cellH; }
    /** Sets the row height of list. */
    public void setRowHeight(int rowHeight) { flags |= 0x4000; if (rowHeight <= 0) flags &= ~0x4000; m_cellH = rowHeight; }

    /** @return The List border style. */
    public Border getListBorder() { return m_bodrL == null ? getBorder() : m_bodrL; }
    /**
     * A user border is kept across setLAF; null lets the getter fall back to this control's
     * border.
     */
    public void setListBorder(Border border) {
        if (border == null) style &= ~0x20000000; else style |= 0x20000000;
        m_bodrL = border;
    }
    /** @return In pixels a width of list. */
    public int getListWidth() { return m_iListW < 10 ? getSize().width : m_iListW; }
    /** Sets a width of list. */
    public void setListWidth(int width) { m_iListW = width; }
    /** True to set more than one selection. */
    public boolean getMultiSelection() { return (flags & 0x8000) != 0; }
    /**
     * Collapses any multi or range selection to the focused item before switching.
     */
    public void setMultiSelection(boolean mu) { single(false, false); flags &= ~0x8000; if (mu) flags |= 0x8000; }
    /**
     * Like several switches here the bit is stored inverted, so a clear bit means true and init0's
     * zeroed flags give the default.
     */
    public boolean getScrollLinedToButton() { return (flags & 0x80) == 0; }
    /** Sets the true to widen the list by its border width when a scroll bar is shown with the button. */
    public void setScrollLinedToButton(boolean lined) { flags |= 0x80; if (lined) flags &= ~0x80; }
    public boolean getSelectByArrow() { return (flags & 0x100) == 0; }
    /** Sets the true to change value when arrow keys are pressed. */
    public void setSelectByArrow(boolean change) { flags |= 0x100; if (change) flags &= ~0x100; }
    public boolean getGridLines() { return (flags & 0x400) != 0; }
    /** Sets the true to show grid lines in list. */
    public void setGridLines(boolean show) { flags &= ~0x400; if (show) flags |= 0x400; }
    public boolean getCloseOnDoubleClick() { return (flags & 1) == 0; }
    /** Sets the true to close list when user make double-click. */
    public void setCloseOnDoubleClick(boolean yes) { flags |= 1; if (yes) flags &= ~1; }
    public boolean getFocusBorder() { return (flags & 0x20) != 0; }
    public void setFocusBorder(boolean show) { flags &= ~0x20; if (show) flags |= 0x20; }
    /**
     * Inverted style bit 0x40; invalidate gives the text the button's room when hidden.
     */
    public boolean getShowButton() { return (style & 0x40) == 0; }
    /** Sets the true to show drop-down button for list. */
    public void setShowButton(boolean show) { style |= 0x40; if (show) style &= ~0x40; m_but.setVisible(show); }
    /**
     * On by default; instant and textValueChanged match only the text before the caret.
     */
    public boolean getLimitByCaret() { return (options & 0x800000) == 0; }
    /** Sets the true to match items by the text up to the caret position. */
    public void setLimitByCaret(boolean yes) { options |= 0x800000; if (yes) options &= ~0x800000 ; }
    /**
     * On by default; the value at focus gain or Enter is what Escape restores.
     */
    public boolean getEnableUndo() { return (options & 0x10000) == 0; }
    /** Sets the true to enable Undo feature in user data item. */
    public void setEnableUndo(boolean yes) { options |= 0x10000; if (yes) options &= ~0x10000; }
    /**
     * Off by default; when on, sync replaces edited text with the closest matching item on Enter
     * or focus loss.
     */
    public boolean getSynchronizedSelection() { return (flags & 0x100000) != 0; }
    /** Sets the true to select nearest data item while user type. */
    public void setSynchronizedSelection(boolean select) { flags &= ~0x100000; if (select) flags |= 0x100000; }
    /**
     * Applies to modified Up and Down presses while the list is closed.
     */
    public boolean getOpenByArrow() { return (flags & 0x200) == 0; }
    /** Sets the true to open list when an arrow key is pressed with a modifier. */
    public void setOpenByArrow(boolean yes) { flags |= 0x200; if (yes) flags &= ~0x200; }
    /**
     * Editing and auto-fill both decide the JPVEdit's own editability, which is true only when
     * both bits of 0xC0000 are clear.
     */
    public boolean getEditable() { return (options & 0x80000) == 0; }
    /** @param editable false To disable user edit in Editor. */
    public void setEditable(boolean editable) { options |= 0x80000; if (editable) options &= ~0x80000; if (isPVEdit()) ((JPVEdit)getEditor()).setEditable((options & 0xC0000) == 0); }
    public boolean getAutoFill() { return (options & 0x40000) != 0; }
    /** @param yes True to select items by the typed prefix instead of editing the text. */
    public void setAutoFill(boolean yes) { options &= ~0x40000; if (yes) options |= 0x40000; if (isPVEdit()) ((JPVEdit)getEditor()).setEditable((options & 0xC0000) == 0); }
    /**
     * On by default; drawCell stretches Image items to fill the image area, never Icons.
     */
    public boolean getImageStretched() { return (options & 0x1000000) == 0; }
    /** @param yes True to stretch data item image. */
    public void setImageStretched(boolean yes) { options &= ~0x1000000; if (!yes) options |= 0x1000000; }
    public boolean getImageCentered() { return (options & 0x2000000) == 0; }
    /** True to center a data item image. */
    public void setImageCentered(boolean center) { options &= ~0x2000000; if (!center) options |= 0x2000000; }
    public boolean getImageOnLeft() { return (options & 0x4000000) == 0; }
    /** True to display an image at left/right. */
    public void setImageOnLeft(boolean left) { options &= ~0x4000000; if (!left) options |= 0x4000000; }
    public boolean getImageSelection() { return (options & 0x8000000) != 0; }
    /** True to highlight image at list. */
    public void setImageSelection(boolean yes) { options &= ~0x8000000; if (yes) options |= 0x8000000; }
    /**
     * On by default; with no image width set, an Image or Icon item then takes the whole cell.
     */
    public boolean getImageOrText() { return (options & 0x20000000) == 0; }
    /** Sets true to let an image item fill the whole cell when no image width is set. */
    public void setImageOrText(boolean yes) { options &= ~0x20000000; if (!yes) options |= 0x20000000; }
    /**
     * The editor is sized to zero width, and keyTyped takes over typing.
     */
    public boolean getHideEditor() { return (options & 0x40000000) != 0; }
    /** Sets the true to hide the editor. */
    public void setHideEditor(boolean yes) { options &= ~0x40000000; if (yes) options |= 0x40000000; invalidate(); }
    public boolean getOpenOnDoubleClick() { return (options & 0x400000) == 0; }
    /** True to open list drop-down by double click. */
    public void setOpenOnDoubleClick(boolean yes) { options |= 0x400000; if (yes) options &= ~0x400000; }
    /**
     * In single-selection mode, pointer movement over the list moves the highlight.
     */
    public boolean getMouseMovement() { return (options & 0x200000) == 0; }
    /** True to highlight data items under mouse cursor. */
    public void setMouseMovement(boolean highlight) { options |= 0x200000; if (highlight) options &= ~0x200000; }
    /** @return Width of image area for data item. */
    public int getImageWidth() { return m_iImW; }
    /** Sets width of image area for data item. */
    public void setImageWidth(int width) { m_iImW = width; invalidate(); }
    public int getImageGap() { return m_gap; }
    /**
     * Width and gap both change the editor's bounds, so both lay out again.
     */
    public void setImageGap(int gap) { m_gap = gap; invalidate(); }
    /**
     * When set and the current item is a Vector, getValue writes the edited text into element 0 of
     * that same Vector, which is also the entry in the list it came from.
     */
    public boolean getUpdateOnlyText() { return (options & 0x10000000) != 0; }
    /** Sets the true to update only the text element of a Vector item in getValue(). */
    public void setUpdateOnlyText(boolean yes) { options &= ~0x10000000; if (yes) options |= 0x10000000; }
    
   /** 0 False, 1 True, 2 Reverse. */
    public int getSorted() { return flags >> 12 & 3; }
    /** 0 False, 1 True, 2 Reverse. */
    public void setSorted(int sort) { sort = (sort & 3) % 3; flags = flags & ~0x3000 | (sort << 12); if (sort != 0) sort(sort == 1);  }
    
    /** @return Button component distance, value can be -1 to 2 */
    public int getButtonInsideOfEditorBorder() { return (style >> BUTTON_INSIDE & 0x3) - 1; }
   /**
     * Distance from a button border to editor borders.
     * @param dist Distance value from -1 to 2.
     */
    public void setButtonInsideOfEditorBorder(int dist) { if (++dist < 0) dist = 0; if (dist > 2) dist = 2; style &= ~(3 << BUTTON_INSIDE); style |= dist << BUTTON_INSIDE; invalidate(); }
    
   /** @return Margin around Button, -1 to 2. */
    public int getMarginAroundButton() { return (style & 0x3) - 1; }
   /**
     * Sets a padding around Button.
     * @param size Margin value from -1 to 2.
     */
    public void setMarginAroundButton(int size) { if (++size < 0) size = 0; if (size > 2) size = 2; style &= ~3; style |= size; invalidate(); }
    /**
     * Style bit 0x80; invalidate puts the button at the left and shifts the text area right.
     */
    public boolean getButtonInFront() { return (style & 0x80) != 0; }
    
    public void setButtonInFront(boolean front) { style &= ~0x80; if (front) style |= 0x80; invalidate(); }
    
    
    /**
     * @return Returns the highlighted item.
     */
    public Object getHighlightedItem() { return getItemAt(m_sel[0]); }
    
    
    /**
     * Looks up by text for a String, by equality otherwise; an item not found highlights nothing.
     */
    public void setHighlightedItem(Object item) { setHighlightedIndex(indexOf(item, -1)); }
    
    
    public int getHighlightedIndex() { return m_sel[0]; }
    
    
    /**
     * An out-of-range index becomes -1; single collapses a multi-selection first, then the index
     * is written and scrolled into view, without touching the value.
     */
    public void setHighlightedIndex(int index) { if (index < -1 || index >= getCount()) index = -1; single(false, true); m_sel[0] = m_focus = index; ensureVisible(index); }
    
    
    /**
     * The focused index is also the selected one; -1 when none.
     */
    public int getSelectedIndex() { return m_focus; }
    
    
   /**
     * Sets a selected row.
     * @param index Index starts from 0. -1 for no selection.
     */
    public void setSelectedIndex(int index) {
        setHighlightedIndex(index);
        // Clearing the undo value means an index of -1 empties the editor, as setValueFrom falls
        // back to m_old.
        m_old = null;
        setValueFrom(m_focus);
    }
    
    
    
    /**
     * Selects the item found by indexOf, else the fallback index.
     */
    public void select(Object item, int defIndex) { int i = indexOf(item, -1); setSelectedIndex(i < 0 ? defIndex : i); }
    
    
    
    
    public int getColumnCount() { return m_iCols; }
    
    /** Number of columns into which the list is divided into. */
    
    
    public void setColumnCount(int cols) { if (cols < 1) cols = 1; if (cols > 10) cols = 10; m_iCols = cols; }
    
    
    /**
     * Equals the maximum until an opening with auto row count lowers it.
     */
    public int getRowCount() { return m_iRows; }
    
    
    public int getMaxRowCount() { return m_iMaxRows; }
    
    /**
     * Sets number of rows to show when list is open, from 1 to 70. By default, 10.
     * If there are more items, the list provides scrolling.
     */
    public void setMaxRowCount(int rows) { if (rows < 1) rows = 1; if (rows > 70) rows = 70; m_iRows = rows; m_iMaxRows = rows; }
    
    
    
    public boolean isRangeSelection() { return (flags & 0x1000000) != 0; }
    
    
    
    /**
     * Returns the live array, so changes to it change the selection.
     */
    public int[] getSelection() { return m_sel; }
    
    
    
    
    
    
    
    
    
    /**
     * Takes the array as given; with range true it must hold two entries, the range ends read by
     * isSelected and toggle.
     */
    public void setSelection(int[] sel, boolean range) { m_sel = sel; flags &= ~0x1000000; if (range) flags |= 0x1000000; }
    
    // ---- Java Combo API ---------------------------
    
    
    
   /**
     * Add an item to this component.  The new item is associated with
     * <code>anObject</code>, and is added to the end of the Vector.  The
     * default handlers for <code>KeyEvent</code> match this
     * object with the name returned by its <i>toString</i> method.
     * @param anObject   The object to add to this Component's Vector
     */
    public boolean addItem(Object anObject) { return insertItemAt(anObject, DEFAULT); }
    
    public boolean addItem(Object val, Object image) { 
      // A String image is loaded through PVImage.file11 first; a null image or null value adds the
      // other alone.
      if (image instanceof String) image = PVImage.file11(this, (String)image);
      if (image == null) return addItem(val);
      if (val == null) return addItem(image);
      // Both present are stored as a Vector pair, read as text by toString and as image by
      // drawCell.
      Vector pair = new Vector(2);
      pair.addElement(val);
      pair.addElement(image);
      return addItem(pair);
    }

    
   /**
     * Insert an item into this component's Vector at a specified
     * position.
     * Does nothing if the object is null, or if it is already present
     * while items are unique.
     * @param anObject   The object to add to the list
     * @param index      Its position in the list (0..n)
     */
    public boolean insertItemAt(Object anObject, int index) {
        if (anObject == null) return false;
        int count = getCount();
        // A negative index appends, and one past the end is clamped to the end.
        if (index < 0) {
            index = count;
        }
        else if (index > count) index = count;
        // Duplicates are refused while unique items is on, the default, matching Strings by text
        // and other objects by equality.
        if (getUniqueItems() && indexOf(anObject, 0) >= 0) return false;
        setListVisible(false);
        // Collapses any multi-selection because indices are about to shift.
        single(false, false);
        // Copies bit 0x80000, set once the control has painted, into bit 4, so the next opening
        // resizes the panel when bit 0x40 is also set.
        flags |= (flags >> 17 & 4);
        if (getSorted() != 0) {
            // A sorted list places the item with insert, and focus moves down when the item lands
            // at or before it; focus 2 with the item placed at 1 becomes 3.
            if (m_focus >= insert(anObject)) m_focus++;
        }
        else
        if (index == count) m_list.addElement(anObject);
        else {
            m_list.insertElementAt(anObject, index);
            if (m_focus >= index) m_focus++;
        }
        // Leaves a one-element selection on the adjusted focus.
        m_sel[0] = m_focus;
        return true;
    }
    /**
     * Assigns item at index as current value.
     */
    public void setValueFrom(int index) { setValue(index >= 0 && index < getCount() ? m_list.elementAt(index) : m_old); }
    
    
    public void setValue(Object obj) {
      // Typed prefixes are dropped unless keyTyped is the caller.
      if ((flags & 0x20000000) == 0) typedText = "";
      m_item = obj;
      if (obj == null) obj = ""; // remove combo text if item is missing
      // setText(String) is called reflectively, so an editor without it keeps its text.
      try { Component ed; ((ed = getEditor()).getClass()).getMethod("setText", new Class[] {String.class}).invoke(ed, new Object[] {toString(obj)}); } catch (Exception e) { }
      // Selects characters 0 to 1000 of the new text.
      ss(1000);
      repaint();
    }
    /**
     * Selects characters 0 to length through a reflective select(int, int), then sets a JPVEdit's
     * m_iScroll to 0.
     */
    void ss(int length) {
        try { getEditor().getClass().getMethod("select", new Class[] {Integer.TYPE, Integer.TYPE}).invoke(getEditor(), new Object[] {new Integer(0), new Integer(length)}); } catch (Exception e) { }
        if (isPVEdit()) ((JPVEdit)getEditor()).m_iScroll = 0;
    }
    public Object getValue() {
        // When the text is editable and visible, the value is refreshed from the editor, so typed
        // text replaces the selected item object (or only its text element with update-only-text);
        // otherwise the last set item is returned.
        if ((options & 0xC0000) == 0 && !getHideEditor() && textWidth > m_iImW) {
            String text = getText();
            if (getUpdateOnlyText() && (m_item instanceof Vector)) ((Vector)m_item).setElementAt(text, 0); else m_item = text;
        }
        return m_item;
    }
    public String getText() {
        // Falls back to the current item's text when the editor has no getText.
        try { return getEditor().getClass().getMethod("getText", null).invoke(getEditor(), null).toString(); } catch (Exception e) { return toString(m_item); }
    }
    
    
    /**
     * Set by textValueChanged; cleared after Enter adds the text or when sync and changeSel settle
     * it.
     */
    public boolean isModified() { return (flags & 0x4000000) != 0; }
    
    
   /**
     * @param auto False to fix a height of list at MaxRowCount property.
     */
    public void setAutoRowCount(boolean auto) { flags |= 0x40000; if (auto) flags &= ~0x40000; }
    
    
    /**
     * On by default; setListVisible then uses only as many rows as the items need.
     */
    public boolean getAutoRowCount() { return (flags & 0x40000) == 0; }
    
   /**
     * @param add True for automatically add Editor text to the end of list.
     */
    public void setAutoAdd(boolean add) { flags &= ~0x10000; if (add) flags |= 0x10000; }
    
    
    /**
     * When set, Enter appends the edited value to the list.
     */
    public boolean getAutoAdd() { return (flags & 0x10000) != 0; }
    
   /**
     * @param unique True to prevent duplication.
     */
    public void setUniqueItems(boolean unique) {
        // Switching uniqueness on closes the list, removes every later duplicate of each item and
        // sorts again; for example a, b, a, c, b becomes a, b, c.
        flags |= 0x20000;
        if (unique) {
            flags &= ~0x20000;
            setListVisible(false);
            // The bound is read again on each pass because removals shorten the list.
            for (int i = -1; ++i + 1 < getCount(); ) {
                Object c = m_list.elementAt(i);
                for (int j = i + 1; (j = m_list.indexOf(c, j)) >= 0; ) m_list.removeElementAt(j);
            }
            int sorted = getSorted();
            if (sorted != 0) sort(sorted == 1);
        }
    }
    
    
    public boolean getUniqueItems() { return (flags & 0x20000) == 0; }
    
    
    
    public Object getItemAt(int index) { return index >= 0 && index < getCount() ? m_list.elementAt(index) : null; }
    
    
    
    /**
     * Refuses an index out of range, null, or a value already present under unique items, even
     * when that value is the one being replaced.
     */
    public boolean setItemAt(Object obj, int index) {
        if (index < 0 || index >= getCount() || obj == null) return false;
        if (getUniqueItems() && indexOf(obj, 0) >= 0) return false;
        setListVisible(false);
        m_list.setElementAt(obj, index);
        return true;
    }
    
    
    
    /**
     * Strings match items by their text from start onward; other objects use Vector equality with
     * a negative start treated as 0. With one item Vector("x", image), indexOf("x", 0) is 0.
     */
    public int indexOf(Object obj, int start) {
        if (obj instanceof String) {
            for (int i = start - 1; ++i < getCount(); ) { Object c = getItemAt(i); if (c != null && toString(c).equals(obj)) return i; }
            return -1;
        }
        if (obj != null && start < getCount()) return m_list.indexOf(obj, start < 0 ? 0 : start);
        return -1;
    }
    
    
    
    /**
     * Case-insensitive prefix match over item texts from start, negative treated as 0; null or an
     * empty string never matches, so "BA" finds "banana" but "" finds nothing.
     */
    public int findString(String s, int start) {
        int count = getCount();
        if (s == null || start >= count) return -1;
        int i = start - 1;
        if (i < 0) i = -1;
        int l = s.length();
        if (l > 0) {
            while (++i < count) if (toString(m_list.elementAt(i)).regionMatches(true, 0, s, 0, l)) return i;
        }
        return -1;
    }
    
    /**
     * Gets the number of items in the component's Vector.
     */
    public int getCount() { return m_list.size(); }
    
    /**
     * Removes all items from the component's itemList.
     */
    public void removeAllItems() {
        // Closes the list, marks the panel for resizing as insertItemAt does, and clears the
        // selection through single.
        setListVisible(false);
        flags |= (flags >> 17 & 4);
        m_list.removeAllElements();
        single(false, false);
    }
    
    public boolean removeItemAt(int index) {
        if (index < 0 || index >= getCount()) return false;
        setListVisible(false);
        flags |= (flags >> 17 & 4);
        // For example, 4 items with focus 3 and index 3 removed leave a count of 3 equal to the
        // focus, so focus becomes 2.
        m_list.removeElementAt(index);
        // Focus moves up when an item before it, or the focused last item, is removed.
        if (m_focus > index || m_focus == getCount() && index > 0) m_focus--;
        // single then puts the adjusted focus in a one-element selection, or on an emptied list
        // sets focus to -1 and, with editing off, clears the value.
        single(false, false);
        return true;
    }
    
    
    
    /**
     * Scrolls as little as needed: an index above the top becomes the top, one below the last cell
     * becomes the last visible one, and a visible one only repaints. With 10 rows, 1 column and
     * top 0, index 14 makes top 14 - 10 + 1 = 5.
     */
    public void ensureVisible(int index) {
        if (index < 0) return;
        if (index >= m_first) {
            if (index + 1 <= m_iRows * m_iCols + m_first) {
                drawList(null);
                return;
            }
            index = index - m_iRows * m_iCols + 1;
        }
        setTopIndex(index);
    }
    /**
     * Clamps m_first in place to 0 through count minus visible cells; 12 items with 10 visible
     * turn m_first 5 into 2.
     */
    public int getTopIndex() {
        int maxTop = getCount() - m_iRows * m_iCols;
        if (m_first > maxTop) m_first = maxTop;
        if (m_first < 0) m_first = 0;
        return m_first;
    }
    
    
    
    /**
     * Only a change that survives clamping fires LIST_SCROLLED, when open, and repaints.
     */
    public void setTopIndex(int index) {
        int top = m_first;
        m_first = index;
        if (top != getTopIndex()) {
           if (isListVisible()) fireAction(LIST_SCROLLED);
           drawList(null);
        }
    }
    
    
    public int getButtonWidth() { return m_iButW; }
    
    
    /**
     * Clamped to 0 through 120; DEFAULT cannot be set back once a width is given.
     */
    public void setButtonWidth(int width) { if (width > 120) width = 120; if (width < 0) width = 0; m_iButW = width; invalidate(); }
    /**
     * A fixed width if set; otherwise the JPVButton computes one for the height, and 16 is used
     * when the height is not positive, as drawList's DEFAULT, or the button is another kind.
     */
    int butW(int height) {
        int w = getButtonWidth();
        return w >= 0 ? w : m_but instanceof JPVButton && height > 0 ? ((JPVButton)m_but).dropButW(height) : 16;
    }
    /**
     * Left inset of the list border, used as the offset on every side.
     */
    int bdrW() { return getListBorder() == null ? 0 : getListBorder().getBorderInsets(this).left; }
    // ---- Listener API -----------------------------------
    
    public synchronized void addActionListener(ActionListener l) { actionListener = AWTEventMulticaster.add(actionListener, l); }
    
    public synchronized void removeActionListener(ActionListener l) { actionListener = AWTEventMulticaster.remove(actionListener, l); }
    // ---- Sort Methods -------------------------------------
    public void sort(final boolean ascending) {
        // Closes the list first, since rows move.
        setListVisible(false);
        // Selection sort by text through comp: each pass finds the smallest remaining item (or
        // largest when descending) and swaps it into place; c, a, b ascending becomes a, c, b,
        // then a, b, c.
        for (int i = -1, cnt = getCount(); ++i + 1 < cnt; ) {
            int pos = i;
            Object item = m_list.elementAt(i);
            Object best = item;
            for (int j = i; ++j < cnt; ) {
                Object o = m_list.elementAt(j);
                int c = comp(best, o);
                // A positive c means best sorts after o, so ascending takes o then and descending
                // takes it when c is negative; equal texts never swap.
                if (c != 0 && ascending == c > 0) { pos = j; best = o; }
            }
            if (pos > i) {
                m_list.setElementAt(best, i);
                m_list.setElementAt(item, pos);
            }
        }
    }
    /**
     * Case-sensitive String order of the items' texts; subclasses can override it to change both
     * sort and insert.
     */
    protected int comp(Object o1, Object o2) { return toString(o1).compareTo(toString(o2)); }
    /**
     * Walks back from the end while the new item should come before the previous one and inserts
     * there, returning the position; ascending, a, c with b stops at 1 because b is after a, and
     * an item equal to others goes before them.
     */
    protected int insert(Object s) {
        int end, count = getCount();
        boolean sort = getSorted() == 1;
        for (end = count; end > 0 && sort ^ comp(s, m_list.elementAt(end-1)) > 0; end--);
        m_list.insertElementAt(s, end);
        return end;
    }
    // ---- User events private methods --------------------------------------
    void doKey(int key, boolean singleM) {
        if (!focusable()) return;
        // Shift extends a selection only in multi-selection mode.
        if (!getMultiSelection()) singleM = false;
        switch (key) {
        case KeyEvent.VK_ENTER:
            fireAction(KEY_ENTER);
            setListVisible(false);
            // Enter with unchanged text only settles the selection.
            if (!isModified()) { sync(); return; }
            if (getEnableUndo()) m_old = getValue();
            // With auto-add the edited value is appended; if auto-add is off or the insert is
            // refused, as for a duplicate, sync settles the text instead.
            if (!getAutoAdd() || !insertItemAt(getValue(), -1)) { sync(); return; }
            flags &= ~0x4000000;
            fireAction(LIST_CHANGED);
            fireAction(EDIT_UPDATED);
            return;
        case KeyEvent.VK_ESCAPE:
            fireAction(KEY_ESCAPE);
            setListVisible(false);
            // An index of -1 makes setValueFrom restore m_old, the undo value.
            setValueFrom(-1);
            return;
            
        case KeyEvent.VK_DOWN:
            // Down on the last item, and Up on item 0, do nothing.
            if (m_focus + 1 >= getCount()) return;
            single(singleM, true);
            m_focus++;
            break;
        case KeyEvent.VK_UP:
            // From no focus, single sets focus to 0 and the clamp below keeps it there, so Up
            // highlights the first item.
            if (m_focus == 0) return;
            single(singleM, true);
            m_focus--;
            break;
        case KeyEvent.VK_PAGE_DOWN:
            // Paging works only with the list open and moves rows - 1; with 10 rows, focus 3 goes
            // to 12, clamped to the last item.
            if (!isListVisible() || m_focus + 1 >= getCount() || m_iRows < 2) return;
            single(singleM, true);
            m_focus += (m_iRows - 1);
            break;
        case KeyEvent.VK_PAGE_UP:
            if (!isListVisible() || m_focus == 0 || m_iRows < 2) return;
            single(singleM, true);
            m_focus -= (m_iRows - 1);
            break;
        default:
            return;
        }
        if (m_focus < 0) m_focus = 0;
        if (m_focus >= getCount()) m_focus = getCount() - 1;
        m_sel[0] = m_focus;
        // Bit 0x200000 makes textValueChanged ignore the text change from changeSel's setValue;
        // 0x400000 tells changeSel the highlight moved.
        flags |= 0x600000;
        fireAction(HIGH_CHANGED);
        // With select-by-arrow the new highlight also becomes the value.
        if (getSelectByArrow()) changeSel();
        ensureVisible(m_focus);
        flags &= ~0x200000;
    }
    void sync() {
        // With synchronized selection and edited text, finds the item matching the longest prefix
        // of the text, cutting one character at a time, and writes it back; with items apple,
        // banana, "bax" fails and "ba" finds index 1.
        if (getSynchronizedSelection() && isModified()) {
            String text = getText();
            for (int l = text.length(); l > 0; l--) {
                m_focus = findString(text.substring(0, l), -1);
                if (m_focus >= 0) break;
            }
            // When nothing matches, focus and selection reset to item 0.
            if (m_focus < 0) m_sel = new int[] {m_focus = 0};
            setValueFrom(m_focus);
            
            fireAction(EDIT_UPDATED);
            flags &= ~0x4400000;
        }
        // Always commits the highlight and records the current value for undo.
        changeSel();
        m_old = getValue();
    }
    /**
     * Steps the value to the next or previous item without opening the list, starting from the
     * current value's index when nothing is focused; at either end it only clamps and keeps the
     * value.
     */
    public void shift(boolean next) {
        if (m_focus < 0) m_focus = indexOf(getValue(), 0);
        m_focus += next ? 1 : -1;
        if (m_focus >= getCount()) m_focus = getCount() - 1; else
        if (m_focus < 0) m_focus = 0;
        else { setValueFrom(m_focus); fireAction(EDIT_UPDATED); }
        m_sel[0] = m_focus;
    }
    /**
     * Ctrl-click handler that flips index in or out of the ascending selection list, after first
     * expanding a range into its indices. For example, {1, 4} toggled with 3 becomes {1, 3, 4},
     * and toggled then with 4 becomes {1, 3}.
     */
    public void toggle(int index) {
        m_focus = index;
        if (isRangeSelection()) {
            flags &= ~0x1000000;
            int min = m_sel[0], max = m_sel[1];
            if (min > max) { min = max; max = m_sel[0]; }
            m_sel = new int[max - min + 1];
            for (int i = min; i <= max; i++) m_sel[i - min] = i;
        }
        boolean isS = isSelected(index);
        int lng = m_sel.length;
        // A one-element selection flips in place: it empties to -1 or takes the index.
        if (lng == 1) {
            if (isS) { m_sel[0] = -1; return; }
            if (m_sel[0] < 0) { m_sel[0] = index; return; }
        }
        lng += isS ? -1 : 1;
        int[] in = new int[lng];
        int c = -1; int j = -1;
        while (++c < m_sel.length) {
            int o = m_sel[c];
            if (isS) { if (o == index) continue; }
            else
            if (o > index) { isS = true; o = index; c--; }
            in[++j] = o;
        }
        // An index above every entry goes at the end.
        if (!isS) in[++j] = index;
        m_sel = in;
    }
    /**
     * Rebuilds the selection around m_focus: single true starts a two-ended range anchored at
     * focus, false collapses to one element. always false is the cleanup after list edits, which
     * does nothing without focus and clears focus on an empty list.
     */
    void single(boolean single, boolean always) {
        if (!always) {
            if (m_focus < 0) return;
            if (getCount() == 0) { m_focus = -1; if (!getEditable()) setValue(null); return; }
        }
        // An existing range is kept, so later moves rewrite only its moving end m_sel[0] while
        // m_sel[1] stays the anchor.
        if (single && isRangeSelection()) return;
        if (m_focus < 0) m_focus = 0;
        m_sel[0] = m_focus;
        if (!single && m_sel.length == 1) return;
        m_sel = new int[single ? 2 : 1];
        m_sel[0] = m_focus;
        flags &= ~0x1000000;
        if (single) { flags |= 0x1000000; m_sel[1] = m_focus; }
        // Marks the highlight as moved for changeSel.
        flags |= 0x400000;
    }
    void changeSel() {
        // A range whose ends meet becomes a single selection again.
        if (isRangeSelection() && m_sel[0] == m_sel[1]) { flags &= ~0x1000000; m_sel = new int[] {m_focus}; }
        // Only a single selection on the focused, moved item becomes the value and fires
        // EDIT_UPDATED.
        if (m_sel.length == 1 && m_sel[0] == m_focus && (flags & 0x400000) != 0) { setValueFrom(m_focus); fireAction(EDIT_UPDATED);}
        flags &= ~0x4400000;
    }
    public boolean isSelected(int index) {
        // A range holds any index between its ends in either order.
        if (isRangeSelection()) return m_sel[0] <= index && m_sel[1] >= index || m_sel[0] >= index && m_sel[1] <= index;
        int j = m_sel.length - 1;
        // The list is ascending, so a bounds check against first and last comes before the scan.
        if (index >= m_sel[0] && index <= m_sel[j]) {
            while (j >= 0) if (m_sel[j--] == index) return true;
        }
        return false;
    }
    public void drawList(Graphics g) {
        if (!isListVisible()) return;
        // Null graphics only asks for a repaint; the panel's paintComponent calls back with real
        // graphics.
        if (g == null) { m_panel.repaint(); return; }
        // Right after opening (0x80000000 and 0x800000 set) the panel takes focus if it has none
        // (2) and bit 0x40 is clear.
        if ((flags & 0x80800042) == 0x80800000) m_panel.requestFocus();
        // The scroll bar follows m_first unless the change came from the bar itself.
        if ((flags & 0x2000000) == 0 && m_scroll != null) m_scroll.setValue(getTopIndex());
        flags &= ~0x2800000;
        Rectangle r = new Rectangle(m_panel.getSize());
        if (getListBorder() != null) {
            Insets insets = getListBorder().getBorderInsets(m_panel);
            r.x += insets.left;
            r.y += insets.top;
            r.width -= insets.left + insets.right;
            r.height -= insets.top + insets.bottom;
        }
        if (r.height > 2) {
            try {
                // The scroll bar, the panel's only child, takes default button width from the
                // right.
                if (m_panel.getComponentCount() > 0) r.width -= butW(DEFAULT);
                g.setColor(getListBackground());
                g.fillRect(r.x, r.y, r.width, r.height);
                // Cell width per column; an inner width of 201 with 2 columns gives 100.
                m_cellW = (r.width - 1) / m_iCols;
                g.setFont(getListFont());
                int xx = r.x + 1, yy = 0, x = 0;
                int fx = -1, fy = -1;
                // Fills column by column: index is first + row + column * rows, so with 5 rows and
                // top 0 the second column starts at item 5.
                for (int index; yy < m_iRows && x < m_iCols && (index = m_first + yy + x * m_iRows) < getCount(); ) {
                    if (isSelected(index)) {
                        g.setColor(getListSelectionBackground());
                        g.fillRect(xx, r.y + yy * m_cellH +1, m_cellW - 1, m_cellH);
                        g.setColor(getListSelectionForeground());
                    }
                    else g.setColor(getListForeground());
                    drawCell(g, m_list.elementAt(index), xx, r.y + yy * m_cellH +1, m_cellW - 1, m_cellH);

                    if (m_focus == index && getFocusBorder()) { fx = xx; fy = r.y + yy * m_cellH +1; }
                    if (++yy == m_iRows) { yy = 0; x++; xx += m_cellW; }
                }
                if (getGridLines()) {
                    g.setColor(getListForeground());
                    for (int i = 0; ++i < m_iCols; ) g.drawLine(r.x + i * m_cellW, r.y, r.x + i * m_cellW, r.y + m_iRows * m_cellH + 2);
                    for (int i = 0; ++i < m_iRows; ) g.drawLine(r.x, r.y + i * m_cellH, r.x + r.width, r.y + i * m_cellH);
                }
                // fy stays -1 unless the focused cell was drawn; the decrement raises the focus
                // frame by one pixel.
                if (fy-- > 0) {
                    g.setColor(getListSelectionBackground());
                    g.drawRect(fx, fy, m_cellW - 2, m_cellH);
                    g.setColor(getListSelectionForeground());
                    PVBorder.focus(g, fx, fy, m_cellW - 2, m_cellH);
                }
            }
            catch (Exception e) {  }
        }
    }
    /**
     * Splits a cell into an image area of m_iImW pixels, or the whole cell for an Image or Icon
     * item when no width is set and image-or-text is on, and a text area for the item's text.
     */
    protected void drawCell(Graphics g, Object value, int xx, int yy, int ww, int hh)  {
        int imW = m_iImW;
        if (imW == 0 && getImageOrText() && (value instanceof Image || value instanceof Icon)) imW = ww;
        if (imW > ww) imW = ww;
        int textW = ww - imW;
        // The gap applies only with a fixed image width and when the two parts differ.
        int strX = xx, strW = textW, off = m_iImW > 0 && imW != textW ? m_gap : 0;
        if (imW < textW) {
            if (getImageOnLeft()) strX += (imW + off);
            strW -= off;
            if (strW > 4) { // name
                String str = toString(value);
                int length = str.length();
                FontMetrics fm = g.getFontMetrics();
                // Cuts one trailing character per step until the text fits within strW - 2 pixels,
                // never below two characters; the text is then centered vertically.
                while (fm.stringWidth(str) >= strW - 2 && --length > 1) { str = str.substring(0, length); }
                g.drawString(str, strX + 1, yy + fm.getAscent() +(hh - fm.getHeight())/2);
            }
        }
        // Outside the control's own painting and unless images are highlighted, the image area
        // gets the list background even on a selected row.
        if ((style & 16) == 0 && !getImageSelection()) { // icon background
            off /= 2;
            if (off > textW) off = textW;
            int bx = getImageOnLeft() ? xx : xx + textW - off;
            g.setColor(getListBackground());
            g.fillRect(bx, yy, imW + off, hh);
        }
        // A Vector pair shows its element 1 as the image.
        if (value instanceof Vector) value = ((Vector)value).elementAt(1);
        boolean iimage = value instanceof Image;
        boolean icon = value instanceof Icon;
        if (icon || iimage) { // image
            xx = getImageOnLeft() ? xx : xx + textW;
            int w = 0, h = 0;
            if (icon) {
                w = ((Icon)value).getIconWidth();
                // Natural sizes are clipped to the image area and cell height.
                if (w >= imW) w = imW;
                h = ((Icon)value).getIconHeight();
                if (h >= hh) h = hh;
            }
            else {
                w = ((Image)value).getWidth(null);
                if (w >= imW) w = imW;
                h = ((Image)value).getHeight(null);
                if (h >= hh) h = hh;
            }
            // Only Images stretch; Icons paint at their own size, centered or aligned to the outer
            // edge.
            if (getImageStretched() && iimage) { w = imW; h = hh; }
            else {
                yy = yy + (hh - h)/2;
                if (getImageCentered()) xx = xx + (imW - w)/2; else
                if (!getImageOnLeft()) xx = xx + imW - w;
            }
            if (icon) ((Icon)value).paintIcon(this, g, xx, yy);
            else
            g.drawImage((Image)value, xx, yy, w, h, null);
        }
    }
    /**
     * Text of an item: element 0 of a Vector pair, toString otherwise, and "" for null; used for
     * display, matching and sorting.
     */
    public String toString(Object obj) {
        if (obj instanceof Vector) obj = ((Vector)obj).elementAt(0);
        return obj == null ? "" : obj.toString();
    }
    void doMouse(MouseEvent e) {
        // Ignores events before drawList has measured cells, or with the list closed.
        if (m_cellH == 0 || m_cellW == 0 || !isListVisible()) return;
        int code = 0;
        int xx = e.getX();
        int yy = e.getY();
        boolean ok = (e.getModifiers() & 0x1804) == 0;
        switch (e.getID()) {
        case MouseEvent.MOUSE_PRESSED:
            // LIST_CLICKED fires even for presses with masked modifiers.
            fireAction(LIST_CLICKED);
            if (!ok) return;
            if (e.getClickCount() > 1) {
                fireAction(LIST_DBLCLICKED);
                if (getCloseOnDoubleClick()) { setListVisible(false); return; }
            }
            // In multi-selection a Ctrl press toggles the cell (code -2), a Shift press starts or
            // keeps a range, and a plain press collapses to one cell.
            if (getMultiSelection())
                if (e.isControlDown()) code = -2;
                else single(e.isShiftDown(), true);
            break;
        case MouseEvent.MOUSE_RELEASED:
            if (!ok) return;
            // Release commits the highlight; a single-selection list closes, a multi-selection
            // list stays open.
            changeSel();
            if (getMultiSelection()) {
              if ((flags & 2) == 0)
                m_panel.requestFocus();
              drawList(null);
            }
            else setListVisible(false);
            return;
        case MouseEvent.MOUSE_MOVED:
            flags |= 0x8000000;
          if (getMultiSelection() || !getMouseMovement()) return;
          break;
        case MouseEvent.MOUSE_ENTERED:
            flags |= 0x8000000;
          if (getMultiSelection()) return;
            break;
        case MouseEvent.MOUSE_EXITED:
        flags &= ~0x8000000;
        if (getMultiSelection()) return;
        break;
        case MouseEvent.MOUSE_DRAGGED:
          if (!ok) return;
          // Dragging in multi-selection extends a range (code -3).
          if (getMultiSelection()) code = -3;
            break;
        default:
            return;
        }
        // Moving or dragging past the top or bottom edge scrolls one row per event.
        if (yy < -1 && m_first > 0) { setTopIndex(m_first - 1); return; }
        int h = m_panel.getSize().height;
        if (yy > h + 1 && m_first < getCount() - m_iRows * m_iCols) { setTopIndex(m_first+1); return; }

        int off = bdrW();
        xx -= off;
        yy -= off;
        // Points in the border and a thin margin inside it are ignored.
        if (xx < 4 || xx > m_panel.getSize().width - 5 || yy < 3 || yy > h - off*2 - 4) return;

        // Reverses drawList's layout after the border offset; with cell height 16, width 100, 10
        // rows and top 0, point (150, 40) gives 0 + 2 + 1 * 10 = 12.
        int index = m_first + yy/m_cellH+ (xx/m_cellW)*m_iRows;
        if (index >= getCount()) return;
        if (code == -2) toggle(index); else {
            if (m_focus == index) return;
            if (code == -3) single(true, true);
            flags |= 0x400000;
            m_sel[0] = m_focus = index;
        }
        fireAction(HIGH_CHANGED);
        drawList(null);
    }
    /**
     * Needs both the shared window and this instance's open bit, since the window may belong to
     * another instance.
     */
    public boolean isListVisible() { return m_combo != null && (flags & 0x10) != 0; }
    public void setListVisible(boolean show) {
        if (show == isListVisible()) return;
        if (!show) { close(true); return; }
        // Stays closed until addNotify has run.
        if ((flags & 0x10000000) == 0) return;
        
        // Does not open while the shared window is showing.
        if (m_combo != null && m_combo.isVisible()) return;
        
        int rows = m_iMaxRows;
        int c = getCount();
        int scrollCode = 0;
        // Auto row count uses just enough rows for the items across the columns, from 1 to the
        // maximum; 23 items in 2 columns need 12 rows, capped at 10.
        if (getAutoRowCount()) {
            rows = (c + m_iCols - 1) / m_iCols;
            if (rows > m_iMaxRows) rows = m_iMaxRows;
            if (rows < 1) rows = 1;
        }
        m_iRows = rows;
        int off = bdrW();

        if ((flags & 0x4000) == 0) { FontMetrics fm = getFontMetrics(getListFont()); m_cellH = fm.getDescent() + fm.getAscent() - 1; } // define cell height
        // For example, 10 rows of 15 pixels with a 1-pixel border give 10 * 15 + 2 + 2 = 154.
        int height = m_iRows * m_cellH + 2*off + 2;

        // Items beyond the visible cells need the scroll bar.
        int overflow = c - m_iRows * m_iCols;
        scrollCode = overflow > 0 ? 1 : 0;

        int width = getListWidth();
        // With a scroll bar beside a shown button, the list widens by the border width.
        if (scrollCode != 0 && getShowButton() && getScrollLinedToButton()) width += off;
        // Resets panel focus, scroll-origin, highlight-moved and pointer-over bits left from an
        // earlier opening.
        flags &= ~0x0A400002;
        if (getShowButton() && isPVButton()) ((JPVButton)m_but).setPressed(true); // Button depress
        Rectangle r = getBounds();
        if (m_panel == null) {
            m_panel = new JComponent() {
                public void update(Graphics g) { paint(g); }
              protected void paintComponent(Graphics g) {
              // Events are enabled on the first paint, so the panel handles input only once shown;
              // style 0x800 records that.
              if ((style & 0x800) == 0) { style |= 0x800; enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK); }
              drawList(g);
              }
              protected void processEvent(AWTEvent e) {
                  long time = System.currentTimeMillis();
                  // Focus reaching the panel clears the just-opened bits and starts the 50 ms
                  // guard against an immediate loss.
                  if (e.getID() == FocusEvent.FOCUS_GAINED) { flags = (flags | 2) & ~0x80800000; lastFocusLostTime = time; }
                  if (e.getID() == FocusEvent.FOCUS_LOST) {
                      flags &= ~2;
                      // Closes only when focus leaves more than 50 ms after it arrived, the list
                      // is open and the pointer is not over it; cl of 1 (editor bit) or 2 (button
                      // bit) returns focus to the control, and 2 also sets bit 0x80000000 so the
                      // button press does not reopen the list.
                      if ((time - lastFocusLostTime) > 50 && (flags & 0x10) != 0 && (flags & 0x8000040) != 0x8000040) {
                          long cl = 0;
                          if (isPVEdit() && (((JPVEdit)getEditor()).m_1 & 0x4000000) != 0) cl += 1;
                          if (isPVButton() && (((JPVButton)m_but).m_1 & 0x20000000) != 0) cl = 2;
                          close(cl > 0);
                          if (cl > 1) flags |= 0x80000000;
                      }
                  }
                  // Tab closes the list on press and is not passed to key listeners.
                  if (e instanceof KeyEvent && ((KeyEvent)e).getKeyCode() == KeyEvent.VK_TAB) { if (e.getID() == KeyEvent.KEY_PRESSED) close(true); return; }
                  if (e instanceof MouseEvent) doMouse((MouseEvent)e);
                  super.processEvent(e);
              }
                // The panel can hold keyboard focus while open, and moving focus on closes the
                // list.
                public boolean isFocusTraversable() { return true; }
                public void transferFocus() { close(true); } 
            };
            m_panel.setDoubleBuffered(true);
            m_panel.setLayout(null);
            m_panel.addKeyListener(this);
            m_panel.setBorder(getListBorder());
        }
        // Sets the panel size when appLabel is still unmeasured, or when bits 4 and 0x40 are both
        // set.
        if (((flags & 0x44) == 0x44) || appLabel < 0) m_panel.setPreferredSize(new Dimension(width, height));
        flags &= ~4;

        Point offSet = new Point(0, 0);
        Window parent = PVUtility.parent(this, r, offSet, false);
        // An offset y of 2 from PVUtility.parent sets bit 0x40, which foc and the panel test with
        // the pointer-over bit before closing.
        if (offSet.y == 2) flags |= 0x40;
        // The shared window still holds another instance's panel, so it is emptied and disposed
        // and a new one is built for this panel.
        if (m_combo != null && m_combo.getContentPane().getComponent(0) != m_panel) {
            m_combo.getContentPane().removeAll();
            try { m_combo.dispose(); } catch (Exception e) { }
            m_combo = null;
        }
        if (m_combo == null) {
            // When the parent cannot own a JWindow, the frame from PVUtility.frame is used.
            try { m_combo = new JWindow(parent); } catch (Exception e) {  }
            if (m_combo == null) {
                m_combo = new JWindow(PVUtility.frame(this, null));
            }
            
            m_combo.getContentPane().setLayout(new BorderLayout());
            m_combo.getContentPane().add(m_panel);
        }
        // The popup starts just below the control at the list size, and PVUtility.screen receives
        // the rectangle before packing.
        r.y += r.height;
        r.width = width;
        r.height = height;
        // A measured appLabel is added up front; on the first opening it is measured after pack,
        // and again after showing if still unknown.
        int extraH = appLabel;
        if (extraH >= 0) r.height +=extraH;
        PVUtility.screen(this, r);
        m_combo.pack();
        if (extraH < 0) r.height +=(extraH = appLbl());
        m_combo.setBounds(r);
        // Sets the open bit 0x10 and the just-opened bits that drawList and focusLost test.
        flags |= 0x80800010;
        
        if (scrollCode != 0) {
            int butW = butW(DEFAULT);
            Adjustable scroll = getScrollBarObject();
            scroll.setVisibleAmount(m_iRows - 1);
            scroll.setBlockIncrement(m_iRows - 1);
            // The scroll maximum is overflow + rows with a visible amount of rows - 1; 25 items in
            // 10 rows give a maximum of 25.
            scroll.setMaximum(overflow + m_iRows);
            scroll.setValue(m_first);
            ((Component)scroll).setBounds(width-off - butW, off, butW, height-off*2);
            m_panel.add((Component)scroll);
            ((Component)scroll).setVisible(true);
        } else m_panel.removeAll();
        // With a single selection the current value is highlighted and scrolled into view.
        if (m_sel.length < 2) // current position
        setHighlightedItem(getValue());
        fireAction(LIST_OPENED);
        m_combo.setVisible(true);
        if (extraH < 0) {
            r.height +=(extraH = appLbl());
            m_combo.setBounds(r);
        }
     }
    /**
     * Measures once the height the window adds around the panel; under 3 pixels counts as 0, and
     * while both heights are under 2 it returns 0 without storing.
     */
    int appLbl() {
        if (appLabel < 0) { // auto
            int ph = m_panel.getHeight();
            int fh = m_combo.getSize().height;
            if (appLabel > 0 || fh < 2 && ph < 2) return 0;
            if ((appLabel = fh - ph) < 3) appLabel = 0;
        }
        return appLabel;
    }
    void close(boolean setFoc) {
        if (!isListVisible()) return;
        if (getShowButton() && isPVButton()) ((JPVButton)m_but).setPressed(false);
        // Clears the open bit and the just-opened, panel-focus and pointer-over bits.
        flags &= ~0x88800012;
        m_combo.setVisible(false);
        // Without setFoc the control gives up focus; with it, focus returns to the editor only
        // when the control had focus and is displayable (0x50000000).
        if (!setFoc) {
            foc(false);
        } else
        if ((flags & 0x50000000) == 0x50000000) requestFocus();
        fireAction(LIST_CLOSED);
    }
    /**
     * The control is skipped in focus traversal; its editor takes focus instead.
     */
    public boolean isFocusTraversable() { return false; }
    /**
     * False when the editor, the control or any ancestor is disabled, which blocks all mouse, key
     * and focus handling.
     */
    boolean focusable() {
        if (getEditor() != null && !getEditor().isEnabled()) return false;
        Container par = this;
        while ((par = par.getParent()) != null) if (!par.isEnabled()) return false;
        return isEnabled();
    }
    /**
     * Focus goes to the editor when one is present.
     */
    public void requestFocus() { if (focusable()) if (getEditor() != null) getEditor().requestFocus(); else super.requestFocus(); }
}
