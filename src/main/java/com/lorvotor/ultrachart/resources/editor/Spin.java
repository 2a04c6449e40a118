package com.lorvotor.ultrachart.resources.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A number field of the editor pages, with up and down arrows at its right. The arrows step the
 * value by m_delta; Enter or leaving the field takes the typed text (UltraEditor.validate). The
 * value stays within min..max, and every change from the user goes to the owner's change(Spin).
 */
public class Spin extends JPanel implements ActionListener
{
	int m_value, m_delta = 1;
	int m_min, m_max = Integer.MAX_VALUE;
	/** The arrows, null without them. */
	Component m_spin;
	JTextField m_edit = new JTextField();
	UltraEditor m_owner;
	BasicArrowButton m_up, m_down;

	public Spin(UltraEditor owner)
	{
		this(owner, true);
	}

	/**
	 * @param arrows false makes a plain number field
	 */
	public Spin(UltraEditor owner, boolean arrows)
	{
		super(new BorderLayout());
		m_owner = owner;
		m_edit.setHorizontalAlignment(JTextField.RIGHT);
		m_edit.addActionListener(this);
		m_edit.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				change(UltraEditor.validate(m_edit, m_value, m_min, m_max));
			}
		});
		add(m_edit, BorderLayout.CENTER);
		if(arrows)
		{
			JPanel p = new JPanel(new GridLayout(2, 1));
			p.add(m_up = new BasicArrowButton(SwingConstants.NORTH));
			p.add(m_down = new BasicArrowButton(SwingConstants.SOUTH));
			m_up.addActionListener(this);
			m_down.addActionListener(this);
			add(m_spin = p, BorderLayout.EAST);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		int v = UltraEditor.validate(m_edit, m_value, m_min, m_max);
		if(e.getSource() == m_up || e.getSource() == m_down)
			v = (int)Math.max(m_min, Math.min(m_max, (long)v + (e.getSource() == m_up ? m_delta : -m_delta)));
		change(v);
	}

	/**
	 * Takes a value from the user: shows it and tells the owner, when it differs.
	 */
	void change(int v)
	{
		if(v == m_value)
			return;
		update(v, true);
		m_owner.change(this);
	}

	/**
	 * Loads a value and its range, without telling the owner.
	 */
	public void set(int value, int min, int max)
	{
		m_min = min;
		m_max = max;
		update(value, true);
	}

	/**
	 * Sets the value, clamped to the range, without telling the owner.
	 * @param show true to show it in the field
	 */
	public void update(int value, boolean show)
	{
		m_value = Math.max(m_min, Math.min(m_max, value));
		if(show)
			m_edit.setText(String.valueOf(m_value));
	}

	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		m_edit.setEnabled(b);
		if(m_spin != null)
		{
			m_up.setEnabled(b);
			m_down.setEnabled(b);
		}
	}
}
