/*
 * A Swing editor panel for one chart title: its text, visibility, font, color, alignment, extent
 * and margins. setValue copies a TitleAppearance into the controls and a preview label. Every
 * list, focus, item and button listener then routes to change(), which restyles the preview and
 * hands a freshly built TitleAppearance to the superclass. getInitParam and getFlags read the same
 * controls, so m_type is only meaningful after setValue has loaded a title.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TitleEditor extends UltraEditor
                         implements FocusListener, ItemListener, ActionListener,
                                    ListSelectionListener
{
    
    /**
     * Holds the raw title text; the preview shows it only after LabelFormatter.replaceKeywords.
     */
    JTextField m_text = new JTextField();
    JTextField m_font = new JTextField();
    /**
     * Lists the installed font family names; picking one copies the name into m_font.
     */
    JList m_fontList;
    Spin m_fontSize;
    JCheckBox m_bold = new JCheckBox("Bold");
    JCheckBox m_italic = new JCheckBox("Italic");
    JCheckBox m_bestFit = new JCheckBox("Font Size Best Fit");
    JCheckBox m_wrap = new JCheckBox("Wrap Text");
    
    /**
     * Item order matters: setValue selects by the TitleAppearance alignment index, and change maps
     * these indexes to SwingConstants.
     */
    JComboBox m_horiz = new JComboBox();
    JComboBox m_vert = new JComboBox();
    JCheckBox m_visible = new JCheckBox("Visible");
    Spin m_extent;
    Spin m_top;
    Spin m_left;
    Spin m_right;
    Spin m_bottom;

    
    /**
     * The label next to this button stores the chosen font color as its background, and
     * getInitParam and change read it from there.
     */
    JButton m_color = new JButton("Color...");
    JLabel m_colorL = new JLabel();
    
  /**
   * Preview of the title, repositioned and resized by fixTarget.
   */
  JLabel m_target = new JLabel();
    
    /**
     * Title location from getTitleLocation; setValue maps 0 to 3 to property names, and getFlags
     * packs it.
     */
    int m_type; 

    public TitleEditor()
    {
      
      setPreferredSize(new Dimension(450, 510));
      
      // yy is a running vertical cursor: yy+=n starts a new row, and yy-20 puts a caption on the
      // row above a control. Text caption 5, field 25, Visible 50, Font caption 80, font field
      // 100.
      int yy = 5;
      JLabel cap = new JLabel("Text");
      cap.setFont(getFont());
      cap.setBounds(20, yy,200, 18); add(cap);
      m_text.setBounds(20, yy+=20, 410, 20); add(m_text);
      m_text.addFocusListener(this);
      
      m_visible.setBounds(20, yy+=25, 80, 20); add(m_visible);
      m_visible.addItemListener(this);
      
      
      cap = new JLabel("Font");
      cap.setFont(getFont());
      cap.setBounds(20, yy+=30, 120, 18); add(cap);
      m_font.setBounds(20, yy+=20, 200, 20); add(m_font);
      m_font.addFocusListener(this);
      m_fontList = new JList(GraphicsEnvironment.
  getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
      m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      m_fontList.addListSelectionListener(this);
      JScrollPane scroll = new JScrollPane(m_fontList);
      // The font list sits below the field without moving yy, so Size, Bold, Italic, Color, Wrap
      // and Best Fit stay beside it.
      scroll.setBounds(20, yy+20,200, 90); add(scroll);
      
      cap = new JLabel("Size");
      cap.setFont(getFont());
      cap.setBounds(240, yy-20, 40, 20); add(cap);
      
      m_fontSize = new Spin(this);
      m_fontSize.setBounds(240, yy, 55, 20); add(m_fontSize);
      
      m_bold.setBounds(240, yy+25, 65, 20); add(m_bold);
      m_bold.addItemListener(this);
      m_italic.setBounds(240, yy+45, 70, 20); add(m_italic);
      m_italic.addItemListener(this);
      m_color.setBounds(310, yy, 90, 25); add(m_color);
      m_color.setMargin(new Insets(0,0,0,0));
      m_color.addActionListener(this);
      m_colorL.setBounds(405, yy, 25, 25); 
      m_colorL.setOpaque(true); m_colorL.setBorder(m_clrB); add(m_colorL);
      m_wrap.setBounds(240, yy+65, 100, 20); add(m_wrap);
      
      m_wrap.addItemListener(this);
      m_bestFit.setBounds(240, yy+85, 170, 20); add(m_bestFit);
      m_bestFit.addItemListener(this);
      
      
        cap = new JLabel("Alignment");
        cap.setFont(getFont());
        // The list spans 120 to 210, so advancing 100 to 220 clears it.
        cap.setBounds(20, yy+=120, 100, 18); add(cap);
        
        cap = new JLabel("Horizontal");
        cap.setFont(getFont());
        cap.setBounds(20, yy+=18, 105, 20); add(cap);
        m_horiz.addItem("Center");
        m_horiz.addItem("Right");
        m_horiz.addItem("Left");
        add(m_horiz);
        m_horiz.setBounds(20, yy+=20, 105, 22);
        m_horiz.addItemListener(this);
        
        cap = new JLabel("Vertical");
        cap.setFont(getFont());
        cap.setBounds(135, yy-20, 105, 20); add(cap);
        m_vert.addItem("Center");
        m_vert.addItem("Bottom");
        m_vert.addItem("Top");
        add(m_vert);
        m_vert.setBounds(135, yy, 105, 22);
        m_vert.addItemListener(this);
        
        cap = new JLabel("Extent");
        cap.setFont(getFont());
        cap.setBounds(320, yy-20, 60, 20); add(cap);
       
        m_extent = new Spin(this);
        m_extent.setBounds(320, yy, 60, 20); add(m_extent);
        
        
        cap = new JLabel("Margin");
        cap.setFont(getFont());
        cap.setBounds(20, yy+=30, 100, 18); add(cap);
        
        cap = new JLabel("Top");
        cap.setFont(getFont());
        cap.setBounds(20, yy+=18, 100, 20); add(cap);
        
        
        m_top = new Spin(this); m_top.setBounds(20, yy+=20, 60, 20); 
        add(m_top);
        
        cap = new JLabel("Left");
        cap.setFont(getFont());
        cap.setBounds(120, yy-20, 100, 20); add(cap);
      
        
        m_left = new Spin(this); m_left.setBounds(120, yy, 60, 20); 
        add(m_left);
        
        
        cap = new JLabel("Bottom");
        cap.setFont(getFont());
        cap.setBounds(220, yy-20, 100, 20); add(cap);
      
        
        m_bottom = new Spin(this); m_bottom.setBounds(220, yy, 60, 20); 
        add(m_bottom);
        
        
        cap = new JLabel("Right");
        cap.setFont(getFont());
        cap.setBounds(320, yy-20, 100, 20); add(cap);
        
        m_right = new Spin(this); m_right.setBounds(320, yy, 60, 20);
        add(m_right);

        // Initial spot only; fixTarget moves it to the bottom of the panel.
        m_target.setBounds(80, yy+30, 110, 30);
        m_target.setOpaque(true);
        add(m_target);
    }
    
    public String getAsText() 
    {
      // Summary text shown for the title; a hidden title reads as a placeholder instead of its
      // text.
      return m_visible.isSelected() ? m_text.getText() : "(not visible)";
    }
    
    String getInitParam()
    {
      // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
      // not doubled again: a"b becomes "a\"b". Margins follow the order top, left, bottom, right,
      // as in the constructor call in change.
      return "\"" + m_text.getText().replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"" + m_font.getText() + 
             "\"," + m_extent.m_value + "," + m_top.m_value + "," +
             m_left.m_value + "," + m_bottom.m_value + "," +
             m_right.m_value + "," + toString2(m_colorL.getBackground()) +
             "," + getFlags();
    }
    
    public void setValue(Object v)
    {
      // Any other object is ignored and leaves every control as it was.
      if (!(v instanceof TitleAppearance)) return;
      
      TitleAppearance t = (TitleAppearance)v;
      
      m_type = t.getTitleLocation();
      
      // A location outside 0 to 3 leaves m_propName unchanged.
      switch(m_type)
      {
        case 0: m_propName = "titleTop"; break;
        case 1: m_propName = "titleLeft"; break;
        case 2: m_propName = "titleRight"; break;
        case 3: m_propName = "titleBottom"; break;
      }
      
      // These setters, like setSelectedValue and setSelected below, can fire the listeners and so
      // run change() on half-loaded controls. The final super.setValue(v) passes the loaded object
      // itself last.
      m_horiz.setSelectedIndex(t.getHorizontalAlign());
      m_vert.setSelectedIndex(t.getVerticalAlign());
      
      m_extent.set(t.getExtent(), 0, 155);
      
      m_text.setText(t.getText());
      
      m_visible.setSelected(t.getVisible());
      m_colorL.setBackground(t.getFontColor());
      m_target.setForeground(t.getFontColor());
      m_target.setText(LabelFormatter.replaceKeywords(t.getText()));
      
      // The preview takes the chart's background only when the component is a JFCChart; otherwise
      // it keeps its own.
      if (((ChartAppearance)v).getComponent() instanceof JFCChart)
        m_target.setBackground(((JFCChart)((ChartAppearance)v).getComponent()).getBackground());
      
      Font f = t.getFont();
      m_font.setText(f.getName());
      m_fontList.setSelectedValue(f.getName(), true);
      m_fontSize.set(f.getSize(), 6, 100);
      m_bold.setSelected(f.isBold());
      m_italic.setSelected(f.isItalic());
      
      m_bestFit.setSelected(t.getFontSizeBestFit());
      m_wrap.setSelected(t.getWrapText());
      
      
        m_top.set(t.getMargins().getTop(), 0, DefaultConstants.D_MARGINS_MAX);
        m_left.set(t.getMargins().getLeft(), 0, DefaultConstants.D_MARGINS_MAX);
        m_right.set(t.getMargins().getRight(), 0, DefaultConstants.D_MARGINS_MAX);
        m_bottom.set(t.getMargins().getBottom(), 0, DefaultConstants.D_MARGINS_MAX);
      
        // Set only after the margins are loaded, so fixTarget builds the border from the new
        // values.
        m_target.setFont(f);
        fixTarget();
        super.setValue(v);    
    }
    
    
    public void valueChanged(ListSelectionEvent e)
    {
        // String.valueOf turns a cleared selection into the text "null" rather than throwing.
        m_font.setText(String.valueOf(m_fontList.getSelectedValue()));
        change(null);    
    }

    public void focusGained(FocusEvent e) {};
    /**
     * Edits typed into the text and font fields are applied when focus leaves, not on each
     * keystroke.
     */
    public void focusLost(FocusEvent e) 
    {
        change(null);
    }

    public void actionPerformed(ActionEvent e) 
    {
      if (e.getSource() == m_color)
      {
        Color nc = JColorChooser.showDialog(this, "Foreground", m_target.getForeground());
        // Cancelling the chooser returns null, and the old color stays.
        if (nc == null) return;
        m_colorL.setBackground(nc); 
        m_target.setForeground(nc);
        change(null);
      }
      
     
    }
    
    public void itemStateChanged(ItemEvent e)
    {
      change(null);
    }
    
      void change(Spin spin)
      {
        // Style bits are ORed: bold with italic gives 1|2, a style of 3.
        m_target.setFont(new Font(m_font.getText(), 
        (m_bold.isSelected() ? Font.BOLD : Font.PLAIN) |
        (m_italic.isSelected() ? Font.ITALIC : Font.PLAIN),
        m_fontSize.m_value));
        m_target.setText(LabelFormatter.replaceKeywords(m_text.getText()));
        fixTarget();
        
        // combo index 0 is "Center", which equals SwingConstants.CENTER
        int align = m_horiz.getSelectedIndex();
        // Index 1 ("Right") gives RIGHT and index 2 ("Left") gives LEFT.
        if (align > 0) align = align == 1 ? SwingConstants.RIGHT : SwingConstants.LEFT;
        m_target.setHorizontalAlignment(align);
        
        align = m_vert.getSelectedIndex();
        // Index 1 ("Bottom") gives BOTTOM and index 2 ("Top") gives TOP.
        if (align > 0) align = align == 1 ? SwingConstants.BOTTOM : SwingConstants.TOP;
        m_target.setVerticalAlignment(align);
        // The new appearance carries combo indexes through getFlags, not the SwingConstants used
        // for the preview.
        super.setValue(new TitleAppearance(m_text.getText(), m_font.getText(), 
                                                    m_extent.m_value, m_top.m_value, 
                                                    m_left.m_value, m_bottom.m_value, 
                                                    m_right.m_value,
                                                    m_colorL.getBackground(), getFlags()));
      }
     
      void fixTarget()
      {
        // Pins the preview 10 pixels above the panel's bottom with height equal to the extent. At
        // 450x510 with extent 40 it lands at y 460, 440 wide and 40 high.
        m_target.setBounds(5, getPreferredSize().height - m_extent.m_value - 10, 
                           getPreferredSize().width - 10, m_extent.m_value);
        // The empty border insets the text by the four margins inside a 1-pixel black frame.
        m_target.setBorder(new CompoundBorder(new LineBorder(Color.black, 1),
                                                     new EmptyBorder(m_top.m_value, 
                                                     m_left.m_value,
                                                     m_bottom.m_value, m_right.m_value)));
      }
     
      int getFlags()
      {
        // Packs location, font size, both alignment indexes and the four check boxes into one int.
        return TitleAppearance.toFlag(
          m_type, 
          m_fontSize.m_value, 
          m_vert.getSelectedIndex(),
          m_horiz.getSelectedIndex(),
          m_bold.isSelected(),
          m_italic.isSelected(),
          m_bestFit.isSelected(),
          m_wrap.isSelected(),
          m_visible.isSelected());
      }
}
