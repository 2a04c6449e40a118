/*
 * Builds the password controls once, on the first bean, below the edit customizer's own, and sets
 * their starting state from that bean. doEvent maps each new control to one JPVPassword property,
 * applies it, repaints and fires a property change; any other event goes to the superclass.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Bean customizer for JPVPassword: the edit field's controls, and below them the password, its
 * echo character and the digits-only box. The password takes the place of the text.
 */
public class JPVPasswordCustomizer extends JPVEditCustomizer
{
	/**
	 * Indexed like the combo's entries, so index 4, None, gives echo 0, which shows the typed
	 * text.
	 */
	static final char[] ECHO = {'*', '#', '\u2022', 'x', 0};
	protected JTextField m_pass;
	protected JComboBox m_echo;
	protected JCheckBox m_digits;

	protected void init0()
	{
		m_name = "Password";
		super.init0();
		setSize(300, m_top + 436);
		setPreferredSize(getSize());
	}

	public void setObject(Object bean)
	{
		// Read before super.setObject, so the controls are added on the first call only.
		boolean first = m_c == null;
		super.setObject(bean);
		if (!first)
			return;
		JPVPassword p = (JPVPassword)bean;
		m_t[0].setEnabled(false);
		m_ok = false;
		label("Password", 12, m_top + 396);
		add(m_pass = new JTextField(p.getPassword()));
		m_pass.setBounds(10, m_top + 408, 110, 19);
		m_pass.addKeyListener(this);
		label("Echo", 128, m_top + 396);
		add(m_echo = new JComboBox(new Object[] {"*", "#", "\u2022", "x", "None"}));
		m_echo.setFont(m_f);
		m_echo.setBounds(126, m_top + 408, 56, 19);
		String e = String.valueOf(p.getEchoCharacter());
		// Echo '#' is found at index 1; a character not in the list gives -1, so the first entry
		// is selected.
		m_echo.setSelectedIndex(p.getEchoCharacter() == 0 ? 4 : Math.max(0, String.valueOf(ECHO).indexOf(e)));
		m_echo.addItemListener(this);
		add(m_digits = new JCheckBox("Digits Only", p.getDigitsOnly()));
		m_digits.setFont(m_f);
		m_digits.setMargin(new Insets(0, 0, 0, 0));
		m_digits.setBackground(m_col);
		m_digits.setBounds(192, m_top + 408, 100, 19);
		m_digits.addItemListener(this);
		m_ok = true;
	}

	public void doEvent(Object source, int what)
	{
		JPVPassword p = (JPVPassword)m_targ;
		String s = null;
		Object old = null, value = null;
		if (source == m_pass && what == 200)
		{
			old = p.getPassword();
			p.setPassword(m_pass.getText());
			// Read back from the field, so the event reports what it kept.
			value = p.getPassword();
			s = "Password";
		}
		else if (source == m_echo)
		{
			old = p.getEchoCharacter();
			p.setEchoCharacter(ECHO[m_echo.getSelectedIndex()]);
			value = p.getEchoCharacter();
			s = "EchoCharacter";
		}
		else if (source == m_digits)
		{
			old = p.getDigitsOnly();
			p.setDigitsOnly(m_digits.isSelected());
			value = p.getDigitsOnly();
			s = "DigitsOnly";
		}
		// No password control was the source.
		if (s == null)
		{
			super.doEvent(source, what);
			return;
		}
		p.repaint();
		m_sup.firePropertyChange(s, old, value);
	}
}
