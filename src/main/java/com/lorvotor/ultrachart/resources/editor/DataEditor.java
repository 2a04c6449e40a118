/*
 * Edits a DataAppearance while showing a live chart. The panel uses a BorderLayout: validateParent
 * places the chart component in the centre, and the south holds a properties strip with a Data box
 * and an Appearance box. The Data box has the row-labels column spinner and the data-source name,
 * and the Appearance box stacks three check boxes. setValue copies an incoming appearance into the
 * chart's data and loads the controls. Each later edit writes its single field into the chart's
 * data, then update rebuilds a DataAppearance from all the controls and publishes it through
 * super.setValue.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 *<p> UltraChart Property Editor For DataAppearance.</P>
 */

public class DataEditor extends UltraEditor implements ItemListener {
  private JPanel dataPanel             = new JPanel();
  private JPanel appearancePanel       = new JPanel();
  private JPanel propertiesPanel       = new JPanel();
  private JPanel dataSrcPanel          = new JPanel();
  private TitledBorder dataBorder;
  private TitledBorder appearanceBorder;
  private TitledBorder dataSrcBorder;
  private BorderLayout borderLayout1   = new BorderLayout();
  /**
   * Laid out as one column of three rows, one row per check box.
   */
  private GridLayout gridLayout1       = new GridLayout();
  private BorderLayout borderLayout2   = new BorderLayout();
  private JCheckBox zeroAlign          = new JCheckBox();
  private JCheckBox rowLabelsCol       = new JCheckBox();
  private JCheckBox swapRowCol         = new JCheckBox();
  private JLabel dataSrc               = new JLabel();
  private JLabel labelsCol             = new JLabel();
  /**
   * Column index used for row labels; setValue limits it to the range -1 through
   * Integer.MAX_VALUE.
   */
  private Spin rowLabelColField        = new Spin(this, false);

  // Constructor
  public DataEditor() {
    m_propName = "dataAppearance";  // Must be set!
    // Create panel
    this.setLayout(borderLayout1);
    ch(null);
    dataBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Data");
    appearanceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Appearance");
    dataSrcBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Data Source");
    gridLayout1.setColumns(1);
    gridLayout1.setRows(3);
    dataPanel.setBorder(dataBorder);
    dataPanel.setPreferredSize(new Dimension(225, 100));
    dataPanel.setLayout(new BorderLayout());
    rowLabelColField.setPreferredSize( new Dimension(25, 21) );
    rowLabelColField.setMinimumSize( new Dimension(25, 21) );
    rowLabelColField.setLayout( new BorderLayout() );
    // Moves the spinner's edit field to the north of a BorderLayout, where it keeps its preferred
    // 21-pixel height instead of stretching to the spinner's full height.
    rowLabelColField.remove(rowLabelColField.m_edit);
    rowLabelColField.add(rowLabelColField.m_edit, BorderLayout.NORTH);
    rowLabelColField.m_edit.setPreferredSize( new Dimension(25, 21) );
    rowLabelColField.m_edit.setMinimumSize( new Dimension(25, 21) );
    appearancePanel.setBorder(appearanceBorder);
    appearancePanel.setMinimumSize(new Dimension(225, 100));
    appearancePanel.setPreferredSize(new Dimension(225, 100));
    appearancePanel.setLayout(gridLayout1);
    // A GridLayout with one row gets as many columns as it has children, so the Data and
    // Appearance boxes sit side by side at equal widths.
    propertiesPanel.setLayout(new GridLayout(1, 1));
    propertiesPanel.setMinimumSize(new Dimension(450, 100));
    propertiesPanel.setPreferredSize(new Dimension(450, 85));
    zeroAlign.setHorizontalTextPosition(SwingConstants.RIGHT);
    zeroAlign.setText("Zero align all data.");
    rowLabelsCol.setHorizontalTextPosition(SwingConstants.RIGHT);
    rowLabelsCol.setText("Use row labels column.");
    swapRowCol.setHorizontalTextPosition(SwingConstants.RIGHT);
    swapRowCol.setText("Swap rows and columns.");
    dataSrcPanel.setBorder(dataSrcBorder);
    dataSrcPanel.setMinimumSize(new Dimension(57, 30));
    dataSrcPanel.setPreferredSize(new Dimension(168, 40));
    dataSrcPanel.setLayout(borderLayout2);
    dataSrc.setText("DemoData");
    dataSrc.setHorizontalAlignment(SwingConstants.CENTER);
    dataSrc.setVerticalAlignment(SwingConstants.TOP);
    labelsCol.setText("Column for row labels.");
    labelsCol.setVerticalAlignment(SwingConstants.TOP);
    labelsCol.setBounds(new Rectangle(11, 18, 132, 15));
    // The centre of this panel is left free for the chart that validateParent adds.
    add(propertiesPanel, BorderLayout.SOUTH);
    appearancePanel.add(swapRowCol, null);
    appearancePanel.add(rowLabelsCol, null);
    appearancePanel.add(zeroAlign, null);
    propertiesPanel.add(dataPanel, null);
    propertiesPanel.add(appearancePanel, null);
    dataPanel.add(labelsCol, BorderLayout.CENTER);
    dataPanel.add(rowLabelColField, BorderLayout.EAST);
    dataPanel.add(dataSrcPanel, BorderLayout.SOUTH);
    dataSrcPanel.add(dataSrc, BorderLayout.SOUTH);
    // Register item listener
    zeroAlign.addItemListener(this);
    rowLabelsCol.addItemListener(this);
    swapRowCol.addItemListener(this);
  }
  // Override
  public String getAsText() {
    // Four comma-separated values. For example, "true,0,false,true" means row labels are used from
    // column 0, rows are not swapped, and data is zero-aligned.
    return rowLabelsCol.isSelected()+","+rowLabelColField.m_value+","+
      swapRowCol.isSelected()+","+zeroAlign.isSelected();
  }
  String getInitParam() {
    // The init parameter is the same text as getAsText.
    return getAsText();
  }
  public void setValue(Object value) {
    if(!(value instanceof DataAppearance))
      return;
    DataAppearance o = (DataAppearance)value;
    // The chart's data takes o before the check boxes are set, so the item events fired by their
    // setSelected calls write values that already agree with o.
    ch(value).getData().copy(o);
    rowLabelColField.set(o.getRowLabelsColumn(), -1, Integer.MAX_VALUE);
    rowLabelsCol.setSelected(o.getUseRowLabelsColumn());
    swapRowCol.setSelected(o.getSwapRowsAndColumns());
    zeroAlign.setSelected(o.getZeroAligned());
    if(o.getDataSource()!=null)  // Set data source label
         dataSrc.setText(o.getDataSource().toString());
    super.setValue(value);  // Now update
  }
  void validateParent(JFCChart jfc) {
    Container c = jfc.getParent();
    // The chart is already inside this editor, so there is nothing to move.
    if(c == this) return;
    // A component has only one parent, so the chart is detached from the old one before it is
    // placed in the centre here.
    if(c!=null)
      c.remove(jfc);
    add(jfc, BorderLayout.CENTER);
  }
  // Change & Update
  void change(Spin s) {
    // Reads the value of the spinner passed in, so this needs a non-null Spin.
    ch(null).getData().setRowLabelsColumn(s.m_value);
    update();
  }
  // CheckBox listener
  public void itemStateChanged(ItemEvent e) {
    // Only the field of the box that changed is written into the chart's data; the other two are
    // left as they were.
    if(e.getSource()==zeroAlign)
      ch(null).getData().setZeroAligned(zeroAlign.isSelected());
    else if(e.getSource()==rowLabelsCol)
      ch(null).getData().setUseRowLabelsColumn(rowLabelsCol.isSelected());
    else if(e.getSource()==swapRowCol)
      ch(null).getData().setSwapRowsAndColumns(swapRowCol.isSelected());
    update(); // Current "Data" has been updated!
  }
  // Now update
  void update() {
    // Takes a snapshot of all four controls after the caller has written its single field into the
    // chart's data.
    DataAppearance o = new DataAppearance(rowLabelsCol.isSelected(), rowLabelColField.m_value,
                    swapRowCol.isSelected(), zeroAlign.isSelected());
    ch(null).invalidate(1);
    super.setValue(o);  // To update
  }
}
