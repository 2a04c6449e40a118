/*
 * Builds a java.awt.Font from a family name field, a size spin and Bold and Italic boxes, and
 * reports each rebuilt font to the owning UltraEditor through fontChanged. Picking a family in the
 * list copies it into the field. A list pick, Enter or focus loss in the field, or a style toggle
 * then rebuilds the font. setFontValue loads a font into the controls and must run first, because
 * no font is built while initializing is true. getFontValue returns the font last built or loaded.
 */
package com.lorvotor.ultrachart.resources.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The FontEditor allows the user to choose a font family, size and styling.
 * 
 * @see UltraEditor
 */
class FontEditor  extends JPanel implements ItemListener, FocusListener, ActionListener, ListSelectionListener
{
JCheckBox boldCheck;
JCheckBox italicCheck;
/**
 * While true, updateFont does nothing. It stays true from construction until setFontValue
 * finishes.
 */
boolean initializing = true;
Spin fontSize;
JList fontList;
JTextField fontName;

/** The font */
private Font font;
/**
 * Style bits for the next Font. PLAIN is 0, BOLD 1 and ITALIC 2, so adding them equals OR-ing
 * them.
 */
private int fontStyle;
UltraEditor editor;

/**
 * w and h are split so the family panel gets two thirds of the width and the size and style column
 * gets one third.
 */
FontEditor(UltraEditor editor,int w,int h)
{
	this.fontStyle=Font.PLAIN;
	setLayout(new BorderLayout());
	this.editor = editor;
	// The size spin is built with the owning editor rather than this panel, so it is not wired to
	// this panel's listeners.
	fontSize = new Spin(editor,true);
	fontSize.setLayout(new BoxLayout(fontSize,BoxLayout.X_AXIS));

	Dimension spn=new Dimension(45,25);
	fontSize.setMaximumSize(spn);
	fontSize.setPreferredSize(spn);		
	fontSize.m_spin.setPreferredSize(new Dimension(15,25));
	fontSize.m_edit.setPreferredSize(new Dimension(30,25));

	boldCheck=new JCheckBox();boldCheck.addItemListener(this);
	italicCheck=new JCheckBox();italicCheck.addItemListener(this);
	JPanel fontF=new JPanel();
	fontF.setPreferredSize(new Dimension(w*2/3,h));


	fontF.setLayout(new BorderLayout());

	{
		JPanel p=new JPanel();
		p.setLayout(new BorderLayout());
		p.add(new JLabel("Bold"),"Center");
		p.add(boldCheck,"East");
		JPanel p1=new JPanel();
		p1.setLayout(new BorderLayout());
		p1.add(new JLabel("Italic"),"Center");
		p1.add(italicCheck,"East");


		fontF.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Font Name"));
		fontSize.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Font Size"));
		JPanel all=new JPanel();
		all.setLayout(new GridLayout(1,2));


		JPanel sizeStyle=new JPanel();
		sizeStyle.setLayout(new GridLayout(3,1));
		sizeStyle.setPreferredSize(new Dimension(w/3,h));
		sizeStyle.add(fontSize);		
		sizeStyle.add(p);sizeStyle.add(p1);


		JPanel fs=new JPanel();
		fs.setLayout(new FlowLayout());
		fs.add(sizeStyle);

		JPanel fn=new JPanel();
		fn.setLayout(new BorderLayout());
		fontName=new JTextField();		
		// The list offers the family names installed in the local graphics environment.
		String fonts[]= GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		fontList=new JList(fonts);
		fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fontList.addListSelectionListener(this);
		JScrollPane pn=new JScrollPane(fontList);

		fontName.addActionListener(this);
		fontName.addFocusListener(this);

		fn.add(pn,"Center");
		fn.add(fontName,"North");
		fontF.add(fn,"Center");

		all.add(fontF);
		all.add(fs);
		add(all,"Center");

	}
}

FontEditor(UltraEditor editor)
{
	this(editor,300,150);
}

void updateFont() {

	if (!initializing){
		// The family comes from the field text rather than the list, so a typed name is used as
		// entered, with the spin's current size.
		font=new Font(fontName.getText(),fontStyle,fontSize.m_value);
		editor.fontChanged(this);
	}
}

public void valueChanged(ListSelectionEvent e)
{
	Object selected=fontList.getSelectedValue();
	// Copies the picked family into the field, which is where updateFont reads it.
	fontName.setText(selected.toString());
	updateFont();
}

public void focusGained(FocusEvent e)
{
}

public void focusLost(FocusEvent e)
{
	updateFont();
}

public void actionPerformed(ActionEvent e)
{
	updateFont();
}

public void itemStateChanged(ItemEvent e)
{
	// For example, both boxes checked gives 1 + 2 = 3, which is Font.BOLD | Font.ITALIC.
	fontStyle = ((boldCheck.isSelected()?Font.BOLD:Font.PLAIN) + (italicCheck.isSelected()?Font.ITALIC:Font.PLAIN));
	updateFont();
}

void setFontValue(Font f)
{
	// Raised first so that the checkbox events fired by setSelected below don't rebuild or report
	// a font.
	initializing=true;
	// Assigned directly, so getFontValue returns f itself until a control changes.
	font=f;
	fontStyle=font.getStyle();
	fontName.setText(font.getName());
	boldCheck.setSelected(font.isBold());
	italicCheck.setSelected(font.isItalic());

	fontStyle=font.getStyle();
	// Any size from 0 up is accepted here.
	fontSize.set(font.getSize(),0,Integer.MAX_VALUE);
	// From now on, control changes rebuild the font and notify the editor.
	initializing=false;
}

Font getFontValue()
{
	return font;
}
}
