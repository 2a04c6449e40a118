/*
 * Provides a Swing editor panel for a BackgroundAppearance value, with a color button and swatch,
 * an image-path text field and a Tiled/Stretched combo box. setValue loads an incoming appearance
 * into those controls. Every user edit goes into change: a color pick, Enter or focus loss in the
 * path field, or a combo selection. change rebuilds a BackgroundAppearance from the controls,
 * copies it into the one reached through ch(null) and passes it to the superclass setValue. The
 * swatch label's background is where the chosen color is kept between edits.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BackEditor extends UltraEditor implements FocusListener, ItemListener, ActionListener {
	JButton		m_color = new JButton("Back Color...");
	/**
	 * The swatch's background is the current color; change, getInitParam, getAsText and paintValue
	 * all read it from here.
	 */
	JLabel		m_colorL = new JLabel();
	/**
	 * The selected index is stored as the image style: 0 is Tiled, 1 is Stretched.
	 */
	JComboBox<String> m_style = new JComboBox<>();
	JTextField	m_image = new JTextField();
	
	public BackEditor() {
		m_propName = "backgroundAppearance";
		m_rect = new Rectangle(160, 17, 300, 300);
		setPreferredSize(new Dimension(480, 340));
		// Vertical cursor: each row adds 40 for its label and 20 more for its control. That puts
		// the color row at y=50, the path field at 110 and the style combo at 170.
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
		
		JLabel tl = new JLabel("Path to Image");
		tl.setFont(getFont());
		tl.setBounds(10, sy += 40, 100, 18);
		add(tl);
		m_image.setBounds(10, sy += 20, 124, 22);
		add(m_image);
		// Both Enter and focus loss commit the typed path, so tabbing away without pressing Enter
		// still updates the value.
		m_image.addActionListener(this);
		m_image.addFocusListener(this);
		
		tl = new JLabel("Image style");
		tl.setFont(getFont());
		tl.setBounds(10, sy += 40, 124, 18);
		add(tl);
		m_style.addItem("Tiled");
		m_style.addItem("Stretched");
		add(m_style);
		m_style.setBounds(10, sy += 20, 124, 22);
		// The listener is added after the items, so the selection made while filling the combo
		// does not call change during construction.
		m_style.addItemListener(this);
	}
	
	@Override
	String getInitParam() {
		// Example: for path img.png with Stretched selected, the text after the color is
		// ,"img.png",1, with the index rather than the name.
		return toString2(m_colorL.getBackground()) + ",\"" +
			m_image.getText() + "\"," + m_style.getSelectedIndex();
	}
	
	@Override
	public String getAsText() {
		// Unlike getInitParam, this wraps the color in brackets using toString1 and shows the
		// style's display name, e.g. ..., "img.png", Stretched.
		return "[" + toString1(m_colorL.getBackground()) + "], \"" +
			m_image.getText() + "\", " + m_style.getSelectedItem();
	}
	
	@Override
	public void setValue(Object obj) {
		if(!(obj instanceof BackgroundAppearance))
			return;
		BackgroundAppearance ba = (BackgroundAppearance)obj;
		
		ch(obj).getBackgroundAppearance().copy(ba);
		Color c = ba.getColor();
		// A null color falls back to D_CHART_BACK_COLOR, so the swatch always shows some color.
		if(c == null) c = DefaultConstants.D_CHART_BACK_COLOR;
		m_colorL.setBackground(c);
		m_image.setText(ba.getImagePath());
		// The style is set after color and path because a changed index fires itemStateChanged,
		// and change then rebuilds the value from all three controls.
		m_style.setSelectedIndex(ba.getImageStyle());
		super.setValue(obj);
	}
	
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_color) {
			// The dialog starts from the color in the stored appearance, not from the swatch.
			Color c = ch(null).getBackgroundAppearance().getColor();
			try {
				c = JColorChooser.showDialog(this, m_color.getText(), c);
			}
			catch(Exception ex) {}
			// Cancel returns null, so nothing is changed and change is not called.
			if(c == null)
				return;
			m_colorL.setBackground(c);
		}
		// Enter in the path field also arrives here; its source is not m_color, so it skips the
		// dialog and only commits.
		change(null);
	}
	
	public void itemStateChanged(ItemEvent e) {
		change(null);
	}
	
	public void focusGained(FocusEvent e) {
	}
	
	public void focusLost(FocusEvent e) {
		change(null);
	}
	
	@Override
	void change(Spin sp) {
		// The Spin argument is ignored; the value is always rebuilt from all three controls.
		BackgroundAppearance ba = new BackgroundAppearance(
			m_colorL.getBackground(), m_image.getText(),
			m_style.getSelectedIndex());
		ch(null).getBackgroundAppearance().copy(ba);
		super.setValue(ba);
	}
	
	@Override
	public boolean isPaintable() {
		return true;
	}
	
	@Override
	public void paintValue(Graphics gfx, Rectangle box) {
		// Text starts past the swatch at box.x+3, which is box.height-1 wide. The baseline centres
		// the font: with box.y=0, height 20 and font size 12, y = 12 + (20-12)/2 = 16.
		gfx.drawString("\"" + m_image.getText() + "\", " +
			m_style.getSelectedItem(), box.x + box.height + 7, box.y +
			gfx.getFont().getSize() + ((box.height - gfx.getFont().getSize()) / 2));
		
		// The original graphics color is saved so the swatch outline and later painting use it
		// again.
		Color c = gfx.getColor();
		gfx.setColor(m_colorL.getBackground());
		gfx.fillRect(box.x + 3, box.y + 2, box.height - 1, box.height - 4);
		gfx.setColor(c);
		gfx.drawRect(box.x + 3, box.y + 2, box.height - 1, box.height - 4);
	}
}
