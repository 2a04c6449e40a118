/*
 * Provides a property editor for a chart's 3D view: X, Y and Z rotation and a scale, each shown as
 * a slider paired with a Spin field. Changes from either control, or from dragging the chart, all
 * go through update. update stores the value in m_x..m_s, mirrors it into the other control,
 * writes it to the chart's transform and publishes a new View3DAppearance through the superclass.
 * setValue loads an incoming appearance into the chart and all eight controls. Each path stores
 * the field before moving a slider, so the stateChanged that the slider fires back reaches update
 * with an equal value and returns at once.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Edit View3DAppearance for chart */
public class View3DEditor extends UltraEditor			// 3D view property designer
 implements MouseMotionListener, ChangeListener
{
	JSlider m_xBar = new JSlider(JSlider.VERTICAL, 0,360,0);
	Spin m_xTxt;
	JSlider m_yBar = new JSlider(JSlider.HORIZONTAL, 0,360,0);
	Spin m_yTxt;
	JSlider m_zBar = new JSlider(JSlider.HORIZONTAL, 0,360,0);
	Spin m_zTxt;
	JSlider m_sBar = new JSlider(JSlider.VERTICAL, 0,300,0);
	Spin m_scale;

	/**
	 * Current X, Y, Z rotation and scale; getAsText and every appearance published by update are
	 * built from these.
	 */
	int m_x, m_y, m_z, m_s;
	static final int AX = 0;		// X rotation
	static final int AY = 1;		// Y rotation
	static final int AZ = 2;		// Z rotation
	static final int SC = 3;		// scale

	static final int U = 1;		// change came from a Spin field: set the slider
	static final int S = 2;		// change came from a slider: update the Spin field

/** create a 3D View Designer */		public View3DEditor()
{
	m_propName = "transform3D";		// 3D view
	setPreferredSize(new Dimension(420,310));
	m_chart = MIN_TYPE | 9;
	m_rect = new Rectangle(130,50, 250,200);

	JLabel l;
	l = new JLabel("X", JLabel.CENTER);
	l.setBounds(60, 45, 48, 20);
	add(l);
	m_xBar.setBounds(73,90,26,160);
	add(m_xBar);
	m_xBar.addChangeListener(this);
	m_xTxt = new Spin(this);
	m_xTxt.setBounds(64,65,48,20);
	add(m_xTxt);

	l = new JLabel("Scale", JLabel.CENTER);
	l.setBounds(8, 45, 50, 20);
	add(l);
	m_sBar.setBounds(19,90,26,160);
	add(m_sBar);
	m_sBar.addChangeListener(this);
	m_scale = new Spin(this);
	m_scale.setBounds(10,65,48,20);
	add(m_scale);

	l = new JLabel("Y", JLabel.CENTER);
	l.setBounds(120, 10, 15, 20);
	add(l);
	m_yBar.setBounds(190,7,185,26);
	add(m_yBar);
	m_yBar.addChangeListener(this);
	m_yTxt = new Spin(this);
	m_yTxt.setBounds(135,10,48,20);
	add(m_yTxt);

	l = new JLabel("Z", JLabel.CENTER);
	l.setBounds(120, 270, 15, 20);
	add(l);
	m_zBar.setBounds(190,267,185,26);
	add(m_zBar);
	m_zBar.addChangeListener(this);
	m_zTxt = new Spin(this);
	m_zTxt.setBounds(135,270,48,20);
	add(m_zTxt);
} // View3DEditor()

// enable 3D view for the chart
	JFCChart ch(Object v) {
		// Every call forces 3D view on; the alpha level is reset to 255 only when a value is
		// passed, and m_hasMouse ensures the drag listener is added to the chart once.
		JFCChart c = super.ch(v);
		c.view3D = 1;
		if (v != null && c.getColorAppearance().getAlphaLevel() != 255)	// set alpha Level too
			c.getColorAppearance().setAlphaLevel(255);
		if (!m_hasMouse) {
			c.addMouseMotionListener(this);
			m_hasMouse = true;
		}
		return c;
}

public String getAsText() {
	// Gives x,y,z,scale separated by commas, e.g. 30,45,0,100.
	return String.valueOf(m_x)+","+m_y+","+m_z+","+m_s;
}

public void setValue(Object v) {
	if (!(v instanceof View3DAppearance))
		return;
	View3DAppearance p = (View3DAppearance)v;
	ch(v).getTransform3D().copy(v);
	m_xBar.setValue(m_x = p.getXRotation());
	m_xTxt.set(m_x, 0,359);
	m_yBar.setValue(m_y = p.getYRotation());
	m_yTxt.set(m_y, 0,359);
	m_zBar.setValue(m_z = p.getZRotation());
	m_zTxt.set(m_z, 0,359);
	m_sBar.setValue(m_s = (int)p.getScale());
	m_scale.set(m_s, 0,300);
	super.setValue(v);
}

transient boolean m_hasMouse = false;

public void mouseMoved(MouseEvent me) {		// MouseMotionListener interface
}

// follow rotation of the chart when it is dragged by the mouse
public void mouseDragged(MouseEvent me) {		// MouseMotionListener interface
	if (!isShowing()) return;
	View3DAppearance view = ch(null).getTransform3D();
	int x = view.getXRotation(), y = view.getYRotation();
	while (x < 0) x += 360;
	while (x >= 360) x -= 360;
	while (y < 0) y += 360;
	while (y >= 360) y -= 360;
	// The loops above wrap each rotation into 0..359, e.g. -30 becomes 330 and 725 becomes 5; a
	// drag that leaves both X and Y unchanged does nothing.
	if (x == m_x && y == m_y) return;
	// Mode SC is used because the chart has already been rotated by the drag: both controls are
	// refreshed, but X and Y are not written back and no repaint is made.
	update(x, AX, SC);
	update(y, AY, SC);
}

void change(Spin txt) {
	int v = txt.m_value;
	if (txt == m_xTxt)
		update(v, AX, U);
	if (txt == m_yTxt)
		update(v, AY, U);
	if (txt == m_zTxt)
		update(v, AZ, U);
	if (txt == m_scale)
		update(v, SC, U);
} // change()

public void stateChanged(ChangeEvent e) {
	if (e.getSource() == m_xBar)
		update(m_xBar.getValue(), AX, S);
	if (e.getSource() == m_yBar)
		update(m_yBar.getValue(), AY, S);
	if (e.getSource() == m_zBar)
		update(m_zBar.getValue(), AZ, S);
	if (e.getSource() == m_sBar)
		update(m_sBar.getValue(), SC, S);
}

// mode SC means the change came from dragging the chart itself
void update(int v, int axis, int mode) {
	JFCChart c = ch(null);
	View3DAppearance view = c.getTransform3D();
	// SC equals U|S, so in drag mode both the slider and the Spin field are set; only the X and Y
	// branches skip writing the view, while Z and scale always write it.
	if (axis == AX) {
		if (m_x == v) return;
		m_x = v;
		if ((mode&U) != 0)
			m_xBar.setValue(m_x);
		if ((mode&S) != 0)
			m_xTxt.update(m_x, true);
		if (mode != SC)
			view.setXRotation(m_x);
	}
	if (axis == AY) {
		if (m_y == v) return;
		m_y = v;
		if ((mode&U) != 0)
			m_yBar.setValue(m_y);
		if ((mode&S) != 0)
			m_yTxt.update(m_y, true);
		if (mode != SC)
			view.setYRotation(m_y);
	}
	if (axis == AZ) {
		if (m_z == v) return;
		m_z = v;
		if ((mode&U) != 0)
			m_zBar.setValue(m_z);
		if ((mode&S) != 0)
			m_zTxt.update(m_z, true);
		view.setZRotation(m_z);
	}
	if (axis == SC) {
		if (m_s == v) return;
		m_s = v;
		if ((mode&U) != 0)
			m_sBar.setValue(m_s);
		if ((mode&S) != 0)
			m_scale.update(m_s, true);
		view.setScale(m_s);
	}
	// Updates from the controls repaint here; updates from a drag skip the repaint.
	if (mode != SC)
		c.repaint();
	// A new appearance object is published on every change that passes the equality check above.
	super.setValue(new View3DAppearance(m_x, m_y, m_z, m_s));
} // update()

} // View3DEditor
