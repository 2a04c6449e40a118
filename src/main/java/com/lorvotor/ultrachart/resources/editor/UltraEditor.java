/*
 * Serves as the base Swing panel for chart property editors and implements
 * java.beans.PropertyEditor. It keeps the current and previous value and notifies registered
 * PropertyChangeListeners when setValue receives a different value. It also builds, on demand, a
 * JFCChart preview that subclasses place through m_rect. Subclasses set m_propName and m_rect,
 * override getAsText or getInitParam to shape getJavaInitializationString, and override change to
 * rebuild their value. The layout is null, so every child needs explicit bounds.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class UltraEditor extends JPanel
	implements PropertyEditor
{
	String[] m_enums;
	String	 m_propName;
	Object	 m_value, m_valueOld;
	/**
	 * Bevel border shared by the color swatch labels.
	 */
	static final Border m_clrB =
		new BevelBorder(BevelBorder.LOWERED,
		Color.white,
		Color.lightGray,
		Color.gray,
		Color.darkGray
		);

	/**
	 * Layout of m_chart: the low byte holds the target type c, the next byte a 3D alternative c3,
	 * and bits 16–23 the last applied type, with SYNC_TYPE and MIN_TYPE as flags above them.
	 */
	static final int MASK_TYPE			= 0xFF;
	static final int SYNC_TYPE			= 0x01000000;
	static final int MIN_TYPE			= 0x10000000;
	static final int SECOND				= 0x08;
	static final int CURRENT			= 0x10;

	int m_chart				= 0;
	/**
	 * Passed to DemoTable.table for the preview data; 0 sets a Y tick interval of 4, a positive
	 * value sets 25 on all axes, and a negative one sets 5.
	 */
	int m_data				= 4;

	/**
	 * Not serialized with the panel; ch rebuilds it when it is null.
	 */
	private transient JFCChart m_ch;
	Rectangle m_rect;

	public UltraEditor()
	{
		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
		setLayout(null);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
	}
	/**
	 * Builds the preview on first use and reattaches it to this panel on every call; when o is a
	 * ChartAppearance with a component, it copies that component's appearance and, for a JFCChart,
	 * its adjusted chart type.
	 */
	JFCChart ch(Object o)
	{
		if(m_ch == null)
		{
			m_ch = new JFCChart();
			m_ch.getColorAppearance().setAntialias(false);
		
			m_ch.getData().setDataSource(DemoTable.table(m_data));
			m_ch.getTitleTop().setText("Lorvotor Design");
			m_ch.getTitleBottom().setVisible(false);

			if(m_data == 0)
				m_ch.getAxis().getY().setTickmarkInterval(4);
			else
			{
				int i = m_data > 0 ? 25 : 5;
				m_ch.getAxis().getX().setTickmarkInterval(i);
				m_ch.getAxis().getY().setTickmarkInterval(i);
				m_ch.getAxis().getZ().setTickmarkInterval(i);
			}
			m_ch.getAxis().getX().setExtent(-1);
			m_ch.getAxis().getY().setExtent(-1);
		}
		validateParent(m_ch);

		IChartComponent icomp;
		// copy chart appearance properties
		if(o instanceof ChartAppearance &&
			(icomp = ((ChartAppearance)o).getComponent()) != null)
		{
			m_ch.getColorAppearance().copy(icomp.getChartAppearance(6));
			if(icomp instanceof JFCChart)
			{
				int type = ((JFCChart)icomp).getChartType();

				// adjust the chart type to the synchronized or minimal type
				if((m_chart & (SYNC_TYPE | MIN_TYPE)) != 0)
				{
					int c = m_chart & MASK_TYPE;
					int c3 = (m_chart >> 8) & MASK_TYPE;
					// A c3 that is not 3D becomes -1, so the SYNC check can never match it.
					if(!ChartType.is3D(c3))
						c3 = -1;
					// MIN takes precedence over SYNC and only raises the type: with c = 5, type = 2
					// gives 5.
					if((m_chart & MIN_TYPE) != 0)
					{
						if(type < c)
							type = c;
					} else if((m_chart & SYNC_TYPE) != 0)
					{
						// A type already equal to c or c3 is kept; otherwise c3 is used when both
						// are 3D, else c.
						if(type != c && type != c3)
							type = ChartType.is3D(type) && ChartType.is3D(c3) ? c3 : c;
					}
				}
				// Replaces bits 16–23 with the applied type; type 5 stores 0x50000.
				m_chart = (m_chart & ~(MASK_TYPE << 16)) | (type << 16);
				m_ch.setChartType(type);
			}
		}
		return m_ch;
	}
	void validateParent(JFCChart ch)
	{
		// Moves the preview from another container into this panel, setting its bounds only when
		// it moves; it acts on m_ch, not on the argument.
		Container c = m_ch.getParent();
		if(c != this)
		{
			if(c != null)
				c.remove(m_ch);
			m_ch.setBounds(m_rect);
			add(m_ch);
		}
	}
	public void setValue(Object val)
	{
		// Checks identity first, then equals, so setting an equal value fires nothing, while
		// setting null over a non-null value still fires.
		if(val == m_value)
			return;
		if(val != null && val.equals(m_value))
			return;
		m_valueOld = m_value;
		m_value = val;
		firePropertyChange();
	}
	public void setAsText(String s)
	{
	}
	/**
	 * With no value it returns ""; with a ChartAppearance that should not be serialized it returns
	 * "null".
	 */
	public String getJavaInitializationString()
	{
		if(m_value == null)
			return "";
		if(m_value instanceof ChartAppearance &&
			!((ChartAppearance)m_value).shouldSerialize())
			return "null";
		String s = m_value.getClass().toString();
		int i = s.length(), j = i;
		// Scans getClass().toString(), such as "class a.b.C", backwards until the character before
		// i is the space, and sets j to the earliest character that is not a letter, digit or dot,
		// so the result is "new a.b.C(" + getInitParam() + ")".
		while(--i > 0)
		{
			if(!Character.isLetterOrDigit(s.charAt(i)) && s.charAt(i) != '.')
				j = i;
			if (s.charAt(i-1) == ' ')
				break;
		}
		return "new " + s.substring(i, j) + "(" + getInitParam() + ")";
	}
	String getInitParam()
	{
		return getAsText();
	}
	public Object getValue()
	{
		return m_value;
	}
	public boolean isPaintable()
	{
		return false;
	}
	public void paintValue(Graphics g, Rectangle r)
	{
	}
	public String getAsText()
	{
		return 	m_value + "";
	}
	public String[] getTags()
	{
		return m_enums;
	}
	public Component getCustomEditor()
	{
		return this;
	}
	public boolean supportsCustomEditor()
	{
		return true;
	}
	/**
	 * Property change listener list.
	 */
	private Vector	m_lsnr;

	/**
	 * @param listener , PropertyChangeListener to be added
	 */
	public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
	{
	    if(m_lsnr == null)
		    m_lsnr = new Vector();
		m_lsnr.addElement(listener);
	}
	/**
	 * @param listener, PropertyChangeListener to be removed
	 */
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
	    if(m_lsnr != null)
		    m_lsnr.removeElement(listener);
	}
	/**
	 * Fires property change event to listeners.
	 */
	public void firePropertyChange()
	{
		Vector laccum;
		synchronized(this)
		{
		    if(m_lsnr == null)
                return;
			// The listeners are copied under the lock and called outside it, so adding or removing
			// listeners during dispatch does not affect the current pass.
			laccum = (Vector) m_lsnr.clone();
		}
		PropertyChangeEvent evt = new PropertyChangeEvent(this, m_propName, m_valueOld, m_value);

		for(int i = 0; i < laccum.size(); ++i)
		{
            ((PropertyChangeListener) laccum.elementAt(i)).propertyChange(evt);
		}
	}
	/**
	 * Parses the field and clamps it to [min, max], rewriting the field when the value was clamped
	 * or unparsable; with 0–7, "9" becomes 7 and "abc" becomes def.
	 */
	static int validate(JTextField txt, int def, int min, int max)
	{
		int val;
		try
		{
			if((val = new Integer(txt.getText()).intValue()) < min)
				val = min;
			else if(val > max)
				val = max;
			else
				return val;
		}
		catch(Exception e)
		{
			val = def;
		}
		txt.setText(val + "");
		return val;
	}
	/**
	 * Behaves the same for doubles, and the rewritten text uses Double's form, such as "7.0".
	 */
	static double validate(JTextField txt, double def, double min, double max)
	{
		double val;
		try
		{
			if((val = new Double(txt.getText()).doubleValue()) < min)
				val = min;
			else if(val > max)
				val = max;
			else
				return val;
		}
		catch(Exception e)
		{
			val = def;
		}
		txt.setText(val + "");
		return val;
	}

	/**
	 * Makes the enclosing dialog or frame non-resizable.
	 */
	public void addNotify()
	{
		super.addNotify();
		Component c = this;
		// Stops at the nearest Dialog or Frame ancestor.
		while((c = c.getParent()) != null)
		{
			if(c instanceof Dialog)
			{
				((Dialog)c).setResizable(false);
				break;
			}
			if(c instanceof Frame)
			{
				((Frame)c).setResizable(false);
				break;
			}
		}
	}
	/**
	 * Does nothing here; TooltipEditor overrides change to rebuild and publish its value.
	 */
	void change(Spin spin)
	{}
	void fontChanged(FontEditor editor)
	{}
	/**
	 * toString1 gives "r, g, b" for display, or "" for null; toString2 gives a Java expression for
	 * getInitParam, or "null".
	 */
	public static String toString1(Color c)
	{
		return c == null ? "" : String.valueOf(c.getRed()) + ", " + c.getGreen() + ", " + c.getBlue();
	}
	public static String toString2(Color c)
	{
		return c == null ? "null" : "new java.awt.Color(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
	}
}
