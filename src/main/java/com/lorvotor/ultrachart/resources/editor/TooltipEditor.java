/*
 * Edits a TooltipAppearance in a Swing panel whose controls have fixed bounds and sit beside a
 * live preview chart placed at m_rect. setValue loads an appearance into the controls and the
 * preview. The list, focus, action and item callbacks all funnel into change, which rebuilds a
 * TooltipAppearance from every control, copies it into the preview chart's tooltips and publishes
 * it through the base setValue. fix enables the custom-format field and the highlight color
 * buttons to match the current selections. getInitParam turns the controls into constructor
 * arguments and writes null for values equal to the defaults.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.TooltipAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Allows editing of chart tooltip properties
 */
public class TooltipEditor extends UltraEditor
	implements FocusListener, ItemListener, ActionListener, ListSelectionListener
{
	/**
	 * Parallel arrays by index: 0 background, 1 foreground, 2 border, 3 highlight fill, 4
	 * highlight outline; the label's background holds the chosen color, and change, getInitParam
	 * and isDefClr read it from there.
	 */
	JButton[] m_colors = new JButton[5];
	JLabel[] m_colorL = new JLabel[5];
	JLabel m_formatLbl = new JLabel("Custom Format:");
	JTextField m_formatStr = new JTextField();
	JTextField m_font = new JTextField();
	JList	   m_fontList;
	Spin	   m_fontSize;
	JCheckBox  m_bold = new JCheckBox("Bold");
	JCheckBox  m_italic = new JCheckBox("Italic");
	JComboBox  m_style = new JComboBox();
	JComboBox  m_format = new JComboBox();
	JComboBox  m_bodrStyle = new JComboBox();
	JCheckBox  m_highlight = new JCheckBox("Highlight Data Point");	
	JCheckBox  m_allPoints = new JCheckBox("Show All Data Points");
	Spin	   m_alpha;
	Spin	   m_bodrW;
	Spin	   m_lineW;	
	Border m_bdr = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

	public TooltipEditor()
	{
		m_propName = "tooltips";
		// Bounds of the preview chart, applied by the base validateParent; the highlight controls
		// below are also placed relative to it.
		m_rect = new Rectangle(315, 17, 310, 338);
		setPreferredSize(new Dimension(640, 495));

		// x is the left margin, y runs downward, and i is the x of the control column (110); i is
		// reused later as a loop counter and as a y position.
		int x = 15, y = m_rect.y + 10, i = 110;
		JLabel lbl = new JLabel("Display Style:");
		lbl.setFont(getFont());
		lbl.setBounds(x, y, 95, 22);
		add(lbl);
		m_style.addItem("Never");
		m_style.addItem("OnMouseMove");
		m_style.addItem("OnMouseClick");
		m_style.addItem("OnMousePress");
		add(m_style);
		m_style.setBounds(i, y, 180, 22);
		m_style.addItemListener(this);

		lbl = new JLabel("Format:");
		lbl.setFont(getFont());
		y += 30;
		lbl.setBounds(x, y, 95, 22);
		add(lbl);
		m_format.addItem("None");
		m_format.addItem("DataValue");
		m_format.addItem("Label+DataValue");
		m_format.addItem("RowColumn+DataValue");
		m_format.addItem("Custom");
		m_format.addItemListener(this);
		m_format.setBounds(i, y, 180, 22);
		add(m_format);

		m_formatLbl.setFont(getFont());
		m_formatLbl.setBounds(x, y += 30, 95, 22);
		add(m_formatLbl);
		m_formatStr.setBounds(i, y, 180, 22);
		add(m_formatStr);
		m_formatStr.addFocusListener(this);
		m_formatStr.addActionListener(this);
	
		m_allPoints.setFont(getFont());
		m_allPoints.setBounds(i, y += 28, 180, 20);
		m_allPoints.addItemListener(this);
		add(m_allPoints);


		lbl = new JLabel("Alpha Level");
		lbl.setFont(getFont());
		lbl.setBounds(x, y += 50, 100, 18);
		add(lbl);
		m_alpha = new Spin(this);
		m_alpha.setBounds(x, y + 20, 65, 22);
		add(m_alpha);

		String s = null;
		// The pre-increment runs i from 0 to 4; only buttons 0 to 2 are stacked here, 30 px apart,
		// while all five swatches are added now and swatches 3 and 4 get their bounds under the
		// preview.
		for(i = -1; ++i < m_colors.length;)
		{
			switch(i)
			{
			case 0: s = "Tooltip Background..."; break;
			case 1: s = "Tooltip Foreground..."; break;
			case 2: s = "Tooltip Border Color..."; break;
			case 3: s = "Highlight Data Color..."; break;
			case 4: s = "Highlight Outline Color...";
			}
			m_colors[i] = new JButton(s);
			m_colors[i].setFont(getFont());
			m_colors[i].setMargin(new Insets(0, 0, 0, 0));
			m_colors[i].addActionListener(this);				
			m_colorL[i] = new JLabel();
			m_colorL[i].setOpaque(true);
			m_colorL[i].setBorder(m_clrB);
			add(m_colorL[i]);
			if(i <= 2)
			{
				add(m_colors[i]);
				m_colors[i].setBounds(110, y, 156, 22);
				m_colorL[i].setBounds(268, y, 22, 22);
				y += 30;
			}
		}
		lbl = new JLabel("Border Width");
		lbl.setFont(getFont());
		lbl.setBounds(x, y += 21, 95, 18);
		add(lbl);
		m_bodrW = new Spin(this);
		m_bodrW.setBounds(x, y + 18, 65, 22);
		add(m_bodrW);

		lbl = new JLabel("Border Style");
		lbl.setFont(getFont());
		lbl.setBounds(110, y, 180, 18);
		add(lbl);
		m_bodrStyle.addItem("Solid");
		m_bodrStyle.addItem("Dash");
		m_bodrStyle.addItem("Dash Dot");
		m_bodrStyle.addItem("Dash Dot Dot");
		m_bodrStyle.addItem("Dot");
		add(m_bodrStyle);
		m_bodrStyle.setBounds(110, y + 18, 180, 22);
		m_bodrStyle.addItemListener(this);

		lbl = new JLabel("Font");
		lbl.setFont(getFont());
		lbl.setBounds(x, y += 67, 120, 18);
		add(lbl);
		m_font.setBounds(x, y += 20, 200, 22);
		add(m_font);
		m_font.addFocusListener(this);
		m_font.addActionListener(this);

		// view the available font families
		m_fontList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		m_fontList.addListSelectionListener(this);
		JScrollPane sp = new JScrollPane(m_fontList);
		sp.setBounds(x, y + 22, 200, 74);
		add(sp);

		lbl = new JLabel("Size");
		lbl.setFont(getFont());
		lbl.setBounds(230, y - 20, 50, 20);
		add(lbl);
		m_fontSize = new Spin(this);
		m_fontSize.setBounds(230, y, 60, 22);
		add(m_fontSize);

		m_bold.setBounds(230, y + 35, 60, 22);
		add(m_bold);
		m_bold.addItemListener(this);

		m_italic.setBounds(230, y + 60, 60, 22);
		add(m_italic);
		m_italic.addItemListener(this);

		// The highlight group starts 22 px below the preview's bottom edge: 17 + 338 + 22 = 377.
		x = m_rect.x + 10; i = m_rect.y + m_rect.height + 22;
		m_highlight.setBounds(x, i, 200, 22);
		add(m_highlight);
		m_highlight.addItemListener(this);

		add(m_colors[3]);
		m_colors[3].setBounds(x, i += 30, 180, 22);
		m_colorL[3].setBounds(x + 182, i, 22, 22);
		
		add(m_colors[4]);
		m_colors[4].setBounds(x, i += 30, 180, 22);
		m_colorL[4].setBounds(x + 182, i, 22, 22);

		// This spinner supplies the highlight outline thickness to getFlags.
		x += 215;
		lbl = new JLabel("Thickness");
		lbl.setFont(getFont());
		lbl.setBounds(x, i - 18, 70, 18);
		add(lbl);
		m_lineW = new Spin(this);
		m_lineW.setBounds(x, i, 65, 22);
		add(m_lineW);
	}
	public String getAsText()
	{
		// For example "OnMouseMove, DataValue".
		return m_style.getSelectedItem() + ", " + m_format.getSelectedItem();
	}	
	/**
	 * Produces eight arguments: five colors, the font name, the format string and the flags; with
	 * only the background changed it gives "new
	 * java.awt.Color(r,g,b),null,null,null,null,null,null," followed by the flags.
	 */
	String getInitParam()
	{
		String s = "";
		for(int i = -1; ++i < m_colors.length;)
		{
			s += toString2(isDefClr(i) ? null : m_colorL[i].getBackground()) + ",";
		}
		// Only the name is quoted, because size, bold and italic travel in the flags; backslashes
		// are escaped before quotes so the added escapes are not doubled.
		s += (isDefFont() ? "null" : "\"" + m_font.getText() + "\"") + "," + 
			(m_formatStr.getText().length() < 1 ? "null" : "\"" + m_formatStr.getText().replace("\\", "\\\\").replace("\"", "\\\"") + "\"") + "," + getFlags();
		return s;
	}
	public void setValue(Object val)
	{
		// Values of any other type are ignored without publishing anything.
		if(!(val instanceof TooltipAppearance))
			return;
		TooltipAppearance o = (TooltipAppearance)val;
		ch(val).view3D = 2;
		Font f = o.getFont();
		// A missing font shows as the default label font, so isDefFont holds and the font is later
		// written as null.
		if(f == null)
			f = DefaultConstants.D_LABEL_FONT;
		m_font.setText(f.getName());
		m_fontList.setSelectedValue(f.getName(), true);
		// Each Spin gets its value together with its range: size 6–30, alpha 0–255, border and
		// outline width 0–7.
		m_fontSize.set(f.getSize(), 6, 30);
		m_bold.setSelected(f.isBold());
		m_italic.setSelected(f.isItalic());
		String s = o.getFormatString();
		m_formatStr.setText(s == null ? "" : s);
		// Combo indexes are the appearance's integer codes, so the addItem order must match them;
		// a selection that changes here fires itemStateChanged and therefore change.
		m_style.setSelectedIndex(o.getDisplay());
		m_format.setSelectedIndex(o.getFormat());
		m_bodrStyle.setSelectedIndex(o.getBorderStyle());
		m_alpha.set(o.getAlphaLevel(), 0, 255);
		m_bodrW.set(o.getBorderThickness(), 0, 7);
		m_lineW.set(o.getHighlightOutlineThickness(), 0, 7);
		m_highlight.setSelected(o.getHighlightDataPoint());
		m_allPoints.setSelected(o.getShowAllDataPoints());
		m_colorL[0].setBackground(o.getBackColor());
		m_colorL[1].setBackground(o.getFontColor());
		m_colorL[2].setBackground(o.getBorderColor());
		m_colorL[3].setBackground(o.getHighlightFillColor());
		m_colorL[4].setBackground(o.getHighlightOutlineColor());
		// null refreshes both enablement groups at once.
		fix(null);
		// The combos above gave the preview half-loaded values.
		ch(null).getTooltips().copy(o);
		// Records val and notifies listeners unless it equals the current value.
		super.setValue(val);
	}
	public void valueChanged(ListSelectionEvent e)
	{
		// A cleared selection yields the text "null" from String.valueOf.
		m_font.setText(String.valueOf(m_fontList.getSelectedValue()));
		change(null);
	}
	public void focusGained(FocusEvent e)
	{
	}
	public void focusLost(FocusEvent e)
	{
		// Leaving the font or format field commits its typed text.
		change(null);
	}
	public void actionPerformed(ActionEvent e)
	{
		Object o = e.getSource();
		// A loop that runs to the end means the source was a text field pressing Enter, so only
		// change runs.
		int i = -1;
		for(; ++i < m_colors.length;)
			if(m_colors[i] == o)
				break;
		if(i < m_colors.length)
		{
			// The dialog opens on the current swatch color; Cancel gives null and leaves both the
			// swatch and the value untouched.
			Color c = JColorChooser.showDialog(this, m_colors[i].getText(), m_colorL[i].getBackground());
			if(c == null)
				return;    // return on Cancel button
			m_colorL[i].setBackground(c);
		}
		change(null);
	}
	public void itemStateChanged(ItemEvent e)
	{
		Object o = e.getSource();
		fix(o);
		change(null);
	}
	void change(Spin spin)
	{
		// The font goes in as a name only, or null when it is the default; an empty format becomes
		// null; every other setting is packed by getFlags.
		TooltipAppearance o = new TooltipAppearance(m_colorL[0].getBackground(), m_colorL[1].getBackground(), 
			m_colorL[2].getBackground(), m_colorL[3].getBackground(), m_colorL[4].getBackground(), 
			isDefFont() ? null : m_font.getText(), 
			m_formatStr.getText().length() < 1 ? null : m_formatStr.getText(), getFlags());
		// The preview is updated before publishing; the base setValue does not fire when the new
		// object equals the current one.
		ch(null).getTooltips().copy(o);
		super.setValue(o);
	}
	void fix(Object o)
	{
		if(o == null || o == m_format)
		{
			// Index 4 is "Custom"; the text is kept while the field is disabled and still reaches
			// change and getInitParam.
			m_formatStr.setEnabled(m_format.getSelectedIndex() == 4);
			m_formatLbl.setEnabled(m_format.getSelectedIndex() == 4);
		}
		// o names the control that changed, so only its group is refreshed.
		if(o == null || o == m_highlight)
		{
			m_colors[3].setEnabled(m_highlight.isSelected());
			m_colors[4].setEnabled(m_highlight.isSelected());
		}
	}
	int getFlags()
	{
		// Reads each Spin's m_value directly and packs all non-color, non-text settings into one
		// int.
		return TooltipAppearance.toFlag(m_style.getSelectedIndex(), m_format.getSelectedIndex(), 
			m_bodrStyle.getSelectedIndex(), m_bodrW.m_value, m_lineW.m_value,	m_highlight.isSelected(), 
			m_alpha.m_value, m_fontSize.m_value, m_bold.isSelected(), m_italic.isSelected(), m_allPoints.isSelected());
	}
	/**
	 * The index order matches m_colorL; an index outside 0–4 counts as non-default.
	 */
	boolean isDefClr(int idx)
	{
		Color clr = null;
		switch(idx)
		{
		case 0: clr = DefaultConstants.D_TOOLTIP_BACK_COLOR; break;
		case 1: clr = DefaultConstants.D_TEXT_COLOR; break;
		case 2: clr = DefaultConstants.D_BORDER_COLOR; break;
		case 3: clr = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR; break;
		case 4: clr = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR; break;
		default: return false;
		}
		return MiscFunctions.equals(clr, m_colorL[idx].getBackground());
	}
	boolean isDefFont()
	{
		// The name comparison ignores case, so the default name in other letter case still counts
		// as the default font.
		return  m_bold.isSelected() == DefaultConstants.D_LABEL_FONT.isBold() && 
				m_italic.isSelected() == DefaultConstants.D_LABEL_FONT.isItalic() &&  
				m_fontSize.m_value == DefaultConstants.D_LABEL_FONT.getSize() && 
				m_font.getText().toLowerCase().equals(DefaultConstants.D_LABEL_FONT.getName().toLowerCase());
	}

	protected void paintBorder(Graphics g)
	{
		super.paintBorder(g);
		// Draws five etched group boxes, positioned from the controls they enclose; the fixed
		// heights must match the spacing used in the constructor.
		m_bdr.paintBorder(this, g, 5, m_rect.y, m_rect.x - 18, 128);
		m_bdr.paintBorder(this, g, 5, m_colors[0].getLocation().y - 10, m_rect.x - 18, 105);
		m_bdr.paintBorder(this, g, 5, m_bodrW.getLocation().y - 23, m_rect.x - 18, 58);
		m_bdr.paintBorder(this, g, 5, m_font.getLocation().y - 23, m_rect.x - 18, 131);
		m_bdr.paintBorder(this, g, m_rect.x, m_highlight.getLocation().y - 6, m_rect.width, 100);
	}
}
