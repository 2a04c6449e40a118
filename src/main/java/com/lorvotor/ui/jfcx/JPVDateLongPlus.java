/*
 * Like the plain long date, but built on JPVDatePlus: replaces the format flags, sets a '-'
 * separator and rebuilds the text; null date by default.
 */
package com.lorvotor.ui.jfcx;

import java.util.Date;

public class JPVDateLongPlus extends JPVDatePlus {

  public JPVDateLongPlus(Date value, boolean bTrunc) {
    super(value, bTrunc);
    // long-format flags; the 0x2000 bit is cleared
    m_5 = 0x418E2;
    m_4 &= 0xFFFFDFFF;
    m_chSep = '-';
    m_text = buildText();
  }

  public JPVDateLongPlus(Date value) {
    this(value, true);
  }

  public JPVDateLongPlus() {
    this(null, true);
  }

 }
