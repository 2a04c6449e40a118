package com.lorvotor.ui.jfcx;

import java.text.NumberFormat;

/**
 * A currency field: a number field whose text is in the locale's currency format. Its value is a
 * Number.
 */
public class JPVCurrency extends JPVNumeric
{
	NumberFormat format()
	{
		return NumberFormat.getCurrencyInstance(getLocale());
	}
}
