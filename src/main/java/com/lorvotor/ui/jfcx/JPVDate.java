package com.lorvotor.ui.jfcx;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A date field. Its value is a Date (or null for an empty field); the text is read as the value
 * when the field loses focus, on Enter and Tab, and by getValue.
 * <p>The format: with UseLocale on, the locale's date format in the style of m_mode bits 12-13
 * (java.text.DateFormat: 0 full, 1 long, 2 medium, 3 short). Otherwise day, month and year
 * joined by m_chSep, in the order of m_5 bits 0-1 (0 month/day/year, 1 year/month/day, 2
 * day/month/year), the month by its short name when m_5 has 0x80; m_4 0x2000 gives a two-digit
 * year and m_4 0x1000 drops the time of day from the value.
 */
public class JPVDate extends JPVEdit
{
	// the places of day, month and year in the text for each order
	static final int[][] ORDER = {{1, 0, 2}, {2, 1, 0}, {0, 1, 2}, {1, 0, 2}};
	/** The value, or null for none. */
	protected Date m_value;

	public JPVDate()
	{
		this(null, true);
	}

	/**
	 * @param value the date, or null for none
	 * @param bTrunc true to drop the time of day from the value
	 */
	public JPVDate(Date value, boolean bTrunc)
	{
		super(null, true);
		m_4 = bTrunc ? 0x3000 : 0x2000;
		m_mode |= 0x3000;
		m_chSep = '/';
		setValue(value);
	}

	/**
	 * The text of the value in the field's format; empty for no value.
	 */
	public String buildText()
	{
		if (m_value == null) return "";
		if (getUseLocale()) return format().format(m_value);
		Calendar c = Calendar.getInstance(getLocale());
		c.setTime(m_value);
		int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH);
		String[] p = {two(c.get(Calendar.DATE)), (m_5 & 0x80) != 0 ? new DateFormatSymbols(getLocale()).getShortMonths()[m] : two(m + 1),
			(m_4 & 0x2000) != 0 ? two(y % 100) : String.valueOf(y)};
		int[] o = ORDER[m_5 & 3];
		return p[o[0]] + m_chSep + p[o[1]] + m_chSep + p[o[2]];
	}

	static String two(int n)
	{
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	DateFormat format()
	{
		DateFormat f = DateFormat.getDateInstance(m_mode >> 12 & 3, getLocale());
		f.setLenient(false);
		return f;
	}

	/**
	 * The date that a text stands for in the field's format, or null when it stands for none. The
	 * time of day is the old value's unless it is dropped.
	 */
	Date parse(String s)
	{
		Calendar c = Calendar.getInstance(getLocale());
		int[] ymd = new int[3];
		if (getUseLocale())
		{
			ParsePosition pos = new ParsePosition(0);
			Date d = format().parse(s, pos);
			if (d == null || pos.getIndex() < s.length()) return null;
			c.setTime(d);
			ymd = new int[] {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)};
		}
		else
		{
			// any run of other characters parts the fields
			String[] p = s.split("[^\\p{L}\\p{N}]+");
			int[] o = ORDER[m_5 & 3];
			if (p.length != 3) return null;
			try
			{
				ymd[0] = Integer.parseInt(p[o[2]]);
				ymd[2] = Integer.parseInt(p[o[0]]);
				ymd[1] = month(p[o[1]]);
			}
			catch (NumberFormatException e)
			{
				return null;
			}
			if (p[o[2]].length() <= 2)
			{
				// a two-digit year lies from 80 years before this year to 20 after it
				int from = Calendar.getInstance().get(Calendar.YEAR) - 80;
				ymd[0] += from - from % 100;
				if (ymd[0] < from) ymd[0] += 100;
			}
		}
		c.clear();
		if (m_value != null && (m_4 & 0x1000) == 0) c.setTime(m_value);
		c.setLenient(false);
		c.set(ymd[0], ymd[1] - 1, ymd[2]);
		try
		{
			return c.getTime();
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
	}

	// a month by its number, or by its name or the start of it (three letters at least)
	int month(String s)
	{
		if (Character.isDigit(s.charAt(0))) return Integer.parseInt(s);
		DateFormatSymbols d = new DateFormatSymbols(getLocale());
		String[] n = d.getMonths(), sn = d.getShortMonths();
		for (int i = 0; i < 12 && s.length() >= 3; i++)
			if (n[i].regionMatches(true, 0, s, 0, s.length()) || sn[i].regionMatches(true, 0, s, 0, s.length())) return i + 1;
		throw new NumberFormatException(s);
	}

	/**
	 * The date of the text, the old value when the text is no date, or null for an empty text.
	 */
	public Object getValue()
	{
		String s = getText().trim();
		if (s.length() == 0) return null;
		Date d = parse(s);
		return d == null ? m_value : d;
	}

	/**
	 * Shows a date; another value is read as text.
	 */
	public void setValue(Object value)
	{
		Date d = value == null || value instanceof Date ? (Date)value : parse(value.toString());
		if (d != null && (m_4 & 0x1000) != 0)
		{
			Calendar c = Calendar.getInstance(getLocale());
			c.setTime(d);
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
			c.set(Calendar.MILLISECOND, 0);
			d = c.getTime();
		}
		m_value = d;
		setText(buildText());
	}

	/**
	 * Takes the text as the value and shows it again in the field's format.
	 */
	public void onLostFocus()
	{
		setValue(getValue());
	}

	public void setUseLocale(boolean b)
	{
		super.setUseLocale(b);
		setText(buildText());
	}

	public void setLocale(Locale l)
	{
		super.setLocale(l);
		setText(buildText());
	}
}
