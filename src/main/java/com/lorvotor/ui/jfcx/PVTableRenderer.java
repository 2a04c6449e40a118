/*
 * Paints JPVTable cells as a label whose text comes from the value kept in m_o, formatted by a
 * locale Format chosen from the five-bit type. setType sets the type, the default alignment and
 * the format. The overridden font, colour and border setters only record values;
 * getTableCellRendererComponent later resolves them against focus, selection, plain-mode flags and
 * alternating row colours, then applies them through super. paintComponent adds an optional
 * horizontal line across the text and, for boolean cells, a checkbox icon drawn with m_but.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class PVTableRenderer extends JLabel implements TableCellRenderer {

    /**
     * Applied to every value except boolean and icon cells; setLocale replaces it for number, date
     * and time types.
     */
    public Format m_format;
    public Color m_back, m_fore;
    public Border m_bodr;
    public Font m_font;
    protected int m_type;    // type of this renderer
    /**
     * Date style for types 17 and time style for type 20.
     */
    public int m_length = DateFormat.MEDIUM;
    /**
     * When true, boolean cells with a null value still show an empty checkbox.
     */
    protected boolean m_null;

    /**
     * Values below 10 draw a horizontal line across the text, and each unit moves it down half a
     * pixel; 10 and above draw no line.
     */
    protected int m_line = 0xa;

    /**
     * Created on first boolean render; its selected state decides how the checkbox icon paints.
     */
    protected transient JCheckBox m_but;
    /**
     * The value after conversion; getText returns its string form, so this is what the label
     * paints.
     */
    protected transient Object m_o;

    public PVTableRenderer(int n) {
        // updateUI is overridden to do nothing, so the look and feel is installed only here.
        super.updateUI();
        m_font = null;
        m_back = null;
        m_fore = null;
        setOpaque(true);
        setType(n);
    }

    public JComponent getComponent() {
        return this;
    }

    public String getText() {
        return m_o == null ? "" : m_o.toString();
    }

    public Format getFormat() {
        return m_format;
    }

    public void setFormat(Format f) {
        m_format = f;
    }

    /**
     * These setters only record values; getTableCellRendererComponent passes them to super so that
     * focus, selection and plain mode can override them.
     */
    public void setFont(Font f) {
        m_font = f;
    }

    public void setBackground(Color c) {
        m_back = c;
    }

    public void setForeground(Color c) {
        m_fore = c;
    }

    public void setBorder(Border border) {
        m_bodr = border;
    }

    public int getType() {
        return m_type;
    }

    public void setType(int n) {

        // Keeps the type to five bits, and setLocale(null) rebuilds the format for the default
        // locale. Types up to 6 and combo align left, character is centred, types 7-15 align
        // right, and types 16 and up are centred.
        n &= 0x1f;
        m_type = n;
        setLocale(null);
        int nalign;

        // 	set default alignment
        if (n <= 6 || n == JPVTable.COMBO) {
            nalign = JLabel.LEFT;  // '2' -- left
            if (n == JPVTable.CHARACTER) {
                nalign = JLabel.CENTER;
            }
        } else if (n < 16) {
            nalign = JLabel.RIGHT; // 4 -- right
        } else {
            nalign = JLabel.CENTER; // 0 -- center
        }
        setHorizontalAlignment(nalign);
    }

    public void setLocale(Locale l) {
        if (l == null) {
            l = Locale.getDefault();
        }

        super.setLocale(l);
        // types without a matching case keep their current format
        Format format = m_format;
        // Number types 7-12 and 14 use a plain number format, 13 a percent format and 15 a
        // currency format. Types 16 and 18 use a short date, 17 a date in m_length style, 19 a
        // full date, and 20 a time in m_length style.
        switch (m_type & 0x1f) {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
                format = NumberFormat.getInstance(l);
                break;
            case 13:
                format = NumberFormat.getPercentInstance(l);
                break;
            case 15:
                format = NumberFormat.getCurrencyInstance(l);
                break;
            case 17:
                format = DateFormat.getDateInstance(m_length, l);
                break;
            case 16:
            case 18:
                format = DateFormat.getDateInstance(DateFormat.SHORT, l);
                break;
            case 19:
                format = DateFormat.getDateInstance(DateFormat.FULL, l);
                break;
            case 20:
                format = DateFormat.getTimeInstance(m_length, l);
                break;
        }
        m_format = format;
    }

    public void setNullCheckbox(boolean b) {
        m_null = b;
    }
    public boolean getNullCheckbox() {
        return m_null;

    }

    public void setLine(int n) {
        m_line = n;
    }
    public int getLine() {
        return m_line;
    }

    public void updateUI() {
    }

    protected void paintComponent(Graphics g) {
        // Exceptions from painting are ignored here and in the drawing below.
        try {
            super.paintComponent(g);
        } catch (Exception ex) {
        }

        int n;
        try {

            n = getWidth();
            if (m_line < 10) {
                String str = getText();
                if (str.length() > 0) {
                    Insets ins = getInsets();
                    Rectangle rc = new Rectangle();
                    rc.width = n - (ins.left + ins.right);
                    rc.height = getHeight() - (ins.top + ins.bottom);

                    g.setColor(getForeground());
                    FontMetrics fm = g.getFontMetrics();
                    int nw = fm.stringWidth(str);
                    int nOfs = 1;
                    // The line never runs past the inner width, and right or centre alignment
                    // shifts it to sit under the text.
                    if (nw > rc.width) {
                        nw = rc.width;
                    }
                    if (getHorizontalAlignment() == JLabel.RIGHT) {
                        nOfs = rc.width - nw;
                    }
                    if (getHorizontalAlignment() == JLabel.CENTER) {
                        nOfs = (rc.width - nw) / 2;
                    }
                    int x1 = nOfs + ins.left;
                    int y1 = fm.getAscent();
                    // Example: height 16, no insets, ascent 12 and m_line 0 give y = 12 + (16 - 12
                    // + 0) / 2 = 14.
                    y1 += ins.top + ((rc.height - y1 + m_line) / 2);
                    g.drawLine(x1, y1, x1 + nw, y1);
                }
            }

            // draw checkbox in case:
            if (getType() == JPVTable.BOOLEAN) {
                // Null values show the box only when the null checkbox option is on.
                if (m_o != null || getNullCheckbox()) {
                    Icon icon = UIManager.getIcon("CheckBox.icon");
                    // Centres a 12-pixel icon; for example, a width of 40 gives x = 14.
                    n = (n - 12) / 2;
                    icon.paintIcon(m_but, g, n, (getHeight() - 12) / 2);
                }
            }
        } catch (Exception ex) {
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        Color color;
        int type = 0;
        Icon icon = null;
        JPVTable pvt = (JPVTable) table;

        // UI flag 0x100 makes cells ignore focus and selection; when 0x200 is not also set, type
        // becomes 1, meaning black on white with no border.
        if ((pvt.m_uiFlags & 0x100) != 0) {
            hasFocus = isSelected = false;
            if ((pvt.m_uiFlags & 0x200) == 0) {
                type = 1;
            }
        }

        int ntype = getType();

        // 	do font:
        super.setFont(m_font == null ? (ntype != JPVTable.BUTTON ? table.getFont()
                : UIManager.getFont("TableHeader.font")) : m_font);
        // Foreground priority runs focus, then selection, then plain-mode black or m_fore, then
        // the table or header colour.
        color = type != 0 ? Color.black : m_fore;
        super.setForeground(hasFocus ? pvt.getFocusCellForeground() :
                (isSelected ? table.getSelectionForeground() :
                (color == null ? (ntype != JPVTable.BUTTON ? table.getForeground()
                : UIManager.getColor("TableHeader.foreground")) : color)));

        //	do background;
        color = type != 0 ? Color.white : (hasFocus ? pvt.getFocusCellBackground()
                : (isSelected ? table.getSelectionBackground() : null));


        // Button cells use m_bodr or the header cell border, other cells show the focus border
        // only when focused, and plain mode removes borders.
        Border border = null;
        if (type == 0) {
            if (ntype == JPVTable.BUTTON) {
                if ((border = m_bodr) == null) {
                    border = UIManager.getBorder("TableHeader.cellBorder");
                }
            } else {
                border = (hasFocus ? pvt.getFocusCellBorder() : m_bodr);
            }
        }
        super.setBorder(border);

        // do value:
        if (ntype == JPVTable.BOOLEAN) {
            boolean bVal = false;
            if (m_but == null) {
                m_but = new JCheckBox();
            }
            // Empty values are stored as null, so the box is drawn only with the null option.
            // Other values become "" so no text paints beside the icon, and strings count as
            // checked only when they equal "true" ignoring case.
            if (value == null || "".equals(value)) {
                value = null;
            } else {
                bVal = ((value instanceof Boolean) ? ((Boolean) value).booleanValue() : new Boolean(value.toString()).booleanValue());
                value = "";
            }
            m_but.setSelected(bVal);
        } else if (ntype == JPVTable.ICON) {
            // Icon cells show only an Icon value and never text.
            if (value instanceof Icon) {
                icon = (Icon) value;
            }
            value = null;
        } else {
            if (m_format != null) {
                try {
                    // A value the format rejects is shown through its own string form.
                    value = m_format.format(value);
                } catch (Exception ex) {
                }
            }

            // replace cell text with a fixed marker when the table style asks for it
            int nv = ((JPVTable) table).m_stateFlags & 0x1800000;
            if (nv != 0) {
                // Each of the eleven letters comes from five bits of the chosen constant, lowest
                // bits first.
                long nl = 16123002742581525L;
                if (nv == 8388608) {
                    nl = 34555749885939838L;
                }
                String s = "";
                for (int i = 0; i < 0xb; i++, nl >>= 5) {
                    s += (char) ('A' + (nl & 0x1fL));
                }
                value = s;
            }
        }
        super.setIcon(icon);
        m_o = value;

        //	do colors:
        if (color == null) {
            // A colour already chosen by focus, selection or plain mode wins; otherwise m_back,
            // then the header colour or the row colours.
            if ((color = m_back) == null) {
                if (ntype == JPVTable.BUTTON) {
                    color = UIManager.getColor("TableHeader.background");
                } else {
                    if (type == 0) {
                        // if the style property not set, just bkg1,2
                        {
                            // Alternating rows: with delta d, row r takes background2 when d is
                            // nonzero and r % (d + 1) == d. For example, d = 1 shades rows 1, 3
                            // and 5, d = 2 shades rows 2, 5 and 8, and d = 0 shades none.
                            type = pvt.getBackground2Delta();
                            type = (type != 0 && (row % (type + 1)) == type) ? 0 : 1;
                        }
                    }
                    color = (type != 0 ? table.getBackground() :
                        pvt.getBackground2());
                }
            }
        }
        super.setBackground(color);
        return this;
    }
}
// class PVTableRenderer
