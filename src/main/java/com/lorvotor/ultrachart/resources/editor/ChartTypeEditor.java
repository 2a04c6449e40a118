/*
 * Lets the user pick a chart type from a list of nineteen names whose positions are the type
 * numbers. Selecting an entry loads demo data into the preview chart, sets its type and publishes
 * the index as an Integer. setValue only moves the list selection, and Swing then calls
 * valueChanged when the index really changes, so the preview is updated along that one path.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.data.DemoTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor of the chart type (an int, see ChartType): the names of the types, the selected one
 * shown in the preview chart.
 */
public class ChartTypeEditor extends UltraEditor implements ListSelectionListener
{
	JList m_list;

	public ChartTypeEditor()
	{
		m_propName = "chartType";
		m_enums = new String[] {"Column", "Bar", "Area", "Line", "Pie", "Bubble", "Scatter", "Heat Map", "Bar 3D", "Column 3D",
			"Scatter 3D", "Line 3D", "Heat Map 3D", "Pie 3D", "Candle", "Stacked Bar", "Stacked Column", "Stacked Column 3D",
			"Stacked Bar 3D"};
		setPreferredSize(new Dimension(470, 310));
		m_rect = new Rectangle(180, 10, 280, 290);
		m_list = new JList(m_enums);
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_list.addListSelectionListener(this);
		JScrollPane sp = new JScrollPane(m_list);
		sp.setBounds(10, 10, 160, 290);
		add(sp);
		ch(null);
	}

	public void setValue(Object v)
	{
		// Rejects non-numbers and indices outside 0..18, which keeps the array lookup in getAsText
		// in range.
		if(!(v instanceof Number) || ((Number)v).intValue() < 0 || ((Number)v).intValue() >= m_enums.length)
			return;
		m_list.setSelectedIndex(((Number)v).intValue());
		super.setValue(v);
	}

	/**
	 * Shows the selected type; the candle chart on the candle demo data.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		int type = m_list.getSelectedIndex();
		if(type < 0)
			return;
		// Index 14 is Candle in m_enums, the only type given demo table 0; every other type uses
		// m_data.
		ch(null).getData().setDataSource(DemoTable.table(type == 14 ? 0 : m_data));
		ch(null).setChartType(type);
		super.setValue(new Integer(type));
	}

	public String getAsText()
	{
		return m_value instanceof Number ? m_enums[((Number)m_value).intValue()] : "";
	}

	public void setAsText(String s)
	{
		// Names must match exactly, case included; unknown text leaves the value as it was.
		for(int i = 0; i < m_enums.length; i++)
			if(m_enums[i].equals(s))
				setValue(new Integer(i));
	}

	public String getJavaInitializationString()
	{
		// The index as a Java literal, for example "9" for Column 3D.
		return String.valueOf(m_value);
	}
}
