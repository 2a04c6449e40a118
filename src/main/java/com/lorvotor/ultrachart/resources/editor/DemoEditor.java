/*
 * Packs the demo data settings into one int. The low byte holds the number of columns. The bits
 * 0x100, 0x200, 0x400 and 0x800 flag one row, half as many rows as columns, nulls and mixed signs,
 * and the whole value is negated for negative data. setValue unpacks a value into the spin and
 * checkboxes. change packs the controls back into m_v and the superclass value, and its text form
 * is the decimal int.
 */
package com.lorvotor.ultrachart.resources.editor;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 *
 *	Design-time editor for the demo data size property.
 *	The value keeps the number of columns in the low byte and the data options as bit flags;
 *	a negative value means negative data.
 *
 */
public
class DemoEditor  extends UltraEditor implements ItemListener
{
	/**
	 * Each box maps to one flag bit of the value, except m_negative, which maps to its sign.
	 */
	JCheckBox
		m_negative = new JCheckBox("Negative Data"),
		m_mixed	   = new JCheckBox("Mixed Positive and Negative Data"),
		m_half     = new JCheckBox("Number of Rows is Half of Number of Columns"),
		m_one      = new JCheckBox("One Row"),
		m_nulls    = new JCheckBox("Data with Nulls");


	Spin
		m_size;
	/**
	 * The last packed value, read by getAsText and replaced by setAsText, setValue and change.
	 */
	int
		m_v = 0;

	public
	DemoEditor() {
		m_propName = "demoDataSize";
		setPreferredSize(new Dimension(380, 260));

		JLabel l;
		// Rows are laid out with absolute bounds, and y moves down by each row's height plus any
		// gap.
		int
			x = 30, y = 0;
		l = new JLabel("This property has effect only while design time.");
		l.setFont(getFont());
		y += 20;
		l.setBounds(x, y, 350, 15);
		add(l);
		l = new JLabel("Purpose: test chart appearance for various data.");
		l.setFont(getFont());
		y += 20;
		l.setBounds(x, y, 350, 15);
		add(l);
		l = new JLabel("To set real data,- use chart.getData().setDataSource(...)");
		l.setFont(getFont());
		y += 20;
		l.setBounds(x, y, 350, 15);
		add(l);
		y += 6;
		m_size = new Spin(this);
		y += 20;
		m_size.setBounds(x, y, 55, 22);
		add(m_size);
		l = new JLabel("Number of Columns");
		l.setFont(getFont());
		l.setBounds(x + 60, y, 300, 18);
		add(l);
		y += 4;

		y += 22;
		m_half.setBounds(x, y, 350, 22);
		add(m_half);
		m_half.addItemListener(this);

		y += 24;
		m_one.setBounds(x, y, 350, 22);
		add(m_one);
		m_one.addItemListener(this);

		y += 14;

		y += 24;
		m_negative.setBounds(x, y, 350, 22);
		add(m_negative);
		m_negative.addItemListener(this);

		y += 24;
		m_mixed.setBounds(x, y, 350, 22);
		add(m_mixed);
		m_mixed.addItemListener(this);

		y += 24;
		m_nulls.setBounds(x, y, 350, 22);
		add(m_nulls);
		m_nulls.addItemListener(this);
	}

	public
	void setAsText(String text) {
		if (text != null && text.length() > 0) {
			try {
				// Text that doesn't parse leaves m_v as it was, and the controls are not updated
				// here.
				m_v = new Integer(text).intValue();
			}
			catch (Exception x) {
			}
		}
	}
	
	public
	String getAsText() {
		return String.valueOf(m_v);
	}
	
	public
	void setValue(Object v) {
		if (!(v instanceof Number))
			return;

		// For example, -2309 checks Negative, and then 2309 is 0x905: Mixed and One Row are set
		// and the column count is 5.
		int bits = m_v = ((Number)v).intValue();
		m_negative.setSelected(bits < 0);
		if (bits < 0)
			bits = -bits;

		m_mixed.setSelected((bits & 0x0800) != 0);
		m_half .setSelected((bits & 0x0200) != 0);
		m_one  .setSelected((bits & 0x0100) != 0);
		m_nulls.setSelected((bits & 0x0400) != 0);

		// Only the spin is clamped to 2..25, so m_v keeps the raw value.
		int r = bits & 0xff;
		if (r > 25)
			r = 25;
		if (r < 2)
			r = 2;
		m_size.set(r, 2, 25);
		m_half.setEnabled(!m_one.isSelected());

		super.setValue(v);
	}

	public
	String getJavaInitializationString() {
		return getAsText();
	}

	void change(Spin s) {
		// setSelected in setValue fires itemStateChanged; this guard stops the panel from
		// repacking before it is on screen.
		if (!isShowing())
			return;

		// For example, 10 columns with Half and Nulls gives 10|0x200|0x400 = 1546, or -1546 with
		// Negative checked.
		int r = m_size.m_value
				| (m_mixed.isSelected() ? 0x0800 : 0)
				| (m_half .isSelected() ? 0x0200 : 0)
				| (m_one  .isSelected() ? 0x0100 : 0)
				| (m_nulls.isSelected() ? 0x0400 : 0);
		if (m_negative.isSelected())
			r = -r;
		m_v = r;
		super.setValue(new Integer(r));
	}  

	public
	void itemStateChanged(ItemEvent e) {
		// Half rows means nothing with one row, so the box is disabled before the value is
		// repacked.
		m_half.setEnabled(!m_one.isSelected());
		change(null);
	}
}
