/*
 * Provides a Swing editor for a BubbleChartAppearance. Four Spin fields choose the column indexes
 * for X, Y, Z and the color cue, and a combo chooses the bubble shape. The current values are
 * cached in five int fields. setValue fills the controls and those ints. change and
 * itemStateChanged edit the appearance from ch(null).getBubbleChart() in place and update the
 * matching int. update then builds a fresh BubbleChartAppearance from the ints, calls
 * invalidate(1) and passes it to the superclass setValue. getAsText and getInitParam read the
 * cached ints rather than the controls.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class BubbleChartEditor extends UltraEditor implements ItemListener {
	/**
	 * Cached values read by update, getAsText and getInitParam: the X, Y, Z and color-cue column
	 * indexes and the shape index.
	 */
	private int	xVal, yVal, zVal, cVal, bVal;
	
	// Top panels
	private JPanel dataPanel = new JPanel(), appearancePanel = new JPanel();
	private TitledBorder dataBorder, appearanceBorder;
	
	private JLabel colXLabel = new JLabel();
	private JLabel colYLabel = new JLabel();
	private JLabel colZLabel = new JLabel();
	private Spin colXField = new Spin(this, false);
	private Spin colYField = new Spin(this, false);
	private Spin colZField = new Spin(this, false);
	private JLabel colColorLabel1 = new JLabel();
	private Spin colColorField = new Spin(this, false);
	/**
	 * This panel sits inside appearancePanel, so its bounds are relative to that panel, not to the
	 * editor.
	 */
	private JPanel bubbleShapePanel = new JPanel();
	private JComboBox<String> bubbleShapeCombo = new JComboBox<>();
	private JLabel jLabel1 = new JLabel();
	private TitledBorder bubbleShapeBorder;
	
	public BubbleChartEditor() {
		m_propName = "bubbleChart";
		setPreferredSize(new Dimension(450, 450));
		m_rect = new Rectangle(100, 150, 250, 250);
		appearanceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Appearance");
		dataBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Data Columns");
		bubbleShapeBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Bubble Shape");
		// The positions are relative to each parent panel's null layout. The X, Y and Z spins are
		// in dataPanel, and colColorField is in appearancePanel.
		colXField.setBounds(165, 25, 25, 21);
		colYField.setBounds(165, 50, 25, 21);
		colZField.setBounds(165, 75, 25, 21);
		colColorField.setBounds(170, 26, 25, 21);
		colXLabel.setText("Column for X-Axis values.");
		colXLabel.setBounds(new Rectangle(20, 25, 139, 17));
		colYLabel.setBounds(new Rectangle(20, 51, 139, 17));
		colZLabel.setBounds(new Rectangle(20, 75, 139, 17));
		colColorLabel1.setBounds(new Rectangle(9, 26, 165, 17));
		colXLabel.setToolTipText("Enter the index of the column which should be used for the X-Axis values.");
		colYLabel.setToolTipText("Enter the index of the column which should be used for the Y-Axis values");
		colYLabel.setText("Column for Y-Axis values.");
		colZLabel.setToolTipText("Enter the index of the column which should be used for the Z-Axis values");
		colZLabel.setText("Column for Z-Axis values.");
		colColorLabel1.setText("Column for color cue values.");
		colColorLabel1.setToolTipText("Enter the index of the column which should be used for color cues.");
		dataPanel.setBorder(dataBorder);
		dataPanel.setBounds(new Rectangle(6, 7, 210, 112));
		// A null layout keeps the explicit setBounds positions; with a layout manager they would
		// be overridden.
		dataPanel.setLayout(null);
		bubbleShapePanel.setLayout(null);
		bubbleShapePanel.setBorder(bubbleShapeBorder);
		bubbleShapePanel.setBounds(12, 50, 184, 55);
		bubbleShapePanel.add(bubbleShapeCombo);
		appearancePanel.setBorder(appearanceBorder);
		appearancePanel.setBounds(new Rectangle(231, 7, 208, 112));
		appearancePanel.setLayout(null);
		bubbleShapeCombo.setBounds(new Rectangle(10, 20, 164, 21));
		// The item order is the stored shape value: Triangle 0, Circle 1, Square 2, Inverted
		// Triangle 3.
		bubbleShapeCombo.addItem("Triangle");
		bubbleShapeCombo.addItem("Circle");
		bubbleShapeCombo.addItem("Square");
		bubbleShapeCombo.addItem("Inverted Triangle");
		// The listener is registered after the items, so the automatic first selection does not
		// call itemStateChanged during construction.
		bubbleShapeCombo.addItemListener(this);
		dataPanel.add(colXLabel, null);
		dataPanel.add(colZLabel, null);
		dataPanel.add(colXField, null);
		dataPanel.add(colYField, null);
		dataPanel.add(colZField, null);
		dataPanel.add(colYLabel, null);
		appearancePanel.add(colColorField, null);
		appearancePanel.add(colColorLabel1, null);
		appearancePanel.add(bubbleShapePanel, null);
		add(dataPanel, null);
		add(appearancePanel, null);
	}
	
	@Override
	public String getAsText() {
		// Same values as getInitParam except the shape is its display name: 0,1,2,-1,Circle here
		// versus 0,1,2,-1,1 there.
		return xVal + "," + yVal + "," + zVal + "," + cVal + "," + 
			bubbleShapeCombo.getSelectedItem();
	}
	
	@Override
	String getInitParam() {
		return xVal + "," + yVal + "," + zVal + "," + cVal + "," + bVal;
	}
	
	@Override
	public void setValue(Object obj) {
		if(!(obj instanceof BubbleChartAppearance))
			return;
		BubbleChartAppearance ba = (BubbleChartAppearance)obj;
		
		m_chart = SYNC_TYPE | 5;
		ch(ba).getBubbleChart().copy(ba);
		// Each column spin allows -1 up to Integer.MAX_VALUE.
		colXField.set(ba.getColumnX(), -1, Integer.MAX_VALUE);
		colYField.set(ba.getColumnY(), -1, Integer.MAX_VALUE);
		colZField.set(ba.getColumnZ(), -1, Integer.MAX_VALUE);
		colColorField.set(ba.getColorCueColumn(), -1, Integer.MAX_VALUE);
		bubbleShapeCombo.setSelectedIndex(ba.getBubbleShape());
		// Mirrors the loaded values into the cached ints.
		xVal = ba.getColumnX();
		yVal = ba.getColumnY();
		zVal = ba.getColumnZ();
		cVal = ba.getColorCueColumn();
		bVal = ba.getBubbleShape();
		super.setValue(obj);
	}
	
	@Override
	void change(Spin sp) {
		// Edits the appearance in place, then the matching cached int. A Spin that matches none of
		// the four changes nothing but still reaches update.
		BubbleChartAppearance ba = ch(null).getBubbleChart();
		int v = sp.m_value;
		if(sp == colXField) {
			ba.setColumnX(v);
			xVal = v;
		}
		else if(sp == colYField) {
			ba.setColumnY(v);
			yVal = v;
		}
		else if(sp == colZField) {
			ba.setColumnZ(v);
			zVal = v;
		}
		else if (sp == colColorField) {
			ba.setColorCueColumn(v);
			cVal = v;
		}
		update();
	}
	
	public void itemStateChanged(ItemEvent e) {
		// JComboBox fires both a DESELECTED and a SELECTED event per change. This handler does not
		// check which, so each event stores the current index and runs update.
		bVal = bubbleShapeCombo.getSelectedIndex();
		BubbleChartAppearance ba = ch(null).getBubbleChart();
		ba.setBubbleShape(bVal);
		update();
	}
	
	void update() {
		// A new object is built from the cached ints instead of passing the one edited in place.
		BubbleChartAppearance ba = new BubbleChartAppearance(
			xVal, yVal, zVal, cVal, bVal);
		ch(null).invalidate(1);
		super.setValue(ba);
	}
}
