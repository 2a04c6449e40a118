/*
 * Runs a modal dialog that edits the labels of one axis: a General tab covers item and series
 * orientation and visibility, and a Font tab covers typeface and color. The dialog works on a
 * fresh copy of the given appearance, and combo and checkbox events, the color button and the font
 * editor (through the inner EditorShell) all write into that copy. showEditor builds the dialog,
 * blocks in show() until OK or Cancel hides it, and returns the copy. It returns null when Cancel
 * or the window's close box ended the dialog.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

public class AxisLabelsEditor extends JDialog implements ActionListener, ItemListener
{
	Font font;
	
	JButton colorButton;
	JButton cancelButton;
	JButton okButton;
	
	JLabel colorSample;
	
	JCheckBox visible;
	
	JComboBox itemFormat;
	JComboBox seriesFormat;
	
	/**
	 * Working copy edited by every handler. Cancel sets it to null, which is how showEditor
	 * signals no change.
	 */
	AxisLabelAppearance currentAppr;
	
	UltraEditor editor;
	
	Container contentPane;
	
	FontEditor fontEditor;

	public AxisLabelsEditor(JComponent invoker, AxisLabelAppearance apprValue)
	{
		// getFrameForComponent(null) yields Swing's shared root frame as owner. The final true
		// makes the dialog modal, which lets showEditor wait in show().
		super(JOptionPane.getFrameForComponent(null), "Label Editor", true);

		// Created before fontEditor, which receives it so it can report font changes.
		editor = new EditorShell(this);
		
		fontEditor = new FontEditor(editor, 250, 150);
		
		JTabbedPane pane = new JTabbedPane();
		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(pane, BorderLayout.CENTER);
		contentPane.setSize(new Dimension(300,170));
				
		itemFormat = new JComboBox();
		// Each item's index is the orientation number stored in the appearance, so the order must
		// stay aligned with those numbers.
		itemFormat.addItem("Horizontal");
		itemFormat.addItem("Vertical Left Facing");
		itemFormat.addItem("Vertical Right Facing");
		itemFormat.setPreferredSize(new Dimension(180, 22));
		
		seriesFormat = new JComboBox();
		seriesFormat.addItem("Horizontal");
		seriesFormat.addItem("Vertical Left Facing");
		seriesFormat.addItem("Vertical Right Facing");
		seriesFormat.setPreferredSize(new Dimension(180, 22));
		
		JPanel panel = new JPanel();
		JPanel seriesFormatPanel = new JPanel();
		JPanel itemFormatPanel = new JPanel();
		seriesFormatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Series Orientation (2D charts only)"));
		seriesFormatPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		seriesFormatPanel.add(seriesFormat);
		seriesFormatPanel.setPreferredSize(new Dimension(300,60));
				
		itemFormatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Item Orientation (2D charts only)"));
		itemFormatPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		itemFormatPanel.add(itemFormat);
		itemFormatPanel.setPreferredSize(new Dimension(300,60));
		
		JPanel visiblePanel = new JPanel();
		visiblePanel.setPreferredSize(new Dimension(300,30));
		
		visible = new JCheckBox("Visible");
		visiblePanel.add(visible);
		
		JPanel generalPanel = new JPanel();
		JPanel bottomPanelGroup = new JPanel();
		bottomPanelGroup.setLayout(new GridLayout(2,1,5,10));
		bottomPanelGroup.add(itemFormatPanel);
		bottomPanelGroup.add(seriesFormatPanel);
		
		generalPanel.setLayout(new BorderLayout());
		generalPanel.add(bottomPanelGroup,BorderLayout.CENTER);
		generalPanel.add(visiblePanel,BorderLayout.NORTH);
		
		pane.add(generalPanel, "General");
		
		//color button to choose font color
		colorButton = new JButton("Font Color...");
		colorButton.setMargin(new Insets(0,0,0,0));		
		colorButton.setPreferredSize(new Dimension(110, 25));
		colorButton.addActionListener(this);
		
		colorSample = new JLabel();
		colorSample.setOpaque(true);
		colorSample.setBorder(UltraEditor.m_clrB);
		colorSample.setPreferredSize(new Dimension(25,25));
		
		JPanel fontPanel = new JPanel();
		fontPanel.setLayout(new BorderLayout());
		fontPanel.add(fontEditor,BorderLayout.CENTER);
		
		//set the bottom panel for editing color
		JPanel colorPanel1 = new JPanel();
		colorPanel1.add(colorButton);
		colorPanel1.add(colorSample);
		
		JPanel colorPanel2 = new JPanel();		
		colorPanel2.setLayout(new FlowLayout(FlowLayout.CENTER));
		colorPanel2.add(colorPanel1);
		
		//set the content of the FontPanel
		fontPanel.add(colorPanel2,BorderLayout.SOUTH);
		
		pane.add(fontPanel, "Font");
		
		// Controls are filled before the listeners below are attached, so loading the initial
		// values fires no edits into currentAppr.
		setAppearance(apprValue);
		
		seriesFormat.addItemListener(this);
		itemFormat.addItemListener(this);
		visible.addItemListener(this);
														
		//Create the OK and Cancel buttons and the bottom panel that contains them				
		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
				
		okButton = new JButton("OK");
		// Pressing Enter in the dialog presses OK.
		getRootPane().setDefaultButton(okButton);
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		bottomPanel.add(okButton);
						
		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		bottomPanel.add(cancelButton);
		
		contentPane.add(bottomPanel, BorderLayout.SOUTH);		
		// Closing the window discards the edits as Cancel does.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelButton.doClick();
			}
		});

		pack();

		setLocationRelativeTo(invoker);
	}
	
	private void setAppearance(AxisLabelAppearance apprValue)
	{
		// A null appearance is replaced by a default one, so the dialog always has something to
		// edit.
		if (apprValue == null)
			apprValue = new AxisLabelAppearance();
			
		// Setters act on this new instance, so the caller's object is not written by the dialog.
		this.currentAppr = new AxisLabelAppearance();
		this.currentAppr.copy(apprValue);
		
		itemFormat.setSelectedIndex(apprValue.getOrientation());
		seriesFormat.setSelectedIndex(apprValue.getSeriesOrientation());
		
		colorSample.setBackground(apprValue.getFontColor());
		
		fontEditor.setFontValue(apprValue.getFont());
		
		visible.setSelected(apprValue.getVisible());
	}
	
	/**
	 * Closing the window without a button counts as Cancel.
	 */
	public static AxisLabelAppearance showEditor(JComponent invoker, AxisLabelAppearance apprValue)
	{
		// show() returns only after actionPerformed hides the modal dialog. dispose then frees the
		// window while currentAppr stays readable.
		AxisLabelsEditor editor = new AxisLabelsEditor(invoker, apprValue);
		editor.show();
		editor.dispose();

		return editor.currentAppr;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		// cancel discards the edited appearance, so showEditor returns null
		if(e.getSource() == cancelButton)
		{
			currentAppr = null;		

			hide();
		}
		else if (e.getSource() == okButton)
		{
			// OK only hides the dialog, leaving currentAppr as the result.
			hide();
		}
		else if (e.getSource() == colorButton)
		{
			// Cancelling the color chooser returns null, which leaves both the appearance and the
			// swatch as they were.
			Color clrValue = JColorChooser.showDialog(this, "Font Color", currentAppr.getFontColor());
			if (clrValue != null)
			{
				currentAppr.setFontColor(clrValue);
				colorSample.setBackground(clrValue);
			}			
		}
	}
	
	/**
	 * Each control writes only its own field, so currentAppr holds every change made so far.
	 */
	public void itemStateChanged(ItemEvent e)
	{	
		if (e.getSource() == seriesFormat)
			currentAppr.setSeriesOrientation(seriesFormat.getSelectedIndex());
		else if (e.getSource() == itemFormat)
			currentAppr.setOrientation(itemFormat.getSelectedIndex());
		else if (e.getSource() == visible)
			currentAppr.setVisible(visible.isSelected());
	}
	
	public void reset()
	{
	}
	
	public void show()
	{
		super.show();
	}
	
	/**
	 * Reached through EditorShell.fontChanged whenever the font editor reports a new font.
	 */
	void fontChanged(FontEditor changedEditor)
	{
		currentAppr.setFont(changedEditor.getFontValue());
	}

	/**
	 * Forwards the font editor's change callback from the UltraEditor it was given to this dialog.
	 */
	class EditorShell extends UltraEditor
	{
		AxisLabelsEditor editor;

		private EditorShell(AxisLabelsEditor parentEditor)
   	{
			editor = parentEditor;
   	}

		void fontChanged(FontEditor changedEditor)
		{
			editor.fontChanged(changedEditor);
		}
	}	
}
