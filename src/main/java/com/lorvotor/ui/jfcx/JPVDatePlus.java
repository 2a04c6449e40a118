package com.lorvotor.ui.jfcx;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A date field with a drop-down button at its right; the button opens a month, whose days pick
 * the date and whose arrows go to the month before or after.
 */
public class JPVDatePlus extends JPVDate implements ActionListener
{
	protected JButton m_but;
	protected transient JPopupMenu m_pop;
	// the month shown in the drop-down, at the time of day of the value
	transient Calendar m_cal;

	public JPVDatePlus()
	{
		this(null, true);
	}

	/**
	 * @param value the date, or null for none
	 * @param bTrunc true to drop the time of day from the value
	 */
	public JPVDatePlus(Date value, boolean bTrunc)
	{
		super(value, bTrunc);
		m_but = new BasicArrowButton(SwingConstants.SOUTH);
		// the field keeps the focus while the button and the month are used
		m_but.setFocusable(false);
		m_but.addActionListener(this);
		add(m_but);
	}

	/**
	 * The insets of the border, and the button's width on the right.
	 */
	public Insets getInsets()
	{
		Insets i = (Insets)super.getInsets().clone();
		if (m_but != null) i.right += 16;
		return i;
	}

	public void doLayout()
	{
		Insets i = super.getInsets();
		m_but.setBounds(getWidth() - i.right - 16, i.top, 16, getHeight() - i.top - i.bottom);
	}

	public void actionPerformed(ActionEvent e)
	{
		String s = e.getActionCommand();
		if (e.getSource() == m_but)
		{
			if (m_pop != null && m_pop.isVisible())
			{
				m_pop.setVisible(false);
				return;
			}
			Date d = (Date)getValue();
			m_cal = Calendar.getInstance(getLocale());
			if (d != null) m_cal.setTime(d);
		}
		else if (s.length() == 1)
			m_cal.add(Calendar.MONTH, s.equals("<") ? -1 : 1);
		else
		{
			m_pop.setVisible(false);
			m_cal.set(Calendar.DATE, Integer.parseInt(s.trim()));
			setValue(m_cal.getTime());
			return;
		}
		drop();
	}

	/**
	 * Shows the month of m_cal under the field.
	 */
	void drop()
	{
		JPanel top = new JPanel(new BorderLayout()), days = new JPanel(new GridLayout(0, 7));
		top.add(button("<"), BorderLayout.WEST);
		top.add(new JLabel(new SimpleDateFormat("MMMM yyyy", getLocale()).format(m_cal.getTime()), JLabel.CENTER));
		top.add(button(">"), BorderLayout.EAST);
		String[] w = new DateFormatSymbols(getLocale()).getShortWeekdays();
		int first = m_cal.getFirstDayOfWeek();
		for (int i = 0; i < 7; i++) days.add(new JLabel(w[(first + i - 1) % 7 + 1], JLabel.CENTER));
		Calendar c = (Calendar)m_cal.clone();
		c.set(Calendar.DATE, 1);
		for (int i = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7; i > 0; i--) days.add(new JLabel());
		// day commands have two characters at least, so they differ from the arrows
		for (int i = 1; i <= c.getActualMaximum(Calendar.DATE); i++) days.add(button(i < 10 ? " " + i : String.valueOf(i)));
		if (m_pop == null)
		{
			m_pop = new JPopupMenu();
			m_pop.setFocusable(false);
		}
		m_pop.removeAll();
		m_pop.setLayout(new BorderLayout());
		m_pop.add(top, BorderLayout.NORTH);
		m_pop.add(days);
		m_pop.pack();
		m_pop.show(this, 0, getHeight());
	}

	JButton button(String s)
	{
		JButton b = new JButton(s.trim());
		b.setActionCommand(s);
		b.setMargin(new Insets(1, 2, 1, 2));
		b.setFocusable(false);
		b.addActionListener(this);
		return b;
	}
}
