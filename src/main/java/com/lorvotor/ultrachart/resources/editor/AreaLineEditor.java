/*
 * A Swing editor panel for the line and anchor settings of an area or line chart appearance.
 * setValue picks the mode from the object's type, and showArea or showLine loads the values into
 * the spinners and combos. Each combo event then makes change() build a new appearance from all
 * the controls, copy it into the chart from ch(null), and pass it to super.setValue. getAsText
 * writes the same values as comma-separated text, and paintComponent draws a row of nine anchor
 * symbols that shows which are active.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.render.Render;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartTypeAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

//===============================================================================================
public class AreaLineEditor extends UltraEditor implements ItemListener {

    //---------------------------------------------------------------------------------------------
    Spin m_lineWidth;
    Spin m_transparency;
    JLabel m_transparencyLbl = new JLabel("TopLayer Transparency %");
    JComboBox m_choice = new JComboBox();
    JComboBox m_anchor = new JComboBox();
    JComboBox m_startAnchor = new JComboBox();
    JComboBox m_endAnchor = new JComboBox();
    JLabel m_2D = new JLabel("2D chart only");
    Border m_bdr = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    /**
     * True while an area appearance is shown. It makes getAsText and change() add the transparency
     * value and build an AreaChartAppearance rather than a LineChartAppearance.
     */
    boolean m_area;

    //---------------------------------------------------------------------------------------------
    public AreaLineEditor() {
        JLabel lbl;
        m_rect = new Rectangle(177, 20, 300, 320);
        setPreferredSize(new Dimension(497, 360));
        // Each control's y is built by adding to the previous one, so moving one row shifts every
        // row below it.
        int x = 15, y = 17;

        lbl = new JLabel("Line Thickness");
        add(lbl);
        lbl.setBounds(x, y, 130, 18);
        lbl.setFont(getFont());
        add(m_lineWidth = new Spin(this));
        m_lineWidth.setBounds(x, y += 18, 65, 22);

        m_2D.setBounds(x, y += 30, 78, 18);
        m_2D.setFont(getFont());
        m_2D.setOpaque(true);
        add(m_2D);

        lbl = new JLabel("Line Style");
        lbl.setBounds(x, y += 20, 130, 18);
        lbl.setFont(getFont());
        add(lbl);
        m_choice.addItem("Solid");
        m_choice.addItem("Dash");
        m_choice.addItem("Dash Dot");
        m_choice.addItem("Dash Dot Dot");
        m_choice.addItem("Dot");
        add(m_choice);
        m_choice.setBounds(x, y += 18, 145, 22);
        m_choice.addItemListener(this);

        lbl = new JLabel("Size of Anchors");
        lbl.setBounds(x, y += 35, 145, 18);
        lbl.setFont(getFont());
        add(lbl);
        m_anchor.addItem("None");
        m_anchor.addItem("Small");
        m_anchor.addItem("Medium");
        m_anchor.addItem("Large");
        add(m_anchor);
        m_anchor.setBounds(x, y += 18, 145, 22);
        m_anchor.addItemListener(this);

        lbl = new JLabel("Start Anchor");
        lbl.setBounds(x, y += 25, 145, 18);
        lbl.setFont(getFont());
        add(lbl);
        m_startAnchor.addItem("Vertical Line");
        m_startAnchor.addItem("Random");
        m_startAnchor.addItem("X");
        m_startAnchor.addItem("Plus");
        m_startAnchor.addItem("Square");
        m_startAnchor.addItem("Diamond");
        m_startAnchor.addItem("Triangle");
        m_startAnchor.addItem("Upside Down Triangle");
        m_startAnchor.addItem("Circle");
        m_startAnchor.addItem("Vertical Rectangle");
        m_startAnchor.addItem("Horizontal Rectangle");
        add(m_startAnchor);
        m_startAnchor.setBounds(x, y += 18, 145, 22);
        m_startAnchor.addItemListener(this);

        lbl = new JLabel("End Anchor");
        lbl.setBounds(x, y += 25, 145, 18);
        lbl.setFont(getFont());
        add(lbl);
        m_endAnchor.addItem("X");
        m_endAnchor.addItem("Plus");
        m_endAnchor.addItem("Square");
        m_endAnchor.addItem("Diamond");
        m_endAnchor.addItem("Triangle");
        m_endAnchor.addItem("Upside Down Triangle");
        m_endAnchor.addItem("Circle");
        m_endAnchor.addItem("Vertical Rectangle");
        m_endAnchor.addItem("Horizontal Rectangle");
        add(m_endAnchor);
        m_endAnchor.setBounds(x, y += 18, 145, 22);
        m_endAnchor.addItemListener(this);

        m_transparencyLbl.setBounds(x, y += 57, 150, 18);
        m_transparencyLbl.setFont(getFont());
        add(m_transparencyLbl);

        // Hidden until showArea shows it, because only area charts carry a transparency.
        m_transparency = new Spin(this);
        add(m_transparency);
        m_transparency.setVisible(false);
        m_transparency.setBounds(x, y += 18, 65, 22);
    }

    //---------------------------------------------------------------------------------------------
    public String getAsText() { //s  lineWidth,lineStyle,anchors(0,5,10,15),startAnchor,endAnchor,[transparency]
        // With width 2, style Dash, size Medium, start Square and end Circle, this gives
        // "2,1,10,4,8", and an area chart adds ",50" for 50 percent transparency.
        String s = m_lineWidth.m_value + "," + m_choice.getSelectedIndex()
                + "," + m_anchor.getSelectedIndex() * 5
                + "," + m_startAnchor.getSelectedIndex()
                + "," + (m_endAnchor.getSelectedIndex() + 2);
        if (m_area)
            s += "," + m_transparency.m_value;
        return s;
    }

    //---------------------------------------------------------------------------------------------
    public void setValue(Object o) {
        if (o instanceof AreaChartAppearance)
            showArea((AreaChartAppearance) o);
        else if (o instanceof LineChartAppearance)
            showLine((LineChartAppearance) o);
        // Runs after the controls are loaded, for either type and also for any other object.
        super.setValue(o);
    }

    //---------------------------------------------------------------------------------------------
    void showArea(AreaChartAppearance a) {
        m_chart = SYNC_TYPE | 2;
        m_propName = "areaChart";
        ch(a).getAreaChart().copy(a);
        // Set before any combo changes, because each selection change fires itemStateChanged, and
        // change() reads this flag to choose which appearance to build.
        m_area = true;
        m_lineWidth.set(a.getLineThickness(), 0, DefaultConstants.D_LINE_THICKNESS_MAX);
        // Before the combos, whose events give the preview the values of all controls.
        m_transparency.set(a.getTopLayerTransparency(), 0, 100);
        m_choice.setSelectedIndex(a.getLineDrawStyle());
        // Each anchor size step is 5 units, clamped to the four sizes: 12 / 5 = 2 gives Medium,
        // and 40 gives Large.
        int n = a.getMidPointAnchors() / 5;
        if (n < 0)
            n = 0;
        if (n > 3)
            n = 3;
        m_anchor.setSelectedIndex(n);
        m_startAnchor.setEnabled(n > 0);
        m_endAnchor.setEnabled(n > 0);
        n = a.getLineStartCapStyle();
        if (n < 0)
            n = 0;
        if (n > 10)
            n = 10;
        m_startAnchor.setSelectedIndex(n);
        // End cap values start at 2, so value 8 maps to index 6, Circle. getAsText and change()
        // add the 2 back.
        n = a.getLineEndCapStyle() - 2;
        if (n < 0)
            n = 0;
        if (n > 8)
            n = 8;
        m_endAnchor.setSelectedIndex(n);
        m_transparencyLbl.setVisible(true);
        m_transparency.setVisible(true);
        m_2D.setVisible(false);
    }

    //---------------------------------------------------------------------------------------------
    void showLine(LineChartAppearance a) {
        m_chart = SYNC_TYPE | (11 << 8) | 3;
        m_propName = "lineChart";
        ch(a).getLineChart().copy(a);
        // Cleared before the combos fire events, so change() builds a LineChartAppearance from the
        // current controls.
        m_area = false;
        // Unlike the area case, the lower bound here is -1.
        m_lineWidth.set(a.getThickness(), -1, DefaultConstants.D_LINE_THICKNESS_MAX);
        m_choice.setSelectedIndex(a.getDrawStyle());
        int n = a.getMidPointAnchors() / 5;
        if (n < 0)
            n = 0;
        if (n > 3)
            n = 3;
        m_anchor.setSelectedIndex(n);
        m_startAnchor.setEnabled(n > 0);
        m_endAnchor.setEnabled(n > 0);
        n = a.getStartStyle();
        if (n < 0)
            n = 0;
        if (n > 10)
            n = 10;
        m_startAnchor.setSelectedIndex(n);
        n = a.getEndStyle() - 2;
        if (n < 0)
            n = 0;
        if (n > 8)
            n = 8;
        m_endAnchor.setSelectedIndex(n);
        m_transparency.setVisible(false);
        m_transparencyLbl.setVisible(false);
        m_2D.setVisible(true);
    }

    //---------------------------------------------------------------------------------------------
    void change(Spin v) {
        // Every call rebuilds the whole appearance from all the controls. The argument is not
        // read.
        Object o = null;
        if (m_area) {
            o = new AreaChartAppearance(m_lineWidth.m_value, m_choice.getSelectedIndex(),
                    m_anchor.getSelectedIndex() * 5, m_startAnchor.getSelectedIndex(), m_endAnchor.getSelectedIndex() + 2,
                    m_transparency.m_value);
            // Copies the new values into the chart that ch(null) returns, then passes the same
            // object to super.setValue.
            ch(null).getAreaChart().copy((ChartTypeAppearance) o);
        } else {
            o = new LineChartAppearance(m_lineWidth.m_value, m_choice.getSelectedIndex(),
                    m_anchor.getSelectedIndex() * 5, m_startAnchor.getSelectedIndex(), m_endAnchor.getSelectedIndex() + 2);
            ch(null).getLineChart().copy((ChartTypeAppearance) o);
        }
        super.setValue(o);
    }

    //---------------------------------------------------------------------------------------------
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == m_anchor) {
            m_startAnchor.setEnabled(m_anchor.getSelectedIndex() > 0);
            // End anchors stay disabled when the start is Vertical Line or Random (index 0 or 1),
            // even if a size is chosen.
            m_endAnchor.setEnabled(m_anchor.getSelectedIndex() > 0 && m_startAnchor.getSelectedIndex() > 1);
            repaint();
        }
        if (e.getSource() == m_startAnchor) {
            m_endAnchor.setEnabled(m_startAnchor.getSelectedIndex() > 1);
            repaint();
        }
        // Runs for every event from any of the three combos. A JComboBox fires separate deselect
        // and select events for one change, so the appearance is rebuilt twice.
        change(null);
    }

    //---------------------------------------------------------------------------------------------
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // preview row of the nine anchor symbols below the end anchor box
        Rectangle r = m_endAnchor.getBounds();
        // h is the size of each symbol cell: at the combo width of 145 it is 145 / 9 = 16.
        int x = r.x, y = r.y + r.height, w = r.width, h = w / 9, s = 2, n, m;
        // Start indices 2 to 10 name the same symbols as end indices 0 to 8, so subtracting 2 puts
        // n on the scale of the preview row.
        n = m_startAnchor.getSelectedIndex() - 2;
        m = m_endAnchor.getSelectedIndex();
        // Vertical Line gives n = m = -2, which no index matches, so nothing is highlighted.
        // Random highlights all nine symbols.
        if (n == -2) {
            n = m = -2;
        } else if (n == -1) {
            n = 0;
            m = 8;
        }
        g.setColor(getBackground());
        g.fillRect(x, y, w + 2, h + 2);
        Symbol sym = new Symbol(new Point(x + h / 2, y + h - 1), s, h);
        for (int i = 0; i < 9; i++) {
            // Cleared on each pass so the Symbol is drawn fresh at each new position.
            sym.area = null;
            boolean b = false;
            if (m_anchor.getSelectedIndex() > 0) {
                // When the end comes before the start, the range wraps past the end of the row.
                // For example, start Circle (n = 6) and end Plus (m = 1) highlight symbols 0, 1,
                // 6, 7 and 8.
                if (m >= n) {
                    if (i >= n && i <= m) {
                        b = true;
                    }
                } else {
                    if ((i <= m) || (i >= n)) {
                        b = true;
                    }
                }
            }
            sym.drawColor = b ? Color.black : Color.gray;
            sym.fillColor = b ? new Color(0xFF90C0FF) : Color.lightGray;
            // s starts at 2, so the nine symbols use styles 2 to 10, the same values as start
            // index and end index + 2.
            Render.icon(g, sym, s++, (h / 2) | 0x1000, null, null);
            sym.point.x += h;
        }
        // Only line charts draw this border. It frames the 2D-only group from just below the label
        // down to the symbol row.
        if (!m_area)
            m_bdr.paintBorder(this, g, 5, m_2D.getLocation().y + 8, 165, sym.point.y - m_2D.getLocation().y + 16);
    }

}
