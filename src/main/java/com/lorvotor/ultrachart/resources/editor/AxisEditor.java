/*
 * Provides a panel that edits one chart axis's appearance on a private working copy, so the
 * AxisAppearance passed in is only read. Spinners report through the inner EditorShell to spin(),
 * the two combo boxes report through itemStateChanged, and the color, label and gridline buttons
 * report through actionPerformed. Each handler writes the changed field into axisAppr and then
 * calls update(), which hands this panel to the owning AxesEditor. setAppearance reloads both the
 * controls and the working copy from another appearance. toString turns the working copy into Java
 * source text that rebuilds an equal AxisAppearance, writing null for nested parts and colors it
 * does not emit.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AxisEditor extends JPanel implements ActionListener, ItemListener
{
	boolean initApp = false;
	
	Spin extent;
	Spin lineThickness;
	Spin tickmarkInterval;
	
	JButton color;
	JButton labels;
	JButton gridLines;
	
	JLabel colorSample;
	
	JComboBox lineDrawStyle;
	JComboBox tickmarkStyle;

	/**
	 * Adapter handed to every Spin so that their changes reach spin(); it is built before the
	 * spinners because each Spin constructor takes it.
	 */
	EditorShell editor;
	
	/**
	 * Working copy that every handler edits and that getAxisAppearance returns.
	 */
	AxisAppearance axisAppr;
	
	/**
	 * Owner that update() notifies after each edit.
	 */
	AxesEditor baseEditor;
	
	public AxisEditor(AxisAppearance axisApprValue, AxesEditor baseEditorValue)
	{
		baseEditor = baseEditorValue;
		
		// controls
		setLayout(new java.awt.BorderLayout());

		// Edits go to this new instance, not to the object passed in.
		axisAppr = new AxisAppearance();
		axisAppr.copy(axisApprValue);

		editor = new EditorShell(this);

		color = new JButton("Line Color...");
		color.setMargin(new Insets(0,0,0,0));
		color.addActionListener(this);

		labels = new JButton("Labels...");
		labels.setMargin(new Insets(0,0,0,0));
		labels.setPreferredSize(new Dimension(90, 25));
		labels.addActionListener(this);
		
		gridLines = new JButton("Gridlines...");
		gridLines.setMargin(new Insets(0,0,0,0));
		gridLines.setPreferredSize(new Dimension(90, 25));
		gridLines.addActionListener(this);
		
		extent = new Spin(editor, true);
		extent.setPreferredSize(new Dimension(35, 23));
		// Extent may go down to -1, while line thickness below starts at 0.
		extent.set(axisAppr.getExtent(), -1, DefaultConstants.D_AXIS_EXTENT_MAX);
		extent.m_delta = 1;

		lineThickness = new Spin(editor, true);
		lineThickness.setPreferredSize(new Dimension(35, 23));
		lineThickness.set(axisAppr.getLineThickness(), 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		lineThickness.m_delta = 1;

		tickmarkInterval = new Spin(editor, true);
		// The spinner's range depends on the tickmark style. A percentage is cast to int and
		// capped at 100, so 37.5 shows as 37. A data interval may reach Integer.MAX_VALUE. Any
		// other style value leaves the spinner unset.
		tickmarkInterval.setPreferredSize(new Dimension(35, 23));
		
		// tickmark style 1 is percentage, 0 is data interval
		if (axisAppr.getTickmarkStyle() == 1)
			tickmarkInterval.set((int)axisAppr.getTickmarkPercentage(), 0, 100);
		else if (axisAppr.getTickmarkStyle() == 0)
			tickmarkInterval.set((int)axisAppr.getTickmarkInterval(), 0, Integer.MAX_VALUE);

		tickmarkInterval.m_delta = 1;
		
		colorSample = new JLabel();
		colorSample.setOpaque(true);
		colorSample.setBackground(axisAppr.getLineColor());
		colorSample.setBorder(UltraEditor.m_clrB);
				
		lineDrawStyle = new JComboBox();
		lineDrawStyle.addItem("Solid");
		lineDrawStyle.addItem("Dash");
		lineDrawStyle.addItem("Dash-Dot");
		lineDrawStyle.addItem("Dash-Dot-Dot");
		lineDrawStyle.addItem("Dot");
		lineDrawStyle.addItem("Default");
		// The selected index is stored straight into the appearance as the draw style number, so
		// the item order must match those numbers.
		lineDrawStyle.setSelectedIndex(axisAppr.getLineDrawStyle());
		// The listener is attached after the initial selection, so setup does not fire an edit.
		lineDrawStyle.addItemListener(this);
		JPanel lineDrawStylePanel = new JPanel();
		lineDrawStylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Line Style"));
		lineDrawStylePanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 0));
		lineDrawStylePanel.add(lineDrawStyle);
		
		tickmarkStyle = new JComboBox();
		tickmarkStyle.addItem("Data Interval");
		tickmarkStyle.addItem("Percentage");
		// Index 0 is data interval and index 1 is percentage, the same numbering that the spinner
		// range and spin() rely on.
		tickmarkStyle.setSelectedIndex(axisAppr.getTickmarkStyle());
		tickmarkStyle.addItemListener(this);
		JPanel tickmarkStylePanel = new JPanel();
		tickmarkStylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Tickmark Style"));
		tickmarkStylePanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 2, 0));
		tickmarkStylePanel.add(tickmarkStyle);
		tickmarkStylePanel.add(tickmarkInterval);
		
		// layout controls
		JPanel extentPanel = new JPanel();
		extentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Extent (2D labels only)"));
		extentPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 2, 0));
		extentPanel.add(extent);
		JPanel lineThicknessPanel = new JPanel();
		lineThicknessPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Line Thickness"));
		lineThicknessPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 2, 0));
		lineThicknessPanel.add(lineThickness);
		
		// line properties
		JPanel colorPanel = new JPanel();
		// A null layout places the button and its color swatch at the fixed bounds below, side by
		// side across the 125-pixel width (97 plus a 3-pixel gap plus 25).
		colorPanel.setLayout(null);
		colorPanel.setPreferredSize(new Dimension(125, 25));
		
		color.setBounds(0,0,97,25);
		colorSample.setBounds(100,0,25,25);
		
		colorPanel.add(color);
		colorPanel.add(colorSample);
		
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 8, 8));
		bottomPanel.add(colorPanel);
		bottomPanel.add(labels);
		bottomPanel.add(gridLines);

		JPanel upperPanel = new JPanel();
		// Zero rows and two columns, so the three titled panels fill two rows with the last panel
		// alone.
		upperPanel.setLayout(new java.awt.GridLayout(0, 2, 20, 8));
		upperPanel.add(lineDrawStylePanel);
		upperPanel.add(extentPanel);
		upperPanel.add(lineThicknessPanel);

		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new java.awt.BorderLayout());
		controlPanel.add(upperPanel, BorderLayout.CENTER);
		controlPanel.add(tickmarkStylePanel, BorderLayout.SOUTH);
		
		// add all components to the panel
		add(bottomPanel, BorderLayout.SOUTH);
		add(controlPanel, BorderLayout.CENTER);
	}

	public void setAppearance(AxisAppearance axisApprValue)
	{
		initApp = true;
		
		// Bounds are reapplied along with the values, as in the constructor, so each spinner takes
		// the new appearance's numbers within its range.
		extent.set(axisApprValue.getExtent(), -1, DefaultConstants.D_AXIS_EXTENT_MAX);
		extent.m_delta = 1;
		
		lineThickness.set(axisApprValue.getLineThickness(), 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		lineThickness.m_delta = 1;
		
		if (axisApprValue.getTickmarkStyle() == 1)
			tickmarkInterval.set((int)axisApprValue.getTickmarkPercentage(), 0, 100);
		else if (axisApprValue.getTickmarkStyle() == 0)
			tickmarkInterval.set((int)axisApprValue.getTickmarkInterval(), 0, Integer.MAX_VALUE);
		
		tickmarkInterval.m_delta = 1;
		
		colorSample.setBackground(axisApprValue.getLineColor());
		// Changing the combo selections fires itemStateChanged, which writes into axisAppr and
		// calls update(). The copy below runs afterwards, so axisAppr ends up equal to the
		// incoming appearance.
		lineDrawStyle.setSelectedIndex(axisApprValue.getLineDrawStyle());
		tickmarkStyle.setSelectedIndex(axisApprValue.getTickmarkStyle());
		
		initApp = false;

		axisAppr.copy(axisApprValue);
	}

	/**
	 * Passes this panel to the owning AxesEditor after every edit.
	 */
	private void update()
	{
		baseEditor.updateAppearance(this);	
	}
	
	/**
	 * A combo change arrives as two item events, one for the old item deselected and one for the
	 * new item selected, so the field is written and update() runs twice per change.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == tickmarkStyle)
		{
			axisAppr.setTickmarkStyle(tickmarkStyle.getSelectedIndex());
			
			if (tickmarkStyle.getSelectedIndex() == 1)
			{
				// Switching to percentage clamps the current spinner value first, so 250 becomes
				// 100 before the 0 to 100 range is applied.
				if (tickmarkInterval.m_value > 100)
					tickmarkInterval.m_value = 100;

				tickmarkInterval.set(tickmarkInterval.m_value, 0, 100);
			}
			else
			{
				// Switching back to data interval keeps the current value and only widens the
				// upper bound.
				tickmarkInterval.set(tickmarkInterval.m_value, 0, Integer.MAX_VALUE);
				tickmarkInterval.m_delta = 1;
			}
		}
		else if (e.getSource() == lineDrawStyle)
			axisAppr.setLineDrawStyle(lineDrawStyle.getSelectedIndex());

		update();
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// Each button opens a modal picker. The update() call at the end runs whichever button
		// fired, even when the picker was cancelled.
		if(e.getSource() == color)
		{
			// showDialog returns null on cancel, which leaves the color and the swatch unchanged.
			Color clr = JColorChooser.showDialog(this, "Line Color", axisAppr.getLineColor());
			if (clr != null)
			{
				axisAppr.setLineColor(clr);
				colorSample.setBackground(clr);
			}
		}
		else if (e.getSource() == gridLines)
		{
			// Entry 0 replaces the major gridlines and entry 1 the minor ones. A null array or a
			// null entry keeps the current gridlines.
			GridlinesAppearance[] appr = GridLinesEditor.showEditor(this, axisAppr.getMajorGridLines(), axisAppr.getMinorGridLines());
			if (appr != null && appr.length > 0)
			{
				if (appr[0] != null)
					axisAppr.setMajorGridLines(appr[0]);

				if (appr[1] != null)
					axisAppr.setMinorGridLines(appr[1]);
			}			
		}
		else if (e.getSource() == labels)
		{
			// A null result, which AxisLabelsEditor returns on Cancel, keeps the current labels.
			AxisLabelAppearance appr = AxisLabelsEditor.showEditor(this, axisAppr.getLabels());
			if (appr != null)
				axisAppr.setLabels(appr);
		}

		update();
	}
	
	/**
	 * Returns the live working copy, not a duplicate, so later edits in this panel show up in the
	 * returned object.
	 */
	public AxisAppearance getAxisAppearance()
	{
		return axisAppr;
	}
	
	/**
	 * Called by EditorShell when any spinner changes, and the spinner is matched by identity. The
	 * tickmark spinner's value goes to percentage or interval according to the current style
	 * selection.
	 */
	void spin(Spin spin)
	{
		if (spin == extent)
			axisAppr.setExtent(spin.m_value);
		else if (spin == lineThickness)
			axisAppr.setLineThickness(spin.m_value);
		else if (spin == tickmarkInterval)
		{
			if (tickmarkStyle.getSelectedIndex() == 1)
				axisAppr.setTickmarkPercentage(spin.m_value);
			else
				axisAppr.setTickmarkInterval(spin.m_value);
		}
		
		update();
	}
	
	/**
	 * Bridges UltraEditor's spinner callback to this panel.
	 */
	class EditorShell extends UltraEditor
	{
		AxisEditor editor;

		private EditorShell(AxisEditor parentEditor)
   	{
			editor = parentEditor;
   	}

		void change(Spin spin)
		{
			editor.spin(spin);
		}
	}
	
	/**
	 * Produces a constructor expression with the arguments in this order: extent, labels, line
	 * color, draw style, thickness, major gridlines, minor gridlines, tickmark style, tickmark
	 * value. An appearance whose shouldSerialize is false yields the text null.
	 */
	public String toString()
	{
		String labels = "null";
		String majorGridLines = "null";
		String minorGridLines = "null";
		String color = "null";
				
		if( !axisAppr.shouldSerialize( ) )
	    	return "null";

		if( axisAppr.getLabels().shouldSerialize( ) )
			labels = getLabelsString();

		if( axisAppr.getMajorGridLines().shouldSerialize( ) )
			majorGridLines = getGridLineString( 0 );

		if( axisAppr.getMinorGridLines().shouldSerialize( ) )
			minorGridLines = getGridLineString( 1 );
			
		// A line color is written only when it differs from D_TEXT_COLOR, and only its RGB parts
		// are kept, so red 200, green 0, blue 0 becomes new java.awt.Color(200,0,0).
		if( !axisAppr.getLineColor().equals( DefaultConstants.D_TEXT_COLOR ) )
			color = "new java.awt.Color(" + axisAppr.getLineColor().getRed() + "," + axisAppr.getLineColor().getGreen() + "," + axisAppr.getLineColor().getBlue() + ")"; ;
					
		// The last argument comes from the spinner, so it holds the percentage or the interval
		// according to the tickmark style.
		return "new com.lorvotor.ultrachart.resources.appearance.AxisAppearance(" + 

				axisAppr.getExtent() + "," + 

				 labels + "," + 
				color + "," +
				
				axisAppr.getLineDrawStyle() + "," +  

				axisAppr.getLineThickness() + "," +
				majorGridLines + "," + 
				minorGridLines + "," +

				axisAppr.getTickmarkStyle() + "," + 
				tickmarkInterval.m_value + 
				")";
	}
	
	/**
	 * A type of 0 picks the major gridlines and their default color, and any other value picks the
	 * minor ones. The type is also passed as the final constructor argument.
	 */
	private String getGridLineString( int type ) 
	{
		GridlinesAppearance gridLines = type == 0 ? axisAppr.getMajorGridLines( ) : axisAppr.getMinorGridLines( );
		Color defaultColor = type == 0 ? DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR : DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR;
		String color = "null";

		if( !gridLines.shouldSerialize( ) )
    		return color;
    		
		Color colorValue = gridLines.getColor( );
		
		// Unlike the axis line color, a gridline color keeps its alpha as a fourth argument.
		if( !defaultColor.equals( colorValue ) )
			color = "new java.awt.Color(" + colorValue.getRed( ) + "," + colorValue.getGreen( ) + "," + colorValue.getBlue( ) + "," + colorValue.getAlpha( ) + ")";
				

		return "new com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance(" + 
		
				color + "," + 
				gridLines.getDrawStyle( ) + "," + 
				gridLines.getLineThickness( ) + "," + 
				gridLines.getVisible( ) + "," + 
				gridLines.getTickmarksVisible( ) + "," + 
				type + 
				
				")";
	}
	
	/**
	 * Builds the AxisLabelAppearance expression from font, font color, orientation, series
	 * orientation, axis number and visibility. Font and color become null when they equal
	 * D_AXIS_LABEL_FONT and black.
	 */
	private String getLabelsString( ) 
	{
		String labelFont = "null";
		String labelFontColor = "null";
		
		AxisLabelAppearance labels = axisAppr.getLabels( );
		
		if( !labels.shouldSerialize( ) )
    		return "null";
    		
		//Test for font
		if( !(labels.getFont( ).equals( DefaultConstants.D_AXIS_LABEL_FONT )) )
			labelFont = "new java.awt.Font(\"" + labels.getFont( ).getName( ) + "\"," + labels.getFont( ).getStyle( ) + "," + labels.getFont( ).getSize( ) + ")"; 
		
		//Test for fontColor
		if( !labels.getFontColor( ).equals( Color.black ) )
			labelFontColor = "new java.awt.Color(" + labels.getFontColor( ).getRed( ) + "," + labels.getFontColor( ).getGreen( ) + "," + labels.getFontColor( ).getBlue( ) + ")";
		
		return "new com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance(" + 
		
				labelFont + "," +
				labelFontColor + "," +
				labels.getOrientation( ) + "," + 
				labels.getSeriesOrientation( ) + "," + 
				labels.getAxisNumber( ) + "," + 
				labels.getVisible( ) +  
				
				")";
	}
}
