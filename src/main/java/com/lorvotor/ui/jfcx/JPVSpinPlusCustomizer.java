/*
 * Builds a property sheet for a JPVSpinPlus bean out of absolutely placed Swing controls, and
 * writes each edit straight back to the bean. setObject runs once. It creates labels, check boxes,
 * combo boxes and colour buttons and loads them from the bean's getters. Item and action events
 * then go through doItem and doBut, which turn control positions into property values, call the
 * matching setter, repaint the bean and fire a property change to the registered listeners. The
 * m_ok flag keeps events raised while the controls are being filled from reaching the bean.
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

public class JPVSpinPlusCustomizer extends JComponent implements Customizer, ItemListener, ActionListener
  {
  protected PropertyChangeSupport m_sup;
  protected JPVSpinPlus m_targ;
  protected JComboBox[] m_k;
  protected JCheckBox[] m_c;
  protected JLabel[] m_l;
  protected JButton[] m_b;
  /**
   * False while setObject fills the controls, so item events fired by addItem and setSelectedIndex
   * are ignored; it is set true once the panel is complete.
   */
  protected boolean m_ok = false;

  /**
   * No layout manager is used; setObject places every control with setBounds.
   */
  public JPVSpinPlusCustomizer()
    {
    m_sup = new PropertyChangeSupport(this);
    setLayout(null);
    setSize(295,460);
    setPreferredSize(new Dimension(280,450));
    setOpaque(true);
    setBackground(new Color(0xd2d0ca));
    }

  public void setObject(Object a_bean)
    {
		// The panel is built only for the first bean; later calls leave it unchanged.
		if (m_targ!=null) return;
		m_ok = false;

		m_targ = (JPVSpinPlus)a_bean;
		Font font = new Font("SansSerif",Font.PLAIN,11);

		m_l = new JLabel[19];
		m_l[0] = new JLabel("Style");
		m_l[1] = new JLabel("Delay (ms)");
		m_l[2] = new JLabel("Button Size");
		m_l[3] = new JLabel("Border Style");
		m_l[4] = new JLabel(" Spin Buttons");
		m_l[5] = new JLabel("Text1");
		m_l[6] = new JLabel("Text2");
		m_l[7] = new JLabel(" Text 3D effect");
		m_l[8] = new JLabel("Horizontal");
		m_l[9] = new JLabel("Vertical");
		m_l[10] = new JLabel("Object");
		m_l[11] = new JLabel("PVObject");
		m_l[12] = new JLabel(" Colors");
		m_l[13] = new JLabel("Notes:");
		m_l[14] = new JLabel("Spin may not be active at design time.");
		m_l[15] = new JLabel("To set properties of editor: use getObject()");
		m_l[16] = new JLabel("Example:");
		m_l[17] = new JLabel("JPVDate d = (JPVDate)spin1.getObject();");
		m_l[18] = new JLabel("d.setBackground(Color.pink);");
		boolean laf = m_targ.getLAF_Buttons();
		m_c = new JCheckBox[4];
		m_c[0] = new JCheckBox("Default Images",m_targ.getDefaultImages());
		m_c[1] = new JCheckBox("SpeedUp",m_targ.getSpeedUp());
		m_c[2] = new JCheckBox("AutoSpin with PVObject",m_targ.getAutoSpin());
		m_c[3] = new JCheckBox("Use LookAndFeel",laf);

		Color bg = getBackground();

		m_k = new JComboBox[5];
		// Labels 5 and 6 are skipped here. For i below 4 the matching check box is set up, and for
		// i up to 4 a combo box is created, so check boxes 0, 1 and 3 and all five combo boxes are
		// attached in this loop.
		for (int i=0; i<19; i++) {
			if (i == 5 || i == 6) continue;
			add(m_l[i]);
			m_l[i].setFont(font);
			m_l[i].setBackground(bg);
			m_l[i].setForeground(Color.black);
			m_l[i].setOpaque(true);
			if (i < 8) {
				if (i < 4) {
					m_c[i].addItemListener(this);
					m_c[i].setFont(font);
					m_c[i].setMargin(new Insets(0,0,0,0));
					m_c[i].setBackground(bg);
				}
				if (i <= 4) {
					m_k[i] = new JComboBox();
					// Heavyweight popups let the list appear over heavyweight components.
					m_k[i].setLightWeightPopupEnabled(false);
					add(m_k[i]);
					m_k[i].setFont(font);
					m_k[i].addItemListener(this);
					if (i == 2) {
						add(m_c[0]);
						add(m_c[1]);
					}
					if (i == 3) {
						add(m_c[3]);
					}
				}
			}
		}
		add(m_c[1]);

		m_k[0].addItem("Horizontal-Center");
		m_k[0].addItem("Horizontal-Right");
		m_k[0].addItem("Horizontal-Left");
		m_k[0].addItem("Horizontal-Bottom");
		m_k[0].addItem("Horizontal-Top");
		m_k[0].addItem("Vertical-Center");
		m_k[0].addItem("Vertical-Right");
		m_k[0].addItem("Vertical-Left");
		m_k[0].addItem("Vertical-Bottom");
		m_k[0].addItem("Vertical-Top");
		int style = m_targ.getStyle();
		// Styles 0–4 are horizontal and 8–12 vertical; subtracting 3 from the vertical ones gives
		// list positions 5–9, so style 8 selects Vertical-Center.
		if (style > 4) style -= 3;
		m_k[0].setSelectedIndex(style);

		// delay values follow a 5, 10, 20, 50, 100, ... series; the current delay becomes a list index
		int dv = 5;
		int idx = 0;
		int cur = m_targ.getDelay();
		while (dv < 2005) {
			m_k[1].addItem(String.valueOf(dv));
			// cur becomes the index of the first entry at least as large as it, so 100 becomes
			// index 4; after that it is smaller than every later idx and is not changed again.
			if (cur <= dv && cur > idx) cur = idx;
			if (idx++%3 < 2) dv *= 2;
			else dv = dv*5/2;
		}
		// The series ends with 2000 at index 8; a delay above 2000 is never replaced and is
		// clamped to that last index.
		if (cur > --idx) cur = idx;
		m_k[1].setSelectedIndex(cur);

		// Entries 0–125 make each list index equal to the button width it selects.
		for (int i=0; i<126; i++) m_k[2].addItem(String.valueOf(i));
		m_k[2].setSelectedIndex(m_targ.getButtonWidth());

		m_k[3].addItem("Unknown");
		m_k[3].addItem("None");	
		m_k[3].addItem("Simple");
		m_k[3].addItem("Simple1");
		m_k[3].addItem("Simple2");
		m_k[3].addItem("Simple3");
		m_k[3].addItem("Simple4");
		m_k[3].addItem("Standard");
		m_k[3].addItem("Standard1");
		m_k[3].addItem("Standard2");
		m_k[3].addItem("Vague");
		m_k[3].addItem("Double");
		m_k[3].addItem("Triple");
		m_k[3].addItem("Triple2");
		int b = 0;
		// Each known border code maps to a list position; any other code leaves 0, shown as
		// Unknown.
		switch (m_targ.getButtonBorder())
			{
			case 0: b = 1; break;
			case 163842: b = 3; break;
			case 196609: b = 2; break;
			case 1474578: b = 4; break;
			case 2031633: b = 7; break;
			case 9994377: b = 8; break;
			case 11960466: b = 5; break;
			case 81036937: b = 9; break;
			case 95847570: b = 6; break;
			case 634795091: b = 10; break;
			case 937369209: b = 12; break;
			case 1056388057: b = 11; break;
			case 1874767546: b = 13; break;
			}
		m_k[3].setSelectedIndex(b);

		m_l[0].setBounds(14,42,67,12);
		m_k[0].setBounds(12,54,113,20);
		m_l[1].setBounds(137,42,57,12);
		m_k[1].setBounds(135,54,61,20);
		m_l[2].setBounds(206,42,60,12);
		m_k[2].setBounds(205,54,61,20);
		m_c[0].setBounds(12,77,100,16);
		m_c[1].setBounds(135,77,70,16);
		m_c[3].setBounds(12,120,250,16);
		m_l[3].setBounds(14,156,67,12);
		m_k[3].setBounds(12,168,108,20);
		m_l[4].setBounds(91,104,65,12);
		m_l[5].setBounds(137,116,50,12);
		m_l[6].setBounds(207,116,50,12);

		m_k[4].addItem("Null");
		m_k[4].addItem("Numeric");
		m_k[4].addItem("Currency");
		m_k[4].addItem("Date");
		m_k[4].addItem("DateLong");
		m_k[4].addItem("Time");
		m_k[4].addItem("DatePlus");
		m_k[4].addItem("DateLongPlus");
		m_k[4].addItem("NumericPlus");

		m_k[4].setSelectedIndex(m_targ.getPVObject());
		m_l[11].setBounds(14,297,110,12);
		m_k[4].setBounds(12,310,110,20);
		m_l[12].setBounds(20,222,50,12);
		// The notes start hidden and are shown by doItem once a PVObject other than Null is
		// chosen.
		for (int i=13; i<19; i++) {
			m_l[i].setBounds(14,358+(i-13)*14,280,12);
			m_l[i].setVisible(false);
		}

		m_b = new JButton[3];
		m_b[0] = new JButton("BackColor");
		m_b[1] = new JButton("BackPressed");
		m_b[2] = new JButton("ImageColor");
		for (int i=0; i<3; i++) {
			m_b[i].setFont(font);
			m_b[i].setMargin(new Insets(0,0,0,0));
			m_b[i].addActionListener(this);
			add(m_b[i]);
			// Buttons sit 93 apart; (i & 2) is non-zero only for the last one, which cuts its
			// width from 92 to 70.
			m_b[i].setBounds(12+i*93,235,92-(i & 2)*11,20);
		}
		add(m_c[2]);
		m_c[2].setBounds(12,335,240,16);
		m_ok = true;
    }

  public void itemStateChanged (ItemEvent e)
    {
		if (m_ok) doItem(e.getSource());
    }

  public void actionPerformed (ActionEvent e)
    {
		if (m_ok) doBut(e.getSource());
    }

  /**
   * Draws the title in white and again in black one pixel lower right for an embossed look, then
   * frames the two control groups with PVBorder.
   */
  protected void paintComponent(Graphics g)
    {
    try {
			Color bg = getBackground();
			g.setColor(bg);
			g.fillRect(0,0,getWidth(),getHeight());
			String s = "Acme Spin";
			g.setFont(new Font("SansSerif",Font.BOLD,18));
			g.setColor(Color.white);
			g.drawString(s,8,14);
			g.setColor(Color.black);
			g.drawString(s,9,15);
			g.setFont(new Font("Courier",Font.BOLD,13));
			g.drawString("www.acme.example",10,29);
			PVBorder.draw(g,new Rectangle(5,38,269,62), 0xbd00bd, bg);
			PVBorder.draw(g,new Rectangle(5,109,269,182), 0xbd00bd, bg);
      }
    catch (Exception e) {}
    }

  protected void doItem(Object source)
    {
		Object val = null;
		String prop = null;
		int b,i;

		// i ends at 4 when the source is not a check box, which sends control to the combo-box
		// branch.
		for (i = 0; i<4; i++) {
			if (source == m_c[i]) break;
		}
		if (i <= 3) {
			boolean cb = m_c[i].isSelected();
			switch (i)
				{
				case 0: 
					prop = "DefaultImages";
					m_targ.setDefaultImages(cb);
					break;
				case 1: 
					prop = "SpeedUp";
					m_targ.setSpeedUp(cb);
					break;
				case 2: 
					prop = "AutoSpin";
					m_targ.setAutoSpin(cb);
					break;
				case 3: 
					prop = "LAF_Buttons";
					m_targ.setLAF_Buttons(cb);
					break;
				}
			val = new Boolean(cb);
		}
		else {
			for (i = 0; i<5; i++) {
				if (source == m_k[i]) break;
			}
			// Events from any other source are ignored.
			if (i > 4) return;
			b = m_k[i].getSelectedIndex();
			switch (i)
	      {
	      case 0:
					prop = "Style";
					// List positions 5–9 go back to styles 8–12.
					if (b > 4) b += 3;
					m_targ.setStyle(b);
	        break;
	      case 1:
					prop = "Delay";
					// turn the list index back into a delay of the 5, 10, 20, 50, ... series
					int dv = b > 0 ? 10:5;
					// Example: index 4 steps b through 3, 2 and 1, giving 20, 50 and then 100.
					while (b > 1) {
						b--;
						if (b%3 < 2) dv *= 2;
						else dv = dv*5/2;
					}
					b = dv;
					m_targ.setDelay(dv);
					break;
				case 2:
					prop = "ButtonWidth";
					m_targ.setButtonWidth(b);
					break;
	      case 3:
					prop = "ButtonBorder";
					// Inverse of the table in setObject; Unknown (0) has no code, so choosing it
					// returns without setting or firing anything.
					switch (b)
	        {
	        case 1: b = 0; break;
	        case 2: b = 196609; break;
	        case 3: b = 163842; break;
	        case 4: b = 1474578; break;
	        case 5: b = 11960466; break;
	        case 6: b = 95847570; break;
	        case 7: b = 2031633; break;
	        case 8: b = 9994377; break;
	        case 9: b = 81036937; break;
	        case 10: b = 634795091; break;
	        case 11: b = 1056388057; break;
	        case 12: b = 937369209; break;
	        case 13: b = 1874767546; break;
	        default: return;
	        }
					m_targ.setButtonBorder(b);
					break;

				case 4:
					prop = "PVObject";
					// Only when the bean accepts the new object: the notes appear for any object
					// but Null, and a bean narrower than 30 is widened to 100.
					if (m_targ.setPVObject(b)) {
						for (i=13; i<19; i++) {
							m_l[i].setVisible(b != 0);
						}
						Dimension d = m_targ.getSize();
						if (b > 0 && d.width < 30) m_targ.setSize(100,d.height);
					}
					break;
				}
			// For Delay, ButtonBorder and Style the reported value is the translated property
			// value, not the list index.
			val = new Integer(b);
		}
		m_targ.repaint();
		// A null old value makes PropertyChangeSupport notify listeners on every change.
		if (prop != null && val != null) m_sup.firePropertyChange(prop,null,val);
    }

	protected void doBut(Object source)
		{
		int b;
		for (b = 0; b<3; b++) {
			if (source == m_b[b]) break;
		}
		// Events not from the three colour buttons are ignored.
		if (b > 2) return;
		String prop = "ButtonColor";
		Color c,old = m_targ.getButtonColor();
		switch (b)
			{
			case 1: prop = "ButtonPressedColor"; c = m_targ.getButtonPressedColor(); break;
			case 2: prop = "ButtonImageColor"; c = m_targ.getButtonImageColor(); break;
			default: c = old;
			}
		// old now holds the current colour of the chosen property and serves as the event's old
		// value.
		old = c;
		// showDialog returns null on cancel; a cancel or an unchanged colour leaves both the bean
		// and the listeners untouched.
		c = JColorChooser.showDialog(this,prop,old);
		if (c == null || c.equals(old)) return;
		switch (b)
			{
			case 0: m_targ.setButtonColor(c); break;
			case 1: m_targ.setButtonPressedColor(c); break;
			case 2: m_targ.setButtonImageColor(c); break;
			}
		m_targ.repaint();
		// The event carries the colour shown before the dialog as its old value.
		m_sup.firePropertyChange(prop,old,c);
		}

		public void addPropertyChangeListener(PropertyChangeListener pcl)
    {
		m_sup.addPropertyChangeListener(pcl);
    }

  public void removePropertyChangeListener(PropertyChangeListener pcl)
    {
		m_sup.removePropertyChangeListener(pcl);
    }
  }
