/*
 * Reuses the edit-field customizer under the title Static Text and disables several inherited
 * controls once the panel exists.
 */
package com.lorvotor.ui.jfcx;

public class JPVStaticTextCustomizer extends JPVEditCustomizer
	{
  protected void init0()
    {
		m_name = "Static Text";
		super.init0();
    }

  public void setObject(Object a_bean)
    {
		super.setObject(a_bean);
		// Check boxes 1–10 except 5 are disabled; for i from 1 to 3, buttons 6–8 and combo boxes
		// 9–11 are disabled too.
		for (int i=1; i<11; i++) {
			if (i == 5) continue;
			m_c[i].setEnabled(false);
			if (i < 4) {
				m_b[i+5].setEnabled(false);
				m_k[i+8].setEnabled(false);
			}
		}
    }
  }
