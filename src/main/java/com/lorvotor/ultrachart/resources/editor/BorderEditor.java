/*
 * Provides a Swing editor panel for a BorderAppearance value: a color button with a swatch, a Spin
 * for thickness and a combo of five line styles. setValue loads an appearance into the controls.
 * change builds a new BorderAppearance from the swatch color, the Spin's m_value and the combo
 * index, copies it into ch(null).getBorderAppearance() and hands it to the superclass setValue.
 * The color button, combo selections and the Spin, which is constructed with this editor, all lead
 * to change.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class BorderEditor extends UltraEditor implements ItemListener, ActionListener {
	JButton		m_color = new JButton("Color...");
	/**
	 * Holds the current border color as its background; every output method reads it from here.
	 */
	JLabel		m_colorL = new JLabel();
	JComboBox<String> m_style = new JComboBox<>();
	Spin		m_width;
	
	public BorderEditor() {
		m_propName = "borderAppearance";
		m_rect = new Rectangle(160, 17, 300, 300);
		setPreferredSize(new Dimension(480, 340));
		int sy = 50;
		
		m_color.setFont(getFont());
		m_color.setMargin(new Insets(0, 0, 0, 0));
		m_color.setBounds(10, sy, 100, 22);
		add(m_color);
		m_color.addActionListener(this);
		
		m_colorL.setOpaque(true);
		m_colorL.setBorder(m_clrB);
		m_colorL.setBounds(112, sy, 22, 22);
		add(m_colorL);
		
		JLabel tl = new JLabel("Thickness");
		tl.setFont(getFont());
		tl.setBounds(10, sy += 40, 100, 18);
		add(tl);
		m_width = new Spin(this);
		m_width.setBounds(10, sy += 20, 65, 22);
		add(m_width);
		
		tl = new JLabel("Line style");
		tl.setFont(getFont());
		tl.setBounds(10, sy += 40, 100, 18);
		add(tl);
		// The item order defines the stored draw style: Solid 0, Dash 1, Dash Dot 2, Dash Dot Dot
		// 3, Dot 4.
		m_style.addItem("Solid");
		m_style.addItem("Dash");
		m_style.addItem("Dash Dot");
		m_style.addItem("Dash Dot Dot");
		m_style.addItem("Dot");
		add(m_style);
		m_style.setBounds(10, sy += 20, 100, 22);
		// The listener is attached only after the items are added, so filling the combo does not
		// trigger change.
		m_style.addItemListener(this);
	}
	
	@Override
	String getInitParam() {
		// Example: a thickness of 2 with Dash selected gives the color text followed by ,2,1.
		return toString2(m_colorL.getBackground()) + "," +
			m_width.m_value + "," + m_style.getSelectedIndex();
	}
	
	@Override
	public String getAsText() {
		return "[" + toString1(m_colorL.getBackground()) + "], " +
			m_width.m_value + ", " + m_style.getSelectedItem();
	}
	
	@Override
	public void setValue(Object obj) {
		if(!(obj instanceof BorderAppearance))
			return;
		BorderAppearance ba = (BorderAppearance)obj;
		
		ch(obj).getBorderAppearance().copy(ba);
		Color c = ba.getColor();
		// A null color is replaced by D_BORDER_COLOR so the swatch is never left without a color.
		if(c == null) c = DefaultConstants.D_BORDER_COLOR;
		m_colorL.setBackground(c);
		// Thickness is loaded with the allowed range 0 to D_LINE_THICKNESS_MAX.
		m_width.set(ba.getThickness(), 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		// The style is set last; a changed index fires itemStateChanged, and change then reads
		// color and thickness already loaded.
		m_style.setSelectedIndex(ba.getDrawStyle());
		super.setValue(obj);
	}
	
	@Override
	void change(Spin sp) {
		BorderAppearance ba = new BorderAppearance(
			m_colorL.getBackground(), m_width.m_value, m_style.getSelectedIndex());
		ch(null).getBorderAppearance().copy(ba);
		super.setValue(ba);
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() != m_color)
			return;
		// The dialog is seeded from the stored appearance's color; cancel yields null and returns
		// before change.
		Color c = ch(null).getBorderAppearance().getColor();
		c = JColorChooser.showDialog(this, m_color.getText(), c);
		if(c == null)
			return;
		m_colorL.setBackground(c);
		change(null);
	}
	
	public void itemStateChanged(ItemEvent e) {
		change(null);
	}
	
	@Override
	public boolean isPaintable() {
		return true;
	}
	
	@Override
	public void paintValue(Graphics gfx, Rectangle box) {
		// Text starts just past the swatch, which begins at box.x+3 and is box.height-1 wide.
		int x = box.x + box.height + 5;
		gfx.drawString(String.valueOf(m_width.m_value) + ", " +
			m_style.getSelectedItem(), x, box.y +
			gfx.getFont().getSize() + ((box.height - gfx.getFont().getSize()) / 2));
		// With zero thickness only the text is drawn, with no color swatch.
		if(m_width.m_value == 0)
			return;
		
		Color c = gfx.getColor();
		gfx.setColor(m_colorL.getBackground());
		gfx.fillRect(box.x + 3, box.y + 2, box.height - 1, box.height - 4);
		gfx.setColor(c);
		gfx.drawRect(box.x + 3, box.y + 2, box.height - 1, box.height - 4);
	}
}
