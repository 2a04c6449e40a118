package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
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
import java.beans.PropertyDescriptor;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Bean customizer for JPVEdit and its kin: each control writes straight to the target and reports
 * the change as a property change event. A subclass sets m_name in init0 and may disable the
 * controls that do not suit its bean.
 */
public class JPVEditCustomizer extends JComponent implements Customizer, KeyListener, ItemListener, ActionListener
{
	// the properties of the check boxes, the color buttons and the combos; the action mask boxes
	// (4 and 6) set bits 1 and 4 of ActionMask, button 5 picks the font family
	static final String[] BOOLS = {"LAF_Colors", "Editable", "Enabled", "UseLocale", "ActionMask", "LAF_Font", "ActionMask",
		"DragEnabled", "Focusable", "RequestFocusEnabled", "Opaque"};
	static final String[] COLORS = {"Foreground", "Background", "Text3DColor", "BorderColor", "DisabledTextColor", "Font",
		"CaretColor", "SelectionColor", "SelectedTextColor"};
	static final String[] COMBOS = {"BorderStyle", "BorderStyle", "Horizontal3D", "Vertical3D", "HorizontalAlignment", "Font",
		"Font", "Columns", "Cursor", "MaxLength", "FocusAccelerator", "Locale"};
	static final Locale[] LOCALES = {null, Locale.US, Locale.UK, Locale.GERMANY, Locale.FRANCE, Locale.ITALY, Locale.JAPAN};
	protected PropertyChangeSupport m_sup;
	protected JPVEdit m_targ;
	protected JTextField[] m_t;
	protected JComboBox[] m_k;
	protected JCheckBox[] m_c;
	protected JButton[] m_b;
	public String m_name = "Edit";
	public int m_top = 40;
	public boolean m_ok = false;
	public Font m_f = new Font("SansSerif", Font.PLAIN, 11);
	public Color m_col = new Color(0xffd2d0ca);

	public JPVEditCustomizer()
	{
		init0();
	}

	protected void init0()
	{
		m_sup = new PropertyChangeSupport(this);
		setLayout(null);
		setSize(300, m_top + 392);
		setPreferredSize(getSize());
		setOpaque(true);
		setBackground(m_col);
	}

	public void setObject(Object bean)
	{
		m_targ = (JPVEdit)bean;
		// Controls are built only on the first call; later calls switch the target only.
		if (m_c != null)
			return;
		// m_ok keeps doEvent idle while the controls are filled
		m_ok = false;
		JPVEdit t = m_targ;
		m_t = new JTextField[] {new JTextField(t.getText())};
		label("Text", 10, m_top);
		add(m_t[0]);
		m_t[0].setBounds(10, m_top + 12, 280, 19);
		m_t[0].addKeyListener(this);
		String[] labels = {"Border Style", "Border Width", "Horizontal 3D", "Vertical 3D", "Alignment", "Font Style",
			"Font Size", "Columns", "Cursor", "Max Length", "Focus Key", "Locale"};
		m_k = new JComboBox[12];
		for (int i = 0; i < 12; i++)
		{
			m_k[i] = new JComboBox();
			m_k[i].setLightWeightPopupEnabled(false);
			m_k[i].setFont(m_f);
			add(m_k[i]);
			// four rows of three, a label above each
			label(labels[i], 12 + i % 3 * 94, m_top + 44 + i / 3 * 36);
			m_k[i].setBounds(10 + i % 3 * 94, m_top + 56 + i / 3 * 36, 90, 19);
		}
		m_k[0].addItem("LookAndFeel");
		m_k[0].addItem("None");
		String[] family = {"Plain ", "Raised ", "Sunken ", "Outdent ", "Indent ", "Picture ", "Raised++ ", "Sunken++ "};
		for (int i = 0; i < 80; i++)
			m_k[0].addItem(family[i / 10] + (i % 10 + 1));
		int style = t.getBorderStyle();
		// the small PVBorder code: the low byte is the item after "None", bits 8-10 the width
		m_k[0].setSelectedIndex(t.getLAF_Borders() ? 0 : (style & 0xFF) > 80 ? 1 : (style & 0xFF) + 1);
		String[] width = {"Single", "Double", "Triple", "4 Times", "5 Times", "6 Times", "7 Times", "8 Times"};
		for (int i = 0; i < 8; i++)
			m_k[1].addItem(width[i]);
		m_k[1].setSelectedIndex(style >> 8 & 7);
		String[][] d3 = {{"Left 2", "Left 1", "None", "Right 1", "Right 2"}, {"Top 2", "Top 1", "None", "Bottom 1", "Bottom 2"}};
		for (int i = 0; i < 5; i++)
		{
			m_k[2].addItem(d3[0][i]);
			m_k[3].addItem(d3[1][i]);
		}
		m_k[2].setSelectedIndex(Math.max(-2, Math.min(2, t.getHorizontal3D())) + 2);
		m_k[3].setSelectedIndex(Math.max(-2, Math.min(2, t.getVertical3D())) + 2);
		m_k[4].addItem("Left");
		m_k[4].addItem("Center");
		m_k[4].addItem("Right");
		// JTextField.LEFT is 2, CENTER 0 and RIGHT 4
		m_k[4].setSelectedIndex(t.getHorizontalAlignment() == JTextField.RIGHT ? 2 : t.getHorizontalAlignment() == JTextField.CENTER ? 1 : 0);
		m_k[5].addItem("Plain");
		m_k[5].addItem("Bold");
		m_k[5].addItem("Italic");
		m_k[5].addItem("Bold Italic");
		m_k[5].setSelectedIndex(t.getFont().getStyle() & 3);
		for (int i = 6; i <= 40; i += i < 14 ? 1 : 2)
			m_k[6].addItem(String.valueOf(i));
		m_k[6].setSelectedItem(String.valueOf(t.getFont().getSize()));
		for (int i = 0; i <= 40; i++)
		{
			m_k[7].addItem(i == 0 ? "Text" : String.valueOf(i));
			m_k[9].addItem(i == 0 ? "None" : String.valueOf(i));
		}
		m_k[7].setSelectedIndex(Math.min(40, t.getColumns()));
		m_k[9].setSelectedIndex(Math.min(40, t.getMaxLength()));
		String[] cursor = {"Default", "Crosshair", "Text", "Wait", "SW Resize", "SE Resize", "NW Resize", "NE Resize",
			"N Resize", "S Resize", "W Resize", "E Resize", "Hand", "Move"};
		for (int i = 0; i < cursor.length; i++)
			m_k[8].addItem(cursor[i]);
		// the items follow the java.awt.Cursor types
		m_k[8].setSelectedIndex(t.getCursor().getType() < cursor.length ? t.getCursor().getType() : 0);
		m_k[10].addItem("None");
		for (char c = 'A'; c <= 'Z'; c++)
			m_k[10].addItem("Alt+" + c);
		char key = t.getFocusAccelerator();
		m_k[10].setSelectedIndex(key >= 'A' && key <= 'Z' ? key - 'A' + 1 : 0);
		m_k[11].addItem("Default");
		for (int i = 1; i < LOCALES.length; i++)
			m_k[11].addItem(LOCALES[i].getDisplayName(Locale.US));
		m_k[11].setSelectedIndex(Math.max(0, java.util.Arrays.asList(LOCALES).indexOf(t.getLocale())));
		String[] boxes = {"LookAndFeel Colors", "Editable", "Enabled", "Use Locale", "Enter Action", "LookAndFeel Font",
			"Escape Action (with Enter: Tab)", "Drag Enabled", "Can Get Focus", "Focus on Click", "Opaque"};
		m_c = new JCheckBox[11];
		// the slots of the boxes, two a row; the Escape box (6) takes the last row
		int[] slot = {0, 2, 4, 6, 8, 1, 10, 5, 7, 9, 3};
		for (int i = 0; i < 11; i++)
		{
			m_c[i] = new JCheckBox(boxes[i], i == 4 || i == 6 ? (t.getActionMask() & (i == 4 ? 1 : 4)) != 0 : (Boolean)get(BOOLS[i]));
			m_c[i].setFont(m_f);
			m_c[i].setMargin(new Insets(0, 0, 0, 0));
			m_c[i].setBackground(m_col);
			add(m_c[i]);
			m_c[i].setBounds(10 + slot[i] % 2 * 140, m_top + 203 + slot[i] / 2 * 17, i == 6 ? 280 : 138, 16);
		}
		String[] buttons = {"Foreground", "Background", "Text3D", "Border", "Disabled Text", "Font...", "Caret", "Selection",
			"Selected Text"};
		m_b = new JButton[9];
		for (int i = 0; i < 9; i++)
		{
			m_b[i] = new JButton(buttons[i]);
			m_b[i].setFont(m_f);
			m_b[i].setMargin(new Insets(0, 0, 0, 0));
			add(m_b[i]);
			m_b[i].addActionListener(this);
			m_b[i].setBounds(10 + i % 3 * 94, m_top + 330 + i / 3 * 19, 90, 17);
		}
		for (int i = 0; i < 12; i++)
			m_k[i].addItemListener(this);
		for (int i = 0; i < 11; i++)
			m_c[i].addItemListener(this);
		m_ok = true;
	}

	void label(String s, int x, int y)
	{
		JLabel l = new JLabel(s);
		l.setFont(m_f);
		l.setForeground(Color.black);
		l.setBounds(x, y, 90, 12);
		add(l);
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(m_col);
		g.fillRect(0, 0, getWidth(), getHeight());
		String s = "Acme " + m_name;
		g.setFont(new Font("SansSerif", Font.BOLD, 18));
		// white text one pixel up and left of the black copy gives an embossed title
		g.setColor(Color.white);
		g.drawString(s, 8, 18);
		g.setColor(Color.black);
		g.drawString(s, 9, 19);
		// frames around the combos, the check boxes and the buttons
		PVBorder.draw(g, new Rectangle(4, m_top + 39, 292, 152), 0xac805d, m_col);
		PVBorder.draw(g, new Rectangle(4, m_top + 197, 292, 124), 0xac805d, m_col);
		PVBorder.draw(g, new Rectangle(4, m_top + 325, 292, 65), 0xac805d, m_col);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (m_ok)
			doEvent(e.getSource(), 0);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// a combo reports the old item's deselection too; only the selection counts
		if (m_ok && (e.getStateChange() == ItemEvent.SELECTED || e.getSource() instanceof JCheckBox))
			doEvent(e.getSource(), 100);
	}

	public void keyReleased(KeyEvent e)
	{
		if (m_ok)
			doEvent(e.getSource(), 200);
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void keyPressed(KeyEvent e)
	{
	}

	/**
	 * Writes the value of the control that is the source to the target and fires the change.
	 * what names the source kind: 0 for buttons, 100 for check boxes and combos, 200 for text
	 * fields.
	 */
	public void doEvent(Object source, int what)
	{
		if (!m_ok)
			return;
		JPVEdit t = m_targ;
		String s = null;
		Object old = null, value = null;
		int i = index(m_b, source);
		if (what == 0 && i >= 0)
		{
			old = get(s = COLORS[i]);
			if (i == 5)
			{
				// the font family, in the target's style and size
				String[] names = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
				Object f = JOptionPane.showInputDialog(this, "Font", m_name, JOptionPane.PLAIN_MESSAGE, null, names, t.getFont().getFamily());
				if (f == null)
					return;
				value = new Font((String)f, t.getFont().getStyle(), t.getFont().getSize());
			}
			else if ((value = JColorChooser.showDialog(this, m_b[i].getText(), (Color)old)) == null || value.equals(old))
				return;
		}
		if (what == 100 && (i = index(m_c, source)) >= 0)
		{
			value = m_c[i].isSelected();
			if (i == 4 || i == 6)
			{
				// Enter is bit 1 and Escape bit 4 of the mask
				old = t.getActionMask();
				int bit = i == 4 ? 1 : 4;
				value = t.getActionMask() & ~bit | (m_c[i].isSelected() ? bit : 0);
			}
			s = BOOLS[i];
		}
		if (what == 100 && (i = index(m_k, source)) >= 0)
		{
			int n = m_k[i].getSelectedIndex();
			s = COMBOS[i];
			old = get(s);
			value = n;
			Font f = t.getFont();
			switch (i)
			{
			case 0:
			case 1:
				// "LookAndFeel" turns the Look and Feel border on; any other style turns it off
				int k = m_k[0].getSelectedIndex();
				t.setLAF_Borders(k == 0);
				m_sup.firePropertyChange("LAF_Borders", k != 0, k == 0);
				value = k == 0 ? t.getBorderStyle() : k == 1 ? 0 : k - 1 | m_k[1].getSelectedIndex() << 8;
				break;
			case 2:
			case 3:
				value = n - 2;
				break;
			case 4:
				value = n == 0 ? JTextField.LEFT : n == 1 ? JTextField.CENTER : JTextField.RIGHT;
				break;
			case 5:
				value = f.deriveFont(n);
				break;
			case 6:
				value = f.deriveFont(Float.parseFloat((String)m_k[6].getSelectedItem()));
				break;
			case 8:
				value = Cursor.getPredefinedCursor(n);
				break;
			case 10:
				value = (char)(n == 0 ? 0 : 'A' + n - 1);
				break;
			case 11:
				value = n == 0 ? Locale.getDefault() : LOCALES[n];
				break;
			}
		}
		if (what == 200 && source == m_t[0])
		{
			old = t.getText();
			value = m_t[0].getText();
			s = "Text";
		}
		if (s == null)
			return;
		set(s, value);
		t.revalidate();
		t.repaint();
		m_sup.firePropertyChange(s, old, value);
	}

	static int index(Object[] a, Object o)
	{
		for (int i = 0; a != null && i < a.length; i++)
			if (a[i] == o)
				return i;
		return -1;
	}

	/** The value of a property of the target. */
	protected Object get(String name)
	{
		try
		{
			return new PropertyDescriptor(name, m_targ.getClass()).getReadMethod().invoke(m_targ);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Sets a property of the target. */
	protected void set(String name, Object value)
	{
		try
		{
			new PropertyDescriptor(name, m_targ.getClass()).getWriteMethod().invoke(m_targ, value);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		m_sup.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		m_sup.removePropertyChangeListener(listener);
	}
}
