/*
 * Provides a JavaBeans customizer panel that edits a JPVButton through text fields, combo boxes,
 * check boxes and colour buttons placed at fixed positions. The first setObject call builds every
 * control, fills it from the target's current properties and registers this object as its
 * listener. Listener callbacks pass the event source to doEvent with a code: 0 for buttons, 100
 * for item changes and 200 for key releases. doEvent finds the control by identity, writes the
 * matching property to the target, repaints it and fires a change on the shared
 * PropertyChangeSupport. The m_ok flag keeps events raised during setup from being handled.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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

public class JPVButtonCustomizer extends JComponent implements Customizer, KeyListener, ItemListener, ActionListener
{
	/**
	 * Created in init0; backs listener registration and every property change fired by setAur and
	 * doEvent.
	 */
	protected PropertyChangeSupport m_sup;
	/**
	 * The bean being edited, replaced on every setObject call and read by doEvent and setAur.
	 */
	protected JPVButton m_targ;
	/**
	 * In each control array, a control's position is the case number doEvent switches on, so
	 * reordering a creation list changes which property a control writes.
	 */
	protected JTextField[] m_t;
	protected JComboBox[] m_k;
	protected JCheckBox[] m_c;
	protected JButton[] m_b;
	/**
	 * Target size captured in setObject; doEvent restores it whenever a change ends with the code
	 * 1000.
	 */
	protected int m_width = 0;
	protected int m_height = 0;
	public String m_name = "Button";
	/**
	 * Vertical offset for most control bounds and painted frames; the header is drawn above it.
	 */
	public int m_top;
	/**
	 * Stays false while setObject fills the controls, so the item events fired by setSelectedIndex
	 * there are ignored by the listener methods.
	 */
	public boolean m_ok = false;
	public Font m_f = new Font("SansSerif", Font.PLAIN, 11);
	public Color m_col = new Color(0xffd2d0ca);

	public JPVButtonCustomizer ()
	{
		// Must be set before init0, which sizes the panel from it: 84 + 368 gives a height of 452.
		m_top = 84;
		init0();
	}
	
	protected void init0 ()
	{
		m_sup = new PropertyChangeSupport(this);
		// With no layout manager, children appear only where setBounds places them.
		setLayout(null);
		setSize(285, m_top + 368);
		setPreferredSize(new Dimension(285, m_top + 368));
		setOpaque(true);
		setBackground(m_col);
	}
	
	@Override
	public void setObject (Object bean)
	{
		// Any bean that is not a JPVButton makes this cast throw ClassCastException.
		JPVButton button = m_targ = (JPVButton)bean;
		m_width = button.getWidth();
		m_height = button.getHeight();
		// Controls are built only once; later calls just switch the target and its stored size,
		// and the controls are not reloaded.
		if (m_c != null)
			return;
		m_ok = false;
		m_t = new JTextField[2];
		m_t[0] = new JTextField(button.getText());
		m_t[1] = new JTextField(button.getTextPressed());
		for (int i = 0; i < 2; i++)
		{
			add(m_t[i]);
			m_t[i].addKeyListener(this);
		}
		// Of the 11 label iterations, only the first 8 also create a combo box, so m_k holds 8
		// entries.
		JLabel[] labels = new JLabel[11];
		labels[0] = new JLabel("Border Style");
		labels[1] = new JLabel(" Text");
		labels[2] = new JLabel("Main");
		labels[3] = new JLabel("Pressed");
		labels[4] = new JLabel(" Shadow");
		labels[5] = new JLabel("Position");
		labels[6] = new JLabel(" Width");
		labels[7] = new JLabel(" Text 3D effect");
		labels[8] = new JLabel("Image Alignment");
		labels[9] = new JLabel("Triangle style");
		labels[10] = new JLabel("Triangle");
		m_k = new JComboBox[8];
		for (int i = 0; i < 11; i++)
		{
			add(labels[i]);
			labels[i].setFont(m_f);
			labels[i].setBackground(m_col);
			labels[i].setForeground(Color.black);
			labels[i].setOpaque(true);
			if (i >= 8)
				continue;
			m_k[i] = new JComboBox();
			m_k[i].setLightWeightPopupEnabled(false);
			add(m_k[i]);
			m_k[i].setFont(m_f);
			m_k[i].addItemListener(this);
		}
		m_c = new JCheckBox[18];
		m_c[0] = (new JCheckBox("LookAndFeel Colors", button.getLAF_Colors()));
		m_c[1] = (new JCheckBox("LookAndFeel Font", button.getLAF_Font()));
		m_c[2] = (new JCheckBox("Opaque", button.isOpaque()));
		m_c[3] = (new JCheckBox("Three Button States", button.getThreeButtonStates()));
		m_c[4] = (new JCheckBox("Can Keep Pressed State", button.getCanKeepPressed()));
		m_c[5] = (new JCheckBox("Can Get Focus", button.getCanGetFocus()));
		m_c[6] = (new JCheckBox("Switch Colors On Press", button.getSwitchColorsOnPress()));
		m_c[7] = (new JCheckBox("Switch Shadow On Press", button.getSwitchShadowOnPress()));
		m_c[8] = (new JCheckBox("Extra Popped Up", button.getExtraPoppedUp()));
		m_c[9] = (new JCheckBox("Multi-Lined Text", button.getMultiLine()));
		m_c[10] = (new JCheckBox("Auto Resize", button.getAutoResize()));
		m_c[11] = (new JCheckBox("Enable Enter Key", button.getEnableEnter()));
		m_c[12] = (new JCheckBox("Enable Space Key", button.getEnableSpace()));
		m_c[13] = (new JCheckBox("Enable Escape Key", button.getEnableEscape()));
		m_c[14] = (new JCheckBox("Focus Rectangle", button.getFocusRect()));
		m_c[15] = (new JCheckBox("Focus Rectangle Around Text", button.getFocusRectAroundText()));
		m_c[16] = (new JCheckBox("Focus Rectangle is Dotted", button.getFocusDotRect()));
		m_c[17] = (new JCheckBox("Aureole", button.getAureole()));
		for (int i = 0; i < 18; i++)
		{
			m_c[i].addItemListener(this);
			m_c[i].setFont(m_f);
			m_c[i].setMargin(new Insets(0, 0, 0, 0));
			m_c[i].setBackground(m_col);
			add(m_c[i]);
			if (i == 17)
				break;
			// Places check boxes in a right-hand column, 17 pixels apart, with 2 extra pixels
			// after the third row. With m_top 84, i = 3 gives y = 84 - 7 + 51 + 2 = 130. The width
			// grows by one pixel per row.
			m_c[i].setBounds(113, m_top - 7 + i * 17 + (i > 2 ? 2 : 0), 151 + i, 16);
		}
		m_k[0].addItem("LookAndFeel");
		m_k[0].addItem("None");
		m_k[0].addItem("Simple1");
		m_k[0].addItem("Simple2");
		m_k[0].addItem("Simple3");
		m_k[0].addItem("Simple4");
		m_k[0].addItem("Simple5");
		m_k[0].addItem("Standard1");
		m_k[0].addItem("Standard2");
		m_k[0].addItem("Standard3");
		m_k[0].addItem("Vague");
		m_k[0].addItem("Double");
		m_k[0].addItem("Triple");
		m_k[0].addItem("Triple2"); 
		m_k[0].addItem("Frame"); 
		m_k[0].addItem("Picture");
		// map the border style constant to its combo index (unknown styles select "LookAndFeel")
		int border = -1;
		switch (button.getBorderStyle())
		{
		case 0:
			border = 0;
			break;
		case 163842:
			border = 2;
			break;
		case 196609:
			border = 1;
			break;
		case 1474578:
			border = 3;
			break;
		case 2031633:
			border = 6;
			break;
		case 9994377:
			border = 7;
			break;
		case 11960466:
			border = 4;
			break;
		case 81036937:
			border = 8;
			break;
		case 95847570:
			border = 5;
			break;
		case 634795091:
			border = 9;
			break;
		case 937369209:
			border = 11;
			break;
		case 1056388057:
			border = 10;
			break;
		case 1311728473:
			border = 14;
			break;
		case 1420252785:
			border = 13;
			break;
		case 1874767546:
			border = 12;
			break;
		default:
			break;
		}
		// The pre-increment turns the switch result into a combo index: 196609 gives 1, then 2
		// ("Simple1"), and an unmatched style stays -1, then 0 ("LookAndFeel").
		m_k[0].setSelectedIndex(++border);
		m_k[1].addItem("None");
		m_k[1].addItem("Right-Bottom");
		m_k[1].addItem("Left-Bottom");
		m_k[1].addItem("Left-Top");
		m_k[1].addItem("Right-Top");
		// The button's shadow value is used directly as the index, so it must lie in 0..4;
		// JComboBox throws IllegalArgumentException for an index outside its items.
		m_k[1].setSelectedIndex(button.getShadow());
		for (int i = 0; i < 16; i++)
			m_k[2].addItem(String.valueOf(i));
		m_k[2].setSelectedIndex(button.getShadowWidth());
		m_k[3].addItem("Left 2");
		m_k[3].addItem("Left 1");
		m_k[3].addItem("None");
		m_k[3].addItem("Right 1");
		m_k[3].addItem("Right 2");
		// The 3D offset ranges -2..2, and adding 2 maps it onto items 0..4; doEvent subtracts the
		// 2 again.
		m_k[3].setSelectedIndex(button.getHorizontal3D() + 2);
		m_k[4].addItem("Top 2");
		m_k[4].addItem("Top 1");
		m_k[4].addItem("None");
		m_k[4].addItem("Bottom 1");
		m_k[4].addItem("Bottom 2");
		m_k[4].setSelectedIndex(button.getVertical3D() + 2);
		m_k[5].addItem("Right");
		m_k[5].addItem("Left");
		m_k[5].addItem("Bottom");
		m_k[5].addItem("Top");
		m_k[5].addItem("Center");
		m_k[5].setSelectedIndex(button.getImageAlignment());
		m_k[7].addItem("None");
		m_k[7].addItem("Lined");
		m_k[7].addItem("Left");
		m_k[7].addItem("Up");
		m_k[7].addItem("Right");
		m_k[7].addItem("Down");
		m_k[7].addItem("Box");
		m_k[7].addItem("CheckBox1");
		m_k[7].addItem("CheckBox2");
		m_k[7].addItem("CheckBox3");
		m_k[7].addItem("CheckBox4");
		m_k[7].addItem("CheckBox5");
		// The low bits hold the shape and bits 8 to 11 hold the mode.
		int triangle = button.getTriangle(); int mode = triangle >> 8 & 15;
		// check box triangles keep their variant in the mode bits
		if ((triangle & 7) == 7)
		{
			int check;
			// Mode value 3 is skipped by the check-box variants. For example, 0x407 gives mode 4
			// and check 3, which selects item 10 ("CheckBox4"); 0x207 gives check 2 and item 9.
			if ((check = mode & 7) > 2)
				check--;
			triangle = 7 + check;
			mode = 0;
		}
		// For shapes other than check boxes, only the low four bits choose the item.
		m_k[7].setSelectedIndex(triangle & 15);
		m_k[6].addItem("Normal");
		m_k[6].addItem("Arrow1");
		m_k[6].addItem("Arrow2");
		m_k[6].addItem("Arrow3");
		m_k[6].addItem("Arrow4");
		m_k[6].addItem("Long");
		// Maps the stored mode to a style item: 4 becomes 5 ("Long"), 8..15 become (mode & 3) + 2
		// (9 gives 3, "Arrow3"), and 6 or 7 fall back to 0. This reverses the encoding in doEvent.
		if (mode == 4)
			mode = 5;
		if (mode > 7)
			mode = (mode & 3) + 2;
		if (mode > 5)
			mode = 0;
		m_k[6].setSelectedIndex(mode);
		// Image alignment, triangle shape and triangle style share one row above m_top; the other
		// groups stack down the left column.
		labels[8].setBounds(10, m_top - 44, 90, 12);
		m_k[5].setBounds(12, m_top - 32, 73, 19);
		labels[10].setBounds(110, m_top - 44, 50, 12);
		m_k[7].setBounds(100, m_top - 32, 85, 19);
		labels[9].setBounds(203, m_top - 44, 70, 12);
		m_k[6].setBounds(200, m_top - 32, 73, 20);
		labels[0].setBounds(8, m_top, 90, 12);
		m_k[0].setBounds(5, m_top + 12, 94, 19);
		labels[1].setBounds(10, m_top + 35, 27, 12);
		labels[2].setBounds(15, m_top + 47, 26, 12);
		m_t[0].setBounds(12, m_top + 59, 80, 18);
		labels[3].setBounds(15, m_top + 77, 43, 12);
		m_t[1].setBounds(12, m_top + 89, 80, 18);
		labels[4].setBounds(10, m_top + 117, 47, 12);
		labels[5].setBounds(15, m_top + 130, 70, 12);
		m_k[1].setBounds(12, m_top + 142, 80, 19);
		labels[6].setBounds(15, m_top + 163, 70, 12);
		m_k[2].setBounds(12, m_top + 175, 80, 19);
		labels[7].setBounds(10, m_top + 207, 75, 12);
		m_k[3].setBounds(12, m_top + 220, 80, 19);
		m_k[4].setBounds(12, m_top + 245, 80, 19);
		m_c[17].setBounds(12, m_top + 270, 80, 16);
		// Writes the target's current aureole value back to it, disables the 3D combos if it is
		// set and fires "Aureole"; this runs even though m_ok is still false.
		setAur(m_c[17].isSelected());
		// The shadow width stays disabled while the shadow position is "None".
		m_k[2].setEnabled(button.getShadow() != 0);
		// Overrides the column position given in the loop and moves this box into the bottom
		// colour area.
		m_c[0].setBounds(11, m_top + 295, 120, 15);
		m_b = new JButton[8];
		m_b[0] = new JButton("Foreground");
		m_b[1] = new JButton("BackColor");
		m_b[2] = new JButton("Mouse In");
		m_b[3] = new JButton("Pressed");
		m_b[4] = new JButton("Shadow");
		m_b[5] = new JButton("Text3D");
		m_b[6] = new JButton("Border");
		m_b[7] = new JButton("FocusRect");
		for (int i = 0; i < 8; i++)
		{
			m_b[i].setFont(m_f);
			m_b[i].setMargin(new Insets(0, 0, 0, 0));
			add(m_b[i]);
			m_b[i].addActionListener(this);
			// The first two buttons share a row 100 pixels apart; the rest form a three-column
			// grid. For example, i = 2 gives x 11 and y m_top + 327, i = 4 gives x 187, and i = 5
			// starts the next row at m_top + 344.
			if (i > 1)
				m_b[i].setBounds(11 + (i + 1) % 3 * 88, m_top + (i + 1) / 3 * 17 + 310, 86, 16);
			else
				m_b[i].setBounds(51 + i * 100, m_top + 310, 97, 16);
		}
		m_ok = true;
	}

	/**
	 * Turning the aureole on disables both 3D text combos, and turning it off enables them again.
	 */
	private void setAur (boolean on)
	{
		m_targ.setAureole(on);
		m_k[3].setEnabled(!on);
		m_k[4].setEnabled(!on);
		m_sup.firePropertyChange("Aureole", null, new Boolean(on));
	}

	@Override
	protected void paintComponent (Graphics g)
	{
		// Any exception while painting is swallowed, so a drawing failure leaves the panel partly
		// drawn instead of propagating.
		try
		{
			g.setColor(m_col);
			g.fillRect(0, 0, getWidth(), getHeight());
			String s = "Acme " + m_name;
			g.setFont(new Font("SansSerif", Font.BOLD, 18));
			// The title is drawn in white and then in black one pixel lower-right, giving a raised
			// look.
			g.setColor(Color.white);
			g.drawString(s, 8, 14);
			g.setColor(Color.black);
			g.drawString(s, 9, 15);
			g.setFont(new Font("Courier", Font.BOLD, 13));
			g.drawString("www.acme.example", 10, 29);
			// Frames the control groups, with positions relative to m_top to match the setBounds
			// calls in setObject.
			PVBorder.draw(g, new Rectangle(5, m_top - 48, 276, 43), 0xac805d, m_col);
			PVBorder.draw(g, new Rectangle(5, m_top + 39, 95, 74), 0xac805d, m_col);
			PVBorder.draw(g, new Rectangle(5, m_top + 122, 95, 80), 0xac805d, m_col);
			PVBorder.draw(g, new Rectangle(5, m_top + 212, 95, 80), 0xac805d, m_col);
			PVBorder.draw(g, new Rectangle(5, m_top + 302, 275, 64), 0xac805d, m_col);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void actionPerformed (ActionEvent e)
	{
		// Only the colour buttons register this listener.
		if (m_ok)
			doEvent(e.getSource(), 0);
	}

	@Override
	public void itemStateChanged (ItemEvent e)
	{
		// Both check boxes and combo boxes report here, so doEvent searches the check boxes first
		// and then the combos.
		if (m_ok)
			doEvent(e.getSource(), 100);
	}

	@Override
	public void keyReleased (KeyEvent e)
	{
		// Key release is used because the field's text already includes the typed change by then.
		if (m_ok)
			doEvent(e.getSource(), 200);
	}

	@Override
	public void keyTyped (KeyEvent e)
	{
	}

	@Override
	public void keyPressed (KeyEvent e)
	{
	}

	/**
	 * Runs stages in order for codes 0, 100 and 200. A matched check box or combo, or an
	 * auto-resized main text, sets the code to 1000 so later stages are skipped and the target's
	 * size and parent layout are restored. A non-null name s triggers the final change event, with
	 * old value c (set only for colours) and new value value.
	 */
	public void doEvent (Object source, int what)
	{
		String s = null;
		Object value = null;
		Color c = null;
		final JPVButton target = m_targ;
		if (what == 0)
		{
			// Searches by identity. A source that is not a colour button fires an unnamed change
			// and returns.
			while (source != m_b[what])
			{
				if (++what > 7)
				{
					m_sup.firePropertyChange("", null, null);
					return;
				}
			}
			s = "Foreground";
			// These defaults serve button 0; the switch overrides them for buttons 1 to 7.
			Color color = target.getForeground();
			switch (what)
			{
			case 1:
				s = "BackColor";
				color = target.getBackColor();
				break;
			case 2:
				s = "MouseInsideForeground";
				color = target.getMouseInsideForeground();
				break;
			case 3:
				s = "BackPressedColor";
				color = target.getBackPressedColor();
				break;
			case 4:
				s = "ShadowColor";
				color = target.getShadowColor();
				break;
			case 5:
				s = "Text3DColor";
				color = target.getText3DColor();
				break;
			case 6:
				s = "BorderColor";
				color = target.getBorderColor();
				break;
			case 7:
				s = "FocusRectColor";
				color = target.getFocusRectColor();
			case 0:
			default:
				break;
			}
			c = color;
			// Cancel (null) or picking the same colour returns without touching the target or firing.
			if ((color = JColorChooser.showDialog(this, m_b[what].getText(), color)) == null || color.equals(c))
				return;
			switch (what)
			{
			case 0:
				target.setForeground(color);
				break;
			case 1:
				target.setBackColor(color);
				break;
			case 2:
				target.setMouseInsideForeground(color);
				break;
			case 3:
				target.setBackPressedColor(color);
				break;
			case 4:
				target.setShadowColor(color);
				break;
			case 5:
				target.setText3DColor(color);
				break;
			case 6:
				target.setBorderColor(color);
				break;
			case 7:
				target.setFocusRectColor(color);
				break;
			default:
				break;
			}
			value = color;
		}
		if (what == 100)
		{
			what = 0;
			// If no check box matches, the code returns to 100 so the combo stage below searches
			// next.
			while (source != m_c[what])
			{
				if (++what > 17)
				{
					what = 100;
					break;
				}
			}
			if (what <= 17)
			{
				final boolean selected = m_c[what].isSelected();
				switch (what)
				{
				case 0:
					s = "LAF_Colors";
					target.setLAF_Colors(selected);
					break;
				case 1:
					s = "LAF_Font";
					target.setLAF_Font(selected);
					break;
				case 2:
					s = "Opaque";
					target.setOpaque(selected);
					break;
				case 3:
					s = "ThreeButtonStates";
					target.setThreeButtonStates(selected);
					break;
				case 4:
					s = "CanKeepPressed";
					target.setCanKeepPressed(selected);
					break;
				case 5:
					s = "CanGetFocus";
					target.setCanGetFocus(selected);
					break;
				case 6:
					s = "SwitchColorsOnPress";
					target.setSwitchColorsOnPress(selected);
					break;
				case 7:
					s = "SwitchShadowOnPress";
					target.setSwitchShadowOnPress(selected);
					break;
				case 8:
					s = "ExtraPoppedUp";
					target.setExtraPoppedUp(selected);
					break;
				case 9:
					s = "MultiLine";
					target.setMultiLine(selected);
					break;
				case 10:
					s = "AutoResize";
					target.setAutoResize(selected);
					break;
				case 11:
					s = "EnableEnter";
					target.setEnableEnter(selected);
					break;
				case 12:
					s = "EnableSpace";
					target.setEnableSpace(selected);
					break;
				case 13:
					s = "EnableEscape";
					target.setEnableEscape(selected);
					break;
				case 14:
					s = "FocusRect";
					target.setFocusRect(selected);
					break;
				case 15:
					s = "FocusRectAroundText";
					target.setFocusRectAroundText(selected);
					break;
				case 16:
					s = "FocusDotRect";
					target.setFocusDotRect(selected);
					break;
				case 17:
					s = "Aureole";
					setAur(selected);
					break;
				}
				// A change of any check box leads to a restored size and a relayout.
				what = 1000;
				value = new Boolean(selected);
			}
		}
		if (what == 100)
		{
			what = 0;
			while (source != m_k[what])
			{
				if (++what > 7)
				{
					what = 100;
					break;
				}
			}
			if (what <= 7)
			{
				int index = m_k[what].getSelectedIndex();
				if (what == 0)
				{
					// combo index 0 is "LookAndFeel", the rest map to border style constants
					switch (--index)
					{
					// Choosing "LookAndFeel" sets the code to 1000, so the switch below writes no
					// border style and no named event is fired for it.
					case -1:
						what = 1000;
						break;
					case 1:
						// These constants reverse the mapping in setObject: combo item 2 gives 1
						// here and the constant 196609, which setObject maps back to item 2.
						index = 196609;
						break;
					case 2:
						index = 163842;
						break;
					case 3:
						index = 1474578;
						break;
					case 4:
						index = 11960466;
						break;
					case 5:
						index = 95847570;
						break;
					case 6:
						index = 2031633;
						break;
					case 7:
						index = 9994377;
						break;
					case 8:
						index = 81036937;
						break;
					case 9:
						index = 634795091;
						break;
					case 10:
						index = 1056388057;
						break;
					case 11:
						index = 937369209;
						break;
					case 12:
						index = 1874767546;
						break;
					case 13:
						index = 1420252785;
						break;
					case 14:
						index = 1311728473;
						break;
					}
					// Look-and-feel borders are on only for the first item; the event's old value
					// is always the opposite of its new value.
					target.setLAF_Borders(what == 1000);
					m_sup.firePropertyChange("LAF_Borders", what != 1000, what == 1000);
				}
				switch (what)
				{
				case 0:
					s = "BorderStyle";
					target.setBorderStyle(index);
					break;
				case 1:
					s = "Shadow";
					target.setShadow(index);
					// A shadow position above 0 makes the width choice meaningful, so the width
					// combo is enabled.
					m_k[2].setEnabled(index > 0);
					break;
				case 4:
					s = "Vertical3D";
					// Undoes the +2 offset from setObject, so item 0 becomes -2.
					index -= 2;
					target.setVertical3D(index);
					break;
				case 3:
					s = "Horizontal3D";
					index -= 2;
					target.setHorizontal3D(index);
					break;
				case 2:
					s = "ShadowWidth";
					target.setShadowWidth(index);
					break;
				case 5:
					s = "ImageAlignment";
					target.setImageAlignment(index);
					break;
				case 6:
				case 7:
					s = "Triangle";
					// Either triangle combo rebuilds the whole code from both selections.
					// Check-box shapes skip variant 3, so item 10 gives 7 | 4 << 8 = 0x407. Styles
					// 3 and 4 set bit 11 plus style - 2, so style 4 with shape 2 gives 0xA02.
					// Style 5 gives 0x400.
					int style = m_k[6].getSelectedIndex(); int shape = m_k[7].getSelectedIndex();
					if (shape >= 7)
					{
						int check;
						if ((check = shape - 7) > 2)
							check++;
						index = 7 | check << 8;
					}
					else
					if (style == 5)
						index = shape | 0x400;
					else
					if (style > 2)
						index = shape | (0x800 | style - 2 << 8);
					else
						index = shape | style << 8;
					target.setTriangle(index);
					break;
				}
				// For the border combo, this holds the style constant, or -1 for "LookAndFeel".
				value = new Integer(index);
				what = 1000;
			}
		}
		if (what == 200)
		{
			if (source == m_t[0])
			{
				// While both texts match, the pressed field and text follow the main field.
				if (target.getText().compareTo(target.getTextPressed()) == 0)
				{
					m_t[1].setText(m_t[0].getText());
					target.setTextPressed(m_t[0].getText());
				}
				target.setText(m_t[0].getText());
				s = "Text";
				value = m_t[0].getText();
				// Only an auto-resizing target is resized and relaid out after a main-text change;
				// pressed-text changes never trigger it.
				if (target.getAutoResize())
					what = 1000;
			}
			if (source == m_t[1])
			{
				target.setTextPressed(m_t[1].getText());
				s = "TextPressed";
				value = m_t[1].getText();
			}
		}
		if (what == 1000)
		{
			// Restores the size captured in setObject, then has the parent lay out its children
			// again.
			target.setSize(m_width, m_height);
			target.getParent().doLayout();
		}
		// The target is repainted after every handled event, even when no control matched.
		target.repaint();
		if (s != null)
			m_sup.firePropertyChange(s, c, value);
	}

	@Override
	public void addPropertyChangeListener (PropertyChangeListener listener)
	{
		// Listeners receive the change events fired by setAur and doEvent.
		m_sup.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener (PropertyChangeListener listener)
	{
		m_sup.removePropertyChangeListener(listener);
	}

}
