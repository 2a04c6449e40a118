package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JTabbedPane;

/**
 * Editor of the chart's axes (a ChartGridAppearance): one AxisEditor page for each of X, Y and Z
 * beside the preview chart. Every change of a page gives a new grid of copies of the three axes.
 */
public class AxesEditor extends UltraEditor
{
	AxisEditor[] m_axes = new AxisEditor[3];
	Color m_back;

	public AxesEditor()
	{
		m_propName = "axis";
		setPreferredSize(new Dimension(640, 330));
		m_rect = new Rectangle(360, 10, 270, 310);
		JTabbedPane tabs = new JTabbedPane();
		tabs.setBounds(5, 5, 345, 315);
		add(tabs);
		ChartGridAppearance g = ch(null).getAxis();
		m_back = g.getBackColor();
		AxisAppearance[] a = {g.getX(), g.getY(), g.getZ()};
		for(int i = 0; i < 3; i++)
			tabs.addTab("XYZ".charAt(i) + " Axis", m_axes[i] = new AxisEditor(a[i], this));
	}

	public void setValue(Object v)
	{
		if(!(v instanceof ChartGridAppearance))
			return;
		ChartGridAppearance g = (ChartGridAppearance)v;
		ch(v).getAxis().copy(g);
		ch(null).invalidate(1);
		m_back = g.getBackColor();
		m_axes[0].setAppearance(g.getX());
		m_axes[1].setAppearance(g.getY());
		m_axes[2].setAppearance(g.getZ());
		super.setValue(v);
	}

	/**
	 * Takes the axes of the pages into the preview and publishes them as a new grid; not while a
	 * page loads an axis, whose combos then report changes.
	 */
	void updateAppearance(AxisEditor changedPanel)
	{
		if(changedPanel.initApp)
			return;
		AxisAppearance[] a = new AxisAppearance[3];
		for(int i = 0; i < 3; i++)
		{
			a[i] = new AxisAppearance();
			a[i].copy(m_axes[i].getAxisAppearance());
		}
		ChartGridAppearance g = new ChartGridAppearance(a[0], a[1], a[2], m_back);
		ch(null).getAxis().copy(g);
		ch(null).invalidate(1);
		super.setValue(g);
	}

	String getInitParam()
	{
		return m_axes[0] + "," + m_axes[1] + "," + m_axes[2] + "," + toString2(m_back);
	}
}
