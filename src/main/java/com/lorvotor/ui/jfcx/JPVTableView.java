package com.lorvotor.ui.jfcx;

import java.awt.Button;
import java.awt.Color;
import java.util.Date;

/**
* The table bean: a {@link JPVTable} in a {@link PVPanel}, which adds the border, shadow and gaps
* around it. The table's properties are passed on to the table, its header, its model and its
* row-label renderer, so a bean builder edits them here. A colour set here is a user value: it is
* marked in the table's <code>m_uiFlags</code>, so a look and feel change keeps it.
* @see JPVTableViewCustomizer
*/
public class JPVTableView extends PVPanel
{
	protected JPVTable m_table;
	protected boolean  m_demo;

	/**
	* Initialize a new view of an empty table (8 rows, 5 columns).
	*/
	public JPVTableView () { this (null); }

	/**
	* Initialize a new view of a table.
	* @param model the data, or null for an empty model
	*/
	public JPVTableView (PVTableModel model)
	{
		super (new JPVTable (model));
		m_table = (JPVTable) getViewport ().getView ();
		m_table.m_view = this;
	}

	/**
	* Return the table shown in this view.
	*/
	public JPVTable getTable () { return m_table; }

	/**
	* Called while a header column is dragged; true consumes the drag. The view lets the header
	* move the column.
	* @param viewCol the column under the mouse
	*/
	public boolean columnDrag (int viewCol) { return false; }

	PVTableModel model () { return (PVTableModel) m_table.getModel (); }

	PVTableRenderer labels () { return (PVTableRenderer) m_table.getDefaultRenderer (Button.class); }

	/** Marks a colour as the user's (bit set) or as the look and feel's (null clears the bit). */
	void user (int bit, Color c)
	{
		m_table.m_uiFlags = c == null ? m_table.m_uiFlags & ~bit : m_table.m_uiFlags | bit;
	}

	//************************************* Table properties ************************************
	public boolean getPVEditors () { return m_table.getPVEditors (); }
	public void setPVEditors (boolean b) { m_table.setPVEditors (b); }
	public boolean getEnableInsertKey () { return m_table.getEnableInsertKey (); }
	public void setEnableInsertKey (boolean b) { m_table.setEnableInsertKey (b); }
	public boolean getEnableDeleteKey () { return m_table.getEnableDeleteKey (); }
	public void setEnableDeleteKey (boolean b) { m_table.setEnableDeleteKey (b); }
	public boolean getEditable () { return m_table.getEditable (); }
	public void setEditable (boolean b) { m_table.setEditable (b); }
	public boolean getShowHorizontalLines () { return m_table.getShowHorizontalLines (); }
	public void setShowHorizontalLines (boolean b) { m_table.setShowHorizontalLines (b); }
	public boolean getShowVerticalLines () { return m_table.getShowVerticalLines (); }
	public void setShowVerticalLines (boolean b) { m_table.setShowVerticalLines (b); }
	public boolean getEnableSortData () { return m_table.getEnableSortData (); }
	public void setEnableSortData (boolean b) { m_table.setEnableSortData (b); }
	public boolean getDoubleClickSort () { return m_table.getDoubleClickSort (); }
	public void setDoubleClickSort (boolean b) { m_table.setDoubleClickSort (b); }
	public boolean getShowSortIcons () { return m_table.getShowSortIcons (); }
	public void setShowSortIcons (boolean b) { m_table.setShowSortIcons (b); m_table.updateSortIcons (); }
	public boolean getScrollAfterSort () { return m_table.getScrollAfterSort (); }
	public void setScrollAfterSort (boolean b) { m_table.setScrollAfterSort (b); }
	public boolean getLAF () { return m_table.getLAF (); }

	/**
	* Sets whether colours and fonts come from the look and feel; turning it on applies the look
	* and feel's values to all but the user's colours.
	*/
	public void setLAF (boolean b) { m_table.setLAF (b); m_table.checkLAF (0); }

	public int getHeaderAlignment () { return m_table.getHeaderAlignment (); }
	public void setHeaderAlignment (int i) { m_table.setHeaderAlignment (i); }
	public int getHeaderHeight () { return m_table.getHeaderHeight (); }
	public void setHeaderHeight (int i) { m_table.setHeaderHeight (i); }
	public int getRowHeight () { return m_table.getRowHeight (); }
	public void setRowHeight (int i) { m_table.setRowHeight (i); }
	public int getFirstColumnStyle () { return m_table.getFirstColumnStyle (); }

	/**
	* Sets the row-label style of column 0; the model's columns are made again, so the header
	* renderers are put back.
	*/
	public void setFirstColumnStyle (int i) { m_table.setFirstColumnStyle (i); m_table.createHeadRenderers (); }

	public int getMaxSortDepth () { return model ().getMaxSortDepth (); }
	public void setMaxSortDepth (int i) { model ().setMaxSortDepth (i); }

	//************************************* Header properties ***********************************
	public boolean getReorderingAllowed () { return m_table.getTableHeader ().getReorderingAllowed (); }
	public void setReorderingAllowed (boolean b) { m_table.getTableHeader ().setReorderingAllowed (b); }
	public boolean getUpdateTableInRealTime () { return m_table.getTableHeader ().getUpdateTableInRealTime (); }
	public void setUpdateTableInRealTime (boolean b) { m_table.getTableHeader ().setUpdateTableInRealTime (b); }

	//************************************* Colours *********************************************
	public Color getTableForeground () { return m_table.getForeground (); }
	public void setTableForeground (Color c) { user (0x1000000, c); m_table.setForeground (c); }
	public Color getTableBackground () { return m_table.getBackground (); }
	public void setTableBackground (Color c) { user (0x2000000, c); m_table.setBackground (c); }
	public Color getGridColor () { return m_table.getGridColor (); }

	/** Sets the grid colour; null keeps the colour until the look and feel changes. */
	public void setGridColor (Color c) { user (0x400000, c); if (c != null) m_table.setGridColor (c); }

	public Color getSelectionForeground () { return m_table.getSelectionForeground (); }
	public void setSelectionForeground (Color c) { user (0x4000000, c); m_table.setSelectionForeground (c); }
	public Color getSelectionBackground () { return m_table.getSelectionBackground (); }
	public void setSelectionBackground (Color c) { user (0x8000000, c); m_table.setSelectionBackground (c); }
	public Color getFocusCellForeground () { return m_table.getFocusCellForeground (); }
	public void setFocusCellForeground (Color c) { m_table.setFocusCellForeground (c); }
	public Color getFocusCellBackground () { return m_table.getFocusCellBackground (); }
	public void setFocusCellBackground (Color c) { m_table.setFocusCellBackground (c); }
	public Color getHeaderForeground () { return m_table.getTableHeader ().getForeground (); }
	public void setHeaderForeground (Color c) { user (0x40000000, c); m_table.getTableHeader ().setForeground (c); m_table.createHeadRenderers (); }
	public Color getHeaderBackground () { return m_table.getTableHeader ().getBackground (); }
	public void setHeaderBackground (Color c) { user (0x80000000, c); m_table.getTableHeader ().setBackground (c); m_table.createHeadRenderers (); }
	public Color getButtonRendererForeground () { return labels ().m_fore; }
	public void setButtonRendererForeground (Color c) { user (0x20000, c); labels ().setForeground (c); }
	public Color getButtonRendererBackground () { return labels ().m_back; }
	public void setButtonRendererBackground (Color c) { user (0x40000, c); labels ().setBackground (c); }

	//************************************* Demo data *******************************************
	/**
	* Determine whether the table holds the demo data.
	*/
	public boolean getDemoData () { return m_demo; }

	/**
	* Fills the table with demo data (text, number, date and check box columns) when b is true,
	* else with an empty model.
	*/
	public void setDemoData (boolean b)
	{
		PVTableModel m = new PVTableModel ();
		if (b)
		{
			String[] names = {"Anna", "Ben", "Carla", "Dan", "Eva", "Frank", "Gina", "Hugo", "Ines", "Jon"};
			Object[][] data = new Object[names.length * 2][];
			for (int i = 0; i < data.length; i++)
				data[i] = new Object[] {names[i % names.length] + (i < names.length ? "" : " " + (i / names.length + 1)),
					new Double ((1 + i * 37 % 23) * 12.5), new Date (86400000L * (11000 + i * 41 % 97)), Boolean.valueOf (i % 3 == 0)};
			m = new PVTableModel (data, new Object[] {"Name", "Amount", "Date", "Done"});
		}
		int style = m_table.getFirstColumnStyle ();
		m_table.setModel (m);
		m.setFirstColumnStyle (style);
		m_table.createHeadRenderers ();
		m_demo = b;
	}
}
