package com.lorvotor.ui.jfcx;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * A number field. Its value is a Number of the class it was last given (Double when it was given
 * none), or null for an empty field; the text is read as the value when the field loses focus, on
 * Enter and Tab, and by getValue. The text is shown in the locale's number format. Typing takes
 * digits, one sign and the locale's decimal separator; a text that is no number of the value's
 * class leaves the old value.
 * <p>m_opts bit 27 (0x8000000): whole numbers only. m_mode bits 22-24: the alignment of the text,
 * read as JPVTable.setHeaderAlignment reads its own (0 center, 2 left, 4 right).
 */
public class JPVNumeric extends JPVEdit
{
	/** The value, or null for none. */
	protected Number m_value;
	/** The class of the values that getValue gives. */
	protected Class m_class = Double.class;

	public JPVNumeric()
	{
		super(null, true);
		m_mode |= 4 << 22;
	}

	/** The locale's number format; a subclass gives its own. */
	NumberFormat format()
	{
		return NumberFormat.getInstance(getLocale());
	}

	/** The text of the value in the field's format; empty for no value. */
	public String buildText()
	{
		return m_value == null ? "" : format().format(m_value);
	}

	/**
	 * A text without what the format writes around the number and between its digits, with '.'
	 * as its decimal separator; null when what is left is no number as it is typed.
	 */
	String bare(String t)
	{
		DecimalFormat f = (DecimalFormat)format();
		DecimalFormatSymbols sym = f.getDecimalFormatSymbols();
		String around = f.getPositivePrefix() + f.getPositiveSuffix() + f.getNegativePrefix() + f.getNegativeSuffix();
		StringBuilder b = new StringBuilder();
		for (char c : t.trim().toCharArray())
			if (c == sym.getDecimalSeparator() || c == sym.getMonetaryDecimalSeparator()) b.append('.');
			else if (c == sym.getMinusSign()) b.append('-');
			else if (c != sym.getGroupingSeparator() && around.indexOf(c) < 0) b.append(c);
		String s = b.toString();
		return s.matches((m_opts & 0x8000000) != 0 ? "[-+]?\\d*" : "[-+]?\\d*(\\.\\d*)?") ? s : null;
	}

	/** The number in the value's class, or null when it has no such value. */
	Number of(BigDecimal d)
	{
		Number n = d.doubleValue();
		if (m_class == Float.class) n = d.floatValue();
		if (m_class == Long.class) n = d.longValue();
		if (m_class == Integer.class) n = d.intValue();
		if (m_class == Short.class) n = d.shortValue();
		if (m_class == Byte.class) n = d.byteValue();
		return n instanceof Double || n instanceof Float || d.compareTo(BigDecimal.valueOf(n.longValue())) == 0 ? n : null;
	}

	/** The number that a text stands for, or null when it stands for none. */
	Number parse(String s)
	{
		String b = bare(s);
		return b == null || !b.matches(".*\\d.*") ? null : of(new BigDecimal(b));
	}

	/** Refuses a change that leaves no number as it is typed. */
	protected String accept(int off, int len, String s)
	{
		return bare(m_text.substring(0, off) + s + m_text.substring(off + len)) == null ? null : super.accept(off, len, s);
	}

	/**
	 * The number of the text, the old value when the text is no number (or is the old value's
	 * text), or null for an empty text.
	 */
	public Object getValue()
	{
		String s = getText().trim();
		if (s.length() == 0) return null;
		Number n = s.equals(buildText()) ? null : parse(s);
		return n == null ? m_value : n;
	}

	/** Shows a number, whose class the values keep; another value is read as text. */
	public void setValue(Object value)
	{
		Number n = value == null || value instanceof Number ? (Number)value : parse(value.toString());
		if (n != null) m_class = n.getClass();
		m_value = n;
		setText(buildText());
	}

	/** Takes the text as the value and shows it again in the field's format. */
	public void onLostFocus()
	{
		setValue(getValue());
	}

	public int getHorizontalAlignment()
	{
		return (m_mode >> 22 & 7) % 5 / 2 * 2;
	}

	public void setLocale(Locale l)
	{
		super.setLocale(l);
		setText(buildText());
	}
}
