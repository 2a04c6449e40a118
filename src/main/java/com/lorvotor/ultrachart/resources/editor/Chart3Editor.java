/*
 * Edits column, bar and heat-map appearances in one panel that reshapes itself for whichever kind
 * setValue receives. setValue sends the object to showBar, showCol or showMap. Each of these
 * records the kind in m_type, copies the object into the chart, relabels the shared controls and
 * loads their values, and super.setValue then publishes it. Later edits go through change, which
 * rebuilds an appearance of the m_type kind from the controls, copies it into the chart and
 * publishes it again.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartTypeAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 *<p> UltraChart Property Editor For Column, Bar & Map appearance.</P>
 */

public class Chart3Editor extends UltraEditor implements ItemListener {
  Spin m_spin1, m_spin2;
  JLabel m_lbl1 = new JLabel();
  JLabel m_lbl2 = new JLabel("Series Spacing (2D)");
  JLabel m_lbl3 = new JLabel();
  JComboBox m_choice = new JComboBox();
  /**
   * Chooses which appearance change() builds and which text form getAsText() gives; it stays COL
   * until setValue picks another kind.
   */
  int m_type = COL;

  private static final int COL = 0, BAR = 1, MAP = 2;
  public Chart3Editor() {
    m_rect = new Rectangle(140, 20, 290, 250);
    setPreferredSize(new Dimension(450, 290));
    // Controls stack in one column at x = 10. With y starting at 30 and gap 20, label 1 sits at y
    // 50, spinner 1 at 70, label 2 at 110, spinner 2 at 130, label 3 at 170 and the combo box at
    // 190; w is set to 130 by the first label and reused by the later labels.
    int w, x = 10, y = 30,
        w1 = 65, h1 = 22, h0 = 20,
        w2 = 110, h2 = 22, gap = 20;

    // Label
    m_lbl1.setBounds(x, y+=gap, w=130, h0);
    m_lbl1.setFont(getFont());
    add(m_lbl1);
    // Spin
    m_spin1 = new Spin(this);
    m_spin1.setBounds(x, y+=gap, w1, h1);
    add(m_spin1);
    // Label 2
    m_lbl2.setBounds(x, y+=2*gap, w, h0);
    m_lbl2.setFont(getFont());
    add(m_lbl2);
    // Spin 2
    m_spin2 = new Spin(this);
    // Spinner 2 stays hidden until showBar or showCol reveals it, and showMap hides it again.
    m_spin2.setVisible(false);
    m_spin2.setBounds(x, y+=gap, w1, h1);
    add(m_spin2);
    // Label 3
    m_lbl3.setBounds(x, y+=2*gap, w, h0);
    m_lbl3.setFont(getFont());
    add(m_lbl3);
    // Choice
    m_choice.setVisible(true);
    m_choice.setBounds(x, y+=gap, w2, h2);
    m_choice.addItemListener(this);
    add(m_choice);
  }
  public String getAsText() {
    // Heat maps have no series spacing, so their text has two values such as "5, 2". Bars and
    // columns give three, e.g. bar spacing 20, series spacing 10 and stack style 1 give "20, 10,
    // 1".
    String s = m_spin1.m_value+", ";
    if(m_type==MAP) // Heat map
      return s + m_choice.getSelectedIndex();
    return s+m_spin2.m_value+", "+m_choice.getSelectedIndex();
  }
  public void setValue(Object o) {
    if(o instanceof BarChartAppearance)
      showBar((BarChartAppearance)o);
    else if(o instanceof ColumnChartAppearance)
      showCol((ColumnChartAppearance)o);
    else if(o instanceof HeatMapChartAppearance)
      showMap((HeatMapChartAppearance)o);
    // Runs for every value, including one that matches none of the three kinds; in that case the
    // controls keep their previous state.
    super.setValue(o);  // To update
  }
  // Properties
  // Bar Chart appearance
  void showBar(BarChartAppearance o) {
    // The stack flag picks both the m_chart code and whether the stack-style row is shown.
    boolean b = o.getStack();
    if(b)
      m_chart = SYNC_TYPE | (18 << 8) | 15;
    else
      m_chart = SYNC_TYPE | (8 << 8) | 1;
    m_propName = "barChart";
    ch(o).getBarChart().copy(o);
    // m_type is set before the combo box is refilled below, because the item events raised by
    // refilling reach change(), which builds an appearance of the m_type kind.
    m_type = BAR;
    m_lbl1.setText("Bar Spacing %");
    m_spin1.set(o.getBarSpacing(), 0, 100);
    m_spin2.set(o.getSeriesSpacing(), 0, 100);
    // Puts spinner 2 twenty pixels under label 2, at y 130, the spot the constructor gave it.
    m_spin2.setLocation(10, m_lbl2.getLocation().y+20);
    m_spin2.setVisible(true);
    m_lbl2.setVisible(true);
    // Series spacing applies only to unstacked 2D charts. Stacking or a 3D chart type disables the
    // label and spinner but leaves them visible.
    boolean noSeriesSpacing = b || ChartType.is3D(ch(null).getChartType());
    m_spin2.setEnabled(!noSeriesSpacing);
    m_lbl2.setEnabled(!noSeriesSpacing);
    // Stack
    m_lbl3.setVisible(b);
    m_choice.setVisible(b);
    // Unstacked bars have no stack style, so the hidden combo keeps its old items.
    if(!b)  return;
    m_lbl3.setText("Stack Style");
    m_choice.removeAllItems();
    m_choice.addItem("Normal");
    m_choice.addItem("Complete");
    // The two entries give indices 0 and 1; any other stack style makes setSelectedIndex throw
    // IllegalArgumentException.
    m_choice.setSelectedIndex(o.getStackStyle());
  }
  // Column Chart Appearance
  void showCol(ColumnChartAppearance o) {
    boolean b = o.getStack();
    if(b)
      m_chart = SYNC_TYPE | (17 << 8) | 16;
    else
      m_chart = SYNC_TYPE | (9 << 8);
    m_propName = "columnChart";
    ch(o).getColumnChart().copy(o);
    // Set before the combo is refilled, for the same reason as in showBar.
    m_type = COL;
    m_lbl1.setText("Column Spacing %");
    m_spin1.set(o.getColumnSpacing(), 0, 100);
    m_spin2.set(o.getSeriesSpacing(), 0, 100);
    m_spin2.setLocation(10, m_lbl2.getLocation().y+20);
    m_spin2.setVisible(true);
    m_lbl2.setVisible(true);
    boolean noSeriesSpacing = b || ChartType.is3D(ch(null).getChartType());
    m_spin2.setEnabled(!noSeriesSpacing);
    m_lbl2.setEnabled(!noSeriesSpacing);
    // Stack
    m_lbl3.setVisible(b);
    m_choice.setVisible(b);
    if(!b)  return;
    m_lbl3.setText("Stack Style");
    m_choice.removeAllItems();
    m_choice.addItem("Normal");
    m_choice.addItem("Complete");
    m_choice.setSelectedIndex(o.getStackStyle());
  }

  // Heat Map Chart Appearance
  void showMap(HeatMapChartAppearance o) {
    // Heat maps have no stack flag, so the m_chart code is fixed. They use one spinner limited to
    // 0..10 and a three-entry combo for the line style.
    m_chart = SYNC_TYPE | (12 << 8) | 7;
    m_propName = "heatMapChart";
    ch(o).getHeatMapChart().copy(o);
    m_type = MAP;
    m_lbl1.setText("Quality (0..10)");
    m_spin1.set(o.getRenderQuality(), 0, 10);
    m_lbl2.setVisible(false);
    m_spin2.setVisible(false);
    m_lbl3.setText("Number of Lines");
    m_lbl3.setVisible(true);
    m_choice.setVisible(true);
    m_choice.removeAllItems();
    m_choice.addItem("None");
    m_choice.addItem("Data");
    m_choice.addItem("All");
    // The entries give indices 0 to 2 for None, Data and All.
    m_choice.setSelectedIndex(o.getStyleOfLines());
  }
  void change(Spin s) {
    ChartTypeAppearance o = null;
    // Builds from the current controls, and for MAP spinner 2 is ignored. The Spin argument is not
    // read, which lets itemStateChanged pass null.
    switch(m_type) {
      case BAR:
        o = new BarChartAppearance(m_spin1.m_value, m_spin2.m_value, m_choice.getSelectedIndex());
        ch(null).getBarChart().copy(o);
        break;
      case COL:
        o = new ColumnChartAppearance(m_spin1.m_value, m_spin2.m_value, m_choice.getSelectedIndex());
        ch(null).getColumnChart().copy(o);
        break;
      case MAP:
        o = new HeatMapChartAppearance(m_spin1.m_value, m_choice.getSelectedIndex());
        ch(null).getHeatMapChart().copy(o);
        break;
      default:
        return;
    }
    super.setValue(o);
  }
  public void itemStateChanged(ItemEvent e) {
    // Every combo selection change, including those raised while the show methods refill the
    // combo, republishes the appearance.
    change(null);
  }
}
