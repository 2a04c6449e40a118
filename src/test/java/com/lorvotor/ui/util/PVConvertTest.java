package com.lorvotor.ui.util;

import static org.junit.Assert.*;

import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import org.junit.Test;

public class PVConvertTest
{
	@Test
	public void lettersAndNumbers()
	{
		assertEquals("A", PVConvert.letters(0));
		assertEquals("Z", PVConvert.letters(25));
		assertEquals("AA", PVConvert.letters(26));
		assertEquals("", PVConvert.letters(-1));
		assertEquals("-1,234.50", PVConvert.number("$(1,234.50)"));
		assertEquals("5", PVConvert.number("--5"));
	}

	@Test
	public void convertByType()
	{
		PVConvert.m_locale = Locale.US;
		assertEquals("abc", PVConvert.convert("AbC", PVConvert.STRING_CASE_OFF));
		assertEquals(1234.5, ((Number)PVConvert.convert("1,234.5", PVConvert.NUMBER)).doubleValue(), 0);
		assertEquals(-12.0, ((Number)PVConvert.convert("(12)", PVConvert.NUMBER_ANY)).doubleValue(), 0);
		assertNull(PVConvert.convert("x", PVConvert.NUMBER));
		assertEquals(Boolean.TRUE, PVConvert.convert("TRUE", PVConvert.BOOLEAN));
		assertNull(PVConvert.convert("yes", PVConvert.BOOLEAN));
		Calendar c = Calendar.getInstance();
		c.setTime((Date)PVConvert.convert("3/4/21", PVConvert.DATE));
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		assertEquals(4, c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void vectorRoundTrip()
	{
		String text = "true;12;2.5;2021-03-04;x|false;7;1.5;2020-12-31;y";
		Vector rows = PVConvert.toVector(text, "bidD", "yyyy-MM-dd", ';', '|');
		assertEquals(2, rows.size());
		Vector row = (Vector)rows.elementAt(0);
		assertEquals(Boolean.TRUE, row.elementAt(0));
		assertEquals(new Integer(12), row.elementAt(1));
		assertEquals(new Double(2.5), row.elementAt(2));
		assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 4).getTime(), row.elementAt(3));
		assertEquals("x", row.elementAt(4));
		assertEquals(text, PVConvert.toString(rows, "yyyy-MM-dd", ';', '|'));

		Vector typed = PVConvert.toVector("5\u00071,5", new int[] { Types.INTEGER, Types.INTEGER }, null, (char)0, (char)0);
		assertEquals(new Integer(5), typed.elementAt(0));
		assertEquals("1,5", typed.elementAt(1));
	}

	@Test
	public void dates()
	{
		Date d = new GregorianCalendar(1999, Calendar.DECEMBER, 31).getTime();
		assertEquals("31.12.1999", PVConvert.toString(d, "dd.MM.yyyy"));
		assertEquals(d, PVConvert.toDate("31.12.1999", "dd.MM.yyyy"));
		assertNull(PVConvert.toDate("3", "dd"));
		assertNull(PVConvert.toDate("nope", "dd.MM.yyyy"));
		assertEquals("", PVConvert.toString((Date)null, null));
	}
}
