/*
 * Builds a fixed-layout bean customizer panel for a JPVTreeView. setObject reads the target's
 * properties into 16 checkboxes, 12 combo boxes and 11 color buttons placed at absolute positions,
 * and only then arms the listeners. Item and action events go to doItem and doButt. These find the
 * source control by its array index, call the matching setter on the target, repaint it and fire a
 * property change through m_sup. check sets which controls are enabled from the current state; it
 * runs at the end of setObject and after changes that other controls depend on.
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
import java.awt.event.ItemEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
*  Customizer for JPVTreeView beans.
*/
public class JPVTreeViewCustomizer extends javax.swing.JComponent implements java.beans.Customizer, java.awt.event.ItemListener, java.awt.event.ActionListener {
        /**
         * Created in the constructor, so listeners can register before setObject; changes made
         * through this panel are fired from here under the property name of the target setter
         * used.
         */
        protected PropertyChangeSupport m_sup;
        /**
         * Set once by setObject and never replaced; while it is non-null, later setObject calls
         * return at once.
         */
        protected JPVTreeView m_targ ;
        /**
         * Indexes 0..15 match the case numbers in doItem; for example, index 12 drives setLAF and
         * index 14 drives setFocusBorderFull.
         */
        protected javax.swing.JCheckBox  m_c[]; // checkboxes
        /**
         * Each combo maps its selected index to a property value through a fixed offset, which
         * doItem decodes; for example, row height index 0 means 4 and indent index 0 means -1.
         */
        protected javax.swing.JComboBox  m_k[]; // combos
        /**
         * The index selects both the getter and the setter in doButt, and the button text becomes
         * the title of the color dialog.
         */
        protected javax.swing.JButton    m_b[]; // buttons
        /**
         * Shared fill for the panel, the labels, the checkboxes and the inside of the group
         * frames.
         */
        protected java.awt.Color         m_col ; // background
        /**
         * Stays false while setObject fills controls and sets selections, so the item events those
         * calls fire are not written back into the target.
         */
        protected boolean                m_ok  ; // ready to handle events ?
        /**
         * Becomes true only when a non-null focus border color is chosen in doButt; while it is
         * false, check keeps the Full checkbox cleared and disabled.
         */
        private   boolean                m_full;
        public JPVTreeViewCustomizer () {
                    // The Color(int) constructor ignores the top byte of this literal, so the
                    // resulting color is opaque.
                    m_col  = new Color (0xffd2d0ca); m_ok   = false;
                    m_full = false;
                    m_sup  = new PropertyChangeSupport (this);
                    // With no layout manager, every child needs explicit bounds, and the fixed
                    // size below must enclose all the bounds set in setObject.
                    setLayout        (null);
                    setSize          (297, 435);
                    setPreferredSize (new Dimension (297, 435));
                    setOpaque        (true);
                    setBackground    (m_col);
         }
        /**
         * Expects a JPVTreeView; any other type fails the cast. It builds every control, loads
         * each from the target's getters and positions it, then runs check, and only at the end
         * sets m_ok.
         */
        public void setObject (Object target) {
                    // A second call, even with a different target, leaves the panel bound to the
                    // first target.
                    if (m_targ != null) return; // dont allow multiple reentrancies
                    m_ok  = false;
                    m_targ = (JPVTreeView) target;

                    int     i, j, n, b;
                    java.awt.Font f = new java.awt.Font ("SansSerif", Font.PLAIN, 11); // we have alot of lable.
                    // The label index is what the setBounds calls further down refer to; for
                    // example, l[7] titles the two indent combos and l[6] the row height combo.
                    JLabel  l[] = new JLabel [] {
                            new JLabel (" Border"), new JLabel ("Style"     ), new JLabel (" Width Factor"),
                            new JLabel (" Shadow"), new JLabel ("Position"  ), new JLabel (" Width"       ),
                            new JLabel ("Row Height:"), new JLabel ("Indents of Child Nodes"), new JLabel (" Focus Cell"),
                            new JLabel ("Border Style"), new JLabel (" Image Size"), new JLabel ("Leaf Style"),
                            new JLabel (" Plus Minus Images")
                    };

                    m_c = new JCheckBox   [16];
                    m_c [0] = new JCheckBox   ("RootHandles"         , m_targ.getShowsRootHandles ());
                    m_c [1] = new JCheckBox   ("RootVisible"         , m_targ.isRootVisible ()      );
                    m_c [2] = new JCheckBox   ("KeepMetalUI"         , m_targ.getKeepMetalUI ()     );
                    m_c [3] = new JCheckBox   ("HideImages"          , m_targ.getHideImages  ()     );
                    m_c [4] = new JCheckBox   ("ExpandSelected"      , m_targ.getExpandSelected()   );
                    m_c [5] = new JCheckBox   ("SelectedImages"      , m_targ.getSelectedImages()   );
                    m_c [6] = new JCheckBox   ("InsertKey"           , m_targ.getEnableInsertKey()  );
                    m_c [7] = new JCheckBox   ("DeleteKey"           , m_targ.getEnableDeleteKey()  );
                    m_c [8] = new JCheckBox   ("Drag"                , m_targ.getEnableDrag()       );
                    m_c [9] = new JCheckBox   ("Drop"                , m_targ.getEnableDrop()       );
                    m_c [10]= new JCheckBox   ("Editable"            , m_targ.isEditable()          );
                    m_c [11]= new JCheckBox   ("DemoNodes"           , m_targ.isDemoNodes()         );
                    m_c [12]= new JCheckBox   ("LookAndFeel"         , m_targ.getLAF      ()        );
                    m_c [13]= new JCheckBox   ("LookAndFeel Images"  , m_targ.getLAF_Images()      );
                    m_c [14]= new JCheckBox   ("Full"                , m_targ.getFocusBorderFull()  );
                    m_c [15]= new JCheckBox   ("Opaque"              , m_targ.isOpaque ()           );

                    m_k = new JComboBox [12];
                    // Runs 13 times to add the 13 labels, but creates a combo only for i 0..11,
                    // which matches the array of 12.
                    for (i = 0; i < 13; i++) {
                            add            (l[i]); l[i].setFont(f); // just a bunch of lables
                            l[i].setBackground(m_col);
                            l[i].setForeground(Color.black);
                            l[i].setOpaque(true);
                            if          (i <= 11) {           // second group
                                    m_k[i] = new javax.swing.JComboBox ();
                                    // Makes the combo use a heavyweight popup window for its
                                    // dropdown list.
                                    m_k[i].setLightWeightPopupEnabled(false);
                                    // The listener is attached before any item exists; the first
                                    // addItem selects its item and fires an item event, which is
                                    // ignored because m_ok is still false.
                                    add            (m_k[i]);    m_k[i].addItemListener(this);
                                    m_k[i].setFont (f);
                            }
                    }
                    for (i = 0; i < 16; i++) {
                            m_c[i].addItemListener(this);
                            m_c[i].setFont     (f);
                            m_c[i].setMargin   (new Insets (0, 0, 0, 0));
                            m_c[i].setBackground (m_col);
                            add              (m_c[i]);
                            if          (i < 6) { // all the booleans
                                    // Stacks boxes 0..5 in 16-pixel steps from y 292; (i & 4) * 20
                                    // widens only boxes 4 and 5, to 170. For example, i = 5 gives
                                    // y 372 and width 170.
                                    m_c[i].setBounds(140           ,  292 + i * 16,  90 + (i & 0x4) *  20, 16);
                            } else if   (i < 10){
                                    // Places boxes 6..9 in a 2x2 grid: (i - 6) / 2 picks the
                                    // column (x 140 or 232) and i & 1 picks the row (y 391 or
                                    // 407), so 6 and 8 sit on the top row.
                                    m_c[i].setBounds(140 + (i - 6) / 2 * 92 ,  391 + (i & 0x1) * 16,  70, 16);
                            }
                    }
                    // The loop above leaves boxes 10 to 15 unplaced; 10 and 15 are placed here and
                    // the rest in the block further down.
                    m_c[10].setBounds  (232, 290,  70, 16); m_c[15].setBounds(232, 306,  70, 16);

                           // Index 0 stands for border style -1 and index 1 for style 0; every
                           // later entry holds style n at index n + 1.
                           m_k[ 0].addItem("Swing");            m_k[ 0].addItem("None");

                           // Eight families of ten add 80 entries at indexes 2 to 81, which are
                           // styles 1 to 80, so a low byte above 80 has no entry.
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Plain "            +  j);
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Raised "           +  j);
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Sunken "           +  j);
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Outdent "          +  j);
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Indent "           +  j);
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Picture "          +  j);
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Raised++ "         +  j);
                           for (j = 1; j < 11; j++) m_k[ 0].addItem("Sunken++ "         +  j);


                    // border style: low byte = style, bits 8..10 = width factor
                    if ((b = m_targ.getBorderStyle ()) == -1) {
                            // Style -1 selects the first entry, and resetting b to 0 makes the
                            // width factor start at Single.
                            n = b = i = 0;
                    } else if ((n = b & 0xff) > 80  ) {
                            n = b = i = 0; // out of range
                    } else i = n + 1;

                            // Example: a stored style of 0x20B has low byte 11, so index 12 (the
                            // first entry of the second family) is selected here, and b >>> 8 & 7
                            // = 2 selects Triple below.
                            m_k[ 0].setSelectedIndex (i    );
                            if  (i == 0) m_k[ 1].setEnabled(false);

                            m_k[ 1].addItem("Single"       );
                            m_k[ 1].addItem("Double"       );
                            m_k[ 1].addItem("Triple"       );
                            m_k[ 1].addItem("4 Times"      );
                            m_k[ 1].addItem("5 Times"      );
                            m_k[ 1].addItem("6 Times"      );
                            m_k[ 1].addItem("7 Times"      );
                            m_k[ 1].setSelectedIndex (b>>>8 & 0X7);

                            m_k[ 2].addItem("None"         );
                            m_k[ 2].addItem("Right-Bottom" );
                            m_k[ 2].addItem("Left-Bottom"  );
                            m_k[ 2].addItem("Left-Top"     );
                            m_k[ 2].addItem("Right-Top"    );
                            // The shadow value is used directly as the index; check treats 0
                            // (None) as no shadow.
                            m_k[ 2].setSelectedIndex (m_targ.getShadow());

                            for (j = 0; j < 32; j++) m_k[ 3].addItem (String.valueOf (j));
                            // Shadow widths 0..31 equal their indexes.
                            m_k[ 3].setSelectedIndex(m_targ.getShadowWidth());

                            for (j =4 ; j < 61; j++) m_k[ 4].addItem (String.valueOf (j));
                             // Heights above 60 are clamped to the last entry; the entries start
                             // at 4, so the index is height - 4 (a height of 20 selects index 16).
                             if ((b = m_targ.getRowHeight()) > 60) b = 60;
                            m_k[ 4].setSelectedIndex(b - 4);

                            m_k[ 5].addItem("Default");
                            for (j = 0; j < 15; j++) m_k[ 5].addItem (String.valueOf (j));
                            // Entry 0 is Default and stands for -1, so indent n sits at index n +
                            // 1; doItem undoes this with k - 1.
                            m_k[ 5].setSelectedIndex(m_targ.getLeftChildIndent () + 1);

                            m_k[ 6].addItem("Default");
                            for (j = 0; j < 31; j++) m_k[ 6].addItem (String.valueOf (j));
                            // Same offset as the left indent, with values 0..30.
                            m_k[ 6].setSelectedIndex(m_targ.getRightChildIndent() + 1);

                            m_k[ 7].addItem("None"          );
                            m_k[ 7].addItem("Simple"        );
                            m_k[ 7].addItem("Dots"          );
                            m_k[ 7].addItem("Double"        );
                            m_k[ 7].addItem("Black/BorderColor");
                            m_k[ 7].addItem("BorderColor/White");
                            // The focus border value is used directly as the index into these six
                            // entries.
                            m_k[ 7].setSelectedIndex(m_targ.getFocusBorder());

                            for (j =10; j < 42; j++) m_k[ 8].addItem (String.valueOf(j));
                            // Widths 10..41 sit at index width - 10 and heights 8..23 at index
                            // height - 8; doItem adds the same offsets back.
                            m_k[ 8].setSelectedIndex(m_targ.getImageSize().width  - 10);
                            for (j = 8; j < 24; j++) m_k[ 9].addItem (String.valueOf(j));
                            m_k[ 9].setSelectedIndex(m_targ.getImageSize().height -  8);

                            m_k[10].addItem("Collapsed"       );
                            m_k[10].addItem("Circle"          );
                            m_k[10].addItem("Ball"            );
                            m_k[10].addItem("Square"          );
                            m_k[10].addItem("Diamond"         );
                            m_k[10].addItem("Star"            );
                            m_k[10].addItem("Big Star"        );
                            m_k[10].addItem("White File"      );
                            m_k[10].addItem("White File + Lines");
                            m_k[10].addItem("File"            );
                            m_k[10].addItem("File + Lines"    );
                            m_k[10].addItem("Thin White File" );
                            m_k[10].addItem("Thin White File + Lines");
                            m_k[10].addItem("Thin File"       );
                            m_k[10].addItem("Thin File + Lines");
                            m_k[10].addItem("Rectangles"      );
                            // The leaf style value is used directly as the index into the 16
                            // entries.
                            m_k[10].setSelectedIndex (m_targ.getLeafStyle());

                            m_k[11].addItem("Default"         );
                            m_k[11].addItem("Hide"            );
                            m_k[11].addItem("Rectangle"       );
                            m_k[11].addItem("Diamond"         );
                            m_k[11].addItem("Big Diamond"     );
                            // PlusMinus -1 maps to Default. check enables the plus-minus color
                            // button only for values above 0, so Default and Hide leave it off.
                            m_k[11].setSelectedIndex (m_targ.getPlusMinus () + 1);

                    // Button indexes must match both switches in doButt; buttons 4, 5, 9 and 10
                    // all read Color, which also becomes their dialog title.
                    m_b = new JButton     [11]; m_b[ 0] = new JButton ("Foreground");
                                                m_b[ 1] = new JButton ("Background");
                    m_b[ 2] = new JButton ("Selection Fore"); m_b[ 3] = new JButton ("Selection Back");
                    m_b[ 4] = new JButton ("Color"   ); m_b[ 5] = new JButton ("Color");
                    m_b[ 6] = new JButton ("Foreground"      ); m_b[ 7] = new JButton ("Background");
                    m_b[ 8] = new JButton ("Border"          ); m_b[ 9] = new JButton ("Color");
                    m_b[10] = new JButton ("Color"       );
                    for (j = 0; j < 11; j++) {
                            m_b[j]. setFont  (f);
                            m_b[j]. setMargin(new Insets (0, 0, 0, 0));
                            add    (m_b[j]);
                            // Buttons react at once when clicked, but actionPerformed still drops
                            // events until m_ok is set.
                            m_b[j]. addActionListener(this);
                    }

                    // Each control group here sits over one of the frames drawn in paintComponent;
                    // for example, the border row spans y 37..82 across the frame that runs from y
                    // 42 to 91.
                    m_c[11]. setBounds (219,  21,  78, 16);
                    l[0]   . setBounds ( 19,  37,  40, 12);
                    l[1]   . setBounds ( 15,  50,  90, 12);
                    m_k[0] . setBounds ( 14,  62, 102, 20);
                    l[2]   . setBounds (126,  50,  80, 12);
                    m_k[1] . setBounds (125,  62,  80, 20);
                    m_b[4] . setBounds (215,  62,  70, 20);
                    l[3]   . setBounds ( 19,  93,  47, 12);
                    l[4]   . setBounds ( 15, 106,  90, 12);
                    m_k[2] . setBounds ( 14, 118, 102, 20);
                    l[5]   . setBounds (126, 106,  80, 12);
                    m_k[3] . setBounds (126, 118,  80, 20);
                    m_b[5] . setBounds (215, 118,  70, 20);
                    m_c[13]. setBounds (150, 150, 122, 16);
                    l[10]  . setBounds (150, 166,  85, 12);
                    m_k[8] . setBounds (147, 178,  40, 20);
                    m_k[9] . setBounds (188, 178,  40, 20);
                    m_b[9] . setBounds (229, 178,  59, 20);
                    l[11]  . setBounds (150, 202,  85, 12);
                    m_k[10]. setBounds (147, 214, 141, 20);
                    l[12]  . setBounds (149, 248,  94, 12);
                    m_k[11]. setBounds (147, 261,  80, 19);
                    m_b[10].setBounds  (229, 261,  59, 19);
                    m_c[12].setBounds  ( 14, 150,  86, 16);
                    // Buttons 0..3 form a column at 18-pixel steps: y 167, 185, 203 and 221.
                    for  (j = 0; j < 4; j++) m_b[   j]. setBounds (13, 167 + j * 18, 107, 16);
                    l[8]   . setBounds ( 19, 248,  58, 12);
                    m_b[8] . setBounds ( 13, 261,  67, 16);
                    m_c[14].setBounds  ( 82, 261,  42, 16);
                    l[9]   . setBounds ( 15, 279,  90, 12);
                    m_k[7] . setBounds ( 13, 291, 107, 19);
                    // Buttons 6 and 7 go at y 316 and 334, below the focus border style combo.
                    for  (j = 0; j < 2; j++) m_b[ 6+j]. setBounds (13, 316 + j * 18, 107, 16);
                    l[7]   . setBounds (10, 362, 120, 12);
                    m_k[5] . setBounds ( 4, 374,  62, 20);
                    m_k[6] . setBounds (67, 374,  62, 20);
                    l[6]   . setBounds ( 9, 405,  61, 12);
                    m_k[4] . setBounds (70, 400,  59, 20);
                           // Runs while m_ok is false. Because m_full is still false, this clears
                           // and disables the Full checkbox without calling setFocusBorderFull on
                           // the target.
                           check  ();
                           // From here on, user changes are written to the target.
                           m_ok = true;
        }
        /**
         * Derives enabled states from combo 0 and from the target's current values, so it must run
         * after the target setter in doItem, not before.
         */
        private void check  () {
                    // Indexes 0 and 1 are Swing and None, which use neither a width factor nor a
                    // border color.
                    boolean b = m_k[0].getSelectedIndex () > 1;
                            m_k[1].setEnabled (b );
                            m_b[4].setEnabled (b );
                        // Reads the target rather than combo 2, so doItem calls this only after
                        // setShadow.
                        b = m_targ.getShadow  () > 0;
                            m_k[3].setEnabled (b );
                            m_b[5].setEnabled (b );

                        // With look-and-feel images on, the image size, leaf style and image color
                        // controls are disabled.
                        b = m_targ.getLAF_Images();
                            m_k[8].setEnabled (!b);
                            m_k[9].setEnabled (!b);
                            m_k[10].setEnabled(!b);
                            m_b[9].setEnabled (!b);
                            m_b[10].setEnabled   (m_targ.getPlusMinus () > 0);

                        // b is true when the look-and-feel option is off, and only then can the
                        // tree colors and the focus border color be edited.
                        b = !(m_targ.getLAF());

                        for (int i = 0; i< 4;  i++) m_b[i].setEnabled (b);
                            m_b[8].setEnabled  (b);

                        // Turning the look-and-feel option on drops the chosen focus border color
                        // state, so Full stays disabled until a new color is picked in doButt.
                        if (!b) m_full= false;
                        // When m_ok is true and the box was ticked, clearing it fires an item
                        // event, so doItem also calls setFocusBorderFull(false) and fires
                        // FocusBorderFull.
                        if (!m_full) m_c[14].setSelected(false);
                            m_c[14].setEnabled (m_full);
        }
         protected void paintComponent(Graphics g) {
             // Any exception during painting is swallowed, which leaves the panel partly painted
             // instead of throwing.
             try { // background, title and group frames
                    String s = "Acme Tree";
                    // super.paintComponent is not called, so this fill is the only thing that
                    // paints the opaque background.
                    g.setColor    (m_col);       g.fillRect(0, 0, getWidth(), getHeight());

                    g.setFont     (new java.awt.Font ("SansSerif", Font.BOLD, 18));
                    // The white copy, drawn one pixel up and left of the black one, gives the
                    // title an embossed edge.
                    g.setColor    (Color.white); g.drawString (s, 10, 13);
                    g.setColor    (Color.black); g.drawString (s, 11, 14);

                    g.setFont     (new java.awt.Font ("Courier"  , Font.BOLD, 13));
                    g.drawString  ("www.acme.example", 12, 26);

                    // Six frames, one behind each group of controls laid out in setObject;
                    // PVBorder.draw receives the rectangle, a color given as an int, and the panel
                    // fill.
                    PVBorder.draw(g, new Rectangle(  5,  42, 289, 49), 0xAC805D, m_col);
                    PVBorder.draw(g, new Rectangle(  5,  98, 289, 49), 0xAC805D, m_col);
                    PVBorder.draw(g, new Rectangle(141, 156, 153, 88), 0xAC805D, m_col);
                    PVBorder.draw(g, new Rectangle(141, 252, 153, 36), 0xAC805D, m_col);
                    PVBorder.draw(g, new Rectangle(  5, 156, 123, 88), 0xAC805D, m_col);
                    PVBorder.draw(g, new Rectangle(  5, 252, 123, 105),0xAC805D, m_col);
             }                   catch (Exception e ) {}
      }
         /**
          * Both listeners ignore events until setObject has finished loading the controls.
          */
         public void itemStateChanged (ItemEvent  evt) { if (m_ok) doItem (evt.getSource ()); }
         public void actionPerformed  (ActionEvent evt) { if (m_ok) doButt (evt.getSource ()); }

         /**
          * Checkbox sources yield a Boolean event value; combo sources yield an Integer, or a
          * Dimension for image size. The event's state change is not examined; the current
          * selection is reread instead.
          */
         protected void doItem (Object src) {
                    boolean b;
                    String   s = null;
                    Object   v = null;
                    int      i = 0, n = 0, k;
                    while    (src != m_c[i]) if (++i >= 16) break;
                    // i reaches 16 only when the source is not a checkbox, which sends control to
                    // the combo search.
                    if       (i <= 15) {
                        b  =      m_c[i].isSelected();
                         switch (i)   {
                             case 0  : s = "ShowsRootHandles"; m_targ.setShowsRootHandles (b); break;
                             case 1  : s = "RootVisible";      m_targ.setRootVisible      (b); break;
                             case 2  : s = "KeepMetalUI";      m_targ.setKeepMetalUI      (b); break;
                             case 3  : s = "HideImages";       m_targ.setHideImages       (b); break;
                             case 4  : s = "ExpandSelected";   m_targ.setExpandSelected   (b); break;
                             case 5  : s = "SelectedImages";   m_targ.setSelectedImages   (b); break;
                             case 6  : s = "EnableInsertKey";  m_targ.setEnableInsertKey  (b); break;
                             case 7  : s = "EnableDeleteKey";  m_targ.setEnableDeleteKey  (b); break;
                             case 8  : s = "EnableDrag";       m_targ.setEnableDrag       (b); break;
                             case 9  : s = "EnableDrop";       m_targ.setEnableDrop       (b); break;
                             case 10 : s = "Editable";         m_targ.setEditable         (b); break;
                             case 11 : s = "DemoNodes";        m_targ.setDemoNodes        (b); break;
                             // These two cases call check because they change which controls are
                             // enabled.
                             case 12 : s = "LAF";              m_targ.setLAF              (b);
                                                check             (); break;
                             case 13 : s = "LAF_Images";       m_targ.setLAF_Images       (b);
                                                check             (); break;
                             case 14 : s = "FocusBorderFull";  m_targ.setFocusBorderFull  (b); break;
                             case 15 : s = "Opaque";           m_targ.setOpaque           (b); break;
                         }  v = new Boolean   (b);
                    }        else {
                          while (src != m_k[n]) if (++n > 11) return;
                          k = m_k[n].getSelectedIndex ();
                         switch (n)   {
                             // k-- tests the old index and then steps it down to the style number.
                             // Swing (index 0) yields -1; any other index n gives (n - 1) | width
                             // << 8. For example, index 12 with Triple (2) gives 11 | 512 = 523.
                             case 0  : s = "BorderStyle"; m_targ.setBorderStyle (i = k-- > 0 ? (k | (m_k[1].getSelectedIndex () << 8)) : k);
                                                check         ();  break;
                             // Rebuilds the value from combo 0 plus the new width factor; with
                             // Swing selected, -1 | anything stays -1.
                             case 1  : s = "BorderStyle"; m_targ.setBorderStyle (i = (m_k[0].getSelectedIndex ()-1) | (k << 8)); break;
                             case 2  : s = "Shadow";      m_targ.setShadow      (i = k);
                                                check         ();  break;
                             case 3  : s = "ShadowWidth"; m_targ.setShadowWidth (i = k);  break;
                             // Adds back the offsets used in setObject: rows start at 4, and
                             // indent index 0 (Default) becomes -1.
                             case 4  : s = "RowHeight";   m_targ.setRowHeight   (i = k + 4);  break;
                             case 5  : s = "LeftChildIndent";  m_targ.setLeftChildIndent  (i = k - 1);  break;
                             case 6  : s = "RightChildIndent"; m_targ.setRightChildIndent (i = k - 1);  break;
                             case 7  : s = "FocusBorder";      m_targ.setFocusBorder      (i = k);  break;

                             case 8  : // The image size...
                             case 9  : s = "ImageSize";
                                 // Only the changed dimension is replaced and the other keeps the
                                 // target's current value; the same Dimension becomes the event
                                 // value.
                                 Dimension d = m_targ.getImageSize ();
                                 if (n == 8) d.width  = 10 + k; else d.height = 8 + k;
                                 v = d; m_targ.setImageSize (d);
                                 break;

                             case 10 : s = "LeafStyle";        m_targ.setLeafStyle        (i = k);  break;
                             case 11 : s = "PlusMinus";        m_targ.setPlusMinus        (i = k - 1);
                                                check             (); break;
                        }
                    } m_targ.repaint();
                    // v stays null only for combos, where i holds the value just set. With an old
                    // value of null, PropertyChangeSupport fires even when nothing changed.
                    if                (s != null && v == null)   v = new Integer(i);
                    if                (s != null && v != null)
                                      m_sup.firePropertyChange   (s, null, v);
          }

         /**
          * Shows a color dialog seeded with the target's current color, applies the result through
          * the matching setter, and reports old and new colors.
          */
         protected void doButt (Object src) {
             int n;
                        // Returns without action for a source that is not one of the 11 buttons.
                        for (n = 0; src != m_b[n]; ) if (++n > 10) return;
             Color c, d;
                 switch (n) {
                     case 0  : c = m_targ.getTreeForeground      (); break;
                     case 1  : c = m_targ.getTreeBackground       (); break;
                     case 2  : c = m_targ.getSelectionForeground  (); break;
                     case 3  : c = m_targ.getSelectionBackground  (); break;
                     case 4  : c = m_targ.getBorderColor          (); break;
                     case 5  : c = m_targ.getShadowColor          (); break;
                     case 6  : c = m_targ.getFocusForeground      (); break;
                     case 7  : c = m_targ.getFocusBackground      (); break;
                     case 8  : c = m_targ.getFocusBorderColor     (); break;
                     case 9  : c = m_targ.getImageColor           (); break;
                     case 10 : c = m_targ.getPlusMinusColor       (); break;
                     default : c = null;                         break;
                 }
                        // showDialog returns null on cancel, and null passes this test too, so
                        // cancelling sets the target's color to null and reports that change. Only
                        // choosing the same color as before skips the update.
                        if ((d = JColorChooser.showDialog (this, m_b[n].getText(), c)) == null || (!d.equals(c))) {
                        String s = null;
                             switch (n) {
                                 case  0 : s = "TreeForeground";      m_targ.setTreeForeground      (d); break;
                                 case  1 : s = "TreeBackground";      m_targ.setTreeBackground      (d); break;
                                 case  2 : s = "SelectionForeground"; m_targ.setSelectionForeground (d); break;
                                 case  3 : s = "SelectionBackground"; m_targ.setSelectionBackground (d); break;
                                 case  4 : s = "BorderColor";         m_targ.setBorderColor         (d); break;
                                 case  5 : s = "ShadowColor";         m_targ.setShadowColor         (d); break;
                                 case  6 : s = "FocusForeground";     m_targ.setFocusForeground     (d); break;
                                 case  7 : s = "FocusBackground";     m_targ.setFocusBackground     (d); break;
                                 case  8 : s = "FocusBorderColor";    m_targ.setFocusBorderColor    (d);
                                     // A null focus border color disables Full and, if Full was
                                     // ticked, the resulting item event also turns
                                     // setFocusBorderFull off; a non-null color lets the user tick
                                     // it.
                                     m_full = d != null; if (!m_full) m_c[14].setSelected(false);
                                     m_c[14].setEnabled (m_full);  break;
                                 case  9 : s = "ImageColor";          m_targ.setImageColor          (d); break;
                                 case 10 : s = "PlusMinusColor";      m_targ.setPlusMinusColor      (d); break;
                             }           m_targ.repaint();
                            // n is 0..10 here, so s is set; listeners receive both the previous
                            // and the new color.
                            if (s != null) m_sup.firePropertyChange   (s, c, d);
                        }
         }
         /**
          * Listeners are held in m_sup, so they receive every property change fired by doItem and
          * doButt.
          */
         public void addPropertyChangeListener (PropertyChangeListener l)    {  m_sup.addPropertyChangeListener(l); }
         public void removePropertyChangeListener (PropertyChangeListener l) {  m_sup.removePropertyChangeListener(l); }
}
