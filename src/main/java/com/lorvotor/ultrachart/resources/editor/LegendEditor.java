/*
 * Swing editor for a chart legend's appearance, with General, Font and Border tabs above a bottom
 * panel that holds a chart. setValue copies a LegendAppearance into the legend reached through
 * ch(obj) and loads every control from it. The control handlers (actionPerformed,
 * itemStateChanged, change, fontChanged) each write one property into ch(null).getLegend() and
 * then call update, which builds a new LegendAppearance from all controls and passes it to
 * super.setValue. A single button panel, holding the color button and its swatch, moves to
 * whichever tab is selected, and the button edits that tab's color. getAsText turns the controls
 * into a comma-separated string and writes "null" for colors, margins and font that equal their
 * defaults.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.MarginsAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The editor is its own listener for the tab change, the color button, the check box and both
 * combo boxes, so each handler tells sources apart by tab title or by comparing the event source.
 */
public class LegendEditor extends UltraEditor implements ChangeListener, ActionListener, ItemListener
{
	JTabbedPane 	tabs;
	JPanel 			generalPanel;
	JPanel			borderPanel;
	JPanel 			chartPanel = new JPanel();
	/**
	 * Only one instance exists, and stateChanged moves it between the three tab panels, because a
	 * Swing component can have just one parent.
	 */
	JPanel 			buttonPanel = new JPanel();
	FontEditor		fontPanel;
	//flags that can have the color editor set to them
	Color			fontColor;
	/**
	 * Each tab's color is kept separately so the swatch can show the one that matches the selected
	 * tab. These colors are null until setValue runs.
	 */
	Color			backColor;
	Color			borderColor;
	JButton			colorDialogButton;
	/**
	 * Set by setValue and fontChanged. update and getAsText read it, so the font tab's last choice
	 * is what gets saved.
	 */
	Font				font;

	//spins for editor
	Spin				alphaSpin;
	Spin				spanSpin;
	Spin				marginLeft;
	Spin				marginRight;
	Spin				marginTop;
	Spin				marginBottom;
	Spin				borderThickness;
	
	//check boxes
	JCheckBox		visibleCheck;
	
	//combo boxes
	JComboBox		borderStyle;
	JComboBox		location;	
	
	JLabel			colorLabel;
	
	/**
	 * Written by setValue and itemStateChanged. update and getAsText read visibleCheck directly
	 * instead.
	 */
	boolean			visible;
	
	
	/**
	 * Tabs are added as General, Font, Border. The handlers find them by these exact titles with
	 * indexOfTab, so a title changed here must also change there.
	 */
	public LegendEditor()
	{
		setPreferredSize(new Dimension(450, 420));
		tabs = new JTabbedPane();
		m_propName = "legend";
		
	//chart panel setup
		chartPanel.setPreferredSize( new Dimension( 500, 200 ) );
		chartPanel.setLayout(new BorderLayout());
		chartPanel.setBorder( new BevelBorder( BevelBorder.RAISED ) );
		
	//~~~~~~~~~~~~~~Button setup~~~~~~~~~~~~~~~~~~~~~~~~
	
	//color dialog button
		colorDialogButton = new JButton("Background Color ...");
		colorDialogButton.setPreferredSize( new Dimension( 145, 28 ) );
		colorDialogButton.addActionListener( this );
		buttonPanel.setLayout( new FlowLayout());
		buttonPanel.add( colorDialogButton );
	
	//sample color label
		colorLabel = new JLabel();
		colorLabel.setPreferredSize( new Dimension( 28, 28 ) );
		colorLabel.setBorder( m_clrB );
		colorLabel.setOpaque( true );
		buttonPanel.add( colorLabel );
	
	//location combo box
		location = new JComboBox();
		// The selected index goes straight to setLocation, and setValue selects by getLocation, so
		// this order fixes the numbering: Top is 0, Left 1, Right 2, Bottom 3.
		location.addItem("Top");
		location.addItem("Left");
		location.addItem("Right");
		location.addItem("Bottom");
		location.addItemListener( this );
		JLabel locationLabel = new JLabel("Location");
		SpinPanel locationPanel = new SpinPanel(locationLabel, location);
		
	//~~~~~~~~~~~~~~ General Panel Setup~~~~~~~~~~~~~~~~~~
		generalPanel = new JPanel();
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(1,1));
		JPanel generalStuff = new JPanel();
		generalStuff.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "General Properties"));
			
	//labels
		JLabel alphaLabel = new JLabel("Alpha level");
		JLabel spanLabel = new JLabel("Span percentage");
		JLabel visibleLabel = new JLabel("Visible");
		
	//spins
		spanSpin = new Spin(this, true);
		spanSpin.setLayout(new BoxLayout(spanSpin, BoxLayout.X_AXIS));
		spanSpin.setPreferredSize(new Dimension(45,25));
		spanSpin.setMaximumSize(new Dimension(45,25));
		spanSpin.m_spin.setPreferredSize(new Dimension(15,25));
		spanSpin.m_edit.setPreferredSize(new Dimension(30,25));
	
		alphaSpin = new Spin(this, true);
		alphaSpin.setLayout(new BoxLayout(alphaSpin, BoxLayout.X_AXIS));
		alphaSpin.setMaximumSize(new Dimension(45, 25));
		alphaSpin.setPreferredSize(new Dimension(45, 25));
		alphaSpin.m_spin.setPreferredSize(new Dimension(15, 25));
		alphaSpin.m_edit.setPreferredSize(new Dimension(30, 25));
		

		visibleCheck = new JCheckBox();
		visibleCheck.setHorizontalAlignment(SwingConstants.RIGHT);
		visibleCheck.addItemListener(this);
		
	//spin panels
		topPanel.add(generalStuff);
		
		// Four rows, one for each panel added below. Margins uses the same grid so the two group
		// boxes line up side by side in the 1 by 1 grid that holds them.
		generalStuff.setLayout(new GridLayout(4,1, 1, 8));
		generalStuff.setPreferredSize(new Dimension(200, 125));
		generalStuff.add(locationPanel);
		generalStuff.add(new SpinPanel(alphaLabel, alphaSpin));
		generalStuff.add(new SpinPanel(spanLabel, spanSpin));
		generalStuff.add(new SpinPanel(visibleLabel, visibleCheck));
		
	//margin setup
		JPanel margins = new JPanel();
		margins.setBorder(BorderFactory.createTitledBorder(
			new EtchedBorder(EtchedBorder.LOWERED), "Margin"));
		margins.setLayout(new GridLayout(4,1,1,8));
		margins.setPreferredSize(new Dimension(200, 125));
		
	//margin spins
		marginLeft = new Spin(this, true);
		marginTop = new Spin(this, true);
		marginRight = new Spin(this, true);
		marginBottom = new Spin(this, true);
		
	//margin labels
		JLabel marginLeftLabel = new JLabel("Margin Left");
		JLabel marginTopLabel = new JLabel("Margin Top");
		JLabel marginRightLabel = new JLabel("Margin Right");
		JLabel marginBottomLabel = new JLabel("Margin Bottom");
		
	//margin panels
		SpinPanel leftPanel = new SpinPanel(marginLeftLabel, marginLeft);
		SpinPanel topMarginPanel = new SpinPanel(marginTopLabel, marginTop);
		SpinPanel rightPanel = new SpinPanel(marginRightLabel, marginRight);
		SpinPanel bottomMarginPanel = new SpinPanel(marginBottomLabel, marginBottom);
		
		margins.add(leftPanel);
		margins.add(topMarginPanel);
		margins.add(rightPanel);
		margins.add(bottomMarginPanel);
		topPanel.add(margins);
		generalPanel.setLayout(new BorderLayout());
		// The button panel starts on General, which matches the button's starting "Background
		// Color ..." text.
		generalPanel.add(buttonPanel, BorderLayout.SOUTH);
		generalPanel.add(topPanel, BorderLayout.NORTH);
		tabs.addTab("General", generalPanel);
		
	//~~~~~~~~~~~~~~Font Panel setup~~~~~~~~~~~~~~~~~~~~~~~
		fontPanel = new FontEditor(this);
		tabs.addTab( "Font", fontPanel );
		
	//~~~~~~~~~~~~~~Border Panel setup~~~~~~~~~~~~~~~~~~~
		borderPanel = new JPanel();
		borderPanel.setLayout(new BorderLayout());
		tabs.addTab("Border", borderPanel);
		
	//combo box
		borderStyle = new JComboBox();
		// The selected index is passed as-is to setBorderStyle: Solid is 0, Dash 1, Dash-Dot 2,
		// Dash-Dot-Dot 3, Dot 4.
		borderStyle.addItem("Solid");
		borderStyle.addItem("Dash");
		borderStyle.addItem("Dash-Dot");
		borderStyle.addItem("Dash-Dot-Dot");
		borderStyle.addItem("Dot");
		borderStyle.addItemListener(this);
		JPanel stylePanel = new JPanel();
		stylePanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Style"));
		stylePanel.add(borderStyle);

	//spin for Border
		borderThickness = new Spin(this, true);
		borderThickness.setLayout(new BoxLayout(borderThickness, BoxLayout.X_AXIS));
		borderThickness.setPreferredSize(new Dimension(35,20));
		borderThickness.m_spin.setPreferredSize(new Dimension(15,20));
		borderThickness.m_edit.setPreferredSize(new Dimension(20,20));

		JPanel spinPanel = new JPanel();
		spinPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Thickness"));
		spinPanel.add(borderThickness);
		spinPanel.setPreferredSize(new Dimension(70,25));
		
		JPanel borderPropPanel = new JPanel();
		borderPropPanel.setLayout(new BoxLayout(borderPropPanel, BoxLayout.X_AXIS));
		borderPropPanel.add(stylePanel);
		borderPropPanel.add(spinPanel);
		borderPropPanel.setPreferredSize(new Dimension(210,60));
		
		JPanel center = new JPanel();
		center.add(borderPropPanel);
		borderPanel.add(center, BorderLayout.CENTER);
		
	//~~~~~~~~~~~~~~Main setup~~~~~~~~~~~~~~~~~~~~~~~~~~~
		tabs.addChangeListener( this );
		this.setLayout( new BorderLayout() );
		this.add( tabs, BorderLayout.CENTER );
		// chartPanel stays empty until validateParent places the chart in its center.
		this.add( chartPanel, BorderLayout.SOUTH	);
	}

	//called on button click
	public void actionPerformed( ActionEvent e )
	{
		Color tmp;
		// getSelectedIndex is -1 only when no tab is selected, and then no dialog opens and
		// nothing is redrawn.
		int sel = tabs.getSelectedIndex();
		if (sel != -1)
		{
			if (sel == tabs.indexOfTab("Font"))
			{
				// The chooser opens with the current color and returns null on cancel, so
				// cancelling leaves the field, the swatch and the legend unchanged. For example,
				// on the Border tab, picking red sets borderColor, the swatch and the legend's
				// border color to red.
				tmp = JColorChooser.showDialog( this, "Font Color", fontColor );
				if( tmp != null )
				{	
					fontColor = tmp;
					colorLabel.setBackground(fontColor);
					ch(null).getLegend().setFontColor( fontColor );
				}
			}
			else if (sel == tabs.indexOfTab("General"))
			{
				tmp = JColorChooser.showDialog( this, "Background Color", backColor );
				if( tmp != null )
				{	
					backColor = tmp;
					colorLabel.setBackground(backColor);
					ch(null).getLegend().setBackgroundColor( backColor );
				}
			}
			else if (sel == tabs.indexOfTab("Border"))
			{
				tmp = JColorChooser.showDialog( this, "Border Color", borderColor );
				if( tmp != null )
				{	
					borderColor = tmp;
					colorLabel.setBackground(borderColor);
					ch(null).getLegend().setBorderColor( borderColor );
				}
			}
			// Runs after any choice, including a cancel, and sends the whole current state again
			// through update.
			update();
		}
	}

	public void stateChanged( ChangeEvent e )
	{
		// Swing's add removes buttonPanel from its previous parent, so each branch both moves the
		// panel and relabels the shared button for the new tab.
		int sel = tabs.getSelectedIndex();
		if (sel != -1)
		{
			if (sel == tabs.indexOfTab("Font"))
			{
				fontPanel.add(buttonPanel, BorderLayout.SOUTH);
				colorDialogButton.setText("Font Color ...");
				colorLabel.setBackground(fontColor);
			}
			else if (sel == tabs.indexOfTab("General"))
			{	
				generalPanel.add(buttonPanel, BorderLayout.SOUTH);
				colorDialogButton.setText("Background Color ...");
				colorLabel.setBackground(backColor);
			}
			else if (sel == tabs.indexOfTab("Border"))
			{
				borderPanel.add(buttonPanel, BorderLayout.SOUTH);
				colorDialogButton.setText("Border Color ...");
				colorLabel.setBackground(borderColor);
			}
		}		
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		// setSelected and setSelectedIndex in setValue also reach this handler when they change a
		// state, so loading a value writes those fields into the legend too.
		if (e.getSource() == visibleCheck)
		{
			visible = visibleCheck.isSelected();
			ch(null).getLegend().setVisible(visibleCheck.isSelected());
			update();
		}
		else if (e.getSource() == borderStyle)
		{
			// A combo box change sends both a deselect and a select event. Both come here and read
			// the current index, so the same value is written twice.
			ch(null).getLegend().setBorderStyle( borderStyle.getSelectedIndex() );
			update(); 
		}
		else if (e.getSource() == location)
		{
			ch(null).getLegend().setLocation(location.getSelectedIndex());
			update();
		}
	}

//called on spin change
	void change( Spin spinner )
	{
		// The margins object is created first when the legend has none, so the margin setters
		// below always have a target.
		LegendAppearance l = ch(null).getLegend();
		if( l.getMargins() == null )
			l.setMargins(new MarginsAppearance());
		
		// Spinners are matched by reference, so only the fields of this editor and
		// fontPanel.fontSize are recognised. Any other spinner falls through to update alone.
		if( spinner == marginTop )
			l.getMargins().setTop(spinner.m_value);
		else if (spinner == marginBottom)
			l.getMargins().setBottom( spinner.m_value );
		else if( spinner == marginLeft )
			l.getMargins().setLeft( spinner.m_value );
		else if (spinner == marginRight )
			l.getMargins().setRight( spinner.m_value );
		else if (spinner == spanSpin )
			l.setSpanPercentage( spinner.m_value );
		else if (spinner == alphaSpin )
			l.setAlphaLevel( spinner.m_value );
		else if (spinner == borderThickness)
			l.setBorderThickness(borderThickness.m_value);
		else if (spinner == fontPanel.fontSize)
		{
			// The font size spinner returns here without calling update.
			fontPanel.updateFont();
			return;
		}
		update();
	}
	
	/**
	 * Stores the font so that update and getAsText use it, then pushes it into the legend.
	 */
	void fontChanged( FontEditor editor )
	{
		font = editor.getFontValue();
		ch(null).getLegend().setFont( font );
		update();
	}
	
	/**
	 * Output follows the order in the comment below. For example, a visible legend on the Left
	 * with alpha 200, span 80, Dash style, thickness 1 and all other values at their defaults
	 * gives "true,1,200,80,1,1,null,null,null,null,null".
	 */
	public String getAsText()
	{
		//comma-separated, in this order:
		//visible,location,alpha,span,style,thick,color,font color,border color,margins,font
		String strFontColor="null", strMargins="null", strBorder="null", strFont = "null", strBackground = "null";
		
		if (!backColor.equals(DefaultConstants.D_LEGEND_BACKGROUND))
			strBackground = "new java.awt.Color(" + backColor.getRed() + "," + backColor.getGreen() + "," + backColor.getBlue() + ")";
		if(!fontColor.equals(DefaultConstants.D_LEGEND_TEXT_COLOR))
			strFontColor = "new java.awt.Color(" + fontColor.getRed() + "," + fontColor.getGreen() + "," + fontColor.getBlue() + ")";
		if(!borderColor.equals(DefaultConstants.D_LEGEND_BORDER_COLOR))
			strBorder = "new java.awt.Color(" + borderColor.getRed() + "," + borderColor.getGreen() + "," + borderColor.getBlue() + ")";
		// Insets takes top, left, bottom, right. For example, top 5, left 2, bottom 5, right 2
		// writes "new java.awt.Insets(5,2,5,2)".
		if(!DefaultConstants.D_LEGEND_MARGINS.equals(new Insets(marginTop.m_value, marginLeft.m_value, marginBottom.m_value, marginRight.m_value)))
			strMargins = "new java.awt.Insets(" + marginTop.m_value + "," + marginLeft.m_value + "," + marginBottom.m_value + "," + marginRight.m_value + ")";
		// The font name is wrapped in escaped quotes so the output reads as a Java string literal,
		// such as new java.awt.Font("Serif",1,12).
		if(!DefaultConstants.D_LEGEND_FONT.equals(font))
			strFont = "new java.awt.Font(\"" + font.getName() + "\"," + font.getStyle() + "," + font.getSize() + ")";
			
		return visibleCheck.isSelected()+","+location.getSelectedIndex()+","+alphaSpin.m_value+","+spanSpin.m_value+","+borderStyle.getSelectedIndex()+","+borderThickness.m_value+","+strBackground+","+strFontColor+","+strBorder+","+strMargins+","+strFont;
	}

	/**
	 * Gives the same comma-separated text as getAsText.
	 */
	String getInitParam()
	{
		return getAsText();
	}

//special subclass of panel to show spins properly	
	class SpinPanel extends JPanel
	{
		JLabel		label;
		Component spin;
		
		/**
		 * The label takes the stretching center and the control sits east at its preferred width.
		 * A Spin is laid out horizontally at 45 by 25, with m_spin given 15 and m_edit 30 of that
		 * width.
		 */
		SpinPanel(JLabel l, Component s)
		{
			super();
			label = l;
			spin = s;
			this.setLayout(new BorderLayout());
			add(label, BorderLayout.CENTER);
			add(spin, BorderLayout.EAST);
			
			if( spin instanceof Spin )
			{
				Spin sp = (Spin)spin;
				sp.setLayout(new BoxLayout( sp, BoxLayout.X_AXIS ));
				sp.setPreferredSize(new Dimension(45,25));
				sp.m_spin.setPreferredSize(new Dimension(15,25));
				sp.m_edit.setPreferredSize(new Dimension(30,25));
			}			
		}
	}
	
	
	
//the value set here is a legend appearance object.


	public void  setValue(Object obj)
	{
		// Anything other than a LegendAppearance is ignored, and the editor keeps its previous
		// state.
		if(!(obj instanceof LegendAppearance))
			return;
		
		LegendAppearance l = (LegendAppearance)obj;
		// The chart reference must be set before the fields are loaded, because change handlers
		// reach the legend through ch(null). The legend's copy does not redraw.
		ch(obj).getLegend().copy(l);
		ch(null).invalidate(1);
		// Colors and the font are loaded before the combo box and check box setters because those
		// setters can start update, which reads these fields.
		fontColor = l.getFontColor();
		font = l.getFont();
		fontPanel.setFontValue( font );
		borderColor = l.getBorderColor();
		// Each spinner gets the legend's value, followed by 0 and an upper figure:
		// D_LINE_THICKNESS_MAX for thickness, 255 for alpha, 100 for span, and Integer.MAX_VALUE
		// for the margins.
		borderThickness.set(l.getBorderThickness(), 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		borderStyle.setSelectedIndex(l.getBorderStyle());
		backColor = l.getBackgroundColor();
		alphaSpin.set(l.getAlphaLevel(), 0, 255);
		spanSpin.set(l.getSpanPercentage(), 0, 100);
		visible = l.getVisible();
		visibleCheck.setSelected(l.getVisible());
		location.setSelectedIndex(l.getLocation());
		colorLabel.setBackground(backColor);
		
		// When the legend has no margins, the margin spinners keep whatever values they already
		// held.
		if((l.getMargins() != null) )
		{
			marginTop.set(l.getMargins().getTop(), 0, Integer.MAX_VALUE);
			marginLeft.set(l.getMargins().getLeft(), 0, Integer.MAX_VALUE);
			marginRight.set(l.getMargins().getRight(), 0, Integer.MAX_VALUE);
			marginBottom.set(l.getMargins().getBottom(), 0, Integer.MAX_VALUE);
		}

		// One chained assignment gives six spinners an m_delta of 1. borderThickness keeps its
		// own.
		spanSpin.m_delta = 
		alphaSpin.m_delta = 
		marginRight.m_delta =
		marginBottom.m_delta =
		marginLeft.m_delta =
		marginTop.m_delta =
			1;
		
		// The incoming object is passed on itself, not one rebuilt from the controls, so the final
		// stored value is what the caller gave.
		super.setValue( obj );
	}
	
	private void update()
	{
		// Builds a new object from the controls every time, with margins in Insets order top,
		// left, bottom, right, instead of sending the legend that the handlers just changed.
		LegendAppearance l = new LegendAppearance(visibleCheck.isSelected(),location.getSelectedIndex(),alphaSpin.m_value,spanSpin.m_value,borderStyle.getSelectedIndex(),borderThickness.m_value,backColor,fontColor,borderColor,new Insets(marginTop.m_value, marginLeft.m_value, marginBottom.m_value, marginRight.m_value), font);
		ch(null).invalidate(1);
		super.setValue( l );
	}


	void validateParent( JFCChart chart )
	{
		Container parent = chart.getParent();
		// If the chart is already in chartPanel, nothing happens. Otherwise it is taken out of its
		// current parent and placed in the center of chartPanel.
		if( parent != chartPanel )
		{
			if( parent != null )
				parent.remove( chart );
			chartPanel.add( chart, BorderLayout.CENTER);
		}
	}


}
