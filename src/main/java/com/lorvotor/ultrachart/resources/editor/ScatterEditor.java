/*
 * Edits a scatter chart appearance through number fields, check boxes, an icon combo, a character
 * field and a font page. setValue copies the incoming appearance into the preview chart and loads
 * every control with m_loading set. Every change from a control ends in change, which builds a new
 * immutable-style appearance from all controls, copies it into the preview and publishes it.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Editor of a ScatterChartAppearance: the X and Y columns, the group-by column, the icon size,
 * the first series' icon or character with the character font, and connecting lines.
 */
public class ScatterEditor extends UltraEditor implements ItemListener, ActionListener
{
	/**
	 * The three column fields have no arrows; only the icon size field steps with arrows.
	 */
	Spin m_x = new Spin(this, false), m_y = new Spin(this, false), m_group = new Spin(this, false), m_size = new Spin(this);
	JCheckBox m_useGroup = new JCheckBox("Group by column"), m_lines = new JCheckBox("Connect with lines");
	/** Index 0 draws characters, the others are the icons 2..10. */
	JComboBox<String> m_icon = new JComboBox<>(new String[] {"Character", "X", "Plus", "Square", "Diamond", "Triangle",
		"Upside Down Triangle", "Circle", "Vertical Rectangle", "Horizontal Rectangle"});
	JTextField m_char = new JTextField();
	FontEditor m_font = new FontEditor(this);
	boolean m_loading;

	public ScatterEditor()
	{
		m_propName = "scatterChart";
		// The preview chart is set up from this value by UltraEditor.
		m_chart = SYNC_TYPE | (10 << 8) | 6;
		setPreferredSize(new Dimension(640, 395));
		m_rect = new Rectangle(330, 10, 300, 375);
		int y = 10;
		// Each row adds 30 to y: X at 10, Y at 40, the group line at 70.
		y = row("Column for X values", m_x, y, 30);
		y = row("Column for Y values", m_y, y, 30);
		m_useGroup.setBounds(10, y, 160, 22);
		add(m_useGroup);
		m_group.setBounds(180, y, 30, 22);
		add(m_group);
		// y + 30 skips the group line, which sets its own controls, so the icon size sits at 100.
		y = row("Icon size (0 automatic)", m_size, y + 30, 55);
		y = row("First icon", m_icon, y, 145);
		y = row("Character", m_char, y, 30);
		m_font.setBounds(10, y, 310, 160);
		add(m_font);
		m_lines.setBounds(10, y + 165, 200, 22);
		add(m_lines);
		// Listeners are added after all controls are built, so layout does not trigger change.
		m_useGroup.addItemListener(this);
		m_lines.addItemListener(this);
		m_icon.addItemListener(this);
		m_char.addActionListener(this);
	}

	/**
	 * Adds a label and its control in a line, the control at x 180.
	 * @return the next line's y
	 */
	int row(String text, JComponent c, int y, int width)
	{
		JLabel l = new JLabel(text);
		l.setFont(getFont());
		l.setBounds(10, y, 165, 22);
		add(l);
		c.setBounds(180, y, width, 22);
		add(c);
		return y + 30;
	}

	public void setValue(Object v)
	{
		if(!(v instanceof ScatterChartAppearance))
			return;
		ScatterChartAppearance a = (ScatterChartAppearance)v;
		ch(v).getScatterChart().copy(a);
		// Item listeners fire while the check boxes and combo are loaded; m_loading makes change
		// ignore them, so no half-loaded appearance is published.
		m_loading = true;
		// Spin.set does not notify the owner, so these calls need no guard; -1 stays allowed for
		// the automatic column.
		m_x.set(a.getColumnX(), -1, 255);
		m_y.set(a.getColumnY(), -1, 255);
		m_group.set(a.getGroupByColumn(), 0, 255);
		m_useGroup.setSelected(a.getUseGroupByColumn());
		m_size.set(a.getIconSize(), 0, 50);
		// Maps icons 2..10 to indices 1..9; 0 and 1 both show Character. Example: firstIcon 8
		// gives index 7, Circle.
		m_icon.setSelectedIndex(a.firstIcon() < 2 ? 0 : a.firstIcon() - 1);
		m_char.setText(String.valueOf(a.getCharacter()));
		m_font.setFontValue(a.getCharacterFont());
		m_lines.setSelected(a.getConnectWithLines());
		m_loading = false;
		super.setValue(v);
	}

	/**
	 * Makes a new appearance of the controls, shows it in the preview and publishes it.
	 */
	void change(Spin s)
	{
		if(m_loading)
			return;
		// Argument order matches the ScatterChartAppearance value constructor; change(null) from
		// the other listeners works since s is not read.
		ScatterChartAppearance a = new ScatterChartAppearance(m_x.m_value, m_y.m_value, m_group.m_value, m_useGroup.isSelected(), m_size.m_value,
			icon(), character(), font(), m_lines.isSelected());
		ch(null).getScatterChart().copy(a);
		super.setValue(a);
	}

	int icon()
	{
		// The inverse of setValue's mapping: index 7 gives 8, index 0 gives 0.
		return m_icon.getSelectedIndex() < 1 ? 0 : m_icon.getSelectedIndex() + 1;
	}

	char character()
	{
		// An empty field falls back to 'A', the appearance's default character.
		return m_char.getText().length() > 0 ? m_char.getText().charAt(0) : 'A';
	}

	/**
	 * @return the font of the font page, null for the default
	 */
	Font font()
	{
		Font f = m_font.getFontValue();
		// Returning null for the default font keeps characterFont null, so shouldSerialize stays
		// false for an untouched appearance.
		return f == null || f.equals(DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT) ? null : f;
	}

	void fontChanged(FontEditor e)
	{
		change(null);
	}

	public void itemStateChanged(ItemEvent e)
	{
		change(null);
	}

	public void actionPerformed(ActionEvent e)
	{
		change(null);
	}

	String getInitParam()
	{
		Font f = font();
		// Writes the value constructor's arguments in order; the character goes out as a cast
		// code, so 'A' becomes "(char)65", and a font as a new Font of its name, style and size.
		return m_x.m_value + "," + m_y.m_value + "," + m_group.m_value + "," + m_useGroup.isSelected() + "," + m_size.m_value + "," + icon()
			+ ",(char)" + (int)character() + "," + (f == null ? "null" : "new java.awt.Font(\"" + f.getName() + "\"," + f.getStyle() + "," + f.getSize() + ")")
			+ "," + m_lines.isSelected();
	}

	public String getAsText()
	{
		return m_x.m_value + ", " + m_y.m_value + ", " + m_icon.getSelectedItem();
	}
}
