/*
 * A bean customizer panel for JPVTableView: setObject builds labels, check boxes, combo boxes and
 * color buttons at fixed pixel positions and seeds each control from the target's getters. Later
 * user edits reach itemStateChanged or actionPerformed, which pass the source component to doItem
 * or doButt. Those methods find the control's array index, call the matching setter on the target,
 * repaint it and fire a property change through m_sup. check() recomputes which controls are
 * enabled from the current selections and target state. The m_ok flag keeps events raised while
 * setObject fills the controls from writing back to the target.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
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

/**
 * Acts as its own item and action listener for every control it creates, so doItem and doButt must
 * tell controls apart by identity against the arrays below.
 */
public class JPVTableViewCustomizer extends JComponent
      implements Customizer, ItemListener, ActionListener
{
   /**
    * Holds the listeners added through add/removePropertyChangeListener; doItem and doButt fire
    * through it.
    */
   protected PropertyChangeSupport m_sup;
   /**
    * Set once by setObject; every handler reads and writes the table through it.
    */
   protected JPVTableView  m_targ;
   /**
    * Check boxes indexed 0 to 13; each index is matched to one boolean property in the doItem
    * switch.
    */
   protected JCheckBox[]   m_c;
   /**
    * Nine combo boxes; each index is matched to one int property in the second doItem switch.
    */
   protected JComboBox[]   m_k;
   /**
    * Thirteen color buttons; each index is matched to one color getter and setter pair in doButt.
    */
   protected JButton[]     m_b;
   private boolean m_full =false;
   /**
    * Stays false until setObject has filled and positioned every control; both listener methods
    * ignore events while it is false.
    */
   protected boolean       m_ok = false;

   public JPVTableViewCustomizer()
   {
      m_sup = new PropertyChangeSupport(this);
      // With no layout manager, the setBounds calls in setObject alone decide where each control
      // goes, within the 297 by 435 area set here.
      setLayout(null);
      setSize(297, 435);
      setPreferredSize(new Dimension(297, 435));
      setOpaque(true);
      // setObject reads this color back and gives it to every label and check box, so they blend
      // with the panel.
      setBackground(new Color(-2961206));
   }

   /* ################################################
    * Customizer implementations
    * ##############################################*/

   public void setObject(Object bean)
   {
      // Counts of labels, check boxes, combo boxes and buttons; the arrays and loops below depend
      // on them.
      final int rnum = 15;
      final int cnum = 14;
      final int knum = 9;
      final int bnum = 13;
      // Once a target has been set, later calls return at once and the controls are not rebuilt or
      // reseeded.
      if (m_targ != null)
         return; // second call
      // Adding the first item to an empty JComboBox and calling setSelectedIndex both fire item
      // events. Clearing m_ok stops those events from being applied back to the target.
      m_ok = false;
      Font font = new Font("SansSerif", Font.PLAIN, 11);
      Color back = getBackground();
      m_targ = (JPVTableView) bean;
      JLabel[] l = new JLabel[rnum];
      l[0] = new JLabel(" Border");
      l[1] = new JLabel("Style");
      l[2] = new JLabel(" Width Factor");
      l[3] = new JLabel(" Shadow");
      l[4] = new JLabel("Position");
      l[5] = new JLabel(" Width");
      l[6] = new JLabel("Table Colors");
      l[7] = new JLabel("Selection Colors");
      l[8] = new JLabel("Focus Cell Colors");
      l[9] = new JLabel(" Column Header");
      l[10] = new JLabel("Alignment");
      l[11] = new JLabel("Height");
      l[12] = new JLabel(" First Column Renderer");
      l[13] = new JLabel("Sort Depth");
      l[14] = new JLabel("Row Height:");
      m_c = new JCheckBox[cnum];
      m_c[0] = new JCheckBox("PVEditors", m_targ.getPVEditors());
      m_c[1] = new JCheckBox("Insert Key", m_targ.getEnableInsertKey());
      m_c[2] = new JCheckBox("Delete Key", m_targ.getEnableDeleteKey());
      m_c[3] = new JCheckBox("Editable", m_targ.getEditable());
      m_c[4] = new JCheckBox("Horizontal Lines", m_targ.getShowHorizontalLines());
      m_c[5] = new JCheckBox("Vertical Lines", m_targ.getShowVerticalLines());
      m_c[6] = new JCheckBox("Reordering is Allowed", m_targ.getReorderingAllowed());
      m_c[7] = new JCheckBox("Update Table In Real Time", m_targ.getUpdateTableInRealTime());
      m_c[8] = new JCheckBox("Sort", m_targ.getEnableSortData());
      m_c[9] = new JCheckBox("DoubleClick", m_targ.getDoubleClickSort());
      m_c[10] = new JCheckBox("Sort Icons", m_targ.getShowSortIcons());
      m_c[11] = new JCheckBox("LookAndFeel", m_targ.getLAF());
      m_c[12] = new JCheckBox("Demo Data", m_targ.getDemoData());
      m_c[13] = new JCheckBox("Scroll After Sorting", m_targ.getScrollAfterSort());
      m_k = new JComboBox[knum];
      // A single loop handles all fifteen labels and also creates the nine combo boxes for i from
      // 0 to 8. Each combo gets this panel as its listener before it has any items.
      for (int i = 0; i < rnum; ++i)
      {
         add(l[i]);
         l[i].setFont(font);
         l[i].setBackground(back);
         l[i].setForeground(Color.black);
         l[i].setOpaque(true);
		 if (i <= 8)
		 {
			m_k[i] = new JComboBox();
			m_k[i].setLightWeightPopupEnabled(false);
			add(m_k[i]);
			m_k[i].addItemListener(this);
			m_k[i].setFont(font);
		 }
      }
      for (int i = 0; i < cnum; ++i)
      {
         m_c[i].addItemListener(this);
         m_c[i].setFont(font);
         m_c[i].setMargin(new Insets(0, 0, 0, 0));
         m_c[i].setBackground(back);
         add(m_c[i]);
         // Only the first eight check boxes are stacked here, at y = 288 + 16i, so i = 7 lands at
         // y 400. The rest are placed one by one further down.
         if (i < 8) m_c[i].setBounds(140, 288 + i * 16, 155, 17);
      }
      // Border list layout: index 0 is "Swing", index 1 is "None", then eight groups of ten. That
      // gives 82 entries, and border style n is shown at index n + 1.
      m_k[0].addItem("Swing");
      m_k[0].addItem("None");
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Plain " + i);
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Raised " + i);
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Sunken " + i);
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Outdent " + i);
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Indent " + i);
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Picture " + i);
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Raised++ " + i);
      for (int i = 1; i < 11; ++i) m_k[0].addItem("Sunken++ " + i);
      // The low byte of the style selects the entry. For example, 0x205 has low byte 5, so k
      // becomes 6 ("Plain 5"). A value of -1, or a low byte above 80, falls back to "Swing" with
      // border reset to 0.
      int border = m_targ.getBorderStyle();
      int k = 0;
      if (border == -1)
      {
         k = 0;
         border = 0; // "Swing"
      }
      else if ((k = border & 255) > 80)
      {
         k = 0;
         border = 0; // force "Swing"
      }
      else
         ++k;
      m_k[0].setSelectedIndex(k);
      // Multiplicity has no meaning for "Swing"; check() at the end applies the full rule, which
      // also covers "None".
      if (k == 0)
         m_k[1].setEnabled(false);
      m_k[1].addItem("Single");
      m_k[1].addItem("Double");
      m_k[1].addItem("Triple");
      m_k[1].addItem("4 Times");
      m_k[1].addItem("5 Times");
      m_k[1].addItem("6 Times");
      m_k[1].addItem("7 Times");
      // Bits 8 to 10 hold the multiplicity index; for 0x205 this gives 2, shown as "Triple".
      m_k[1].setSelectedIndex((border >>> 8) & 7);
      m_k[2].addItem("None");
      m_k[2].addItem("Right-Bottom");
      m_k[2].addItem("Left-Bottom");
      m_k[2].addItem("Left-Top");
      m_k[2].addItem("Right-Top");
      // The shadow value is used directly as the list index, 0 to 4.
      m_k[2].setSelectedIndex(m_targ.getShadow());
      // Widths 0 to 31, so each index equals its width.
      for (int i = 0; i < 32; ++i) m_k[3].addItem(String.valueOf(i));
      m_k[3].setSelectedIndex(m_targ.getShadowWidth());
      m_k[4].addItem("Center");
      m_k[4].addItem("Left");
      m_k[4].addItem("Right");
      // Alignment is stored as an even number and shown at half that index. For example, 4 maps to
      // index 2, "Right". doItem doubles the index again on the way back.
      m_k[4].setSelectedIndex(m_targ.getHeaderAlignment() / 2);
      m_k[5].addItem("Default");
      for (int i = 1; i < 128; ++i) m_k[5].addItem(String.valueOf(i));
      // Index 0 means "Default"; otherwise the index equals the header height, up to 127.
      m_k[5].setSelectedIndex(m_targ.getHeaderHeight());
      for (int i = 1; i < 121; ++i) m_k[6].addItem(String.valueOf(i));
      // The list starts at 1, so the index is height − 1. Heights above 120 are clamped to the
      // last entry.
      k = m_targ.getRowHeight();
      if (k > 120)
         k = 120; // combo lists 1..120
      m_k[6].setSelectedIndex(k - 1);
      m_k[7].addItem("None");
      for (int i = 1; i < 4; ++i) m_k[7].addItem(String.valueOf(i)); 
      // Index 0 is "None", and indexes 1 to 3 equal the sort depth.
      m_k[7].setSelectedIndex(m_targ.getMaxSortDepth());
      m_k[8].addItem("Normal");
      m_k[8].addItem("Digits");
      m_k[8].addItem("Cells");
      m_k[8].addItem("Letters");
      m_k[8].setSelectedIndex(m_targ.getFirstColumnStyle());
      // Buttons come in fore/back pairs: table (plus grid at 2), selection, focus cell, header and
      // first column. Then 11 is the border color and 12 the shadow color.
      m_b = new JButton[bnum];
   
      m_b[0] = new JButton("Fore");
      m_b[1] = new JButton("Back");
      m_b[2] = new JButton("Grid Lines");
	  		
      m_b[3] = new JButton("Fore");
      m_b[4] = new JButton("Back");
   
      m_b[5] = new JButton("Fore");
      m_b[6] = new JButton("Back");
   
      m_b[7] = new JButton("Fore");
      m_b[8] = new JButton("Back");
	  
 	  m_b[9] = new JButton("Fore");
	  m_b[10] = new JButton("Back");
	  
	  m_b[11] = new JButton("Color");
	  m_b[12] = new JButton("Color");
   
      for (int i = 0; i < bnum; ++i)
      {
         m_b[i].setFont(font);
         m_b[i].setMargin(new Insets(0, 0, 0, 0));
         add(m_b[i]);
         m_b[i].addActionListener(this);
      }
      // Fixed coordinates. The groups must stay inside the frames that paintComponent draws at
      // matching rectangles.
      m_c[12].setBounds(219, 21, 78, 16);
      l[0].setBounds(19, 37, 40, 12);
      l[1].setBounds(15, 50, 90, 12);
      m_k[0].setBounds(14, 62, 102, 20);
      l[2].setBounds(126, 50, 80, 12);
      m_k[1].setBounds(125, 62, 80, 20);
	  m_b[11].setBounds(215, 62, 70, 20);
	  
     l[3].setBounds(19, 93, 47, 12);
      l[4].setBounds(15, 106, 90, 12);
      m_k[2].setBounds(14, 118, 102, 20);
      l[5].setBounds(126, 106, 80, 12);
      m_k[3].setBounds(126, 118, 80, 20);
	  m_b[12].setBounds(215, 118, 70, 20);
	  
	  
      m_c[11].setBounds(14, 150, 86, 16);
      l[6].setBounds(27, 167, 86, 12);
      m_b[0].setBounds(9, 179, 58, 16);
      m_b[1].setBounds(68, 179, 59, 16);
      m_b[2].setBounds(9, 197, 118, 16);
   
      l[7].setBounds(23, 216, 90, 12);
      m_b[3].setBounds(9, 228, 58, 16);
      m_b[4].setBounds(68, 228, 59, 16);
   
      l[8].setBounds(19, 248, 96, 12);
      m_b[5].setBounds(9, 260, 58, 16);
      m_b[6].setBounds(68, 260, 59, 16);
   
      l[9].setBounds(19, 280, 80, 12);
      m_b[7].setBounds(9, 292, 58, 16);
      m_b[8].setBounds(68, 292, 59, 16);
   
      l[10].setBounds(15, 310, 90, 12);
      m_k[4].setBounds(9, 322, 118, 20);
      l[11].setBounds(15, 348, 58, 12);
      m_k[5].setBounds(9, 360, 118, 20);
   
      l[14].setBounds(10, 398, 63, 12);
      m_k[6].setBounds(73, 394, 54, 20);
   
     l[12].setBounds(150, 150, 112, 12);
      m_b[9].setBounds(150, 164, 70, 15);
      m_b[10].setBounds(150, 181, 70, 15);
      m_k[8].setBounds(224, 168, 62, 20);
      m_c[8].setBounds(150, 208, 45, 16);
      l[13].setBounds(150, 224, 58, 12);
      m_k[7].setBounds(150, 236, 58, 20);
      m_c[9].setBounds(212, 226, 75, 16);
      m_c[10].setBounds(212, 244, 75, 16);
      m_c[13].setBounds(150, 260, 120, 16);
		
	  // check() sets the initial enabled states. Only after that is m_ok set, so events from here
	  // on reach the target.
	  check();	  	  
      m_ok = true;
   }
   
   /**
    * Enables dependent controls from the current state. It reads the border combo, but reads
    * shadow, LAF, first-column style and sort from the target. Handlers must therefore call the
    * setter before check().
    */
   private void check()
	{
		// Indexes 0 ("Swing") and 1 ("None") disable the multiplicity combo and the border color
		// button.
		boolean enabled =(m_k[0].getSelectedIndex()>1);
        m_k[1].setEnabled(enabled) ;
		m_b[11].setEnabled(enabled);

		enabled = (m_targ.getShadow()>0);
		m_k[3].setEnabled(enabled);
		m_b[12].setEnabled(enabled);
	
		// The nine table, selection, focus and header color buttons work only while the LAF check
		// box is off.
		enabled = (m_targ.getLAF()==false);
		int i=-1;
		while(++i<9)
		{
			m_b[i]. setEnabled(enabled);
		}
		// First-column colors also need a style above "Normal". They stay off whenever LAF is on.
		if(enabled)
			enabled=(m_targ.getFirstColumnStyle()>0);
		m_b[9].setEnabled(enabled);
		m_b[10].setEnabled(enabled);
		
		// Sort depth, double-click, sort icons and scroll-after-sort follow the Sort check box.
		enabled=(m_targ.getEnableSortData());
		m_k[7].setEnabled(enabled);
		m_c[9].setEnabled(enabled);
		m_c[10].setEnabled(enabled);
		m_c[13].setEnabled(enabled);
     }
	 

   /**
    * Fills the background and draws the title twice, white then black one pixel lower, which gives
    * a shadowed look. It then draws frames around the control groups.
    */
   protected void paintComponent(Graphics g)
   {
      try
      {
         Color back = getBackground();
         g.setColor(back);
         g.fillRect(0, 0, getWidth(), getHeight());
         String tip = "Lorvotor Table";
         g.setFont(new Font("SansSerif", Font.BOLD, 18));
         g.setColor(Color.white);
         g.drawString(tip, 10, 13);
         g.setColor(Color.black);
         g.drawString(tip, 11, 14);
         g.setFont(new Font("Courier", Font.BOLD, 13));
         g.drawString("www.lorvotor.com", 12, 26);
         // Each frame encloses one group: border row, shadow row, first column, sorting, and the
         // color column. The last two share a top-left corner at different heights.
         PVBorder.draw(g, new Rectangle(5, 42, 289, 49), 0xAC805D, back);
         PVBorder.draw(g, new Rectangle(5, 98, 289, 49), 0xAC805D, back);
         PVBorder.draw(g, new Rectangle(141, 156, 153, 48), 0xAC805D, back);
		 PVBorder.draw(g, new Rectangle(141, 214, 153, 68), 0xAC805D, back);
         PVBorder.draw(g, new Rectangle(5, 156, 127, 132), 0xAC805D, back);
		 PVBorder.draw(g, new Rectangle(5, 156, 127, 231), 0xAC805D, back);
      }
      catch (Exception ex)
      {
      }
   }

   /**
    * Ignores events until setObject has finished and set m_ok.
    */
   public void itemStateChanged(ItemEvent e)
   {
      if (m_ok) doItem(e.getSource());
   }

   public void actionPerformed(ActionEvent e)
   {
      if (m_ok) doButt(e.getSource());
   }

   /**
    * First searches the check boxes by identity. If none matches, k ends at 14 and the combo
    * branch runs. A source matching no combo either returns without changes.
    */
   protected void doItem(Object src)
   {
      String prop = null;
      Object val = null;
      int k = 0;
      while (src != m_c[k])
         if (++k > 13)
            break;
      if (k <= 13)
      {
         boolean val2 = m_c[k].isSelected();
         switch (k)
         {
            case 0:
               prop = "PVEditors";
               m_targ.setPVEditors(val2);
               break;
            case 1:
               prop = "EnableInsertKey";
               m_targ.setEnableInsertKey(val2);
               break;
            case 2:
               prop = "EnableDeleteKey";
               m_targ.setEnableDeleteKey(val2);
               break;
            case 3:
               prop = "Editable";
               m_targ.setEditable(val2);
               break;
            case 4:
               prop = "ShowHorizontalLines";
               m_targ.setShowHorizontalLines(val2);
               break;
            case 5:
               prop = "ShowVerticalLines";
               m_targ.setShowVerticalLines(val2);
               break;
            case 6:
               prop = "ReorderingAllowed";
               m_targ.setReorderingAllowed(val2);
               break;
            case 7:
               prop = "UpdateTableInRealTime";
               m_targ.setUpdateTableInRealTime(val2);
               break;
            case 8:
               prop = "EnableSortData";
               m_targ.setEnableSortData(val2);
			   check();
			   break;
            case 9:
               prop = "DoubleClickSort";
               m_targ.setDoubleClickSort(val2);
               break;
            case 10:
               prop = "ShowSortIcons";
               m_targ.setShowSortIcons(val2);
               break;
			case 11:
               prop = "LAF";
               m_targ.setLAF(val2);
			   check();
			   break;
            case 12:
               prop = "DemoData";
               m_targ.setDemoData(val2);
               break;
			case 13:
               prop = "ScrollAfterSort";
               m_targ.setScrollAfterSort(val2);
               break;
         }
         // Events are fired with a null old value. PropertyChangeSupport still delivers an event
         // when the old value is null.
         val = new Boolean(val2);
      }
      else
      {
           k = 0;
         while (src != m_k[k])
            if (++k > 8)
               return; // should never be
         int val2 = m_k[k].getSelectedIndex();
         switch (k)
         {
            // Index − 1 gives the style number, so index 0 ("Swing") becomes −1 and is stored
            // unchanged. Otherwise the multiplicity sits in bits 8 and up. For example, index 6
            // with multiplicity 2 gives 5 | 512 = 517.
            case 0:
               prop = "BorderStyle";
               int style = val2 - 1;
               if (val2 > 0)
                  style |= m_k[1].getSelectedIndex() << 8;
               val2 = style;
               m_targ.setBorderStyle(style);
			   check();
			   break;
            case 1:
               prop = "BorderStyle";
               // Keeps the current style and replaces the multiplicity. For example, multiplicity
               // 3 with style index 2 gives (3 << 8) | 1 = 769. If style index is 0, the OR with
               // −1 yields −1.
               val2 = ((val2) << 8) | (m_k[0].getSelectedIndex() - 1);
               m_targ.setBorderStyle(val2);
               break;
            case 2:
               prop = "Shadow";
               m_targ.setShadow(val2);
			   check();
			   break;
            case 3:
               prop = "ShadowWidth";
               m_targ.setShadowWidth(val2);
               break;
            case 4:
               prop = "HeaderAlignment";
               // Turns the list index back into the stored even value, so index 2 becomes 4.
               val2 *= 2;
               m_targ.setHeaderAlignment(val2);
               break;
            case 5:
               prop = "HeaderHeight";
               m_targ.setHeaderHeight(val2);
               break;
            case 6:
               prop = "RowHeight";
               // The list starts at 1, so index 0 means a height of 1.
               ++val2;
               m_targ.setRowHeight(val2);
               break;
            case 7:
               prop = "MaxSortDepth";
               m_targ.setMaxSortDepth(val2);
               break;
            case 8:
               prop = "FirstColumnStyle";
               m_targ.setFirstColumnStyle(val2);
			   check();
			   break;
         }
         val = new Integer(val2);
      }
      // Repaints the target so the change shows at once, then notifies listeners.
      m_targ.repaint();
      if (prop != null && val != null)
         m_sup.firePropertyChange(prop, null, val);
   }

   /**
    * Finds the pressed button by identity; an unknown source returns. The current color is read
    * first so it can seed the chooser and serve as the old value.
    */
   protected void doButt(Object src)
   {
      int k = 0;
      while (src != m_b[k])
         if (++k > 12)
            return;
      Color old = null;
      switch (k)
      {
         case 0:
            old = m_targ.getTableForeground();
            break;
         case 1:
            old = m_targ.getTableBackground();
            break;
         case 2:
            old = m_targ.getGridColor();
            break;
         case 3:
            old = m_targ.getSelectionForeground();
            break;
         case 4:
            old = m_targ.getSelectionBackground();
            break;
		 case 5:
            old = m_targ.getFocusCellForeground();
            break;
         case 6:
            old = m_targ.getFocusCellBackground();
            break;
         case 7:
            old = m_targ.getHeaderForeground();
            break;
         case 8:
            old = m_targ.getHeaderBackground();
            break;
		  case 9:
            old = m_targ.getButtonRendererForeground();
            break;
         case 10:
            old = m_targ.getButtonRendererBackground();
            break;
		 case 11:
            old = m_targ.getBorderColor();
            break;
		 case 12:
	 			old = m_targ.getShadowColor();
				break;			
      }
      // The dialog title is the button's own text, such as "Fore" or "Color"; the dialog starts
      // from the current color.
      Color val = JColorChooser.showDialog(this, m_b[k].getText(), old);
      // Cancel (null) or picking the same color returns without setting the bean or firing an event.
      if (val == null || val.equals(old))
         return; // unchanged
      String prop = null;
      switch (k)
      {
         case 0:
            prop = "TableForeground";
            m_targ.setTableForeground(val);
            break;
         case 1:
            prop = "TableBackground";
            m_targ.setTableBackground(val);
            break;
         case 2:
            prop = "GridColor";
            m_targ.setGridColor(val);
            break;
         case 3:
            prop = "SelectionForeground";
            m_targ.setSelectionForeground(val);
            break;
         case 4:
            prop = "SelectionBackground";
            m_targ.setSelectionBackground(val);
            break;
		 case 5:
            prop = "FocusCellForeground";
            m_targ.setFocusCellForeground(val);
            break;
         case 6:
            prop = "FocusCellBackground";
            m_targ.setFocusCellBackground(val);
            break;
         case 7:
            prop = "HeaderForeground";
            m_targ.setHeaderForeground(val);
            break;
         case 8:
            prop = "HeaderBackground";
            m_targ.setHeaderBackground(val);
            break;
		  case 9:
            prop = "ButtonRendererForeground";
            m_targ.setButtonRendererForeground(val);
            break;
         case 10:
            prop = "ButtonRendererBackground";
            m_targ.setButtonRendererBackground(val);
            break;
		case 11:
            prop = "BorderColor";
            m_targ.setBorderColor(val);
            break;
		case 12:
            prop = "ShadowColor";
            m_targ.setShadowColor(val);
            break;			
      }
      m_targ.repaint();
      // Unlike doItem, this passes the real old color, so listeners see both values.
      if (prop != null)
         m_sup.firePropertyChange(prop, old, val);
   }

   /**
    * Listeners added here receive the events fired by doItem and doButt.
    */
   public void addPropertyChangeListener(PropertyChangeListener l)
   {
      m_sup.addPropertyChangeListener(l);
   }

   public void removePropertyChangeListener(PropertyChangeListener l)
   {
      m_sup.removePropertyChangeListener(l);
   }
}
