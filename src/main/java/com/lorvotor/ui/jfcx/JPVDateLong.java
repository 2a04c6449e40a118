/*
 * Date value with its own format flags and a '-' separator, rebuilding its text after the base
 * constructor; the no-argument form uses a null date.
 */
package com.lorvotor.ui.jfcx;

import java.util.Date;

public class JPVDateLong extends JPVDate {

  public JPVDateLong(Date value, boolean bTrunc) {
    super(value, bTrunc);
    // long-format flags; the 0x2000 bit is cleared
    m_5 = 0x418E2;
    m_4 &= 0xFFFFDFFF;
    m_chSep = '-';
    m_text = buildText();
  }

  public JPVDateLong(Date value) {
    this(value, true);
  }

  public JPVDateLong() {
    this(null);
  }

 }
