package com.lorvotor.ui.jfcx;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

/**
 * A time-of-day field. Its value is a Date (or null for an empty field), shown and read in the
 * locale's time format in the style of m_mode bits 12-13 (java.text.DateFormat, medium unless
 * set); a time read keeps the old value's day, and a text that is no time leaves the old value.
 */
public class JPVTime extends JPVDate
{
	public JPVTime()
	{
		super(null, false);
		m_mode &= ~0x1000;
	}

	DateFormat format()
	{
		DateFormat f = DateFormat.getTimeInstance(m_mode >> 12 & 3, getLocale());
		f.setLenient(false);
		return f;
	}

	public String buildText()
	{
		return m_value == null ? "" : format().format(m_value);
	}

	Date parse(String s)
	{
		ParsePosition pos = new ParsePosition(0);
		Date t = format().parse(s, pos);
		if (t == null || pos.getIndex() < s.length()) return null;
		if (m_value == null) return t;
		Calendar c = Calendar.getInstance(getLocale()), v = Calendar.getInstance(getLocale());
		c.setTime(t);
		v.setTime(m_value);
		for (int f : new int[] {Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) v.set(f, c.get(f));
		return v.getTime();
	}
}
