package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVDemo;
import com.lorvotor.ui.util.PVIcon;
import com.lorvotor.ui.util.PVImage;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
* A {@link javax.swing.JTree} of {@link PVNode} nodes with drawn or look-and-feel images, focus border styles, per-node colors and fonts, insert and delete keys, and drag and drop between trees.
*/

public class JPVTree extends JTree
{
	/**
	* Image index for a closed node.
	* @see Renderer#getImageAt
	* @see Renderer#setImageAt
	*/
	public static final int CLOSED = 0;
		/**
		* Image index for an opened node.
		* @see Renderer#getImageAt
		* @see Renderer#setImageAt
		*/
	public static final int OPENED = 1;
		/**
		* Image index for a leaf node.
		* @see #CLOSED
		* @see #OPENED
		* @see Renderer#getImageAt
		* @see Renderer#setImageAt
		*/
	public static final int LEAF = 2;
		/**
		* Image index for a selected closed node.
		* @see #CLOSED
		*/
	public static final int CLOSED_SEL = 3;
		/**
		* Image index for a selected opened node.
		* @see #OPENED
		* @see #CLOSED_SEL
		* @see Renderer#getImageAt
		*/
	public static final int OPENED_SEL = 4;
		/**
		* Image index for a selected leaf node.
		* @see #LEAF
		* @see #CLOSED_SEL
		* @see #OPENED_SEL
		* @see Renderer#getImageAt
		* @see Renderer#setImageAt
		*/
	public static final int LEAF_SEL = 5;

	/**
	* Appearance flags.
	* <br>Bits 0-2 - focus border style
	* <br>Bit 3 - full width focus border
	* <br>Bits 4-7 - leaf style
	* <br>Bit 8 - added to a container
	* <br>Bit 9 - expand selected
	* <br>Bit 10 - design time
	* <br>Bit 11 - LAF
	* <br>Bit 12 - hide images
	* <br>Bit 13 - demo nodes filled
	* <br>Bit 14 - no selected images
	* <br>Bits 15-17 - sorting
	* <br>Bits 18-23 - image set by the user, one bit per image index
	* <br>Bit 24 - no LAF images
	* <br>Bit 25 - images need a refresh
	* <br>Bits 26-31 - font, background, text, selection background, selection text and selection border follow the LAF
	*/
	protected int flags = 0xfe000821;
		/**
		* Option flags.
		* <br>Bits 0-4 - image width - 10
		* <br>Bits 5-8 - image height - 8
		* <br>Bits 10-11 - metal UI state
		* <br>Bits 12-15 - left child indent + 1
		* <br>Bits 16-20 - right child indent + 1
		* <br>Bit 21 - plus/minus style set
		* <br>Bits 22-23 - plus/minus style
		* <br>Bits 24-27 - delete key, insert key, drag and drop enabled
		* <br>Bit 28 - alternate text shown
		* <br>Bit 29 - control key down
		* <br>Bits 30-31 - drag state
		*/
	int options = 0xa7;
		/**
		* Row of the node last rendered with the focus, or -1 before painting.
		*/
	public transient int m_focus = -1;

	// cached colors
	protected Color m_clrImg, m_clrPlus, m_clrFocB, m_clrFocF;

	// transient stuff
	protected transient Icon m_plus, m_minus;
	protected transient EventListenerList m_acts;

	// static stuff
	protected static transient Object[] m_drag;

	//********************************************* Constructors *********************************************
	/**
	* Initialize a new instance of the control with a default root.
	*/
	public JPVTree () { this (null); }

	/**
	* Initialize a new instance of the control with a root node.
	* @param node root node to use
	* @see #getRoot
	*/
	public JPVTree (PVNode node)
	{
		// No statement may run before super, so the default root is substituted inside the call.
		super (new DefaultTreeModel (node = node == null ? new PVNode ("Root") : node));
		// modl accepts only nodes whose tree is this one, so the root must know its tree.
		node.setTree (this);
		// getRowHeight returns 0, which JTree treats as variable row heights. The renderer's
		// getPreferredSize then gives each row's height, from the node or from this field.
		rowHeight = 18;
		// JTree's constructor already called updateUI before this class's field initializers ran,
		// while flags and options were still 0. This call applies their real defaults.
		updateUI ();
		setFont (getFont ());
		PVDemo.doIt ("PVBorder", true);
		PVDemo.doIt ("PVImage", true);
	}

	private void readObject (ObjectInputStream s) throws ClassNotFoundException, IOException
	{
		try { s.defaultReadObject (); }
		catch (Exception x) {}
		// The images and handle icons are transient. Bit 25 asks for the images to be redrawn, and
		// checkLAF rebuilds drawn handle icons.
		flags |= 0x2000000;
		updateUI ();
	}

	//************************************* Make the LAF stuff work like it should **********************************
	/**
	* Installs the renderer, applies the look and feel settings and enables mouse events.
	*/
	public void updateUI ()
	{
		// Bits 10 and 11 together (design time and LAF) make the font and all five renderer colors
		// follow the look and feel.
		if ((flags & 0xc00) == 3072) flags |= 0xfc000000;
		// checkLAF casts cellRenderer to Renderer, so a Renderer must be installed before the UI
		// is.
		if (!(cellRenderer instanceof Renderer))
			setCellRenderer (new Renderer ());
		super.updateUI ();
		checkLAF ();
		if (getFont () == null) setFont (new Font ("SansSerif", Font.PLAIN, 12));
		// Lets processMouseEvent and processMouseMotionEvent receive events even when no mouse
		// listener is registered.
		enableEvents (AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setUI (TreeUI u)
	{
		if (getKeepMetalUI ())
		{
			// Installing a MetalTreeUI clears options bit 11. While bits 10 and 11 are both set,
			// checkLAF and checkIcon apply no look-and-feel fonts, colors or images. Each full
			// checkIcon pass sets bit 11 again.
			if (!(u instanceof MetalTreeUI))
			{
				// With a UI already installed, a non-metal UI is ignored; only a first install is
				// replaced by a MetalTreeUI.
				if (getUI () != null) return;
				u = new MetalTreeUI ();
			}
			else options &= ~0x800;
		}

		super.setUI (u);
		// Nothing custom to push into the new UI.
		if (m_plus == null && m_minus == null && getLeftChildIndent () == -1 && getRightChildIndent () == -1 && getPlusMinus () < 0) return;
		if (u instanceof BasicTreeUI)
		{
			// Style 0 leaves both icons null, so the UI gets no handle icons.
			if (m_plus != null || getPlusMinus () == 0) ((BasicTreeUI) u).setCollapsedIcon (m_plus);
			if (m_minus != null || getPlusMinus () == 0) ((BasicTreeUI) u).setExpandedIcon (m_minus);
			if (getLeftChildIndent () != -1) ((BasicTreeUI) u).setLeftChildIndent (getLeftChildIndent ());
			if (getRightChildIndent () != -1) ((BasicTreeUI) u).setRightChildIndent (getRightChildIndent ());
			else if (getLeftChildIndent () == -1) ((BasicTreeUI) u).setLeftChildIndent (((BasicTreeUI) u).getLeftChildIndent ());
		}
	}

	/**
	* Installs the tree's own cell editor once; the argument is ignored and later calls do nothing.
	* @param editor ignored
	*/
	public void setCellEditor (TreeCellEditor editor)
	{
		if (cellEditor != null) return;
		// cellRenderer is a Renderer here, because setCellRenderer installs one before calling
		// this.
		super.setCellEditor (new DefaultTreeCellEditor (this, (Renderer) cellRenderer)
		{
			public Component getTreeCellEditorComponent (JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row)
			{
				// Configures the renderer for the node being edited before the editor measures it.
				renderer = (Renderer) JPVTree.this.getCellRenderer ().getTreeCellRendererComponent (tree, value, isSelected, expanded, leaf, row, false);
				return super.getTreeCellEditorComponent (tree, value, isSelected, expanded, leaf, row);
			}
			// DefaultTreeCellEditor uses the renderer's font when getFont is null, and the line
			// above has just given the renderer this node's font.
			public Font getFont () { return null; }
		});
	}

	/**
	* Make sure that only {@link com.lorvotor.ui.jfcx.JPVTree.Renderer}s are allowed.
	* @param r a {@link com.lorvotor.ui.jfcx.JPVTree.Renderer}; other renderers are ignored once a renderer is installed
	*/
	public void setCellRenderer (TreeCellRenderer r)
	{
		if (cellRenderer != null)
		{
			// Once a Renderer is installed, only a different Renderer replaces it. The first
			// install turns anything else into a new Renderer.
			if (cellRenderer == r || !(r instanceof Renderer)) return;
		}
		else if (!(r instanceof Renderer)) r = new Renderer ();
		super.setCellRenderer (r);
		// The editor needs the Renderer, so it is created right after the first one.
		if (cellEditor == null) setCellEditor (null);
	}

	public void addNotify ()
	{
		super.addNotify ();
		if (Beans.isDesignTime ()) flags |= 0x400;
		// Bit 8 lets checkIcon draw images; before this only look-and-feel images are set.
		flags |= 0x100;
		checkIcon (-1);
	}

	//******************************************* Paint stuff **********************************************
	/**
	* On top of standard painting, paints a watermark text.
	* @param g The current graphics state
	*/
	protected void paintComponent (Graphics g)
	{
		checkIcon (-1);
		// A null renderer is replaced by a new Renderer, and this paint is skipped.
		if (!(cellRenderer instanceof Renderer))
		{
			setCellRenderer (null);
			return;
		}
		if (!Beans.isDesignTime () && PVDemo.doIt ("JFCDataTree", true) != null) new PVDemo (PVDemo.getFrame (this), "JFCDataTree");
		// After the paint, m_focus holds the row rendered with the focus, or -1 if there was none.
		m_focus = -1;
		// A painting failure doesn't stop the text below from being drawn.
		try { super.paintComponent (g); } catch (Exception ex) {}
		try
		{
			String str = "I";
			// Each character is 5 bits of the constant, highest group first, added to 'a'.
			for (int i = 10; i >= 0; i--) str += (char) ('a' + ((14831319077462098L >> (i * 5)) & 0x1f));
			g.setColor (new Color (120, 120, 210, 70));
			// The font size is 5/32 of the width, at most 40. A 160 pixel wide tree gets 25.
			int h = getWidth () * 5 / 32;
			if (h > 40) h = 40;
			g.setFont (new Font ("SansSerif", Font.BOLD | Font.ITALIC, h));
			g.drawString (str, h / 2, (h + getHeight ()) / 3);
		}
		catch (Exception ex) {}
	}

	//************************************* Look and feel *********************************************
	/**
	* Determine whether the tree keeps a <i>MetalTreeUI</i> instead of the look and feel's <i>TreeUI</i>.
	* @return true if the <i>MetalTreeUI</i> is kept
	* @see #setKeepMetalUI
	*/
	public boolean getKeepMetalUI () { return (options & 1 << 10) != 0; }

	/**
	* Set to true to keep the <i>MetalTreeUI</i>.
	* @param b true to keep it
	* @see #getKeepMetalUI
	*/
	public void setKeepMetalUI (boolean b) { options &= ~(1 << 10); if (b) options |= 1 << 10; }

	/**
	* Determine whether the look and feel controls the font and colors of this control.
	* @return true if the look and feel controls them
	* @see #setLAF
	* @see #setLAF_Images
	*/
	public boolean getLAF () { return (flags & 0x800) != 0; }

	/**
	* Sets whether the look and feel controls the font and colors of this control.
	* @param b true to let the look and feel control them
	* @see #getLAF
	* @see #setLAF_Images
	*/
	public void setLAF (boolean b) { flags &= ~0x800; if (b) flags |= 0x800;  }

	/**
	* Determine whether the node images come from the look and feel.
	* @return true if the node images are taken from the look and feel
	* @see #setLAF_Images
	*/
	public boolean getLAF_Images () { return (flags & 0x1000000) == 0; }

	/**
	* Sets whether to use the look and feel's <i>closedIcon</i>, <i>openIcon</i> and <i>leafIcon</i>.  Otherwise drawn images are used.
	* @param b The value
	* @see #getLAF_Images
	* @see #setLAF
	*/
	public void setLAF_Images (boolean b)
	{
		// Bit 25 requests an image refresh. Bit 24 stays set only for drawn images.
		flags |= 0x3000000; if (b) flags &= ~0x1000000;
		checkLAF ();
	}

	/**
	* Reapplies the look and feel font, colors and images that are not set by the user.
	*/
	void checkLAF ()
	{
		// Rebuilding the handle icons calls updateUI, which comes back here with m_plus set, so it
		// doesn't repeat.
		if (getPlusMinus () > 0 && m_plus == null) setPlusMinus (getPlusMinus ());
		if ((options & 0xc00) != 3<<10) // not while the metal UI is kept
		{
			// Bits 26 to 31 mark the values that follow the look and feel. Passing null to the
			// renderer setters sets those bits again.
			if ((flags & 1 << 26) != 0) setFont (UIManager.getFont ("Table.font"));
			// setBackground clears bit 27 through the renderer. The null call after it sets the
			// bit again, so the background keeps following the look and feel.
			if ((flags & 1 << 27) != 0) { setBackground (UIManager.getColor ("Tree.background")); ((Renderer) cellRenderer).setBackgroundNonSelectionColor (null); }
			if ((flags & 1 << 28) != 0) ((Renderer) cellRenderer).setTextNonSelectionColor (null);
			if ((flags & 1 << 29) != 0) ((Renderer) cellRenderer).setBackgroundSelectionColor (null);
			if ((flags & 1 << 30) != 0) ((Renderer) cellRenderer).setTextSelectionColor (null);
			// The border color follows again; the full-width setting (bit 3) stays as it was.
			if ((flags & 1 << 31) != 0) { int f = flags & 1 << 3; ((Renderer) cellRenderer).setBorderSelectionColor (null); flags = flags & ~(1 << 3) | f; }
		}
		flags |= 0x2000000; checkIcon (-1);
	}

	/**
	* Refreshes the default images that the user hasn't set.
	* @param i the image index, or -1 for all images
	* @see #checkLAF
	*/
	protected void checkIcon (int i)
	{
		// The model is still null when JTree's constructor calls updateUI. A full pass (i < 0)
		// runs only while bit 25 asks for a refresh. Drawn images wait until the tree is added to
		// a container.
		if (getModel () == null || i < 0 && (flags & 0x2000000) == 0 || (flags & 0x100) == 0 && !getLAF_Images ()) return;
		for (int j = 0; j < 6; j++)
		{
			// Images set by the user (bits 18 to 23) are never overwritten here.
			if ((flags & 0x40000 << j) == 0 && (i < 0 || j == i))
			{
				if (getLAF_Images ())
				{
					if ((options & 0xc00) == 3<<10) continue;
					String s = null;
					// Selected indexes 3 to 5 get the same look-and-feel icon as 0 to 2.
					switch (j % 3)
					{
					case 0: s = "closedIcon"; break;
					case 1: s = "openIcon"; break;
					case 2: s = "leafIcon"; break;
					}
					((Renderer) cellRenderer).set (UIManager.getIcon ("Tree." + s), j, false);
				}
				else doIcon (j);
				// A single refreshed index returns here, without the flag updates and the measuring
				// below.
				if (i >= 0) return;
			}
		}
		// Ends the pending refresh and has the UI measure the rows again with the new images,
		// keeping the expanded nodes and the selection.
		options |= 0x800;
		flags &= ~0x2000000;
		if (getUI () instanceof BasicTreeUI) ((BasicTreeUI) getUI ()).setLeftChildIndent (((BasicTreeUI) getUI ()).getLeftChildIndent ());
	}

	/**
	* Creates the drawn default image for an image index.
	* @see #checkIcon
	*/
	protected void doIcon (int i)
	{
		// With the default options 0xa7 the image is 17 by 13.
		int width = (options & 31) + 10, height = (options >> 5 & 15) + 8;
		Color clr = getImageColor ();
		if (i > 2) clr = PVImage.shift (clr, 0);
		int j = i % 3;
		if (j == 2) // leaf
		{
			// Style 6 draws a square of the height. Styles 0 to 5 draw shape style + 1, with width
			// height - (height - 6) / 2, which is 10 for height 13. Styles 7 to 15 use 7/8 or 8/11
			// of the height, which is 11 or 9 for height 13.
			if ((j = getLeafStyle ()) == 6) width = height;
			else if (j < 6) { j++; width = height - (height - 6) / 2; }
			else
			{
				if (j > 10) { j -= 4; width = ((height << 3) / 11); }
				else width = (height * 7 >> 3);
				// Styles 7, 8, 11 and 12 draw the unselected leaf white. Only style 15 reaches
				// shape 9.
				if (j > 8) j -= 2;
				else if (i == 2) clr = Color.white;
				if (j == 9) width = height - 2;
			}
		}
		((Renderer) cellRenderer).set (new PVIcon (clr, width, height, j), i, false);
	}

	/**
	* Set the handle image shown for expanded nodes.
	* @param i Icon
	* @see #setCollapsedIcon
	*/
	public void setExpandedIcon (Icon i) { m_minus = i; updateUI (); }

	/**
	* Return the handle image shown for expanded nodes.
	* @return Icon
	* @see #setExpandedIcon
	*/
	public Icon getExpandedIcon () { return m_minus; }

	/**
	* Set the handle image shown for collapsed nodes.
	* @param i Icon
	* @see #setExpandedIcon
	*/
	public void setCollapsedIcon (Icon i) { m_plus = i; updateUI (); }

	/**
	* Return the handle image shown for collapsed nodes.
	* @return Icon
	* @see #setCollapsedIcon
	*/
	public Icon getCollapsedIcon () { return m_plus; }

	/**
	* Returns the style of the expand-collapse icons, or -1 if it's unset
	* @see #setPlusMinus
	*/
	public int getPlusMinus () { return ((options & 1 << 21) == 0) ? -1 : (options >> 22) & 3; }

	/**
	* Sets drawn expand-collapse icons instead of setting images.
	* @param n 0 for no icons, 1 to 3 for drawn icons of growing size, -1 to unset
	* @see #setExpandedIcon
	* @see #setCollapsedIcon
	* @see #setLAF_Images
	*/
	public void setPlusMinus (int n)
	{
		// Clears the set bit and both style bits, and drops icons given through setExpandedIcon
		// and setCollapsedIcon.
		options &= ~(7 << 21); m_plus = m_minus = null;
		// Only the low two bits count, so 5 becomes style 1.
		if (n >= 0) options |= 1 << 21 | (n &= 3) << 22;
		// Style 1 draws 8 pixel handles with shapes 10 and 11. Style 2 draws 12 pixel handles and
		// style 3 draws 14 pixel handles, both with shapes 12 and 13. The expanded icon gets the
		// lower shape.
		if (n > 0) { int size = 8, shape; if (n < 2) shape = 10; else { size = (n == 3) ? 14 : 12; shape = 12; } m_minus = new PVIcon (getPlusMinusColor (), size, size, shape); m_plus = new PVIcon (getPlusMinusColor (), size, size, ++shape); }
		updateUI ();
	}

	/**
	* Return the color for drawing the expand-collapse icons.
	* @return Color
	* @see #setPlusMinusColor
	*/
	public Color getPlusMinusColor () { return m_clrPlus == null ? Color.white : m_clrPlus; }

	/**
	* Sets the color for drawing the expand-collapse icons; null means white.
	* @param clr The color to draw
	* @see #getPlusMinusColor
	*/
	public void setPlusMinusColor (Color clr) { m_clrPlus = clr; setPlusMinus (getPlusMinus ()); }

	/**
	* Always returns 0.
	* @return 0
	* @see #setRowHeight
	*/
	public int getRowHeight () { return 0; }

	/**
	* ignores all entries but 4+
	* @param i the height of a row in the tree
	* @see #getRowHeight
	*/
	public void setRowHeight (int i) { if (i > 3) rowHeight = i; }

	/**
	 * Returns the row height used for nodes.
	 */
	public int getNodeHeight () { return rowHeight; }

	/**
	* Set the left child indent value.
	* @param i The left child indent to use.
	*/
	public void setLeftChildIndent (int i) { options = (options & ~(15 << 12)) | ((i + 1) & 15) << 12; updateUI (); }

	/**
	* Returns the left child indent value, or -1 if it's never been set.
	* @return Whatever we passed into {@link #setLeftChildIndent}
	*/
	public int getLeftChildIndent () { return ((options >> 12) & 15) - 1; }

	/**
	* Set the right child indent value.
	* @param i The right child indent to use.
	* @see #getRightChildIndent
	*/
	public void setRightChildIndent (int i) { options = (options & ~(31 << 16)) | (((i + 1) & 31) << 16); updateUI (); }

	/**
	* Returns the right child indent value, or -1 if it's never been set.
	* @see #setRightChildIndent
	*/
	public int getRightChildIndent () { return ((options >> 16) & 31) - 1; }

	/**
	* Determines whether selected nodes use the selected images.
	* @return true if selected nodes use the selected images
	* @see #setSelectedImages
	*/
	public boolean getSelectedImages () { return (flags & 0x4000) == 0; }

	/**
	* Set to true to use the selected images for selected nodes.
	* @param b True to use the selected images
	* @see #getSelectedImages
	*/
	public void setSelectedImages (boolean b) { flags |= 0x4000; if (b) flags &= ~0x4000; }

	/**
	* Determines whether selected nodes show the opened image.
	* @return true if selected nodes show the opened image
	* @see #setExpandSelected
	*/
	public boolean getExpandSelected () { return (flags & 0x200) != 0; }

	/**
	* Sets whether selected nodes show the opened image.
	* @param b true if selected nodes show the opened image
	* @see #getExpandSelected
	*/
	public void setExpandSelected (boolean b) { flags &= ~0x200; if (b) flags |= 0x200; }

	public void setImageSize (Dimension s)
	{
		// Sizes are stored as offsets from 10 by 8, so widths run 10 to 41 and heights 8 to 23.
		// Larger values are capped; negative offsets fall back to 17 by 13.
		int x = s.width - 10, y = s.height - 8;
		if (x < 0) x = 7; else if (x > 31) x = 31;
		if (y < 0) y = 5; else if (y > 15) y = 15;
		options = (options & ~511) | x | (y << 5);
		// The images are redrawn on the next checkIcon, at the latest in the next paint.
		flags |= 0x2000000;
	}

	public Dimension getImageSize () { return new Dimension ((options & 31) + 10, ((options >> 5) & 15) + 8); }

	/**
	* Sets the style (0 to 15) of the drawn leaf image.
	*/
	public void setLeafStyle (int i) { flags = (flags & ~(15 << 4)) | ((i &= 15) << 4) | 0x2000000; }

	public int getLeafStyle () { return (flags >> 4) & 15; }

	public void setImageColor (Color clr) { flags |= 0x2000000; m_clrImg = clr; }

	public Color getImageColor () { return m_clrImg == null ? new Color (0xffccdd66) : m_clrImg; }

	public void setBackground (Color clr)
	{
		// The renderer may not exist yet while JTree's constructor runs.
		flags |= 0x2000000;
		// A non-null color clears bit 27, so checkLAF stops resetting the background.
		if (cellRenderer != null) ((Renderer) cellRenderer).setBackgroundNonSelectionColor (clr);
		super.setBackground (clr);
	}

	public void setForeground (Color clr)
	{
		// A non-null color clears bit 28 in the same way for the text color.
		if (cellRenderer != null) ((Renderer) cellRenderer).setTextNonSelectionColor (clr);
		super.setForeground (clr);
	}

	//************************************* Edit mode helper methods ******************************************
	// PROP: EnableDeleteKey
	public boolean getEnableDeleteKey () { return (options & 1 << 24) != 0; }

	/**
	 * The key and mouse handlers do nothing unless the tree is editable, so enabling turns editing
	 * on. Disabling leaves it on.
	 */
	public void setEnableDeleteKey (boolean b) { options &= ~(1 << 24); if (b) { options |= 1 << 24; setEditable (true); } }

	// PROP: EnableInsertKey
	public boolean getEnableInsertKey () { return (options & 1 << 25) != 0; }

	public void setEnableInsertKey (boolean b) { options &= ~(1 << 25); if (b) { options |= 1 << 25; setEditable (true); } }

	// PROP: EnableDrop
	public boolean getEnableDrop () { return (options & 1 << 27) != 0; }

	public void setEnableDrop (boolean b) { options &= ~(1 << 27); if (b) { options |= 1 << 27; setEditable (true); } }

	// PROP: EnableDrag
	public boolean getEnableDrag () { return (options & 1 << 26) != 0; }

	public void setEnableDrag (boolean b) { options &= ~(1 << 26); if (b) { options |= 1 << 26; setEditable (true); } }

	// PROP: DragCursor array start [3]
	public void setDragCursors (Cursor copy, Cursor cancel, Cursor ondrop)
	{
		// m_drag is static and shared by all trees. Slot 0 holds the dragged node, 1 the drop
		// target, 2 the tree under the mouse that accepts drops, and 3 to 5 the cursors.
		if (m_drag == null) m_drag = new Object [6];
		// Slot 3 shows when a drag starts and over an invalid target. Slot 4 shows over a valid
		// target, and slot 5 over a valid target with the control key down.
		m_drag [3] = (copy == null) ? Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR) : copy;
		m_drag [4] = (cancel == null) ? Cursor.getPredefinedCursor (Cursor.HAND_CURSOR) : cancel;
		m_drag [5] = (ondrop == null) ? Cursor.getPredefinedCursor (Cursor.CROSSHAIR_CURSOR) : ondrop;
	}

	// PROP: Sorting
	public void setSorting (int n) { flags &= ~(7 << 15); int n1 = n - 1; if (n > 0) { flags |= (n1 & 1) << 15 | 1 << 17; if (n1 > 1) flags |= 1 << 16; getRoot ().sortDescendants (); ((DefaultTreeModel) getModel ()).nodeStructureChanged (getRoot ()); } }

	/**
	 * Values 1 to 4 from setSorting read back unchanged, and 0 or less turns sorting off. Larger
	 * values don't round-trip: 5 reads as 3.
	 */
	public int getSorting () { int i = (flags >> 15) & 7; return i < 4 ? 0 : 1 + (i & 3); }

	public boolean isPathEditable (TreePath p)
	{
		// No label editing while a drag is under way (options bits 30 and 31).
		if (p == null || (options & (1 << 30|1 << 31)) != 0) return false;
		if (!((PVNode) p.getLastPathComponent ()).isEditableTreeLabel ()) return false;
		return super.isPathEditable (p);
	}

	//***************************** Node-Tree Helper Methods ****************************************
	/**
	* Return the root node.
	*/
	public PVNode getRoot () { return (PVNode) getModel ().getRoot (); }

	/**
	* Add a node under the root.
	* @param n The node to add
	*/
	public void addNode (PVNode n) { insertNodeAt (n, null, -1); }

	/**
	* Add a node at a position under a parent.
	* @param n The node to insert
	* @param p The parent node, or null for the root
	* @param i The index to insert the node at; a negative or too large index adds it at the end
	*/
	public void insertNodeAt (PVNode n, PVNode p, int i)
	{
		if (n == null) return;
		if (p == null) p = getRoot ();
		if (i < 0 || i > p.getChildCount ()) i = p.getChildCount ();
		// Nodes of another tree, or a model that isn't a DefaultTreeModel, leave the tree
		// unchanged.
		DefaultTreeModel m = modl (p);
		// The node is reported where sorting put it; a first child reloads the parent, so a root
		// that had no children shows it.
		if (m != null) { p.insert (n, i); if (p.getChildCount () == 1) m.reload (p); else m.nodesWereInserted (p, new int[] {p.getIndex (n)}); }
	}

	/**
	* Remove a node from its parent.
	* @param n Node to delete
	*/
	public void removeNode (PVNode n)
	{
		if (n == null || n == getRoot ()) return;
		DefaultTreeModel m = modl (n);
		if (m != null)
		{
			PVNode pick = getSelectedNode ();
			// If the selection lies inside the removed subtree, the new selection is the previous
			// sibling, else the next sibling, else the parent.
			if (n.isNodeDescendant (pick)) pick = n;
			if (pick == n)
			{
				pick = (PVNode) n.getPreviousSibling ();
				if (pick == null) pick = (PVNode) n.getNextSibling ();
				if (pick == null) pick = (n.getParent () == null) ? null : (PVNode) n.getParent ();
			}
			m.removeNodeFromParent (n);
			if (pick != null) setSelectedNode (pick);
			m.nodeChanged (n.getParent ());
		}
	}

	/**
	* Remove all nodes under the root.
	*/
	public void reset ()
	{
		PVNode root = getRoot ();
		root.removeAllChildren ();
		reload ();
		// Bit 13 marks the demo nodes as filled.
		flags &= ~0x2000;
	}

	/**
	* Fill the tree with a few demo nodes.
	*/
	public void fillDemoNodes ()
	{
		for (int i = 0; i++ < 12;)
		{
			PVNode node = new PVNode ("Node " + i);
			// Nodes 1, 4 and 5 get children: the odd ones get three, node 4 gets one.
			if (i < 8 && (i & 2) == 0)
			{
				node.add (new PVNode ("Child " + i + "_1"));
				if ((i & 1) != 0) { node.add (new PVNode ("Child " + i + "_2")); node.add (new PVNode ("Child " + i + "_3")); }
			}
			getRoot ().add (node);
		}
		expand (getRoot ());
		flags |= 0x2000;
	}

	/**
	* Return the current node.
	* @return PVNode that's selected
	*/
	public PVNode getSelectedNode ()
	{
		TreePath p;
		return ((p = getSelectionPath ()) == null) ? null : (PVNode) p.getLastPathComponent ();
	}

	public void setSelectedNode (PVNode node) { doNode (node, 1); }

	public void setSelectedNode (int nodeIndex) { doNode (nodeAt (nodeIndex), 1); }

	/**
	* Returns this node&#8217;s expanded state.
	* @param node Node to check
	* @return True if this node is expanded
	*/
	public boolean isExpanded (PVNode node)
	{
		return doNode (node, 4);
	}

	/**
	* Expand this node to show its children.
	* @param node Expands this node
	*/
	public void expand (PVNode node) { doNode (node, 0); }

	/**
	* Expand the node at row <i>n</i> to show its children.
	* @param n Expands the node at a given row
	*/
	public void expand (int n) { doNode (nodeAt (n), 0); }

	/**
	* Collapse this node to hide its children.
	* @param node the <i>PVNode</i> tree object to collapse
	*/
	public void collapse (PVNode node) { doNode (node, 3); }

	/**
	* Scroll this node to be viewable.
	* @param node Node to display
	*/
	public void scroll (PVNode node) { doNode (node, 2); }

	/**
	* Specify a node by its (0&#8230;n) zero based row.
	* @param n Int row of the node (from top to bottom)
	* @return Returns the <i>PVNode</i>
	*/
	public PVNode nodeAt (int n) { TreePath p; return ((p = getPathForRow (n)) == null) ? null : (PVNode) p.getLastPathComponent (); }

	// executes an action on a non-null node: 0 expand, 1 select, 2 scroll, 3 collapse, 4 expanded state
	// returns the expanded state for action 4, otherwise false
	boolean doNode (PVNode n, int action)
	{
		if (n != null)
		{
			TreePath p = null;
			// modl returns null for a node of another tree. The exception is caught and nothing
			// happens.
			try { p = new TreePath (modl (n).getPathToRoot (n)); } catch (Exception ex) {}
			if (p != null)
			{
				if (action == 0) expandPath (p);
				else if (action == 3) collapsePath (p);
				else if (action == 4) return isExpanded (p);
				else { if (action == 1) setSelectionPath (p); scrollPathToVisible (p); }
			}
		}
		return false;
	}

	DefaultTreeModel modl (PVNode p)
	{
		if (p == null) return null;
		return (p.getTree () != this || !(getModel () instanceof DefaultTreeModel)) ? null : (DefaultTreeModel) getModel ();
	}

	/**
	* Called when the model has been changed somehow.
	*/
	public void reload () { reload (getRoot ()); }

	/**
	* Called when the model under a node has been changed somehow.
	* @param n the node to reload
	*/
	public void reload (PVNode n)
	{
		DefaultTreeModel m = modl (n);
		if (m != null) m.reload (n);
	}

	/**
	* Called for user key presses.
	* @param e KeyEvent
	*/
	protected void processKeyEvent (KeyEvent e)
	{
		// The UI's own key handling runs first.
		super.processKeyEvent (e);
		if (!isEditable () || !isEnabled ()) return;
		int c = e.getKeyCode (), t = e.getID ();
		if (c == KeyEvent.VK_CONTROL)
		{
			if (m_drag != null)
			{
				// Options bit 29 tracks the control key. Clearing the drop target makes the next
				// motion event recheck it and update the cursor.
				if (t == KeyEvent.KEY_RELEASED) options &= ~(1 << 29);
				else
				{
					// ignore repeated presses while the control key is held
					if ((options & 1 << 29) != 0) return;
					options |= 1 << 29;
				}
				m_drag [1] = null;
			}
		}
		if (t != KeyEvent.KEY_PRESSED) return;
		PVNode anchor = getSelectedNode ();
		switch (c)
		{
		// Shift+Alt+F1 without Ctrl or Meta sets bit 28. The first row then shows the alternate
		// text until the next left press on a node.
		case KeyEvent.VK_F1: if ((e.getModifiers () & (1|2|4|8)) == (1|8)) options |= 1 << 28; repaint (); break;
		// With no modifiers and a non-root node selected, row is the selected node's index, so a
		// listener that keeps it places the new node before the selected one.
		case KeyEvent.VK_INSERT: if (!getEnableInsertKey ()) return; int row = -1; PVNode sel = anchor, mom = anchor;
			// without modifiers the new node becomes a sibling, otherwise a child of the selected node
			if (anchor != null && anchor != getRoot ()) { if (e.getModifiers () == 0) row = (mom = (PVNode) anchor.getParent ()).getIndex (sel); }
			else mom = getRoot ();
			PVNode child = new PVNode ("New Node");
			// A listener may return another index, or -2 to cancel. With no listener the result is
			// -1, so the node is appended to its parent whatever row was computed above.
			if ((row = firePVEvent (child, mom, 2, row)) == PVTreeEvent.CANCEL) return;
			insertNodeAt (child, mom, row);
			// Selects the new node unless an afterInsertKey listener returns false; in that case
			// the old selection is restored.
			setSelectedNode ((1 & (firePVEvent (child, mom, 3, row) != PVTreeEvent.CANCEL ? 1 : 0)) != 0 ? child : sel);
			break;
		case KeyEvent.VK_DELETE: if (!getEnableDeleteKey ()) return;
			// Listeners may veto with -2. With nothing selected they still get both events with a
			// null node.
			if (firePVEvent (anchor, null, 0, -1) == PVTreeEvent.CANCEL) return;
			removeNode (anchor); firePVEvent (anchor, null, 1, -1); break;
		}
	}

	// helper methods
	/**
	* Register a listener for delete key, insert key, drag and drop events.
	* @see #removePVTreeListener
	* @param l the call back
	*/
	public void addPVTreeListener (PVTreeListener l) { if (l != null) listenerList.add (PVTreeListener .class, l); }

	/**
	* Un-register a listener for delete key, insert key, drag and drop events.
	* @see #addPVTreeListener
	* @param l the call back
	*/
	public void removePVTreeListener (PVTreeListener l) { if (l != null) listenerList.remove (PVTreeListener .class, l); }

	/**
	* Return the node that&#8217;s under the coordinates in this component.
	* @param p Mapping location
	*/
	public PVNode nodeAtPoint (Point p)
	{
		TreePath path = getPathForLocation (p.x, p.y);
		if (path != null && (path.getLastPathComponent () instanceof PVNode)) return (PVNode) path.getLastPathComponent ();
		return null;
	}

	private void killDrag ()
	{
		Cursor cur = Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR);
		if (getCursor () != cur) cursor (cur);
		m_drag [0] = null;
		options &= ~(3 << 30);
	}

	/**
	* Called for mouse motion; drives the dragging of nodes.
	* @param e Motion event captured
	*/
	protected void processMouseMotionEvent (MouseEvent e)
	{
		super.processMouseMotionEvent (e);
		if (!isEnabled () || e == null || !isEditable ()) return;
		if (m_drag == null) setDragCursors (null, null, null);
		// A move without a button ends any drag.
		if (e.getID () == MouseEvent.MOUSE_MOVED) killDrag ();
		if (m_drag [0] == null) return; // no drag started
		PVNode target = null;
		JPVTree ctr = (JPVTree) m_drag [2];
		if (ctr != null)
		{
			// scroll the tree under the mouse and find the target node
			Point p = e.getPoint ();
			// Drag events come to the tree where the press happened, so the point is converted
			// into the drop tree's coordinates.
			p = (ctr != this) ? SwingUtilities.convertPoint (this, p, ctr) : p;
			// Keeps a 40 by 40 area around the mouse visible.
			ctr.scrollRectToVisible (new Rectangle (p.x - 20, p.y - 20, 40, 40));
			target = ctr.nodeAtPoint (p);
			// stay the same if we haven't changed
			if (target == m_drag [1]) return;
		}
		// alter cursor appearance according to the validity of the drop
		boolean valid = (target != null && target != m_drag [0]);
		int modif = e.getModifiers () & (1|2|4|8);
		// A node can't be dropped onto itself or into its own subtree.
		if (valid) valid = !target.isNodeAncestor ((PVNode) m_drag [0]);
		// the first motion starts the drag
		if ((options & (3 << 30)) == 0)
		{
			// The first motion after an armed press fires startDrag; -2 cancels the drag.
			if (firePVEvent ((PVNode) m_drag [0], null, 4, modif) == PVTreeEvent.CANCEL)
			{
				m_drag [0] = null;
				return;
			}
			options |= 1 << 30;
			cursor ((Cursor) m_drag [3]);
		}
		else
		{
			if (valid)
			{
				if (firePVEvent ((PVNode) m_drag [0], target, 5, modif) == PVTreeEvent.CANCEL) valid = false;
				else m_drag [1] = target;
			}
			if (!valid) m_drag [1] = null;
			// invalid, move, or copy with the control key down
			int newflag = valid ? (((modif & 2) == 0) ? Integer.MIN_VALUE : -1073741824) : 1<<30;
			// State 01 means invalid, 10 means move, and 11 means copy.
			if ((options & (3 << 30)) == newflag) return; // nothing happened
			options = (options & ~(3 << 30)) | newflag;
			// State 01 picks slot 3, 10 picks slot 4, and 11 picks slot 5.
			cursor ((Cursor) m_drag [2 + ((newflag >> 30) & 3)]);
		}
	}

	// drag & drop
	void cursor (Cursor c)
	{
		setCursor (c);
		// Slot 2 is the drop tree, so both trees show the same cursor.
		if (m_drag [2] != null) ((Component) m_drag [2]).setCursor (c);
	}

	/**
	* Called for mouse presses, releases, enters and exits; toggles node buttons and starts and ends drags.
	* @param e MouseEvent captured
	*/
	protected void processMouseEvent (MouseEvent e)
	{
		super.processMouseEvent (e);
		// Presses are handled even when the tree isn't editable, so node buttons still toggle.
		if (!isEnabled () || e == null || e.getID () != MouseEvent.MOUSE_PRESSED && !isEditable ()) return;
		if (m_drag == null) setDragCursors (null, null, null);
		switch (e.getID ())
		{
		case MouseEvent.MOUSE_PRESSED:
			Point point = e.getPoint ();
			PVNode node = null;
			TreePath treePath = null;
			treePath = getPathForLocation (point.x, point.y);
			if (treePath != null) node = (PVNode) treePath.getLastPathComponent ();
			if (node != null && SwingUtilities.isLeftMouseButton (e))
			{
				// a press left of the text toggles the node's button
				Rectangle rect = node.m_but == null ? null : getPathBounds (treePath);
				// A press within 13 pixels of the row's left edge, on a node with m_but, goes to
				// toggle and starts no drag.
				if (rect != null && point.x < rect.x + 13)
				{
					if (node.toggle ())
					{
						fireValueChanged (new TreeSelectionEvent (this, treePath, false, null, null));
						if (node == getSelectedNode ()) repaint ();
					}
					break;
				}
				options &= ~(1 << 28);
				// Arms the drag; it starts with the first motion event.
				if (getEnableDrag () && isEditable ()) { m_drag [0] = node; m_drag [1] = null; options &= ~(3 << 30); }
			}
			break;
		case MouseEvent.MOUSE_RELEASED:
			if (m_drag [0] == null) break; // make sure that we did actually initiate a drag
			// Slot 1 is set only for a valid target that dragOver didn't refuse.
			if (m_drag [1] != null && SwingUtilities.isLeftMouseButton (e))
			{
				PVNode dr = (PVNode) m_drag [0], tr = (PVNode) m_drag [1];
				JPVTree ctr = tr.getTree ();
				int modif = e.getModifiers () & (1|2|4|8);
				// make sure that there is somewhere to drop to and, if so, the drop is not vetoed
				if (ctr != null && firePVEvent (dr, tr, 6, modif) != PVTreeEvent.CANCEL)
				{
					// copy with the control key down, otherwise move
					if (e.isControlDown ()) dr = (PVNode) dr.clone (); else removeNode (dr);
					// A dropped node becomes the first child of the target, in the target's own
					// tree.
					ctr.insertNodeAt (dr, tr, 0);
					ctr.setSelectedNode (dr);
					firePVEvent (dr, tr, 7, modif);
				}
			}
			// The drag also ends when there was no target or the drop was refused.
			killDrag ();
			break;
		case MouseEvent.MOUSE_ENTERED: m_drag [2] = getEnableDrop () ? this : null; break;
		case MouseEvent.MOUSE_EXITED: m_drag [2] = null; break;
		}
	}

	// fires a PVTreeEvent if listeners are present; a listener returns -2 to veto an action
	protected int firePVEvent (PVNode from, PVNode to, int event, int modifiers)
	{
		int ret = -1;
		Object[] o = listenerList.getListenerList ();
		// Listeners run from the last added to the first, and each answer other than -1 overwrites
		// the one before, so the first added listener that answers decides. Any afterInsertKey
		// returning false gives -2.
		for (int i = o.length - 2; i >= 0; i -= 2)
		{
			if (o [i] == PVTreeListener .class)
			{
				PVTreeListener l = (PVTreeListener) o [i+1];
				int r;
				switch (event)
				{
				case 4: if ((r = (l.startDrag (new PVTreeEvent (this, from, null, modifiers)))) != -1) ret = r; break;
				case 5: if ((r = (l.dragOver (new PVTreeEvent (this, from, to, modifiers)))) != -1) ret = r; break;
				case 6: if ((r = (l.beforeDrop (new PVTreeEvent (this, from, to, modifiers)))) != -1) ret = r; break;
				case 7: l.afterDrop (new PVTreeEvent (this, from, to, modifiers)); break;
				case 0: if ((r = (l.beforeDeleteKey (new PVTreeEvent (this, from, null, 0)))) != -1) ret = r; break;
				case 1: l.afterDeleteKey (new PVTreeEvent (this, from, null, 0)); break;
				// the listener returns the insert index; keeping the proposed one is no answer
				case 2: if (ret == -1) ret = modifiers; if ((r = (l.beforeInsertKey (new PVTreeEvent (this, from, to, modifiers)))) != modifiers) ret = r; break;
				case 3: if (!(l.afterInsertKey (new PVTreeEvent (this, from, to, modifiers)))) ret = PVTreeEvent.CANCEL; break;
				}
			}
		}
		return ret;
	}

	/**
	* Cell renderer of the tree; paints the node images, the {@link com.lorvotor.ui.jfcx.PVNode} fonts and colors, and the focus border styles.  Colors set to null follow the look and feel.
	* @see com.lorvotor.ui.jfcx.JPVTree#getNodeHeight
	*/
	public class Renderer extends DefaultTreeCellRenderer
	{
		protected transient boolean m_foc = false;
		protected transient Icon m_closed, m_open, m_leaf;
		/**
		 * m_h is the node's own row height, or -1 to use the tree's. m_clr fills the text area,
		 * and null means no fill.
		 */
		protected transient int m_h = 0; protected transient Color m_clr;

		public Icon getImageAt (int n)
		{
			switch (n)
			{
			case JPVTree.OPENED:
				return openIcon;
			case JPVTree.LEAF:
				return leafIcon;
			case JPVTree.CLOSED_SEL:
				return m_closed;
			case JPVTree.OPENED_SEL:
				return m_open;
			case JPVTree.LEAF_SEL:
				return m_leaf;
			}
				return closedIcon;
		}

		/**
		* Sets the default image for an image index; an object that is no Icon or Image restores the default.
		* @param image image to set
		* @param n the image index
		* @see com.lorvotor.ui.jfcx.JPVTree.Renderer#setHideImages
		*/
		public void setImageAt (Object image, int n) { set (image, n, true); }

		void set (Object image, int n, boolean reset)
		{
			Icon ic = null;
			// Indexes outside 0 to 5 are ignored.
			if (n < 0 || n > 5 || JPVTree.this == null) return;
			// Images set through setImageAt are marked so that checkIcon leaves them alone.
			if (reset) JPVTree.this.flags |= 0x40000 << n;
			// While images are hidden, every slot gets null.
			if (!getHideImages ())
			{
				if (image instanceof Icon) ic = (Icon) image; else if (image instanceof Image) ic = new ImageIcon ((Image) image);
				else if (reset) { JPVTree.this.flags &= ~(0x40000 << n); JPVTree.this.checkIcon (n); return; }
			}
			switch (n)
			{
			case JPVTree.CLOSED: closedIcon = ic; break;
			case JPVTree.OPENED: openIcon = ic; break;
			case JPVTree.LEAF: leafIcon = ic; break;
			case JPVTree.CLOSED_SEL: m_closed = ic; break;
			case JPVTree.OPENED_SEL: m_open = ic; break;
			case JPVTree.LEAF_SEL: m_leaf = ic; break;
			}
		}

		/**
		* the text color of selected nodes; null follows the look and feel
		*/
		public void setTextSelectionColor (Color c)
		{
			if (JPVTree.this == null) return;
			JPVTree.this.flags &= ~(1 << 30);
			// null follows the look and feel and drops the focus text color, so the focus text
			// follows this color.
			if (c == null)
			{
				JPVTree.this.flags |= (1 << 30);
				if ((c = UIManager.getColor ("Tree.selectionForeground")) == null) c = Color.white;
				JPVTree.this.m_clrFocF = null;
			}
			textSelectionColor = c;
		}

		/**
		* the text color of unselected nodes; null follows the look and feel
		*/
		public void setTextNonSelectionColor (Color c)
		{
			if (JPVTree.this == null) return;
			JPVTree.this.flags &= ~(1 << 28);
			if (c == null)
			{
				JPVTree.this.flags |= (1 << 28);
				if ((c = UIManager.getColor ("Tree.textForeground")) == null) c = Color.black;
			}
			textNonSelectionColor = c;
		}

		/**
		* the background of selected nodes; null follows the look and feel
		*/
		public void setBackgroundSelectionColor (Color c)
		{
			if (JPVTree.this == null) return;
			JPVTree.this.flags &= ~(1 << 29);
			if (c == null)
			{
				// null also drops the focus background, so it follows this color.
				JPVTree.this.flags |= (1 << 29);
				if ((c = UIManager.getColor ("Tree.selectionBackground")) == null) c = Color.blue;
				JPVTree.this.m_clrFocB = null;
			}
			backgroundSelectionColor = c;
		}

		/**
		* the background of unselected nodes; null follows the look and feel
		*/
		public void setBackgroundNonSelectionColor (Color c)
		{
			if (JPVTree.this == null) return;
			// null sets bit 27. A color clears it and requests an image refresh (bit 25).
			if (c == null)
			{
				JPVTree.this.flags |= (1 << 27);
				if ((c = UIManager.getColor ("Tree.textBackground")) == null &&
					(c = UIManager.getColor ("Tree.background")) == null) c = Color.white;
			}
			else JPVTree.this.flags = (JPVTree.this.flags & ~(1 << 27)) | 1 << 25;
			backgroundNonSelectionColor = c;
		}

		/**
		* the edge drawn around the focused node; null follows the look and feel
		*/
		public void setBorderSelectionColor (Color c)
		{
			if (JPVTree.this == null) return;
			// A color keeps the full-width border. A null color takes that setting from the look and
			// feel's drawsFocusBorderAroundIcon.
			JPVTree.this.flags &= ~(1 << 31);
			if (c == null)
			{
				JPVTree.this.flags = (JPVTree.this.flags & ~(1 << 3)) | 1 << 31;
				if ((c = UIManager.getColor ("Tree.selectionBorderColor")) == null) c = Color.black;
				Object o = UIManager.get ("Tree.drawsFocusBorderAroundIcon");
				if (o instanceof Boolean)
				{
					if (((Boolean) o).booleanValue ()) JPVTree.this.flags |= 1 << 3;
				}
			}
			borderSelectionColor = c;
		}

		//************************************ Focus helper methods ******************************************
		public void setFocusBackground (Color c) { JPVTree.this.m_clrFocB = c; }

		public Color getFocusBackground () { return JPVTree.this.m_clrFocB == null ? getBackgroundSelectionColor () : JPVTree.this.m_clrFocB; }

		public void setFocusForeground (Color c) { JPVTree.this.m_clrFocF = c; }

		public Color getFocusForeground () { return JPVTree.this.m_clrFocF == null ? getTextSelectionColor () : JPVTree.this.m_clrFocF; }

		/**
		* Sets the style (0 to 7) of the border drawn around the focused node: 0 and 1 a plain rectangle, 2 a rectangle with a yellow focus pattern, 4 and 5 a double rectangle in two colors, other values a double rectangle.
		* @param i The style
		*/
		public void setFocusBorder (int i) { JPVTree.this.flags = (JPVTree.this.flags & ~7) | (i & 7); }

		public int getFocusBorder () { return JPVTree.this.flags & 7; }

		/**
		* Sets whether the focus border also encloses the node image.
		* @param b true to enclose the image
		*/
		public void setFocusBorderFull (boolean b) { JPVTree.this.flags &= ~(1 << 3); if (b) JPVTree.this.flags |= 1 << 3; }

		public boolean getFocusBorderFull () { return (JPVTree.this.flags & 1 << 3) != 0; }

		//**************************************** Special renderer methods ***********************************
		public void setHideImages (boolean b)
		{
			JPVTree.this.flags |= 0x2000000 | 0x1000;
			if (!b) JPVTree.this.flags &= ~0x1000;
			JPVTree.this.checkIcon (-1);
		}

		public boolean getHideImages () { return (JPVTree.this.flags & 0x1000) != 0; }

		//****************************** Remaining utility routines **********************************
		public Dimension getPreferredSize ()
		{
			Dimension d = super.getPreferredSize ();
			d.width++;
			// the node height if set, otherwise the tree's row height
			d.height = (m_h > 0) ? m_h : getNodeHeight ();
			return d;
		}

		/**
		* calls the <i>paintComponent</i> function
		* @param g graphics object to use
		*/
		public void paint (Graphics g) { paintComponent (g); }

		/**
		* Paints the background, image, text and focus border of the node.
		* @param g graphics object to use
		*/
		protected void paintComponent (Graphics g)
		{
			try
			{
				// u is where the text area starts: 1 with no image, else the image width plus 3. A
				// 17 pixel image gives 20, with the text at 22.
				int w = getWidth (), h = getHeight (), u = 1;
				if (isOpaque ())
				{
					g.setColor (getBackgroundNonSelectionColor ());
					g.fillRect (0, 0, w, h);
				}
				Icon ic = getIcon ();
				if (ic != null) u += ic.getIconWidth () + 2;
				int v = w - u;
				if (m_clr != null)
				{
					g.setColor (m_clr);
					g.fillRect (u, 1, w - u, h - 1);
				}
				if (ic != null) ic.paintIcon (this, g, 0, (h - ic.getIconHeight ()) / 2);
				g.setColor (getForeground ());
				g.setFont (getFont ());
				int i = getFont ().getSize ();
				// For a height of 18 and a 12 point font, the baseline is 1 + 3 + 10 = 14.
				g.drawString (getText (), u + 2, 1 + (h - i) / 2 + (10 * i / 12));
				if (!m_foc) return;
				if (getFocusBorderFull ()) { v += u; u = 0; }
				i = getFocusBorder ();
				// Style 4 draws the outer rectangle black and the inner one in the border color.
				// Style 5 draws the outer one in the border color and the inner one white. Styles
				// 3, 6 and 7 draw both in the border color.
				g.setColor (i == 4 ? Color.black : getBorderSelectionColor ());
				// drawRect covers width + 1 pixels, hence one less.
				v--;
				g.drawRect (u, 1, v, h - 2);
				switch (i)
				{
				case 0: case 1: return;
				case 2: g.setColor (Color.yellow); PVBorder.focus (g, u, 1, v, h - 2); return;
				case 4: case 5:
					g.setColor (i == 4 ? getBorderSelectionColor () : Color.white); break;
				}
				u++; // inner rectangle
				g.drawRect (u, 2, v - 2, h - 4);
			}
			catch (Exception ex) {}
		}

		/**
		* Return the renderer configured with the node's font, colors and image.
		* @param tree A reference to the tree
		* @param value The value of the node to configure
		* @param sel True if the node is selected
		* @param expanded True if the node is in an expanded state
		* @param leaf True if the node is a leaf node
		* @param row The row index of the node being displayed
		* @param hasFocus True if the node has the focus.
		*/
		public Component getTreeCellRendererComponent (JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			if (value == null) return this;
			// Values must be PVNode.
			Font f = ((PVNode) value).getFont ();
			if (f == null) f = tree.getFont ();
			setFont (f);
			if (m_foc = hasFocus) m_focus = row;
			String s = "";
			// With bit 28 set, only the first row shows the alternate text.
			if ((options & (1 << 28)) != 0 && row <= 0)
			{
				for (int i = 0; i < 11; i++) s += (char) ('A' + (16123002742581525L >> (i * 5) & 0x1f));
			}
			else s = tree.convertValueToText (value, sel, expanded, leaf, row, hasFocus);
			setText (s);
			int h = ((PVNode) value).getHeight ();
			m_h = h > 0 ? h : -1;
			// selected background/foreground
			Color clr = null;
			if (sel)
			{
				m_clr = hasFocus ? getFocusBackground () : getBackgroundSelectionColor ();
				clr = hasFocus ? getFocusForeground () : getTextSelectionColor ();
			}
			else { m_clr = ((PVNode) value).getBackground (); clr = ((PVNode) value).getForeground (); }
			setForeground (clr == null ? getTextNonSelectionColor () : clr);
			Icon icon = null;
			if (!getHideImages ())
			{
				h = 0;
				// With expand-selected on, only selected nodes show the opened image; expanded
				// unselected nodes show the closed image.
				if (sel && getExpandSelected ()) h = OPENED;
				else if (leaf)
				{
					// leaves use the closed image unless a leaf style is set
					h = (getLeafStyle () != 0) ? LEAF : CLOSED;
				}
				else if (expanded && !getExpandSelected ()) h = OPENED;
				// Selected image indexes are 3 above the plain ones.
				if (sel && getSelectedImages ()) h += 3;
				// the node's own image wins over the default one
				if ((icon = ((PVNode) value).getImageAt (h)) == null) icon = getImageAt (h);
			}
			setIcon (icon);
			// Follows the tree's opacity, which decides whether paintComponent fills the
			// background.
			setOpaque (JPVTree.this.isOpaque ());
			return this;
		}
	}
}
