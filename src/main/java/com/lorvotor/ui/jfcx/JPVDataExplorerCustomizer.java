/*
 * Builds and runs a JavaBeans customizer panel that edits a JPVDataExplorer. setObject binds the
 * target once and lays out labels, buttons, check boxes and combo boxes at fixed pixel positions,
 * since the layout is null. Every control reports to this panel, and the m_ok flag keeps events
 * raised during that build from reaching the handlers. doItem handles check boxes and combo boxes,
 * and doButt handles buttons, which either edit the selected node (or the root) or open a color
 * chooser. After a change the target is refreshed and, for property edits, a PropertyChangeEvent
 * is fired through m_sup.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class JPVDataExplorerCustomizer extends JComponent implements Customizer,
         ActionListener, ItemListener {

  /**
   * Holds the listeners added through add/removePropertyChangeListener; doItem and doButt fire
   * their events through it.
   */
  protected PropertyChangeSupport m_sup;
  protected JPVDataExplorer m_targ;
  protected JTextField [] m_t;
  protected JCheckBox [] m_c;
  protected JComboBox [] m_k;
  protected JButton [] m_b;
  protected JLabel [] m_l;
  /**
   * Stays false until setObject has finished, so the check box states and combo selections set
   * during the build never reach doItem or doButt.
   */
  protected boolean m_ok = false;

  public JPVDataExplorerCustomizer() {
    super();
    m_sup = new PropertyChangeSupport(this);
    setLayout(null);

    setSize(274, 300);
    setPreferredSize(new Dimension(274, 300));
    setOpaque(true);
    setBackground(new Color(0xd2d0ca));
    
  }

  public void setObject(Object object) {
    // Only the first target is bound; any later call returns and leaves the panel unchanged.
    if(m_targ != null)
      return;
    m_targ = (JPVDataExplorer)object;
    m_ok = false;
    Font font = new Font("SansSerif", Font.PLAIN, 11);
    Color bc = getBackground();
    m_k = new JComboBox[3];
    m_c = new JCheckBox[4];
    m_t = new JTextField[2];
    m_t[0] = new JTextField("Column 1");
    m_t[1] = new JTextField("Node 1");
    // Button positions 0 to 11 are the case numbers that doButt switches on.
    m_b = new JButton[12];
    m_b[0] = new JButton("Add Demo Column");
    m_b[1] = new JButton("Remove Column");
    m_b[2] = new JButton("Add Demo Node");
    m_b[3] = new JButton("RemoveSelected");
    m_b[4] = new JButton("Add Demo Row");
    m_b[5] = new JButton("Remove Row");
    m_b[6] = new JButton("BackColor");
    m_b[7] = new JButton("Border");
    m_b[8] = new JButton("TreeTableColor");

    for(int i = 0; i < 2; i++)
      add(m_b[i]);
    add(m_t[0]);
    add(m_t[1]);
    for(int i = 2; i < 9; i++)
      add(m_b[i]);

    m_b[9] = new JButton("Focus Background");
    m_b[10] = new JButton("Focus Foreground");
    m_b[11] = new JButton("Image Color");

    // doButt identifies a button by comparing the event source with each array slot, so every
    // button must be in m_b and have this listener.
    for(int i = 0; i < 12; i++) {
      m_b[i].setFont(font);
      m_b[i].setMargin(new Insets(0, 0, 0, 0));
      m_b[i].addActionListener(this);
    }

    m_t[0].setBounds(10, 43, 125, 18);
    m_b[0].setBounds(10, 63, 125, 18);
    m_b[1].setBounds(10, 83, 125, 18);
    m_t[1].setBounds(150, 43, 115, 18);
    m_b[2].setBounds(150, 63, 115, 18);
    m_b[3].setBounds(150, 83, 115, 18);
    m_b[4].setBounds(150, 108, 115, 18);
    m_b[5].setBounds(150, 128, 115, 18);
    // Stacks the buttons 20 pixels apart: i = 6 lands at y 166 and i = 8 at y 206.
    for(int i = 6; i < 9; i++)
      m_b[i].setBounds(150, 166 + (i-6) * 20, 115, 18);

    m_c[0] = new JCheckBox("Default Renderer", false);
    m_c[1] = new JCheckBox("Show Root Node", m_targ.isTreeRootVisible());
    m_c[2] = new JCheckBox("Show Children", m_targ.getShowChildrenInTable());
    m_c[3] = new JCheckBox("Show Grid", m_targ.getTableShowGrid());
  
    add(m_c[0]);
    m_c[0].setBounds(14, 117, 108, 18);
    // Same 20-pixel stacking in the left column: i = 9 lands at y 137 and i = 11 at y 177.
    for(int i = 9; i < 12; i++) {
      add(m_b[i]);
      m_b[i].setBounds(10, 137 + (i-9)*20, 125, 18);
    }

    m_l = new JLabel[2];
    m_l[0] = new JLabel(" Width        Height");
    m_l[1] = new JLabel("Leaf Style");

    // One index serves three arrays: check boxes 0 to 3, combo boxes 0 to 2 and labels 0 to 1.
    for(int i = 0; i < 4; i++) {
      m_c[i].setFont(font);
      m_c[i].setMargin(new Insets(0, 0, 0, 0));
      m_c[i].setBackground(bc);
      m_c[i].addItemListener(this);
      if(i <= 2) {
	m_k[i] = new JComboBox();
	// Makes the popup list open in a heavyweight window instead of being painted inside this
	// panel.
	m_k[i].setLightWeightPopupEnabled(false);
	add(m_k[i]);
	m_k[i].setFont(font);
	m_k[i].addItemListener(this);
	if(i <= 1) {
	  add(m_l[i]);
	  m_l[i].setFont(font);
	  m_l[i].setBackground(bc);
	  m_l[i].setForeground(Color.black);
	  m_l[i].setOpaque(true);
	  m_l[i].setBounds(27, 198 + 33*i, 90, 12);
	}
      }
    }
    m_k[0].setBounds(22, 210, 48, 20);
    m_k[1].setBounds(74, 210, 48, 20);
    m_k[2].setBounds(22, 243, 100, 20);
    m_c[1].setBounds(22, 272, 108, 18);
    add(m_c[1]);
    m_c[2].setBounds(150, 253, 108, 18);
    m_c[3].setBounds(150, 272, 108, 18);
    add(m_c[2]);
    add(m_c[3]);

    // The width list runs from 10 to 25, so index = width - 10 and index 7 shows 17; doItem
    // reverses this as x + 10.
    for(int i = 10; i < 26; i++)
      m_k[0].addItem(String.valueOf(i));
    m_k[0].setSelectedIndex(7);
    // The height list runs from 8 to 21, so index 5 shows 13; doItem converts back with x + 8.
    for(int i = 8; i < 22; i++)
      m_k[1].addItem(String.valueOf(i));
    m_k[1].setSelectedIndex(5);
    m_k[2].addItem("Folder");
    m_k[2].addItem("Cirle");
    m_k[2].addItem("Ball");
    m_k[2].addItem("Square");
    m_k[2].addItem("Diamond");
    m_k[2].addItem("Star");
    m_k[2].addItem("File 1");
    m_k[2].addItem("File 2");
    // The leaf style value is used directly as the list index, so the eight entries must stay in
    // this order.
    m_k[2].setSelectedIndex(m_targ.getTreeLeafStyle());

    enableRend(true);

    // Set last, after every control already holds its starting value.
    m_ok = true;
  }

  public void actionPerformed(ActionEvent e) {
    if(m_ok)
      doButt(e.getSource());
  }

  public void itemStateChanged(ItemEvent e) {
    if(m_ok)
      doItem(e.getSource());
  }

  /**
   * The image color button, all three combo boxes and the two labels are active only while the
   * renderer is not using its default images. With bUpd true, check box 0 is also set to match.
   * doItem passes false because the box already shows the new state.
   */
  void enableRend(boolean bUpd) {
    boolean d = !m_targ.getTreeRenderer().getDefaultImages();
    if(bUpd)
      m_c[0].setSelected(!d);
    m_b[11].setEnabled(d);    
    for(int i = 0; i < 3; i++) {
      m_k[i].setEnabled(d);
      if(i <= 1)
	m_l[i].setForeground(d ? Color.black : Color.gray);
    }
  }

  /**
   * Fills the background, draws the title, and draws each group frame twice: gray, then white one
   * pixel lower and to the right, to give an etched look.
   */
  protected void paintComponent(Graphics g) {
    try {
      g.setColor(getBackground());
      g.fillRect(0, 0, getWidth(), getHeight());

      String s = "Acme DataExplorer";
      g.setFont(new Font("SansSerif", Font.BOLD, 18));
      g.setColor(Color.white);
      g.drawString(s, 8, 14);
      g.setColor(Color.black);
      g.drawString(s, 9, 15);
      g.setFont(new Font("Courier", Font.BOLD, 13));
      g.drawString("www.acme.example", 10, 29);

      g.setColor(Color.gray);
      g.drawRect(6, 37, 131, 68);
      g.drawRect(144, 37, 125, 113);
      g.drawRect(144, 160, 125, 88);
      g.drawRect(6, 123, 131, 145);
      g.setColor(Color.white);
      g.drawRect(7, 38, 131, 68);
      g.drawRect(145, 38, 125, 113);
      g.drawRect(145, 161, 125, 88);
      g.drawRect(7, 124, 131, 145);
      g.setColor(getBackground());
      // Blanks a small part of the lower-left frame behind the "Default Renderer" check box.
      g.fillRect(11, 121, 5, 6);
    }
    catch(Exception e) { }
  }

  protected void doItem(Object obj) {
    // Scans down from the last check box and stops on a match or at -1. For example, a source of
    // m_c[2] stops at i = 2.
    int i = m_c.length - 1;
    String key = null;
    Object val = null;
    while(obj != m_c[i] && --i >= 0);

    if(i >= 0) {
      boolean bSel = m_c[i].isSelected();
      switch(i) {
      case 0:
	key = "TreeDefaultImages";
	m_targ.setTreeDefaultImages(bSel);
	enableRend(false);
	break;
      case 1:
	key = "TreeRootVisible";
	m_targ.setTreeRootVisible(bSel);
	break;
      case 2:
	key = "ShowChildrenInTable";
	m_targ.setShowChildrenInTable(bSel);
	break;
      case 3:
	key = "TableShowGrid";
	m_targ.setTableShowGrid(bSel);
	break;
      }
      val = new Boolean(bSel);
    }
    else {
      // Any source that is not a check box is looked up among the combo boxes.
      i = m_k.length - 1;
      while(obj != m_k[i] && --i >= 0);
      int x = m_k[i].getSelectedIndex();
      switch(i) {

      case 0: case 1:
	key = "TreeImageSize";
	// Only one side changes: index 7 in the width list sets width 17 and keeps the current height.
	Dimension d = m_targ.getTreeImageSize();
	if(i == 1)
	  d.height = x + 8;
	else
	  d.width = x + 10;
	m_targ.setTreeImageSize(d);
	val = d;
	break;

      case 2:
	key = "TreeLeafStyle";
	val = new Integer(x);
	m_targ.setTreeLeafStyle(x);
	break;
      }
    }
    
    // The old value passed is null, so PropertyChangeSupport fires even when the new value equals
    // the previous one.
    m_targ.refresh();
    if(key != null && val != null)
      m_sup.firePropertyChange(key, null, val);
  }

  protected void doButt(Object obj) {
    int i = 0;
    String key = null;
    Color oldc = null;    
    // Returns quietly if the source is none of the 12 buttons.
    while(obj != m_b[i]) {
      if(++i > 11)
        return;
    }
    // Node actions use the selected node, or the root when nothing is selected, so Remove Selected
    // with no selection passes the root.
    ExNode exn = m_targ.getSelectedNode();
    if(exn == null)
      exn = m_targ.getRoot();

    switch(i) {
    case 0:
      exn.addColumn(m_t[0].getText());
      break;
    case 1:
      exn.removeColumn();
      break;
    case 2:
      m_targ.insertNodeAt(new ExNode(m_t[1].getText()), exn, -1);
      break;
    case 3:
      m_targ.removeNode(exn);
      break;
    case 4:
      exn.addRow(null);
      break;
    case 5:
      exn.removeRowAt(-1);
      break;
    case 6:
      oldc = m_targ.getBackColor();
      break;
    case 7:
      oldc = m_targ.getBackground();
      break;
    case 8:
      oldc = m_targ.getTreeTableColor();
      break;
    case 9:
      oldc = m_targ.getTreeFocusBackground();
      break;
    case 10:
      oldc = m_targ.getTreeFocusForeground();
      break;
    case 11:
      oldc = m_targ.getTreeImageColor();
      break;
    }
    // For buttons 0 to 5, oldc stays null, so no dialog opens and no key is set; only the refresh
    // below runs.
    Color color = oldc;
    if(oldc != null) {
      // Opens a modal chooser titled with the button's text and starting at the current color.
      color = JColorChooser.showDialog(this, m_b[i].getText(), oldc);
      // Cancel (null) or choosing the same color ends here, with no refresh and no event.
      if(color == null || color.equals(oldc))
	return;
      switch(i) {
      case 6:
	key = "BackColor";
	m_targ.setBackColor(color);
	break;
      case 7:
	key = "Background";
	m_targ.setBackground(color);
	break;
      case 8:
	key = "TreeTableColor";
	m_targ.setTreeTableColor(color);
	break;
      case 9:
	key = "TreeFocusBackground";
	m_targ.setTreeFocusBackground(color);
	break;
      case 10:
	key = "TreeFocusForeground";
	m_targ.setTreeFocusForeground(color);
	break;
      case 11:
	key = "TreeImageColor";
	m_targ.setTreeImageColor(color);
	break;
      }
    }

    m_targ.refresh();
    // Fires only after a color has actually been changed, with the old and new colors.
    if(key != null)
      m_sup.firePropertyChange(key, oldc, color);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    m_sup.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    m_sup.removePropertyChangeListener(l);
  }

} /* JPVDataExplorerCustomizer */
