package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/* Class PVNode
*/
public class PVNode extends DefaultMutableTreeNode implements Icon, Comparator
{
	//member data
	protected JPVTree m_tree;
	protected Color	  m_clrF,m_clrB;
	protected Font	  m_font;
	protected transient Icon   [] m_icons;
	protected transient AbstractButton m_but;
	/**
	 * Packed state: bits 0-7 hold the row height, 0x100 is set when the label is not editable,
	 * bits 15-17 hold the sort code, 0x40000 marks a sort set on this node, and 0x100000
	 * (ascending) and 0x200000 (case sensitive) are read by compare().
	 */
	int m_flags = 0;

	public PVNode() { this(null); }

	public PVNode(Object obj)
	{
		super( obj==null ? "Node" : obj
		);
	}

	public JPVTree getTree()
	{
		return m_tree;
	}

	public void setTree(JPVTree tree)
	{
		// Stops the recursion at subtrees already attached to this tree.
		if(m_tree==tree) return;
		m_tree = tree;
		int i = getChildCount();
		while(i-- > 0)
		{
			((PVNode)getChildAt(i)).setTree(tree);
		}
		//sort children
		sortDescendants();
	}

	//sort mechanics
	public void setSorting(int order)
	{
		// Clears the sort code and the explicit bit together. Codes 1 to 4 read back unchanged
		// from getSorting() (1 stores 4 and 4 stores 7 in bits 15-17). Code 0 reads back as 0, and
		// a negative order leaves the node following the tree.
		m_flags &= ~0x78000;
		//explicit?
		if(order >= 0) m_flags |= 0x40000;
		order = order - 1;
		if(order == -1) return;
		//transform
		if(order >= 0)
		{
			m_flags |= 0x20000 | ((order & 1) << 15);
			if(order > 1) m_flags |= 0x10000;
		}
		adjust();
	}

	public int getSorting()
	{
		// -1 means no sort of its own; sortChildren() then uses the tree's setting.
		if((m_flags & 0x40000) == 0) return -1;
		int order = ((m_flags >> 15) & 7);
		return order < 4 ? 0 : 1 + (order & 3);
	}

	public void adjust()
	{
		if(m_tree==null) return;
		//adjust the tree
		if(sortChildren())
		{
			//save selected
			PVNode p = m_tree.getSelectedNode();
			//reload from here
			DefaultTreeModel tm = m_tree.modl(this);
			// Reloading the subtree can drop the selection, so the node saved above is selected
			// again afterwards.
			if(tm!=null)
			{
				tm.nodeChanged(this);
				tm.reload(this);
				//restore selected
				if(p!=null)	m_tree.setSelectedNode(p);
			}
		}
	}

	//update display
	public void setUserObject(Object obj)
	{
		super.setUserObject(obj);
		// A new label can change this node's place among its siblings, so the parent re-sorts.
		if(parent instanceof PVNode)
		{
			((PVNode)parent).adjust();
		}
	}

	//implementation of the icon interface
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if(m_but==null) return;
		// The button text holds a UIManager key, so the look-and-feel check or radio icon is
		// painted with the button as component and shows its selected state.
		Icon i = UIManager.getIcon(m_but.getText());
		if(i!=null && m_but!=null)
		i.paintIcon(m_but, g, x, y);
	}

	public int getIconWidth() { return 13; }
	public int getIconHeight() { return 13; }

	public boolean isChecked()
	{
		return m_but==null ? false : m_but.isSelected();
	}

	public void setChecked(boolean check)
	{
		if(m_but!=null) m_but.setSelected(check);
	}

	public void setButton(int style, boolean check)
	{
		//default
		m_but = null;
		if(style > 0)
		{
			if(style == 1)
				m_but = new JCheckBox("CheckBox.icon");
			else m_but = new JRadioButton("RadioButton.icon");
			//initial state
			m_but.setSelected(check);
		}
	}

	public AbstractButton getButton() { return m_but; }

	/**
	 * Returns false only for a disabled button or an already checked radio. A node without a
	 * button returns true and changes nothing.
	 */
	public boolean toggle()
	{
		if(m_but!=null)
		{
			//can toggle
			if(!m_but.isEnabled()) return false;
			//is it a radio button?
			if(m_but instanceof JRadioButton)
			{
				//don't toggle a checked radio button
				if(isChecked()) return false;
				//uncheck all siblings of this node
				if(parent!=null)
				{
					int i = parent.getChildCount();
					while(i-- > 0)
					{
						PVNode pn;
						// Siblings are cast to PVNode; insert() admits no other node type.
						if((pn = (PVNode)parent.getChildAt(i))==this)
							continue;
						if(pn.m_but instanceof JRadioButton)
						pn.setChecked(false);
					}
				}
			}
			//toggle
			setChecked(!isChecked());
		}
		return true;
	}
	
	public Color getForeground() { return m_clrF; }
	public void  setForeground(Color clr) { m_clrF = clr; }
	public Color getBackground() { return m_clrB; }
	public void  setBackground(Color clr) { m_clrB = clr; }
	public Font  getFont() { return m_font; }
	public void  setFont(Font fnt) { m_font = fnt; }

	public void setEditableTreeLabel(boolean allow)
	{
		// The bit is inverted, so a fresh node (flags 0) is editable.
		m_flags |= 0x100;
		if(allow) m_flags &= ~0x100;
	}

	public boolean isEditableTreeLabel()
	{
		return (m_flags & 0x100) == 0;
	}

	public void setHeight(int height)
	{
		// Only the low 8 bits are kept, so 300 is stored as 44.
		m_flags = (m_flags & ~0xFF) | (height & 0xFF);
	}

	public int getHeight()
	{
		return m_flags & 0xFF;
	}

	public Icon getImageAt(int model)
	{
		Icon icon = null;
		// With a check or radio button, the node itself is the icon for every model.
		if(m_but!=null) return this;
		//translate model
		if(model >= 0 && model <= 5 && m_icons!=null)
		{
			icon = m_icons[model];
			if(icon==null)
			{
				// Models 4 and 5 fall back to 3, then every model falls back to 0. Out-of-range
				// models give null.
				if(model > 3) icon = m_icons[3];
				if(icon==null) icon = m_icons[0];
			}
		}
		return icon;
	}

	public void setImageAt(Icon icon, int model)
	{
		//restrict
		if(model < 0 || model >= 6) return;
		//instantiate array
		if(m_icons==null) m_icons = new Icon [6];
		//register at the array level
		m_icons[model] = icon;
	}

	//sorting helper
	public boolean sortChildren()
	{
		int so = getSorting();
		if(so < 0 && m_tree!=null)
			so = m_tree.getSorting();
		if(so > 0)
		{
			// Codes 1 and 3 sort ascending; 3 and 4 are case sensitive.
			sortChildren( ((so & 1)!=0), so > 2, -1 );
			return true;
		}
		return false;
	}

	//Collections.sort() mechanics
	public int sortChildren(boolean asc, boolean cs, int anchor)
	{
		// Returns 0 with fewer than two children. Otherwise it returns the anchor child's new
		// index, or n when no valid anchor was given.
		int n = children==null ? 0 : getChildCount();
		if(n < 2) return 0;
		//get the anchor
		TreeNode an = null;
		if(anchor >= 0 && anchor < n)
			an = getChildAt(anchor);
		else anchor = n;
		//transform to bits
		m_flags = (m_flags & ~0x300000) | (asc ? 0x100000 : 0) | (cs ? 0x200000 : 0);
		//use Collections.sort()
		Collections.sort(children, this);
		//get new anchor
		if(an!=null) anchor = getIndex(an);
		return anchor;
	}

	public int compare(Object n1, Object n2)
	{
		String s1 = n1.toString(), s2 = n2.toString();
		//case insensitive?
		if((m_flags & 0x200000)==0)
		{
			s1 = s1.toLowerCase();
			s2 = s2.toLowerCase();
		}
		//compare
		int ret = s1.compareTo(s2);
		//direction
		return (m_flags & 0x100000)==0 ? -ret : ret;
	}

	//recurrence sort
	public void sortDescendants()
	{
		//first, sort the children
		sortChildren();
		//engage all the kids
		int i = getChildCount();
		while(i-- > 0)
		((PVNode)getChildAt(i)).sortDescendants();
	}

	public void insert(MutableTreeNode mtr, int index)
	{
		// Non-PVNode children are dropped silently; an out-of-range index appends.
		if(!(mtr instanceof PVNode)) return;
		//adjust insertion
		if(index < 0 || index > getChildCount())
		index = getChildCount();
		//insert
		super.insert(mtr, index);
		//set tree
		if(m_tree!=null)
		{
			((PVNode)mtr).setTree(m_tree);
			//this node's sorting, else the tree's
			sortChildren();
		}
	}

	/**
	 * An out-of-range index removes the last child.
	 */
	public void remove(int index)
	{
		//make sure we are covered
		if(index < 0 || index >= getChildCount())
		index = getChildCount()-1;
		if(index < 0) return;
		//get the node
		PVNode pn = (PVNode)getChildAt(index);
		super.remove(index);
		// Only the removed node is detached; its descendants keep their tree.
		pn.m_tree = null;
	}

	//-------- search mechanics --------
	public Vector search(String what, boolean cs, boolean partial)
	{
		return search(what, cs, partial, 0x3FFFFFFF);
	}

	public Vector search(String what, boolean cs, boolean partial, int limit)
	{
		Vector v = new Vector ();
		if(what!=null)
			search(v, what, cs, partial, true, limit);
		return v;
	}

	public boolean search(Vector v, String what, boolean cs, boolean partial, boolean first, int limit)
	{
		String s = toString();
		if(!cs) { s = s.toLowerCase();
			// The query is lowercased once, at the top call, since children get first=false.
			if(first) what = what.toLowerCase();
		}
		//does it match?
		int nRet = -1;
		if(what.compareTo(s)==0) nRet = 0;
		else if(partial && s.startsWith(what, 0))
		nRet = 0;
		//add node
		if(nRet==0) v.addElement(this);
		//engage children if any
		int n = getChildCount();
		//limit?
		if(v.size() >= limit) { return true; }
		//feed the children
		int i = -1;
		while(++i < n)
		{
			// Once limit nodes are found the search ends, and true passes up the chain.
			if( ((PVNode)getChildAt(i)).search(v, what, cs, partial, false, limit) ) return true;
		}
		return false;
	}

	//clone
	public Object clone()
	{
		// super.clone() leaves the copy with no parent or children, so the subtree is cloned child
		// by child and re-parented.
		PVNode no = (PVNode)super.clone();
		// The copy gets its own button and image slots, so changing one node leaves the other.
		if(no!=null && m_but!=null)
		{
			no.setButton(m_but instanceof JRadioButton ? 2 : 1, m_but.isSelected());
			no.m_but.setEnabled(m_but.isEnabled());
		}
		if(no!=null && m_icons!=null) no.m_icons = m_icons.clone();
		int i = -1, n;
		if(no!=null && children!=null && (n=children.size()) > 0)
		{
			no.children = new Vector (n);
			while(++i < n)
			{
				PVNode np = (PVNode)((PVNode)children.elementAt(i)).clone();
				np.setParent(no);
				no.children.insertElementAt(np, i);
			}
		}
		return no;
	}
}
