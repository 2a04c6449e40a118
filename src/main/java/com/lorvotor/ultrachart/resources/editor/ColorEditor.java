/*
 * Edits a ColorAppearance through a model combo, scaling and depth combos, four check boxes, an
 * alpha spinner and three colour buttons with swatches. The three colours are held only as the
 * backgrounds of the swatch labels in m_colorL. setValue fills them, the colour dialogs change
 * them, and change, getInitParam and paintValue read them back. All other controls are packed into
 * one int by getFlags through ColorAppearance.toFlag. Edits end in change, which builds a new
 * ColorAppearance from the swatches and flags, copies it into the chart and publishes it with
 * super.setValue.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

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
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 *<p> UltraChart Property Editor For ColorAppearance.</P>
 */

public class ColorEditor extends UltraEditor implements ItemListener, ActionListener {
  /**
   * Index 0 is the begin colour, 1 the end colour and 2 the outline colour, matching m_colorL and
   * the button search in actionPerformed.
   */
  JButton[] m_colors = new JButton[3];
  JLabel[] m_colorL = new JLabel[3];
  JComboBox
    m_model = new JComboBox(),
    m_scale = new JComboBox(),
    m_depth = new JComboBox();
  JCheckBox
    m_gray = new JCheckBox("Gray"),
    m_outline = new JCheckBox("Outline"),
    m_anti = new JCheckBox("Antialias"),
    m_byRow = new JCheckBox("Color by row");
  Spin m_alpha;

  public ColorEditor() {
    m_propName = "colorAppearance";
    m_rect = new Rectangle(160, 17, 300, 300);
    setPreferredSize(new Dimension(480, 405));
    // Layout runs downward from y0 = 5. The Model label is at y 5 and its combo at 25, Scaling at
    // 57 and 77, Scaling Depth at 105 and 125, and the row check box at 153. The three colour
    // buttons follow at 188, 213 and 238, then Outline at 263 and Gray at 286.
    int i = -1,
        x, y, y0 = 5,
        w = 124, h = 22, g = 10, gap = 20,
        w1 = 100, h1 = 18;
    // Model
    JLabel l = new JLabel("Model");
    l.setFont(getFont());
    l.setBounds(x=g, y=y0, w1, h1);
    add(l);
    m_model.addItem("LinearRange");
    m_model.addItem("LinearRandom");
    m_model.addItem("PureRandom");
    m_model.addItem("Wireframe");
    m_model.addItem("CustomLinear");
    m_model.addItem("CustomRandom");
    add(m_model);
    m_model.setBounds(x, y+=gap, w, h);
    m_model.addItemListener(this);
    // Scale
    l = new JLabel("Scaling");
    l.setFont(getFont());
    l.setBounds(x, y+=32, w1, h1);
    add(l);
    m_scale.addItem("None");
    m_scale.addItem("Increasing");
    m_scale.addItem("Decreasing");
    m_scale.addItem("Oscillating");
    m_scale.addItem("Random");
    add(m_scale);
    m_scale.setBounds(x, y+=gap, w, h);
    m_scale.addItemListener(this);
    // Depth
    l = new JLabel("Scaling Depth");
    l.setFont(getFont());
    l.setBounds(x, y+=28, w1, h1);
    add(l);
    m_depth.addItem("Slight");
    m_depth.addItem("Normal");
    m_depth.addItem("Large");
    m_depth.addItem("Largest");
    add(m_depth);
    m_depth.setBounds(x, y+=gap, w, h);
    m_depth.addItemListener(this);
    // ByRow
    y += 3;
    m_byRow.setBounds(x, y+=25, 110, 20);
    add(m_byRow);
    m_byRow.addItemListener(this);
    // ColorBegin, ColorEnd, Outline
    y += g;
    String s = null;
    // i starts at -1, so the pre-increment runs the body for 0, 1 and 2.
    while(++i<3) {
      switch(i) {
      case 0: s = "Begin Color..."; break;
      case 1: s = "End Color..."; break;
      case 2: s = "Outline Color..."; break;
      }
      m_colors[i] = new JButton(s);
      m_colors[i].setFont(getFont());
      m_colors[i].setMargin(new Insets(0, 0, 0, 0));
      // x is reset to g on each pass because the swatch below moves it to 112.
      m_colors[i].setBounds(x = g, y+=25, w1, h);
      add(m_colors[i]);
      m_colors[i].addActionListener(this);
      // Color swatch
      m_colorL[i] = new JLabel();
      m_colorL[i].setOpaque(true);
      m_colorL[i].setBorder(m_clrB);
      // Each swatch is a 22-pixel square to the right of its button, on the same row.
      m_colorL[i].setBounds(x=112, y, h, h);
      add(m_colorL[i]);
    }
    // Gray, Outline
    m_outline.setBounds(x=g, y+=25, 90, 20);
    add(m_outline);
    m_outline.addItemListener(this);
    m_gray.setBounds(x, y+=23, 90, 20);
    add(m_gray);
    m_gray.addItemListener(this);
    // Alpha
    y0 = m_rect.y+m_rect.width+15;
    l = new JLabel("Alpha Level");
    l.setFont(getFont());
    l.setBounds(x=g, y0, w1, h1);
    add(l);
    m_alpha = new Spin(this);
    m_alpha.setBounds(x, y0+=gap, 65, h);
    add(m_alpha);
    m_anti.setBounds(x, y0+=25, 90, 20);
    add(m_anti);
    m_anti.addItemListener(this);
  }
  public String getAsText() {
    // Only the model name is given as text; the colours and flags are carried by getInitParam.
    return String.valueOf(m_model.getSelectedItem());
  }
  String getInitParam() {
    // Gives three colour strings and the flags int, comma-separated, in swatch order: begin, end,
    // outline.
    return toString2(m_colorL[0].getBackground())+","+
           toString2(m_colorL[1].getBackground())+","+
           toString2(m_colorL[2].getBackground())+","+getFlags();
  }
  public void setValue(Object value) {
    if(!(value instanceof ColorAppearance))
     return;
    ColorAppearance o = (ColorAppearance)value;
    ch(value);
    m_model.setSelectedIndex(o.getModelStyle());
    m_scale.setSelectedIndex(o.getScaling());
    m_depth.setSelectedIndex(o.getScalingDepth());
    Color c = o.getColorBegin();
    m_colorL[0].setBackground(c);
    c = o.getColorEnd();
    // A missing end colour falls back to the begin colour and a missing outline colour to black,
    // so every swatch gets a colour.
    if(c == null)
      c = o.getColorBegin();
    m_colorL[1].setBackground(c);
    c = o.getOutlineColor();
    if(c == null)
      c = Color.black;
    m_colorL[2].setBackground(c);
    // The alpha spinner is limited to 0..255.
    m_alpha.set(o.getAlphaLevel(), 0, 255);
    // Check boxes
    m_gray.setSelected(o.getGrayscale());
    m_outline.setSelected(o.getOutline());
    m_byRow.setSelected(o.getColorByRow());
    m_anti.setSelected(o.getAntialias());
    // The combos above gave the preview half-loaded values.
    ch(null).getColorAppearance().copy(o);
    super.setValue(value);  // To update
  }
  void change(Spin s) {
    // The Spin argument is not read, so the listeners pass null.
    ColorAppearance o = new ColorAppearance(m_colorL[0].getBackground(),
                    m_colorL[1].getBackground(), m_colorL[2].getBackground(),
                    getFlags());
    // Update chart
    ch(null).getColorAppearance().copy(o);
    super.setValue(o);  // To update
  }
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    int i = -1;
    while(++i<3 && m_colors[i] != src);
    if(i>2)
      return;
    // Show dialog
    Color cc = JColorChooser.showDialog(this, m_colors[i].getText(), m_colorL[i].getBackground());
    if(cc == null)
      return;
    m_colorL[i].setBackground(cc);
    change(null); // Update
  }
  public void itemStateChanged(ItemEvent e) {
    change(null); // Update
  }
  int getFlags() {
    // The model, scale and depth indices, the alpha value and the four check-box states go into
    // toFlag; the last argument is always 0 here.
    return ColorAppearance.toFlag(
            m_model.getSelectedIndex(), m_scale.getSelectedIndex(), m_depth.getSelectedIndex(),
            m_alpha.m_value, m_outline.isSelected(), m_gray.isSelected(),
            m_byRow.isSelected(), m_anti.isSelected(), 0);
  }
  // Custom painting
  public boolean isPaintable() { return true; }
  /**
   * Draws three swatches, each box.height-2 wide and box.height-4 tall, placed box.height apart
   * from box.x+3, then the model name after them. For a height of 20, swatches start at x+3, x+23
   * and x+43 and the text at x+64. The text baseline is y + fontSize + (20 - fontSize)/2, which
   * centres it vertically.
   */
  public void paintValue(Graphics g, Rectangle box) {
    // Name
    g.drawString(String.valueOf(m_model.getSelectedItem()),
            box.x+3*box.height+4, box.y+g.getFont().getSize()+((box.height-g.getFont().getSize())/2));
    // Color frames
    Color c = g.getColor();
    for(int i=0; i<3; i++) {
      g.setColor(m_colorL[i].getBackground());
      g.fillRect(3+box.x+i*box.height, 2+box.y, box.height-2, box.height-4);
      g.setColor(c);
      g.drawRect(3+box.x+i*box.height, 2+box.y, box.height-2, box.height-4);
    }
  }
}
