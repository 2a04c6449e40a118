/*
 * Adapts the inherited edit field to show static text: it is transparent, skipped by focus
 * traversal, ignores border Look and Feel requests and uses a white 3D text colour. When its Look
 * and Feel options are on, it takes its foreground and font from the Label settings; init0 enables
 * mouse events.
 */
package com.lorvotor.ui.jfcx;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

public class JPVStaticText extends JPVEdit
	{
  public JPVStaticText(String text,boolean laf)
    {
		super(text,laf);

		setText3DColor(Color.white);
		setOpaque(false); 
		m_2 |= 0x200000;
		m_iBodr = 0;
		// Without the Look and Feel, the field uses a bold 12-point font with both 3D values set to 1.
		if (!laf) {
			setFont(new Font("SansSerif",Font.BOLD,12));
			setHorizontal3D(1); 
			setVertical3D(1);
		}
    }
	public JPVStaticText(String text) { this(text,true); }
  public JPVStaticText() { this(null,true); }

	protected void init0()
    {
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);

		m_1 = m_1 & 0x7fffffc | 0xb0080;
    updateUI();
    }
  public void setLAF_Colors(boolean lafc)
    {
		Color c = null;

		if (lafc) {
			m_2 &= ~0x100000;
			c = UIManager.getColor("Label.foreground");
		}
		else {
			// Turning colours off when they are already off returns early; otherwise the
			// foreground falls back to black when no Label.foreground is defined.
			if (!getLAF_Colors()) return;
			m_2 |= 0x100000;
		}

		setForeground((c==null) ? Color.black:c);
    }

  public void setLAF_Borders(boolean lafb) {}
  public void setLAF_Font(boolean laf)
    {
		if (laf) {
			m_iSide = 0;
			m_2 &= ~0x400000;
			Font font = UIManager.getFont("Label.font");
			setFont((font==null) ? new Font("SansSerif",Font.BOLD,12):font);
		}
		else m_2 |= 0x400000;
    }

	public boolean isFocusTraversable() { return false; }
  }
