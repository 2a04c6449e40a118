package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Dimension;

/**
* The tree bean: a {@link JPVTree} in a {@link PVPanel}, which adds the border, shadow and gaps
* around it. The tree's properties are passed on to the tree and its
* {@link com.lorvotor.ui.jfcx.JPVTree.Renderer}, so a bean builder edits them here.
* @see JPVTreeViewCustomizer
*/
public class JPVTreeView extends PVPanel
{
	protected JPVTree m_tree;

	/**
	* Initialize a new view of a tree with a default root.
	*/
	public JPVTreeView () { this (null); }

	/**
	* Initialize a new view of a tree with a root node.
	* @param root root node to use, or null for a default root
	*/
	public JPVTreeView (PVNode root)
	{
		super (new JPVTree (root));
		m_tree = (JPVTree) getViewport ().getView ();
	}

	/**
	* Return the tree shown in this view.
	*/
	public JPVTree getTree () { return m_tree; }

	JPVTree.Renderer renderer () { return (JPVTree.Renderer) m_tree.getCellRenderer (); }

	/**
	* Sets whether the view, its viewport and the tree fill their backgrounds.
	*/
	public void setOpaque (boolean b)
	{
		super.setOpaque (b);
		// The look and feel sets this while the scroll pane is built, before the tree is kept.
		if (m_tree == null) return;
		getViewport ().setOpaque (b);
		m_tree.setOpaque (b);
	}

	//************************************* Tree properties *************************************
	public boolean getShowsRootHandles () { return m_tree.getShowsRootHandles (); }
	public void setShowsRootHandles (boolean b) { m_tree.setShowsRootHandles (b); }
	public boolean isRootVisible () { return m_tree.isRootVisible (); }
	public void setRootVisible (boolean b) { m_tree.setRootVisible (b); }
	public boolean isEditable () { return m_tree.isEditable (); }
	public void setEditable (boolean b) { m_tree.setEditable (b); }
	public boolean getKeepMetalUI () { return m_tree.getKeepMetalUI (); }
	public void setKeepMetalUI (boolean b) { m_tree.setKeepMetalUI (b); }
	public boolean getExpandSelected () { return m_tree.getExpandSelected (); }
	public void setExpandSelected (boolean b) { m_tree.setExpandSelected (b); }
	public boolean getSelectedImages () { return m_tree.getSelectedImages (); }
	public void setSelectedImages (boolean b) { m_tree.setSelectedImages (b); }
	public boolean getEnableInsertKey () { return m_tree.getEnableInsertKey (); }
	public void setEnableInsertKey (boolean b) { m_tree.setEnableInsertKey (b); }
	public boolean getEnableDeleteKey () { return m_tree.getEnableDeleteKey (); }
	public void setEnableDeleteKey (boolean b) { m_tree.setEnableDeleteKey (b); }
	public boolean getEnableDrag () { return m_tree.getEnableDrag (); }
	public void setEnableDrag (boolean b) { m_tree.setEnableDrag (b); }
	public boolean getEnableDrop () { return m_tree.getEnableDrop (); }
	public void setEnableDrop (boolean b) { m_tree.setEnableDrop (b); }
	public boolean getLAF () { return m_tree.getLAF (); }
	public void setLAF (boolean b) { m_tree.setLAF (b); }
	public boolean getLAF_Images () { return m_tree.getLAF_Images (); }
	public void setLAF_Images (boolean b) { m_tree.setLAF_Images (b); }

	/**
	* Determine whether the tree holds the demo nodes.
	* @see JPVTree#fillDemoNodes
	*/
	public boolean isDemoNodes () { return (m_tree.flags & 0x2000) != 0; }

	/**
	* Removes all nodes under the root, then fills in the demo nodes when b is true.
	*/
	public void setDemoNodes (boolean b) { m_tree.reset (); if (b) m_tree.fillDemoNodes (); }

	/**
	* Returns the tree's node height (the tree's own getRowHeight is always 0).
	* @see JPVTree#getNodeHeight
	*/
	public int getRowHeight () { return m_tree.getNodeHeight (); }

	/**
	* Sets the height of nodes that have none of their own; heights below 4 are ignored.
	*/
	public void setRowHeight (int i) { m_tree.setRowHeight (i); m_tree.reload (); }

	public int getLeftChildIndent () { return m_tree.getLeftChildIndent (); }
	public void setLeftChildIndent (int i) { m_tree.setLeftChildIndent (i); }
	public int getRightChildIndent () { return m_tree.getRightChildIndent (); }
	public void setRightChildIndent (int i) { m_tree.setRightChildIndent (i); }
	public int getLeafStyle () { return m_tree.getLeafStyle (); }
	public void setLeafStyle (int i) { m_tree.setLeafStyle (i); }
	public int getPlusMinus () { return m_tree.getPlusMinus (); }
	public void setPlusMinus (int i) { m_tree.setPlusMinus (i); }
	public Dimension getImageSize () { return m_tree.getImageSize (); }
	public void setImageSize (Dimension d) { m_tree.setImageSize (d); }
	public Color getImageColor () { return m_tree.getImageColor (); }
	public void setImageColor (Color c) { m_tree.setImageColor (c); }
	public Color getPlusMinusColor () { return m_tree.getPlusMinusColor (); }
	public void setPlusMinusColor (Color c) { m_tree.setPlusMinusColor (c); }
	public Color getTreeForeground () { return m_tree.getForeground (); }
	public void setTreeForeground (Color c) { m_tree.setForeground (c); }
	public Color getTreeBackground () { return m_tree.getBackground (); }
	public void setTreeBackground (Color c) { m_tree.setBackground (c); }

	//************************************* Renderer properties *********************************
	public boolean getHideImages () { return renderer ().getHideImages (); }
	public void setHideImages (boolean b) { renderer ().setHideImages (b); }
	public boolean getFocusBorderFull () { return renderer ().getFocusBorderFull (); }
	public void setFocusBorderFull (boolean b) { renderer ().setFocusBorderFull (b); }
	public int getFocusBorder () { return renderer ().getFocusBorder (); }
	public void setFocusBorder (int i) { renderer ().setFocusBorder (i); }
	public Color getSelectionForeground () { return renderer ().getTextSelectionColor (); }
	public void setSelectionForeground (Color c) { renderer ().setTextSelectionColor (c); }
	public Color getSelectionBackground () { return renderer ().getBackgroundSelectionColor (); }
	public void setSelectionBackground (Color c) { renderer ().setBackgroundSelectionColor (c); }
	public Color getFocusForeground () { return renderer ().getFocusForeground (); }
	public void setFocusForeground (Color c) { renderer ().setFocusForeground (c); }
	public Color getFocusBackground () { return renderer ().getFocusBackground (); }
	public void setFocusBackground (Color c) { renderer ().setFocusBackground (c); }
	public Color getFocusBorderColor () { return renderer ().getBorderSelectionColor (); }
	public void setFocusBorderColor (Color c) { renderer ().setBorderSelectionColor (c); }
}
