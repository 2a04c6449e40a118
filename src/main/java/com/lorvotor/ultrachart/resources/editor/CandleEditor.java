/*
 * Provides a Swing editor for a CandleChartAppearance, with three visibility checkboxes, four
 * color buttons each paired with a swatch, and Spins for wick thickness and date skip. setValue
 * loads an appearance into the controls. Checkbox clicks and color picks go through
 * actionPerformed to change. change constructs a new CandleChartAppearance from every control,
 * copies it into ch(null).getCandleChart() and passes it to the superclass setValue. Swatch and
 * button index i means the same color everywhere: 0 positive range, 1 negative range, 2 line
 * (wick), 3 volume.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

public class CandleEditor extends UltraEditor implements ActionListener {
	/**
	 * Parallel arrays: m_colors[i] opens the dialog for the color shown by m_colorL[i].
	 */
	JButton[]	m_colors = new JButton[4];
	JLabel[]	m_colorL = new JLabel[4];
	JCheckBox	m_volume = new JCheckBox("Show Volume");
	JCheckBox	m_openClose = new JCheckBox("Show Open-Close");
	JCheckBox	m_highLow = new JCheckBox("Show High-Low");
	Spin		m_thickness;
	Spin		m_skip;
	
	public CandleEditor() {
		m_propName = "candleChart";
		m_rect = new Rectangle(190, 17, 300, 300);
		m_data = 0;
		m_chart = SYNC_TYPE | 14;
		setPreferredSize(new Dimension(510, 405));
		// Layout trace: the checkboxes sit at y=25, 50 and 75, and a +10 gap gives 85. The color
		// buttons are at 110, 135, 160 and 185, the thickness label and spin at 225 and 245, and
		// the skip label and spin at 280 and 300.
		int sy = 0;
		
		m_volume.setBounds(10, sy += 25, 150, 22);
		add(m_volume);
		m_volume.addActionListener(this);
		m_openClose.setBounds(10, sy += 25, 150, 22);
		add(m_openClose);
		m_openClose.addActionListener(this);
		m_highLow.setBounds(10, sy += 25, 150, 22);
		add(m_highLow);
		m_highLow.addActionListener(this);
		
		String text = null;
		sy += 10;
		// Starting at -1 with a pre-increment in the test runs i from 0 to 3.
		for(int i = -1; ++i < 4; ) {
			switch(i) {
			case 0:
				text = "Positive Range Color...";
				break;
			case 1:
				text = "Negative Range Color...";
				break;
			case 2:
				text = "Line Color...";
				break;
			case 3:
				text = "Volume Color...";
				break;
			}
			m_colors[i] = new JButton(text);
			m_colors[i].setFont(getFont());
			m_colors[i].setMargin(new Insets(0, 0, 0, 0));
			m_colors[i].setBounds(10, sy += 25, 150, 22);
			add(m_colors[i]);
			m_colors[i].addActionListener(this);
			
			m_colorL[i] = new JLabel();
			m_colorL[i].setOpaque(true);
			m_colorL[i].setBorder(m_clrB);
			m_colorL[i].setBounds(162, sy, 22, 22);
			add(m_colorL[i]);
		}
		
		JLabel tl = new JLabel("High-Low Line Thickness");
		tl.setFont(getFont());
		tl.setBounds(10, sy += 40, 150, 18);
		add(tl);
		m_thickness = new Spin(this);
		m_thickness.setBounds(10, sy += 20, 65, 22);
		add(m_thickness);
		
		tl = new JLabel("Skip Between Dates");
		tl.setFont(getFont());
		tl.setBounds(10, sy += 35, 150, 18);
		add(tl);
		m_skip = new Spin(this);
		m_skip.setBounds(10, sy += 20, 65, 22);
		add(m_skip);
	}
	
	@Override
	public String getAsText() {
		// Only the three visibility flags appear here, e.g. true, false, true, while colors and
		// numbers are left to paintValue.
		return m_volume.isSelected() + ", " +
			m_openClose.isSelected() + ", " + m_highLow.isSelected();
	}
	
	@Override
	String getInitParam() {
		// The order matches the CandleChartAppearance constructor arguments used in change: four
		// colors, thickness, skip, then volume, open-close and high-low flags.
		return toString2(m_colorL[0].getBackground()) + "," +
			toString2(m_colorL[1].getBackground()) + "," +
			toString2(m_colorL[2].getBackground()) + "," +
			toString2(m_colorL[3].getBackground()) + "," +
			m_thickness.m_value + "," + m_skip.m_value + "," +
			m_volume.isSelected() + "," + m_openClose.isSelected() + "," +
			m_highLow.isSelected();
	}
	
	@Override
	public void setValue(Object obj) {
		if(!(obj instanceof CandleChartAppearance))
			return;
		CandleChartAppearance ca = (CandleChartAppearance)obj;
		
		ch(obj).getCandleChart().copy(ca);
		Color c = ca.getPositiveRangeColor();
		m_colorL[0].setBackground(c);
		c = ca.getNegativeRangeColor();
		m_colorL[1].setBackground(c);
		c = ca.getWickColor();
		m_colorL[2].setBackground(c);
		c = ca.getVolumeColor();
		m_colorL[3].setBackground(c);
		
		// Wick thickness is limited to 0..20 and the skip to 0..1000.
		m_thickness.set(ca.getWickThickness(), 0, 20);
		m_skip.set(ca.getSkipN(), 0, 1000);
		// setSelected does not fire ActionEvents, so loading the checkboxes does not trigger
		// actionPerformed or change.
		m_openClose.setSelected(ca.getOpenCloseVisible());
		m_volume.setSelected(ca.getVolumeVisible());
		m_highLow.setSelected(ca.getHighLowVisible());
		super.setValue(obj);
	}
	
	@Override
	void change(Spin sp) {
		CandleChartAppearance ca = new CandleChartAppearance(
			m_colorL[0].getBackground(), m_colorL[1].getBackground(),
			m_colorL[2].getBackground(), m_colorL[3].getBackground(),
			m_thickness.m_value, m_skip.m_value, m_volume.isSelected(),
			m_openClose.isSelected(), m_highLow.isSelected());
		ch(null).getCandleChart().copy(ca);
		super.setValue(ca);
	}
	
	public void actionPerformed(ActionEvent e) {
		int i;
		Object o = e.getSource();
		// Linear search for the clicked color button; when the source is a checkbox, the loop ends
		// with i == 4.
		for(i = -1; ++i < 4; )
			if(m_colors[i] == o)
				break;
		if(i < 4) {
			// The dialog starts from the swatch's current color; cancel returns null and exits
			// before change.
			Color c = m_colorL[i].getBackground();
			c = JColorChooser.showDialog(this, m_colors[i].getText(), c);
			if(c == null)
				return;
			m_colorL[i].setBackground(c);
		}
		// Checkbox clicks skip the dialog and commit here.
		change(null);
	}
	
	@Override
	public boolean isPaintable() {
		return true;
	}
	
	@Override
	public void paintValue(Graphics gfx, Rectangle box) {
		// Text starts after the four swatches. For box.height 16 the swatches begin at x+3, x+19,
		// x+35 and x+51, each 14 wide, and the text starts at x+68.
		gfx.drawString("" + m_thickness.m_value + ", " + m_skip.m_value +
			", " + m_volume.isSelected() + ", " + m_openClose.isSelected() +
			", " + m_highLow.isSelected(),
			box.x + box.height * 4 + 4, box.y +
			gfx.getFont().getSize() + ((box.height - gfx.getFont().getSize()) / 2));
		
		Color c = gfx.getColor();
		// Each swatch is filled in its color, then outlined in the color the graphics had on
		// entry.
		for(int i = 0; i < 4; ++i) {
			gfx.setColor(m_colorL[i].getBackground());
			gfx.fillRect(box.x + 3 + box.height * i, box.y + 2, box.height - 2,
				box.height - 4);
			gfx.setColor(c);
			gfx.drawRect(box.x + 3 + box.height * i, box.y + 2, box.height - 2,
				box.height - 4);
		}
	}
}
