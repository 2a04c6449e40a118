/*
 * A Swing panel for editing a pie chart's appearance, with four absolutely positioned tabs:
 * General, Labels, Label Borders and Lines. setValue copies a PieChartAppearance into the
 * controls. The focus, action, item and list-selection listeners each end in change, which builds
 * a fresh PieChartAppearance from the controls, copies it into the preview chart and passes it to
 * the superclass. getInitParam writes the same values as constructor-argument text. In both change
 * and getInitParam, colors and a font that match the defaults become null, and the scalar settings
 * are packed into one long by getFlags.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PieEditor extends UltraEditor  implements FocusListener, ItemListener, ActionListener, ListSelectionListener{
	Spin	m_row;
	Spin	m_thick;
	Spin	m_other;
	Spin	m_angle;
	Spin	m_break;
	JCheckBox	m_breakAll = new JCheckBox();
	JCheckBox	m_breakAlt = new JCheckBox();
	JCheckBox	m_breakOth = new JCheckBox();
	JCheckBox	m_lblOnPie = new JCheckBox("Labels On Pie");
	JComboBox	m_lineStyle = new JComboBox();
	JComboBox	m_format = new JComboBox();
	JComboBox	m_bodrStyle = new JComboBox();
	Spin	m_bodrW;
	Spin	m_lineW;
	JCheckBox	m_lines = new JCheckBox("Show Lines");
	/**
	 * Holds the background color apart from its swatch because it may be null. A JLabel given a
	 * null background reports its parent's color instead, so isDefClr(0) reads this field and not
	 * the swatch.
	 */
	Color	m_clr0;
	/**
	 * Index 0 is background, 1 is foreground and 2 is border/line color. isDefClr, change and
	 * getInitParam all rely on this order.
	 */
	JButton[]	m_colors = new JButton[3];
	JLabel[]	m_colorL = new JLabel[3];
	JLabel[]	m_formatLbl = new JLabel[4];
	JTextField	m_formatStr = new JTextField();
	JTextField	m_font = new JTextField();
	JList		m_fontList;
	Spin	m_fontSize;
	JCheckBox	m_bold = new JCheckBox("Bold");
	JCheckBox	m_italic = new JCheckBox("Italic");
	
	public PieEditor() {
		m_propName = "pieChart";
		// The tab pane below takes its y and height from this rectangle and its width from x - 20.
		// Here that gives 290 px starting at x 10, so the pane ends 10 px short of x 330.
		m_rect = new Rectangle(330, 17, 310, 330);
		setPreferredSize(new Dimension(655, 380));
		m_chart = SYNC_TYPE | (13 << 8) | 4;

		JTabbedPane	pane = new JTabbedPane();
		
		JPanel general = new JPanel();
		general.setLayout(null);
		pane.add("General", general);

		JPanel labels = new JPanel();
		labels.setLayout(null);
		pane.add("Labels", labels);

		pane.setBounds(10, m_rect.y, m_rect.x - 20, m_rect.height);

		JPanel borders = new JPanel();
		borders.setLayout(null);
		pane.add("Label Borders", borders);

		JPanel lines = new JPanel();
		lines.setLayout(null);
		pane.add("Lines", lines);
		
		add(pane);
		
		//	General		
		int	y = 20;
		int	x = 40;
		JLabel label = new JLabel("Row Index");
		label.setFont(getFont());
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_row = new Spin(this);
		m_row.setBounds(x + 145, y, 65, 22);
		general.add(m_row);
		
		label = new JLabel("Pie Thickness, % (3D)");
		label.setFont(getFont());
		y += 50;
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_thick = new Spin(this);
		m_thick.setBounds(x + 145, y, 65, 22);
		general.add(m_thick);
		
		label = new JLabel("Others, %");
		label.setFont(getFont());
		y += 30;
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_other = new Spin(this);
		m_other.setBounds(x + 145, y, 65, 22);
		general.add(m_other);

		label = new JLabel("Start Angle, Degree");
		label.setFont(getFont());
		y += 30;
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_angle = new Spin(this);
		m_angle.setBounds(x + 145, y, 65, 22);
		general.add(m_angle);
		
		label = new JLabel("Break Distance, %");
		label.setFont(getFont());
		y += 60;
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_break = new Spin(this);
		m_break.setBounds(x + 145, y, 65, 22);
		general.add(m_break);

		label = new JLabel("Break All Slices");
		label.setFont(getFont());
		y += 25;
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_breakAll.setBounds(x + 145, y, 25, 22);
		general.add(m_breakAll);
		m_breakAll.addItemListener(this);
		
		label = new JLabel("Break Alternating Slices");
		label.setFont(getFont());
		y += 25;
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_breakAlt.setBounds(x + 145, y, 25, 22);
		general.add(m_breakAlt);
		m_breakAlt.addItemListener(this);
		
		label = new JLabel("Break Others Slice");
		label.setFont(getFont());
		y += 25;
		label.setBounds(x, y, 145, 18);
		general.add(label);

		m_breakOth.setBounds(x + 145, y, 25, 22);
		general.add(m_breakOth);
		m_breakOth.addItemListener(this);
		
		//	Lines

		x = y = 50;
		m_lines.setBounds(x, y, 140, 22);
		// After the Show Lines checkbox is placed at x 50, every later control on the Lines tab
		// uses x 45.
		x -= 5;
		lines.add(m_lines);
		m_lines.addItemListener(this);

		//	Lines Style
		JLabel l = new JLabel("Style");
		l.setFont(getFont());
		// y is advanced inside the setBounds arguments. From 50 the label lands at 90, the combo
		// at 110, the Width label at 150 and the width Spin at 170.
		l.setBounds(x, y += 40, 120, 18);
		lines.add(l);

		// The item order is significant: the selected index goes straight into getFlags, and
		// setValue selects by getLeaderDrawStyle. The border style combo below follows the same
		// rule.
		m_lineStyle.addItem("Solid");
		m_lineStyle.addItem("Dash");
		m_lineStyle.addItem("Dash Dot");
		m_lineStyle.addItem("Dash Dot Dot");
		m_lineStyle.addItem("Dot");
		lines.add(m_lineStyle);
		m_lineStyle.setBounds(x, y += 20, 120, 22);
		m_lineStyle.addItemListener(this);		

		//	Lines Width
		x = 50 - 5;
		l = new JLabel("Width");
		l.setFont(getFont());
		l.setBounds(x, y += 40, 80, 18);
		lines.add(l);

		m_lineW = new Spin(this);
		m_lineW.setBounds(x, y += 20, 65, 22);
		lines.add(m_lineW);
		
		//	Label Borders
		
		//	Style
		x = 50 - 5;
		y = 50;
		l = new JLabel("Style");
		l.setFont(getFont());
		l.setBounds(x, y, 125, 18);
		borders.add(l);

		m_bodrStyle.addItem("Solid");
		m_bodrStyle.addItem("Dash");
		m_bodrStyle.addItem("Dash Dot");
		m_bodrStyle.addItem("Dash Dot Dot");
		m_bodrStyle.addItem("Dot");
		borders.add(m_bodrStyle);
		m_bodrStyle.setBounds(x, y += 20, 155, 22);
		m_bodrStyle.addItemListener(this);
		
		//	Width
		l = new JLabel("Width");
		l.setFont(getFont());
		l.setBounds(x, y += 40, 125, 18);
		borders.add(l);

		m_bodrW = new Spin(this);
		m_bodrW.setBounds(x, y += 20, 65, 22);
		borders.add(m_bodrW);
		
		//	Labels
		
		//	Format
		y = 15;
		x = 15;
		l = new JLabel("Format");
		l.setFont(getFont());
		l.setBounds(x, y, 120, 18);
		labels.add(l);

		// The index of Custom is 5, which is what fix tests to enable the custom format field and
		// its hint labels.
		m_format.addItem("None");
		m_format.addItem("Value %");
		m_format.addItem("Data Value");
		m_format.addItem("Item Label");
		m_format.addItem("Label and %");
		m_format.addItem("Custom");
		m_format.addItemListener(this);
		
		m_format.setBounds(x, y + 20, 125, 22);
		labels.add(m_format);

		m_formatStr.setBounds(x + 145, y + 20, 130, 22);
		labels.add(m_formatStr);
		m_formatStr.addFocusListener(this);
		m_formatStr.addActionListener(this);
		
		// ((q + 4) / 5) is 0 for q = 0 and 1 for q = 1 to 3. With y = 15 the labels land at 15,
		// 58, 75 and 92: the first sits just above the format field at 35, and the rest sit below
		// it after a 26 px gap.
		for ( int q = -1; ++q < m_formatLbl.length;	) {
			String	str = null;
			switch ( q ) {
			case	0: str = "Custom Format"; break;
			case	1: str ="Examples of formats:"; break;
			case	2: str = "<ITEM_LABEL> OK"; break;
			case	3: str = "<DATA_VALUE:0.0>"; break;
			}
			
			m_formatLbl[q] = new JLabel(str);
			m_formatLbl[q].setFont(getFont());
			m_formatLbl[q].setBounds(x + 145, y + 17 * q + ((q + 4) / 5) * 26, 140, 17);
			labels.add(m_formatLbl[q]);			
		}

		m_lblOnPie.addItemListener(this);
		m_lblOnPie.setBounds(x, y += 50, 125, 22);
		labels.add(m_lblOnPie);

		//	Colors...
		y += 10;

		// y is 75 on entry, so the background button lands at 105 and the foreground button at
		// 135. Index 2 gets its swatch and button here but is positioned on the borders tab
		// afterwards.
		for ( int q = -1; ++q < 3; ) {
			String	str = null;
			switch ( q ) {
			case	0: str = "Background..."; break;
			case	1: str = "Foreground..."; break;
			case	2: str = "Border/Line Color..."; break;
			}
			
			m_colors[q] = new JButton(str);
			m_colors[q].setFont(getFont());
			m_colors[q].setMargin(new Insets(0, 0, 0, 0));
			m_colors[q].addActionListener(this);
			
			m_colorL[q] = new JLabel();
			m_colorL[q].setOpaque(true);
			m_colorL[q].setBorder(m_clrB);

			//	the border/line color goes to the "Label Borders" tab
			if ( q > 1 ) continue;
			
			labels.add(m_colorL[q]);			
			labels.add(m_colors[q]);			
			m_colors[q].setBounds(x, y += 30, 101, 22);
			m_colorL[q].setBounds(x + 103, y, 22, 22);
		}

		x = 50 - 5;
		// This reads the width Spin's position, which is already set at 130, so the border color
		// button sits at 180.
		int	borderY = m_bodrW.getLocation().y + 50;
		borders.add(m_colorL[2]);
		borders.add(m_colors[2]);
		m_colors[2].setBounds(x, borderY, 131, 22);
		m_colorL[2].setBounds(x + 133, borderY, 22, 22);
		
		//	Font
		x = 15;
		l = new JLabel("Font");
		l.setFont(getFont());
		// y goes from 135 to 170 for this label, then 190 for the text field and 212 for the list.
		// The Size label at y - 42 lines up with the Font label, and its Spin at y - 22 lines up
		// with the text field.
		l.setBounds(x, y += 35, 120, 18);
		labels.add(l);
		
		m_font.setBounds(x, y += 20, 200, 22);
		labels.add(m_font);
		m_font.addFocusListener(this);
		m_font.addActionListener(this);
		
		m_fontList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_fontList.addListSelectionListener(this);
		
		JScrollPane	scroll = new JScrollPane(m_fontList);
		scroll.setBounds(x, y += 22, 200, 74);
		labels.add(scroll);

		//	Font Size
		l = new JLabel("Size");
		l.setFont(getFont());
		l.setBounds(x + 215, y - 42, 50, 20);
		labels.add(l);

		m_fontSize = new Spin(this);
		m_fontSize.setBounds(x + 215, y - 22, 60, 22);
		labels.add(m_fontSize);

		m_bold.setBounds(x + 215, y + 13, 60, 22);
		labels.add(m_bold);
		m_bold.addItemListener(this);
		m_italic.setBounds(x + 215, y + 38, 60, 22);
		labels.add(m_italic);
		m_italic.addItemListener(this);
		
	}

	/**
	 * Produces the selected format name and the row index, for example "Value %, 0".
	 */
	public String getAsText() {
		return m_format.getSelectedItem() + ", " + m_row.m_value;
	}

	/**
	 * Emits, comma-separated and in the order the PieChartAppearance constructor in change takes
	 * them: three colors (null when default), format string, font name, row, thickness and flags.
	 * The flags get an L suffix to form a long literal.
	 */
	String	getInitParam() {
		String str = "";

		for ( int q = -1; ++q < 3; )
			str += toString2(isDefClr(q) ? null : m_colorL[q].getBackground()) + ",";
		
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again; a"b becomes "a\"b". An empty field is written as the bare word
		// null.
		str += (m_formatStr.getText().length() < 1 ? "null" : "\"" + m_formatStr.getText().replace("\\", "\\\\").replace("\"", "\\\"") + "\"") + (isDefFont() ? ",null," : ",\"" + m_font.getText() + "\",")
			+ m_row.m_value + "," + m_thick.m_value + "," + getFlags() + "L";

		return str;
	}


	public void setValue(Object value) {
		if ( !(value instanceof PieChartAppearance) ) return;
		
		PieChartAppearance	app = (PieChartAppearance)value;
		
		// The incoming appearance reaches the chart before any control is touched.
		ch(value).getPieChart().copy(app);
		m_row.set(app.getRowIndex(), -1, 1000);
		m_angle.set(app.getStartAngle(), 0, 359);
		m_break.set(app.getBreakDistancePercentage(), 0, 100);
		m_thick.set(app.getPieThickness(), 0, 100);
		// The cast truncates the percentage, so 7.8 loads as 7.
		m_other.set((int)app.getOthersCategoryPercent(), 0, 15);
		m_lblOnPie.setSelected(app.getLabelsOnPie());
		
		m_breakAlt.setSelected(app.getBreakAlternatingSlices());
		m_breakOth.setSelected(app.getBreakOthersSlice());
		m_breakAll.setSelected(app.getBreakAllSlices());

		// The fill color is stored in m_clr0 as well, null included, so isDefClr(0) can tell a
		// null fill color apart.
		m_colorL[0].setBackground(m_clr0 = app.getLabels().getFillColor());
		m_colorL[1].setBackground(app.getLabels().getFontColor());
		m_colorL[2].setBackground(app.getLabels().getBorderColor());
		
		// JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside -1 to
		// item count - 1. These stored styles must therefore fall in 0 to 4, and the format in 0
		// to 5.
		m_lineStyle.setSelectedIndex(app.getLabels().getLeaderDrawStyle());
		m_format.setSelectedIndex(app.getLabels().getFormat());
		m_bodrStyle.setSelectedIndex(app.getLabels().getBorderDrawStyle());
		m_bodrW.set(app.getLabels().getBorderThickness(), 0, 7);
		m_lineW.set(app.getLabels().getLeaderLineThickness(), 0, 7);
		m_lines.setSelected(app.getLabels().getLeaderLinesVisible());


		Font	font = app.getLabels().getFont();
		// A null font falls back to the default. isDefFont then holds until the user edits the
		// font, so change keeps sending null for the font name.
		if ( font == null ) font = DefaultConstants.D_TEXT_FONT;
		
		m_font.setText(font.getName());
		m_fontList.setSelectedValue(font.getName(), true);		
		m_fontSize.set(font.getSize(), 6, 31);

		m_bold.setSelected(font.isBold());
		m_italic.setSelected(font.isItalic());

		String	str = app.getLabels().getFormatString();
		m_formatStr.setText(str == null ? "" : str);
		// setSelectedIndex fires no item event when the index is unchanged, so the custom format
		// controls' enabled state is refreshed here directly.
		fix(null);
		// The check boxes above gave the preview half-loaded values.
		ch(null).getPieChart().copy(app);

		super.setValue(value);
	}

	/**
	 * Clicking a family copies its name into the font text field, then the appearance is rebuilt.
	 */
	public void valueChanged(ListSelectionEvent e) {
		m_font.setText(String.valueOf(m_fontList.getSelectedValue()));
		change(null);
	}

	public void focusGained(FocusEvent e) {
	}

	/**
	 * Text typed into the format or font field is committed on focus loss. Pressing Enter commits
	 * it through actionPerformed.
	 */
	public void focusLost(FocusEvent e) {
		change(null);
	}

	public void actionPerformed(ActionEvent e) {
		Object	obj = e.getSource();
		
		// q ends at 3 when the source is not a color button, such as Enter in a text field. That
		// case skips the dialog and only rebuilds.
		int	q = -1;
		while ( ++q < 3 ) 
			if ( m_colors[q] == obj ) 
				break;
		
		if ( q < 3 ) {
			Color	clr = JColorChooser.showDialog(this, m_colors[q].getText(), m_colorL[q].getBackground());
			// A cancelled color dialog returns null, and the method leaves without rebuilding.
			if ( clr == null ) return;
			
			m_colorL[q].setBackground(clr);

			// This keeps m_clr0 in step with the background swatch, since isDefClr(0) reads
			// m_clr0.
			if ( q == 0 )
				m_clr0 = clr;			
		} 
		
		change(null);
	}

	public void itemStateChanged(ItemEvent e) {
		fix(e.getSource());
		change(null);
	}
	
	void	change(Spin sp) {
		// The Spin argument is not used; the whole appearance is rebuilt from every control on
		// each call. A swatch equal to its default is passed as null. For example, a foreground
		// equal to D_TEXT_COLOR sends null.
		PieChartAppearance	app = new PieChartAppearance(
				isDefClr(0) ? null : m_colorL[0].getBackground(),
				isDefClr(1) ? null : m_colorL[1].getBackground(),
				isDefClr(2) ? null : m_colorL[2].getBackground(),
				m_formatStr.getText().length() < 1 ? null : m_formatStr.getText(), 
				isDefFont() ? null : m_font.getText(),
				m_row.m_value,
				m_thick.m_value,
				getFlags());
		
		ch(null).getPieChart().copy(app);
		super.setValue(app);
	}
	
	void	fix(Object c) {
		// Events from any control other than the format combo leave the enabled states alone.
		if ( c == null || c == m_format ) {
			m_formatStr.setEnabled(m_format.getSelectedIndex() == 5);
			
			for ( int q = -1; ++q < m_formatLbl.length; )
				m_formatLbl[q].setEnabled(m_format.getSelectedIndex() == 5);
		}
	}
	
	long	getFlags() {
		// The same packed long goes into both change and getInitParam, so the live preview and the
		// generated text carry identical scalar settings.
		return PieChartAppearance.toFlag(
				m_break.m_value, 
				m_other.m_value, 
				m_lineW.m_value, 
				m_format.getSelectedIndex(), 
				m_lineStyle.getSelectedIndex(), 
				m_bodrStyle.getSelectedIndex(),
				m_bodrW.m_value,
				m_angle.m_value,
				m_fontSize.m_value,
				m_breakAll.isSelected(),
				m_breakAlt.isSelected(),
				m_breakOth.isSelected(),
				m_lines.isSelected(),
				m_bold.isSelected(),
				m_italic.isSelected(),
				m_lblOnPie.isSelected());		
	}
	
	/**
	 * The default for index 0 is null, compared against m_clr0. Index 1 compares with D_TEXT_COLOR
	 * and index 2 with D_PIE_CHART_BORDER_COLOR. Any other index is never treated as default.
	 */
	boolean	isDefClr(int idx) {
		Color	clr = null;
		switch ( idx ) {
		case 0: break;
		case 1: clr = DefaultConstants.D_TEXT_COLOR; break;
		case 2: clr= DefaultConstants.D_PIE_CHART_BORDER_COLOR; break;
		default: return false;
		}
		
		Color	color = m_colorL[idx].getBackground();
		if ( idx == 0 ) color = m_clr0;
		
		return MiscFunctions.equals(clr, color);		
	}

	boolean	isDefFont() {
		Font	font = DefaultConstants.D_TEXT_FONT;

		// The font counts as default only when style, size and name all match. The name match
		// ignores case, so "dialog" matches "Dialog".
		return m_bold.isSelected() == font.isBold() &&
			m_italic.isSelected() == font.isItalic() &&
			m_fontSize.m_value == font.getSize() &&
			m_font.getText().toLowerCase().equals(font.getName().toLowerCase());
	}
}
