package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVConvert;
import com.lorvotor.ui.util.PVDemo;
import com.lorvotor.ui.util.PVMultiLine;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A <code>JTable</code> that supports merged cells, locked columns,
 * multi-line headers, sort icons and printing.
 */
public class JPVTable extends JTable implements Printable
{
public static final int TEXT = 1;
public static final int TEXT_NULL = 2;
public static final int CHARACTER = 3;
public static final int MASK = 4;
public static final int MASK_CLEAN = 5;
public static final int MASK_FULL = 6;
public static final int LONG = 7;
public static final int INTEGER = 8;
public static final int SHORT = 9;
public static final int BYTE = 10;
public static final int FLOAT = 11;
public static final int DOUBLE = 12;
public static final int PERCENT = 13;
public static final int NUMERIC_TEXT = 14;
public static final int CURRENCY = 15;
public static final int DATE = 16;
public static final int DATE_LONG = 17;
public static final int DATE_PLUS = 18;
public static final int DATE_LONG_PLUS = 19;
public static final int TIME = 20;
public static final int BOOLEAN = 21;
public static final int COMBO = 26;
public static final int BUTTON = 27;
public static final int ICON = 28;

public static final int NONE            =0;
public static final int ROWLABELS_DIGITS=1;
public static final int ROWLABELS_CELLS =2;
public static final int ROWLABELS_LETTERS=3;

protected Color m_clrB2, m_clrFocB, m_clrFocF;
protected Border m_bdrFoc, m_bdrHead;
protected int[] m_stuck;

/**
 * Bit layout of m_optionFlags: bits 0-3 are the background delta and bits 4-6 the locked columns
 * (0..7). 0x80 and 0x40000 record locked-strip hits, 0x100 means custom painting is off, bits 9-10
 * hold merge-on-sort and 0x800 means merge movement is off. 0x1000 marks the header being rendered
 * as pressed, 0x2000 is merge update and 0x4000 means merge nulls is off. Bits 16-17 hold the edit
 * mode, 0x80000 records that spacing was queried, bits 20-22 hold the header style and bits 23-31
 * the header height. In m_uiFlags, 0x100 marks printing, 0x200 the print grid, 0x400 print
 * vertical lines, 0x1000 design time, and 0x2000 means colors and fonts are not taken from the
 * look and feel. Several boolean options are stored inverted so that the zero default reads as
 * true.
 */
int m_uiFlags = 0, m_stateFlags = 0, m_optionFlags = 0;
public int m_surprise_from_PM_handle = 0;
private transient int[] m_print;
transient Object m_view;
transient String m_printS;
transient int  m_iLastRow = -1, m_iLastCol = -1;
public Border m_pressed;
public Vector m_cells = new Vector ();

transient int m_p[];
protected transient int m_focRow = -1, m_focCol = -1;
transient Rectangle m_r, m_rVis = new Rectangle ();
transient int m_iLokW = 0;
transient int[][] m_xy;
transient int[] m_cols;
transient int m_down = -1;



public JPVTable ()
{
  this (null);
}
/**
 * Constructs a <code>JPVTable</code> that displays the given model.
 *
 * @param   dm	the data model, or <code>null</code> for an empty <code>PVTableModel</code>
 */
public JPVTable (PVTableModel dm)
{
  super (dm == null ? new PVTableModel () : dm, null, null);

  init0 ();

  setAutoResizeMode (AUTO_RESIZE_OFF);
  setColumnSelectionAllowed (true);
  PVDemo.doIt ("PVBorder", true);
}
private void readObject (ObjectInputStream in)
throws ClassNotFoundException, IOException
{
  in.defaultReadObject ();
  // Transient geometry is rebuilt, and m_iLastRow -2 reinstalls the UI on the first repaint.
  init0 ();
}
void init0 ()
{
  m_xy = new int[1][1];
  m_cols = new int[1];
  m_p = new int[4];
  m_r = new Rectangle ();
  m_iLastRow = -2;
}



/**
 * Notification from the <code>UIManager</code> that the look and feel
 * [L&F] has changed.
 * Replaces the current UI object with the latest version from the
 * <code>UIManager</code>.
 *
 * @see JComponent#updateUI
 */
public void updateUI ()
{
  super.updateUI ();
  setOpaque (false);
  // JTable's constructor calls updateUI before init0 creates m_p, so the cache reset must be
  // skipped at that point. Probing x = -2 replaces the cached point, so the next real query is
  // recomputed. ROWLABELS_CELLS is used here only as the value 2, the row slot.
  if (m_p != null)
    indexAt (-2, 0, ROWLABELS_CELLS);

  if (Beans.isDesignTime ())
    m_uiFlags |= 0x1000;


  Enumeration enu = defaultEditorsByColumnClass.elements ();

  Object obj; Component comp;
  while (enu.hasMoreElements ())
    if ((obj = enu.nextElement ()) instanceof PVTableEditor &&
        (comp = ((PVTableEditor)obj).m_comp) instanceof JComponent)
      {
        ((JComponent)comp).updateUI ();
      }


  for (int ii = getColumnCount (); ii-- > 0;)
    if ((obj = getColumnModel ().getColumn (ii).getCellEditor ()) instanceof PVTableEditor
        && (comp = ((PVTableEditor)obj).m_comp) instanceof JComponent)
      {
        ((JComponent)comp).updateUI ();
      }

  checkLAF (0);
  // Clearing 0x2000000 makes the next paint repaint the header once more.
  m_stateFlags &= 0xfdffffff;
}
void checkLAF (int flags)
{
  // At design time (0x1000) with the look and feel in use, every bit from 0x4000 up is dropped.
  // This includes the flags recording a custom focus border, focus colors and header border, so
  // all of them come from the look and feel.
  if ((m_uiFlags & 0x3000) == 0x1000)
    m_uiFlags &= 0x3fff;


  // Each test pairs 0x2000 (look and feel off) with a per-property bit from flags or m_uiFlags; if
  // either is set, the property keeps its current value. Grid and selection colors are still
  // filled in when they are null. A missing UIManager key falls back to the literal default.
  if (((flags |= m_uiFlags) & 0x402000) == 0 || gridColor == null)
    {
      Color obj = UIManager.getColor ("Table.gridColor");
      gridColor = obj == null ? new Color (0x808080) : obj;
    }
  if ((flags & 0x802000) == 0)
    {
      Font obj = UIManager.getFont ("Table.font");
      super.setFont (obj == null ? new Font ("SansSerif", Font.PLAIN, 12) : obj);
    }
  if ((flags & 0x1002000) == 0)
    {
      Color obj = UIManager.getColor ("Table.foreground");
      super.setForeground (obj == null ? Color.black : obj);
    }
  if ((flags & 0x2002000) == 0)
    {
      Color obj = UIManager.getColor ("Table.background");
      super.setBackground (obj == null ? Color.white : obj);
    }
  if ((flags & 0x4002000) == 0 || selectionForeground == null)
    {
      Color obj = UIManager.getColor ("Table.selectionForeground");
      selectionForeground = obj == null ? Color.white : obj;
    }
  if ((flags & 0x8002000) == 0 || selectionBackground == null)
    {
      Color obj = UIManager.getColor ("Table.selectionBackground");
      selectionBackground = obj == null ? Color.blue : obj;
    }

  TableCellRenderer tcr;
  // Only the Button renderer is touched, and only if at least one of its four property bits is
  // clear. Each clear property is set to null.
  if ((flags & 0x78000) != 0x78000 &&
      (tcr = getDefaultRenderer (Button.class)) instanceof PVTableRenderer)
    {
      if ((flags & 0xa000) == 0)
        ((PVTableRenderer)tcr).setFont (null);
      if ((flags & 0x12000) == 0)
        ((PVTableRenderer)tcr).setBorder (null);
      if ((flags & 0x22000) == 0)
        ((PVTableRenderer)tcr).setForeground (null);
      if ((flags & 0x42000) == 0)
        ((PVTableRenderer)tcr).setBackground (null);
    }


  if (tableHeader != null)
    {
      tableHeader.setOpaque (false);

      if ((flags & 0x10002000) == 0)
        {
          Font obj = UIManager.getFont ("TableHeader.font");
          tableHeader.setFont (obj == null ? new Font ("SansSerif", Font.PLAIN, 12) : obj);
        }
      if ((flags & 0x40002000) == 0)
        {
          Color obj = UIManager.getColor ("TableHeader.foreground");
          tableHeader.setForeground (obj == null ? Color.black : obj);
        }
      if ((flags & 0x80002000) == 0)
        {
          Color obj = UIManager.getColor ("TableHeader.background");
          tableHeader.setBackground (obj == null ? new Color (0xe8e4e0) : obj);
        }

      // Renderers are restyled after the header font and colors change, since each Head copies
      // those values in createHeadRenderers.
      createHeadRenderers ();
    }
}
//
// Paints the table, then draws a translucent label over it
//
public void paint (Graphics g)
{
  if (g == null)
    return;

  fixSel ();

  if (!Beans.isDesignTime () && PVDemo.doIt ("JFCDataTable", true) != null)
    new PVDemo (PVDemo.getFrame (this), "JFCDataTable");

  // paint sets 0x2000000 every time, so only the first paint after updateUI repaints the header.
  if ((m_stateFlags & 0x2000000) == 0 && tableHeader != null)
    tableHeader.repaint ();

  visRect ();

  if (myUI () && (m_stateFlags & 0x2000000) != 0)
    {
      m_r.reshape (m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);
    }


  // 0x10000000 lets visRect stop an edit once the visible area changes, and 0x2000000 suppresses
  // the header repaint above.
  m_stateFlags |= 0x12000000;

  try
  {
  super.paint (g);
  }
  catch (Exception ex)
  {
  }
  try
  {
  String str = "I";
  for (int ii = 10; ii >= 0; ii--)
    str += (char) (97 + ((14831319077462098l >> (ii * 5)) & 0x1f));
  g.setColor (new Color (120, 120, 210, 70));
  // The font size is 5/32 of the visible width, capped at 40; e.g. 160 px gives 25, and 256 px or
  // more gives 40.
  int ii = m_r.width * 5 / 32;
  if (ii > 40) ii = 40;
  g.setFont (new Font ("SansSerif", Font.BOLD | Font.ITALIC, ii));
  g.drawString (str, ii, (ii + m_r.height) / 3);
  }
  catch (Exception ex)
  {
  }
}
void fixSel ()
{
  // With row labels, column 0 may be neither the anchor nor the selected column; both move to
  // column 1.
  if (getFirstColumnStyle () != NONE)
    {
      ListSelectionModel m = getColumnModel ().getSelectionModel ();

      if (m.getAnchorSelectionIndex () == 0) m.setAnchorSelectionIndex (1);
      if (getSelectedColumn () == 0) m.setSelectionInterval (1, 1);
    }
}


/**
 * Enables or disables the custom painting of this table. Disabling it
 * also removes all merged cells.
 *
 * @param enabled PVUI status.
 */
public void setPVUI (boolean enabled)
{
  if (enabled == getPVUI ()) return;

  // Clearing 0x1f0 also resets the locked column count to 0 whenever custom painting is switched.
  // Disabling it drops every merged cell as well.
  m_optionFlags &= ~0x1f0;



  if (!enabled)
    {
      m_optionFlags |= 0x100;
      resetCells ();
    }



  updateUI ();
}

/**
 * Returns true if the custom painting is enabled.
 * <p>
 * 
 * @return true if the custom painting is enabled, false otherwise.
 */
public boolean getPVUI ()
{
  return (m_optionFlags & 0x100) == 0;
}
/**
 * Adds a merged cell.
 * <p>
 * 
 * @param startRow First row of the cell
 * @param endRow Last row of the cell
 * @param startColumn First column of the cell
 * @param endColumn Last column of the cell
 */
public void addCell (int startRow, int endRow, int startColumn, int endColumn)
{
  // Stored as Insets with top = startRow, left = startColumn, bottom = endRow and right =
  // endColumn, all inclusive view indices. Nothing checks order or overlap; where cells overlap,
  // cellAt returns the last one added.
  m_cells.addElement (new Insets (startRow, startColumn, endRow, endColumn));
}
/**
 * Removes a cell starting at a specific cell, if any.
 * <p>
 * 
 * @param row row to the cell
 * @param column row to the cell
 * @return <code>true</code> if a cell was found to remove
 */
public boolean removeCell (int row, int column)
{
  // Any cell covering row, column qualifies, not only one starting there. removeElement compares
  // Insets by value, so among duplicate cells the earliest equal one is removed.
  Insets insets = cellAt (row, column);

  if (insets != null)
    m_cells.removeElement (insets);

  return insets != null;
}

/**
 * Removes all cells.
 */
public void resetCells ()
{
  // A new Vector is installed, so a reference to m_cells taken earlier still holds the old cells.
  m_cells = new Vector ();
}

/**
 * Determines if a specific row.column is contained in the supplied cell.
 * <p>
 * 
 * @param cell The cell to test
 * @param row row to test
 * @param column column to test
 * @return <code>true</code> if <code>row.column</code> belongs to the
 * <code>cell</code>.
 */
public boolean inside (Insets cell, int row, int column)
{
  return row >= cell.top && row <= cell.bottom &&
      column >= cell.left && column <= cell.right;
}
/**
 * Returns the last added cell found at this position.
 * <p>
 * 
 * @param row row to test
 * @param column column to test
 * @return the cell found at <code>row.column</code> or <code>null</code> if
 * none.
 */
public Insets cellAt (int row, int column)
{
  Insets insets;

  // Walks from the end, so the last added cell wins.
  for (int ii = m_cells.size (); ii-- > 0;)
    if (inside ((insets = (Insets)m_cells.elementAt (ii)), row, column))
      return insets;

  return null;
}
/**
 * Merges the supplied column between two given rows. Adjacent cells are
 * merged when their converted values compare equal (or both are null and
 * nulls are merged).
 * <p>
 * 
 * @param column column to merge
 * @param startRow First row to merge
 * @param endRow Last row to merge
 */
public void mergeColumn (int column, int startRow, int endRow)
{
  // Only a PVTableModel can be merged; other models are left untouched.
  if (!(getModel () instanceof PVTableModel))
    return;



  // Values are read from the model column, but cells are added in the given view column.
  int col = convertColumnIndexToModel (column);

  PVTableModel m = (PVTableModel)getModel ();
  int type = 0;
  int startCell = -1, endCell = -1;
  Object cellText = null, text;




  // Walks startRow..endRow inclusive, reusing startRow as the cursor. An empty range adds nothing.
  for (startRow--; ++startRow <= endRow;)
    {
      text = m.getCell (startRow, col);



      // The type is taken from the first non-null cell
      if (type == 0)
        if (text == null)
          {
            // Leading nulls are skipped entirely unless nulls are merged, and type stays 0 until a
            // non-null value is seen.
            if (!getMergeNulls ())
              continue;
          }
        else
          if (text instanceof Number)
            type = PVConvert.NUMBER;
          else
            if (text instanceof Date)
              type = PVConvert.DATE;
            else
              type = (text instanceof Boolean) ? PVConvert.BOOLEAN : PVConvert.STRING;



      // Every value is converted with the type of the first non-null cell, so the whole column is
      // compared under one type.
      text = PVConvert.convert (text, type);

      // In the test below, the empty else keeps the final else paired with text == null; without
      // it, that else would attach to the inner if.
      boolean b = false;



      // The following supports mergeNulls
      if (text == null)
        if (cellText == null && getMergeNulls ())
          b = true;
      else
        ;
      else
        if (m.comp0 (text, cellText, type) == 0)
          b = true;



      // Worked example: values A, A, B, B, B, C in rows 0..5 add cells 0-1 and 2-4. A row equal to
      // its predecessor extends the open run, and the first differing row closes it.
      if (b)
        {
          if (startCell < 0)
            startCell = endCell;
          endCell = startRow;



          // On the last row the loop falls through, so a run still open is added.
          if (startRow < endRow)
            continue;
        }
      cellText = text;



      if (startCell >= 0)
        {
          addCell (startCell, endCell, column, column);
          startCell = -1;
        }
      endCell = startRow;
    }
}

/**
 * Merges the supplied column over all rows.
 * <p>
 * 
 * @param column column to merge
 */
public void mergeColumn (int column)
{
  mergeColumn (column, 0, getRowCount () - 1);
}

/**
 * Specify the type of merging to use when sorting
 * <p>
 * 
 * @param option 0 no merging, 1 full merging, 2 partial merging
 */
public void setMergeOnSort (int option)
{
  // Two bits at positions 9-10; higher bits are lost, e.g. 5 is stored as 1.
  m_optionFlags &= ~0x600;
             m_optionFlags |= (option & 3) << 9;
}

/**
 *  Returns the merging option to use when sorting.
 * <p>
 * 
 * @return how to merge cells
 */
public int getMergeOnSort ()
{
  return (m_optionFlags >> 9) & 3;
}

/**
 * Specifies if merged cells follow their column when columns are moved.
 * <p>
 * 
 * @param option <code>true</code> merged cells follow the moved column.
 */
public void setMergeMovement (boolean option)
{ 
  m_optionFlags |= 0x800;

  if (option)
    m_optionFlags &= ~0x800;
}
/**
 * Tells if merged cells follow their column when columns are moved.
 * <p>
 * 
 * @return <code>true</code> merged cells follow the moved column.
 */
public boolean getMergeMovement ()
{
  return (m_optionFlags & 0x800) == 0;
}
/**
 * Specify if nulls should be merged. Note that nulls will still not be merged
 * if the cells are not next to each other.
 * <p>
 * 
 * @param option <code>true</code> to merge nulls
 */
public void setMergeNulls (boolean option)
{
  m_optionFlags |= 0x4000;

  if (option)
    m_optionFlags &= ~0x4000;
}
/**
 * Specify if nulls should be merged. Note that nulls will still not be merged
 * if the cells are not next to each other.
 * <p>
 * 
 * @return <code>true</code> if nulls are being merged
 */
public boolean getMergeNulls ()
{
  return (m_optionFlags & 0x4000) == 0;
}
/**
 * Specify if cell updating should affect all cells in the group.
 * <p>
 * 
 * @param option <code>true</code>  update all cells.
 */
public void setMergeUpdate (boolean option)
{
  m_optionFlags &= ~0x2000;

  if (option)
    m_optionFlags |= 0x2000;
}
/**
 * Specify if cell updating should affect all cells in the group.
 * <p>
 * 
 * @return <code>true</code> if all cells in the group are updated.
 */
public boolean getMergeUpdate ()
{
  return (m_optionFlags & 0x2000) != 0;
}
  /**
 * Sets the multi-line header style.
 * <p>
 * 
 * @param option 0 for plain headers, other values select a multi-line drawing style
 */
    public void setHeaderMultiLine (int option)
    {
      m_optionFlags &= ~0x700000;
      m_optionFlags |= (option & 7) << 20;
    }

    /**
 * Gets the multi-line header style.
 * <p>
 * 
 * @return 0 for plain headers, other values select a multi-line drawing style
 */
    public int getHeaderMultiLine ()
    {
      return (m_optionFlags >> 20) & 7;
    }
  /**
 * Sets if cell will be edited on mouse-up.
 * <p>
 * 
 * @param option <p>0 = double-click, <p>1 = single-click
 */
public void setEditMode (int option)
{
  m_optionFlags &= ~0x30000;
             m_optionFlags |= (option & 3) << 16;
}
/**
 * Gets if cell will be edited on mouse-up.
 * <p>
 * 
 * @return <p>0 = double-click, <p>1 = single-click
 */
public int getEditMode ()
{
  return (m_optionFlags >> 16) & 3;
}
/**
 * repaint(false) makes the five-argument repaint drop every request larger than 1x1 after its
 * bookkeeping; repaint(true) lets them through again.
 */
public void repaint (boolean option)
{
  m_stateFlags &= 0xf7ffffff;

  if (!option)
    m_stateFlags |= 0x8000000;
}
void visRect ()
{
  Rectangle bnd = getVisibleRect ();

  // Outside a viewport, or before layout, the visible rectangle is empty and the full size is used
  // instead.
  if (bnd.width == 0)
    bnd = new Rectangle (getSize ());





  // After a paint (bit 0x10000000), a change of the visible area ends any edit once. The bit is
  // then cleared, so the next change waits for another paint.
  if ((m_stateFlags & 0x10000000) != 0 && !bnd.equals (m_rVis) && isEditing ())
    {
      m_stateFlags &= 0xefffffff;
      editingStopped (null);
    }

  m_rVis = bnd;
}
/** 
 * Overriden so that, with the custom painting, the whole visible area
 * is repainted.
 * 
 * @param tm     milliseconds before next repaint
 * @param x      x coordinate
 * @param y      y coordinate
 * @param width  width
 * @param height height
 */
public void repaint (long tm, int x, int y, int width, int height)
{
  if (width > 1 && height > 1)
    {
      // The -2 set by init0 makes the first real repaint reinstall the UI once, both after
      // construction and after deserialization.
      if (m_iLastRow == -2)
        {
          m_iLastCol = m_iLastRow = -1;
          updateUI ();
        }



      foc ();
      m_r.x = 0;
      visRect ();



      // With custom painting, every request is widened to the whole visible area, since locked
      // columns and merged cells can reach outside the dirty rectangle.
      if (myUI ())
        {
          m_r.reshape (m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);

          if (width > 1 && height > 1)
            {
              x = m_r.x;
              y = m_r.y;
              width = m_r.width;
              height = m_r.height;
            }
        }
      if ((m_stateFlags & 0x8000000) != 0)
        return;
    }

  super.repaint (tm, x, y, width, height);
}
  /**
 * Indicate the number of columns to lock while doing a scroll.
 * <p>
 * @param iNbr     number of columns to lock
 *
 **/
    public void setLockedColumns (int iNbr)
    {
      // Three bits give 0..7; e.g. 9 is stored as 1.
      m_optionFlags &= ~0x70;
      m_optionFlags |= (iNbr & 7) << 4;
    }
  /**
 * Returns the number of locked columns.
 * <p>
 * @return number of locked columns
 *
 **/
    public int getLockedColumns ()
    {
      return (m_optionFlags >> 4) & 7;
    }
public int columnAtPoint (Point p)
{
  return indexAt (p.x, p.y, 3);
}
public int rowAtPoint (Point p)
{
  return indexAt (p.x, p.y, 2);
}
// Returns the row (idx 2) or column (idx 3) at x, y, taking locked and merged cells into account
public int indexAt (int x, int y, int idx)
{
  // Results are cached per point in m_p: slots 0 and 1 hold the last x and y, slot 2 the row and
  // slot 3 the column. Asking again for the same point returns the cached answer even if widths,
  // scrolling or merged cells have changed since. updateUI resets the cache by probing x = -2.
  if (m_p[0] == x && m_p[1] == y)
    return m_p[idx];
  m_p[0] = x;
  m_p[1] = y;

  // Margins are ANDed with m_surprise_from_PM_handle, which works as a mask: 0 leaves column and
  // row margins out of all hit-testing, painting and printing geometry, and -1 keeps them. With
  // margin 1 and mask -1, each column counts one pixel wider.
  int iMargin = getColumnModel ().getColumnMargin () & m_surprise_from_PM_handle;
  int edge = 0, col = 0, locked = 0, xx = 0;

  // With locked columns under custom painting, the locked strip is pinned at the left of the
  // visible area. Its edges are therefore shifted by the scroll offset m_r.x until the loop passes
  // the last locked column.
  if (myUI () && (locked = getLockedColumns ()) > 0)
    xx = m_r.x;



  int max = getColumnCount ();

  while (col < max)
    {
      edge += getColumnModel ().getColumn (col).getWidth () + iMargin;
      if (x < edge + xx)
        break;
      if (++col >= locked)
        xx = 0;
    }



  // 0x40000 marks a column query that landed in the locked strip; doMouse handles the selection
  // itself only when this bit is set. 0x80 marks the same for any query, and the header ignores
  // mouse motion while it is set.
  m_optionFlags &= ~0x40000;
  if (xx > 0 && idx == 3)
    m_optionFlags |= 0x40000;
  // A point right of the last column yields column -1.
  if (x >= edge + xx)
    col = -1;


  m_optionFlags &= ~0x80080;
  if (xx > 0)
    m_optionFlags |= 0x80;

  int row = -1;
  // A y of -1, as the header and the column model pass, skips both the row lookup and the
  // merged-cell remap, leaving row -1.
  if (y >= 0)
    {
      // Any value below 1 is reset to 0 before the probe. The mask becomes -1 only if
      // getIntercellSpacing runs during super.rowAtPoint and sets bit 0x80000; from then on,
      // margins count.
      if (m_surprise_from_PM_handle < 1)
        m_surprise_from_PM_handle = 0;
      row = super.rowAtPoint (new Point (x, y));

      if ((m_optionFlags & 0x80000) != 0 && m_surprise_from_PM_handle == 0)
        m_surprise_from_PM_handle = -1;


      // A point inside a merged cell answers with the cell's top-left row and column, so a click
      // anywhere in it addresses the same cell.
      if (myUI ())
        {
          Insets insets = cellAt (row, col);

          if (insets != null)
            {
              row = insets.top;
              col = insets.left;
            }
        }
    }

  m_p[2] = row;
  m_p[3] = col;

  return m_p[idx];
}
/**
 * Custom painting applies only while it is enabled and not printing. print sets 0x100, so during a
 * print job geometry and painting fall back to the plain layout.
 */
boolean myUI ()
{
  return getPVUI () && (m_uiFlags & 0x100) == 0;
}
/**
 * Prepares the renderer by querying the data model for the
 * value and selection state
 * of the cell at <code>row</code>, <code>column</code>.
 * <p>
 * @param renderer Renderer to use
 * @param row row of cell to be queried
 * @param column column of cell to be queried
 * @return the <code>Component</code> to paint the cell with
 **/
public Component prepareRenderer (TableCellRenderer renderer, int row, int column)
{
  // Focus is taken from m_focRow/m_focCol, which foc and drawCells may have moved to a merged
  // cell's top-left, rather than from the selection lead.
  return renderer.getTableCellRendererComponent (
      this, getValueAt (row, column), isCellSelected (row, column),
      row == m_focRow && column == m_focCol, row, column);
}
void foc ()
{
  // 0x40000000 is set when an editor refused to stop. The stored focus is then selected again, so
  // the selection stays on the edited cell.
  if ((m_stateFlags & 0x40000000) != 0)
    sel0 (m_focRow, m_focCol);



  // Unless that bit or the mouse-start bit is set, a table without focus and not editing shows no
  // focus cell; otherwise focus follows the selection anchors.
  if ((m_stateFlags & 0x40400000) == 0)
    if (!hasFocus () && !isEditing ())
      m_focCol = m_focRow = -1;
    else
      {
        m_focRow = getFocusRow ();
        m_focCol = getFocusColumn ();
      }
}
public void valueChanged (ListSelectionEvent e)
{
  // Selection events are ignored while an editor refuses to stop.
  if ((m_stateFlags & 0x40000000) != 0)
    return;


  if (myUI ())
    repaint ();
  else
    super.valueChanged (e);
}
public void columnSelectionChanged (ListSelectionEvent e)
{
  if ((m_stateFlags & 0x40000000) != 0)
    return;


  if (myUI ())
    {
      int col = getFocusColumn ();

      // keep the new focus column out from under the locked columns
      if (col != m_focCol && m_focCol >= 0)
        {
          Rectangle r = getCellRect (getFocusRow (), col, false);

          // Scrolls so the new focus column lands right of the pinned locked strip. E.g. with
          // locked width 80, scrolled to 200 and the column at 250, the rectangle starts at 170,
          // leaving the column 80 px in.
          if (m_r.x > 0 && m_iLokW + m_r.x > r.x && col >= getLockedColumns ())
            {
              if ((r.x -= m_iLokW) < 0)
                r.x = 0;
              scrollRectToVisible (r);
            }
        }


      repaint ();
    }
  else
    super.columnSelectionChanged (e);
}
// Paints the visible cells, merged cells as one, then the locked columns at the
// left edge. Returns true if the default painting should be used instead.
protected boolean drawCells (Graphics g, JComponent c, CellRendererPane cp)
{
  // Returns false when it painted everything, and true to let BasicTableUI paint instead. That
  // happens without custom painting, with no rows, or on any exception.
  int rows = getRowCount ();

  if (myUI () && rows > 0)
    try
    {
      Rectangle cr = g.getClipBounds ();


      int spC = getColumnModel ().getColumnMargin ();
      int spW = spC & m_surprise_from_PM_handle;
      // rowH is the row pitch; e.g. height 16 with margin 1 gives 17 under mask -1, and 16 under
      // mask 0.
      int rowH = rowHeight + (rowMargin & m_surprise_from_PM_handle);


      // I can clip all columns and just treat them as one big column for painting
      m_r.reshape (m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);

      Insets insets = null;
      g.setClip (m_r);

      int pos = 0, xxBase = 0, startCol = 0, col = 0, endCol = getColumnCount () - 1;
      Enumeration ee = getColumnModel ().getColumns ();


      // get holdable columns
      int iLocked = getLockedColumns ();
      // More locked columns than the table can hold are cut to one less than the last index; e.g.
      // 3 columns with 5 locked leaves 1 locked. At least one column always stays scrollable.
      if (iLocked > endCol && (iLocked = endCol - 1) < 0)
        iLocked = 0;

      int startX = m_r.x, endX = startX + m_r.width;

      // The locked widths are summed first, so scrollable painting starts right of the locked
      // strip.
      if (iLocked > 0)
      {
        while (col++ < iLocked)
          pos += ((TableColumn)ee.nextElement ()).getWidth () + spW;
        startX += pos;
        col--;
        startCol = col;
        xxBase = pos;
      }

      // Finds the first scrollable column whose right edge reaches startX and the first one that
      // passes endX. xxBase becomes the left edge of startCol.
      if (endX > startX)
        while (ee.hasMoreElements ())
          {
            pos += ((TableColumn)ee.nextElement ()).getWidth () + spW;
            if (pos > endX)
              {
                endCol = col;
                break;
              }
            col++;
            if (pos < startX)
              {
                startCol = col;
                xxBase = pos;
              }
          }

      // Now I have startCol<->endCol + 0..iLocked columns; the locked widths go last
      int maxCols = endCol - startCol + 1; // only non-hold
      // m_cols holds widths plus margin: slots 0..maxCols-1 for startCol..endCol, followed by
      // iLocked slots for the locked columns. The array only grows.
      if (m_cols.length < maxCols + iLocked)
        m_cols = new int[maxCols + iLocked];

      // Now I get columns that I need to paint
      col = -1;
      ee = getColumnModel ().getColumns ();
      m_iLokW = 0;

      if (iLocked > 0)
        {
          while (++col < iLocked)
            {
              int ww = ((TableColumn)ee.nextElement ()).getWidth () + spW;
              m_cols[maxCols + col] = ww;
              m_iLokW += ww;
            }
          col--;
        }

      if (endX > startX)
        do
          {
            if (!ee.hasMoreElements ())
              break;
            int ww = ((TableColumn)ee.nextElement ()).getWidth ();
            if (++col >= startCol)
              m_cols[col - startCol] = ww + spW;
          }
        while (col != endCol);




      // Visible rows: e.g. rowH 16, m_r.y 40 and height 100 give rStart 2 and rLen 8. rLen is then
      // cut back so rStart + rLen never exceeds the row count.
      int rStart = m_r.y / rowH;
      int rLen = m_r.height / rowH + 2;

      if (rLen + rStart > rows)
        rLen = rows - rStart;

      if (m_r.y + m_r.height <= (rLen - 1) * rowH && rLen > 1)
        rLen--;

      // m_xy is reused between paints and only grows. Every visible slot is reset below to -1,
      // meaning a plain cell.
      if (m_xy.length < rLen)
        m_xy = new int[rLen][maxCols + iLocked];

      for (int ii = -1; ++ii < rLen;)
      {
        if (m_xy[ii].length < maxCols + iLocked)
          m_xy[ii] = new int[maxCols + iLocked];
      }
      for (int ii = 0; ii < rLen; ii++)
        for (int jj = 0; jj < maxCols + iLocked; jj++)
          m_xy[ii][jj] = -1;

      // A focus cell inside a merged cell is moved to that cell's top-left below, so the whole
      // merged cell paints as focused.
      foc ();
      int focRow = m_focRow;
      int focCol = m_focCol;

      // Now do positioning: the first visible row of a merged cell holds its index,
      // the rows below it hold -2 so they are skipped
      for (int ii = m_cells.size (); ii-- > 0;)
        {
          insets = (Insets)m_cells.elementAt (ii);
          if (insets.bottom >= rStart && insets.top < rStart + rLen)
            {
              int mark = 0;
              for (int kk = insets.top; kk <= insets.bottom; kk++)
                {
                  for (int jj = insets.left; jj <= insets.right; jj++)
                    if (kk >= rStart && kk < rStart + rLen &&
                        ((jj >= startCol && jj < startCol + maxCols) || jj < iLocked))
                      {
                        m_xy[kk - rStart][jj < iLocked ? maxCols + jj : jj - startCol] =
                            mark == -2 ? mark : ii;

                        if (mark == 0)
                          mark = -1;

                        if (kk == focRow && jj == focCol)
                          {
                            m_focRow = insets.top;
                            m_focCol = insets.left;
                          }
                      }
                  if (mark < 0)
                    mark = -2;
                }
            }
        }

      // Now I can paint
      int startC = -1, endC = maxCols;
      // Two passes: first the scrollable slots starting at xxBase, then the locked slots drawn
      // again at m_r.x over whatever scrolled under them. Clearing iLocked ends the loop after the
      // second pass.
      while (true)
      {
        for (int ii = -1; ++ii < rLen;)
        {
          int row = rStart + ii;
          int xx = xxBase;
          int yy = row * rowH;
          for (int jj = startC; ++jj < endC;)
            {
              int ww = m_cols[jj];
              int hh = rowH;
              int idx = m_xy[ii][jj];

              if (idx >= 0)
              {
                insets = (Insets)m_cells.elementAt (idx);

                // Adjacent slots of the same merged cell are joined into one width; this only
                // looks within the scrollable slots.
                while (jj + 1 < maxCols && idx == m_xy[ii][jj + 1])
                  ww += m_cols[++jj];

                int bottom = insets.bottom;
                // A merged cell reaching below the last visible row is clipped to it; e.g. drawing
                // from row 5 with the last visible row 7 gives a height of 3 * rowH.
                if (bottom >= rStart + rLen)
                  bottom = rStart + rLen - 1;
                hh += (bottom - row) * rowH;
              }

              // Slots marked -2 lie under a merged cell already drawn from a higher row and are
              // skipped, though the x position still advances. Cells are inset by half the margin
              // on each side.
              if (idx >= -1)
                drawCell (g, cp, xx + (spC >> 1), yy + (rowMargin >> 1), ww - spC,
                          hh - rowMargin,
                          idx < 0 ? row : insets.top,
                          idx < 0 ? (jj < maxCols ? jj + startCol : jj - maxCols) : insets.left);
              xx += ww;
            }
        }

        if (iLocked == 0)
          {
            g.setClip (cr);
            return false;
          }
        xxBase = m_r.x;
        startC = maxCols - 1;
        endC = maxCols + iLocked;
        iLocked = 0;
      }
    }
    catch (Exception e)
    {
      return true;
    }

  return true;

}
protected void drawCell (Graphics g, CellRendererPane cp, int x, int y, int w, int h, int row, int col)
{
  // While the edited cell is on screen, its editor component is moved to the cell's painted bounds
  // (the merged bounds for a merged cell). The renderer is not painted beneath it, but grid lines
  // are still drawn.
  if (editingRow == row && editingColumn == col && editorComp != null &&
      editorComp.isVisible ())
    {
      int max = editorComp.getSize ().width;

      editorComp.setBounds (x, y, w, h);
      editorComp.validate ();

      row = -1;
    }

  if (row >= 0)
    {
      cp.paintComponent (g,
                         prepareRenderer (getCellRenderer (row, col), row, col),
                         this, x, y, w, h, true);
    }



  if (gridColor != null)
    {
      g.setColor (gridColor);


      // Only the right and bottom edges are drawn for each cell; the left and top edges come from
      // the neighbouring cells.
      if (showVerticalLines)
        g.drawLine (x + w, y, x + w, y + h);
      if (showHorizontalLines)
        g.drawLine (x, y + h, x + w, y + h);
    }
}
// Paints the visible headers, then the locked ones at the left edge and the dragged one last
protected boolean drawHeads (Graphics g, JComponent c, CellRendererPane cp)
{
  // Same contract as drawCells: false when painted, true to fall back to the look and feel's
  // header painting.
  if (myUI () && tableHeader != null)
    try
    {
      visRect ();
      m_r.reshape (m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);

      TableColumn tt, dragged;
      int x = 0, start = 0, dragW = 0, dragCol = 0;
      int headH = tableHeader.getSize ().height;
      int spC = getColumnModel ().getColumnMargin () & m_surprise_from_PM_handle;


      int edge = m_r.x;
      int numL = getLockedColumns (), ii = -1, max = getColumnCount () - 1;

      if (numL > max && (numL = max - 1) < 0)
        numL = 0; // edited table

      dragged = tableHeader.getDraggedColumn ();


      // headers left of this edge are covered by the locked ones
      while (++ii < numL)
        edge += getColumnModel ().getColumn (ii).getWidth () + spC;


      while (true)
        {
          for (ii = -1; ++ii <= max;)
            {
              tt = getColumnModel ().getColumn (ii);
              // With rows present, painting stops at the first header past the visible right edge.
              // With an empty table, every header is painted.
              if (x > m_r.x + m_r.width && getRowCount () > 0)
                break;

              int ww = tt.getWidth () + spC;

              // Headers entirely left of edge would be covered by the pinned locked headers, so
              // they are skipped. The dragged header's slot is filled with the parent's
              // background, and the header itself is drawn last at its dragged offset so it lies
              // over the others.
              if (x + ww > edge)
                if (tt == dragged)
                  {
                    g.setColor (getParent ().getBackground ());
                    start = x;
                    dragW = ww;
                    g.fillRect (x, 0, ww, headH);
                    dragCol = ii;
                  }
                else
                  cp.paintComponent (g,
                                     tt.getHeaderRenderer ()
                                     .getTableCellRendererComponent (
                                     this, tt.getHeaderValue (), false, false, -1, ii),
                                     tableHeader, x, 0, ww, headH, true);
              x += ww;
            }

          if (numL == 0)
            {
              if (dragged != null && dragW > 0)
                cp.paintComponent (g,
                                   dragged.getHeaderRenderer ().getTableCellRendererComponent (
                                       this, dragged.getHeaderValue (), false, false, -1, dragCol),
                                   tableHeader, start + tableHeader.getDraggedDistance (), 0, dragW,
                                   headH, true);

              return false;
            }

          // Second pass: the locked headers are drawn again at the visible left edge.
          max = numL - 1;
          x = edge = m_r.x;
          numL = 0;
        }
    }
    catch (Exception e)
    {
      return true;
    }

  return true;
}
/**
 * Returns true if colors and fonts are taken from the look and feel.
 *
 * @return true if using the look and feel settings
 */
public boolean getLAF ()
{
  return (m_uiFlags & 0x2000) == 0;
}
/**
 * Specifies if colors and fonts are taken from the look and feel.
 * This property must be set before updating the UI.
 * <p>
 * @param option <code>true</code> to use the look and feel settings.
 */
 public void setLAF (boolean option)
{
  m_uiFlags |= 0x2000;

  if (option)
    m_uiFlags &= ~0x2000;
}

  /** Specifies that if the escape key is pressed while editing, it
 * should behave like carriage return. Default is true.
 * <p>
 * 
 * @param option <code>true</code> to be escape behave like carriage return.
 * default is true.
 */
public void setIncrementOnEscape (boolean option)
{
  m_stateFlags |= 0x4000000;

  if (option)
    m_stateFlags &= 0xfbffffff;
}
  /** Tells if the escape key will behave like a carriage return.
 * <p>
 * 
 * @return <code>true</code> if escape key is behave like carriage return.
 * default is true.
 */
public boolean getIncrementOnEscape ()
{
  return (m_stateFlags & 0x4000000) == 0;
}
/**
 * Indicates which columns can not be moved or dragged over.
 * Note that column 0 is always included if 
 * <code>getFirstColumnStyle</code> is not NONE.
 * 
 * <p>
 * @param cols The indexes (in current view) of columns that can not be moved or
 * over-dragged. Value of <code>null</code> to reset.
 */
public void setListOfStaticColumns (int[] cols)
{
  m_stuck = cols;
}
/**
 * Gets indicated columns that can not be moved or dragged over.<p>
 * Note that column 0 is always included if 
 * <code>getFirstColumnStyle</code> is not NONE.
 * <p>
 * 
 * @return The indexes (in current view) of columns that can not be moved or
 * over-dragged. The value may be <code>null</code>.
 */
public int[] getListOfStaticColumns ()
{
  return m_stuck;
}
/**
 * Sets the row-label style of column 0.
 * Note this implies that column 0 will not move.
 * <p>
 * 
 * @param option One of: NONE, ROWLABELS_DIGITS, ROWLABELS_CELLS
 *   ROWLABELS_LETTERS
 */ 
public void setFirstColumnStyle (int option)
{
  if (getModel () instanceof PVTableModel)
    ((PVTableModel)getModel ()).setFirstColumnStyle (option);

  // Locks one column if none are locked, so the labels stay pinned.
  if (getLockedColumns () == 0)
    setLockedColumns (1);
}

/** Returns the row-label style of column 0.  The default is NONE.
 * See {@link #setFirstColumnStyle}.
 * 
 *<p>
 * 
 * @return One of: NONE, ROWLABELS_DIGITS, ROWLABELS_CELLS
 *   ROWLABELS_LETTERS
 */
public int getFirstColumnStyle ()
{
  return getModel () instanceof PVTableModel ? 
      ((PVTableModel)getModel ()).getFirstColumnStyle () : NONE;
}
  /**
 * Specifies if mouse presses and drags are handled by this table's own
 * selection logic.
 * <p>
 * @param option Use <code>false</code> to get normal behavior.  default is <code>true</code>.
 *
 **/
    public void setFilterEvents (boolean option)
    {
      m_stateFlags |= 0x2000;

      if (option)
        m_stateFlags &= ~0x2000;
    }
   /**
 * Tells if mouse presses and drags are handled by this table's own
 * selection logic.
 * <p>
 * @return See {@link #setFilterEvents}.
 *
 **/
    public boolean getFilterEvents ()
    {
      return (m_stateFlags & 0x2000) == 0;
    }
/**
 * Records that the spacing was asked for. indexAt watches this bit to decide whether
 * m_surprise_from_PM_handle lets margins in.
 */
public Dimension getIntercellSpacing ()
{
  m_optionFlags |= 0x80000;
  return super.getIntercellSpacing ();
}
boolean stuck (int col)
{
  if (col == 0 && getFirstColumnStyle () != NONE)
    return true;



  if (m_stuck != null)
    for (int ii = 0; ii < m_stuck.length; ii++)
      if (m_stuck[ii] == col)
        return true;

  // Without a table header, every column counts as stuck.
  return tableHeader == null;
}
protected TableColumnModel createDefaultColumnModel ()
  {
    return new DefaultTableColumnModel ()
      {
      public void moveColumn (int columnIndex, int newIndex)
        {
          // Moves touching a stuck column are refused only during a header drag; programmatic
          // moves go through, also on a table without a header.
          if (stuck (columnIndex) || stuck (newIndex))
            if (tableHeader != null && tableHeader.getDraggedColumn () != null)
              return;


          int sz;

          // With merge movement on, cells whose left edge is at one index are moved to the other,
          // so single-column cells follow their data when two columns swap.
          if (getMergeMovement ())
            for (sz = m_cells.size (); sz-- > 0;)
              if (((Insets)m_cells.elementAt (sz)).left == columnIndex)
                ((Insets)m_cells.elementAt (sz)).right =
                    ((Insets)m_cells.elementAt (sz)).left = newIndex;
            else
              if (((Insets)m_cells.elementAt (sz)).left == newIndex)
                ((Insets)m_cells.elementAt (sz)).right =
                    ((Insets)m_cells.elementAt (sz)).left = columnIndex;




          super.moveColumn (columnIndex, newIndex);
        }
      // Header hit-testing goes through indexAt with y -1, so the pinned locked strip is honoured.
      public int getColumnIndexAtX (int x)
        {
          return indexAt (x, -1, 3);
        }
      };
  }
//**********************************************************************
// Instance Methods (UI)
//**********************************************************************
/**
 * Sets the L&F object that renders this component. With the custom
 * painting enabled, the table's own UI is installed instead.
 *
 * @param ui  the TableUI L&F object
 */
public void setUI (TableUI ui)
  {


    // nest tests toString, whose default begins with the class name, and the anonymous UIs created
    // here are in this package. So while custom painting is on, an installed custom UI is kept and
    // any look-and-feel UI is replaced; with it off, the given UI is used.
    if (ui != null && getPVUI ())
      {
        if (nest (this.ui))
          return;
        else
          ui = createUI ();
      }


    super.setUI (ui);
  }
protected TableUI createUI ()
{
  return new BasicTableUI ()
    {
    public void paint (Graphics g, JComponent c)
      {
        try
        {
        if (drawCells (g, c, rendererPane))
          super.paint (g, c);
        }
        catch (Exception ex)
        {
        }
      }
    };
}
//////////////////////////////////////////////////////////////////////////
//
//    Table Header
//
//////////////////////////////////////////////////////////////////////////
/**
 * Creates default JTableHeader.
 *
 * @return   the default JTableHeader.
 *
 */
protected JTableHeader createDefaultTableHeader ()
{
  return new JTableHeader (getColumnModel ())
    {
    public String getToolTipText (MouseEvent e)
      {
        return JPVTable.this == null ? super.getToolTipText (e) :
            JPVTable.this.getToolTipText (e);
      }
    public Dimension getPreferredSize ()
      {
        Dimension dim = super.getPreferredSize ();
        int height = getHeaderHeight ();



        if (height > 0 && dim != null)
          dim.height = height;

        return dim;
      }
    protected void processMouseMotionEvent (MouseEvent e)
      {
        int col = JPVTable.this.indexAt (e.getX (), -1, 3);



        // Ignored while over the locked columns
        if ((JPVTable.this.m_optionFlags & 0x80) == 0)
          {
            // A drag of a stuck pressed column is dropped, and a JPVTableView in m_view may also
            // consume the drag.
            if (e.getID () == MouseEvent.MOUSE_DRAGGED)
              if (stuck (m_down))
                return;
              else
                if (JPVTable.this.m_view instanceof JPVTableView &&
                    ((JPVTableView)JPVTable.this.m_view).columnDrag (col))
                return;




            super.processMouseMotionEvent (e);
        }
      }
    protected void processMouseEvent (MouseEvent e)
      {
        if (headerMouse (e))
          return;

        super.processMouseEvent (e);
      }
    public void setDraggedDistance (int distance)
      {
        if (draggedColumn != null)
          {
            int col = convertColumnIndexToView (draggedColumn.getModelIndex ());
            // A stuck column cannot be dragged, nor moved past a stuck neighbour: the distance is
            // forced to 0. m_down is set to the dragged column only while it actually moves.
            if (stuck (col))
              distance = 0;




            if (distance > 0 && stuck (col + 1)) // go back if can't move
              distance = 0;
            if (distance < 0 && stuck (col - 1)) // distance is negative here
              distance = 0;


            if (distance != 0)
              m_down = col;
          }
        super.setDraggedDistance (distance);
      }
    public void setUI (TableHeaderUI ui)
      {
        // With custom painting on, an installed custom header UI is kept and any other is replaced
        // by a BasicTableHeaderUI that paints through drawHeads.
        if (ui != null)
          {
            if (JPVTable.this == null)
              ui = null;
            else


              // Do not replace for our UI
              if (JPVTable.this.getPVUI ())
                {
                  if (nest (this.ui))
                    return;
                  else
                    ui = null;
                }

            if (ui == null)
              ui = new BasicTableHeaderUI ()
                {
                public void paint (Graphics g, JComponent c)
                  {
                    try
                    {
                    if (((JPVTable)header.getTable ()).
                        drawHeads (g, c, rendererPane))
                      super.paint (g, c);
                    }
                    catch (Exception ex)
                    {
                    }
                  }
                };
          }

        super.setUI (ui);
      }
    };
}
boolean nest (Object ui)
{
  return ui == null ? false : ui.toString ().startsWith ("com.lorvotor.ui");
}
protected boolean headerMouse (MouseEvent e)
{
  // A y of -1 asks only for the column.
  int col = indexAt (e.getX (), -1, 3);

  m_down = -1;
  if (SwingUtilities.isLeftMouseButton (e) && col >= 0)
    {
      // non-zero when the mouse is near a column edge
      int nearEdge = indexAt (e.getX () + 3, -1, 3) -
          indexAt (e.getX () - 3, -1, 3);

      switch (e.getID ())
      {
      case MouseEvent.MOUSE_CLICKED:



        // Clicks on row-label column 0 are consumed without sorting.
        if (col == 0 && getFirstColumnStyle () != NONE)
          return true;



        // Clicks with Ctrl or Shift, or near a column edge, are left to JTableHeader's own
        // handling.
        if (e.isControlDown () || e.isShiftDown () || nearEdge != 0)
          return false;




        return sort (col, e.getClickCount ());

      // Focus is requested only for an empty table, and any edit is stopped on a header press.
      case MouseEvent.MOUSE_PRESSED:
        if (getRowCount () == 0)
          requestFocus ();


        editingStopped (null);


        if (nearEdge != 0)
          return false;


        // m_down records the pressed column for the pressed look and the drag checks. This case
        // falls through to release so the header is repainted.
        m_down = col;

      case MouseEvent.MOUSE_RELEASED:
        tableHeader.repaint ();
      }
    }

  return false;
}

private boolean sort (int col, int nbrClicks)
{
  if (getEnableSortData () && getModel () instanceof PVTableModel)
    {
      PVTableModel tm = (PVTableModel)getModel ();

      // More than two clicks never sort, and with double-click sort a single click is ignored. A
      // model with max sort depth 0 never sorts. Returns true only when the model toggled the
      // sort.
      if (nbrClicks > 2 || tm.getMaxSortDepth () == 0 ||
          (nbrClicks == 1 && getDoubleClickSort ()))
        return false;



      if (!tm.sortToggle (convertColumnIndexToModel (col), true))
        return false;


      if (getShowSortIcons ())
        updateSortIcons ();
      return true;
    }

  return false;
}
/**
 * Returns true for plain headers so the label paints itself. Returns false after custom painting,
 * and also when it cannot paint (clip under 2 px, no background, or no Graphics2D); in that case
 * the label is not painted.
 */
protected boolean drawHead (Graphics g, JLabel comp, boolean isPressed)
{
  int style = getHeaderMultiLine ();
  if (style == NONE)
    return true;



  Rectangle clipRect = g.getClipBounds ();
  Color bg = comp.getBackground ();

  if (clipRect.width >= 2 && bg != null && g instanceof Graphics2D)
    {
      // Pressed headers darken each channel to 4/5, e.g. 200 becomes 160.
      if (isPressed)
        bg = new Color (bg.getRed () * 4 / 5, bg.getGreen () * 4 / 5, bg.getBlue () * 4 / 5);

      Graphics2D g2 = (Graphics2D)g;

      g2.setColor (bg);

      Rectangle r = new Rectangle (comp.getSize ());

      g2.fillRect (0, 0, r.width, r.height);

      g2.setFont (comp.getFont ());

      String str = comp.getText ();
      int off = 0;
      Icon icon = comp.getIcon ();
      // The sort icon's width is kept clear for the icon painted at the end.
      if (icon instanceof SortIcon)
        off = icon.getIconWidth ();




      double theta = Math.PI;
      // vertical text: swap the sides and rotate
      if ((style & 2) != 0)
        {
          r.height -= off;


          theta /= 2;
          int tmp = r.width;
          r.width = r.height;
          r.height = tmp;



          // Bit 0 picks the rotation. Clear rotates by +PI/2 and moves the box up by the old
          // width; set rotates by -PI/2 and moves it left. Either way the rotated box covers the
          // label.
          if ((style & 1) == 0)
            r.y -= tmp;
        else
        {
          r.x -= r.width;
          theta = -theta;
        }

          g2.rotate (theta);
        }
        else
          r.width -= off;
      r.grow (-2, -1);
      // Styles 5 to 7 first draw a white copy offset by one pixel: down-right when pressed,
      // up-left otherwise.
      if (style > 4)
        {
          int shift = isPressed ? 1 : -1;
          r.x += shift;
          r.y += shift;
          g2.setColor (Color.white);
          PVMultiLine.draw (g2, str, r, 1, true, 0);
          r.x -= shift;
          r.y -= shift;
        }

      // Style 4 draws pressed text in white.
      g2.setColor (isPressed && style == 4 ? Color.white : comp.getForeground ());
      PVMultiLine.draw (g2, str, r, 1, true, 0);



      // The rotation is undone before the icon, so the icon paints upright at the origin.
      if ((style & 2) != 0)
        g2.rotate (-theta);




      if (off != 0)
        icon.paintIcon (comp, g2, 0, 0);

    }
  else
    return false;


  return false;
}
  /**
 * Installs a <code>Head</code> renderer on every column that does not have
 * one and applies the header colors, font, border and alignment to it.
 **/
public void createHeadRenderers ()
  {
    if (tableHeader == null) return;



    for (int ii = getColumnCount (); ii-- > 0;)
    {
      TableColumn tc;

      if ((tc = getColumnModel ().getColumn (ii)) == null)
        continue;


      TableCellRenderer tr;
      Head hh;

      // Any header renderer that is not a Head, including one set by the caller, is replaced;
      // existing Heads are reused and restyled.
      if ((tr = tc.getHeaderRenderer ()) instanceof JPVTable.Head)
        hh = (JPVTable.Head)tr;
      else
        tc.setHeaderRenderer (hh = new Head ());

      hh.setForeground (tableHeader.getForeground ());
      hh.setBackground (tableHeader.getBackground ());
      hh.setFont (tableHeader.getFont ());

      hh.setBorder (getHeaderBorder ());
      hh.setHorizontalAlignment (getHeaderAlignment ());
    }


}
//////////////////////////////////////////////////////////////////////////
//
//    Data Model Listener Method
//
//////////////////////////////////////////////////////////////////////////
/**
 * Invoked when this table's <code>TableModel</code> generates
 * a <code>TableModelEvent</code>. Sort events of a
 * <code>PVTableModel</code> are handled here.
 *
 * @param e the event received
 * @see TableModelEvent
 */
public void tableChanged (TableModelEvent e)
{
  int type = e.getType ();
  int col;

  // Event types from 16 up are sort notifications from PVTableModel and never reach JTable's
  // handler: 16 comes before a sort, 17 after it, and 20 for a row range.
  if (type >= PVTableModel.SORT_START && getModel () instanceof PVTableModel)
    {
      col = convertColumnIndexToView (e.getColumn ());

      // Before sorting, the focus row is stored in the model's m_focusRow and read back afterwards.
      // Merge-on-sort 1 or 2 drops all merged cells, and 2 also sets bit 4 of the model's m_style.
      if (type == PVTableModel.SORT_START)
        {
          ((PVTableModel)getModel ()).m_focusRow = getFocusRow ();
          if ((type = getMergeOnSort ()) > 0)
            resetCells ();
          if (type > 1)
            ((PVTableModel)getModel ()).m_style |= 4;
        }




      // After sorting, option 1 re-merges the whole sorted column and the stored focus row is
      // brought back. With scroll-after-sort off, column -2 reselects that row without scrolling.
      if (type == PVTableModel.SORT_END)
        {
          if (getMergeOnSort () == 1)
            mergeColumn (col);

          if ((type = ((PVTableModel)getModel ()).m_focusRow) >= 0)
            scrollTo (type, !getScrollAfterSort () ? -2 : -1, true);

          if (getShowSortIcons ())
            updateSortIcons ();
          repaint ();
        }
      // Option 2 merges only the row range the model reports.
      else if (type == PVTableModel.SORT_COL_END && getMergeOnSort () > 1)
        mergeColumn (col, e.getFirstRow (), e.getLastRow ());

    }
  else
    super.tableChanged (e);
}
  /**
 * Sets the value of the cell at <code>row</code> and <code>col</code>,
 * or of all cells in its merged group if <code>getMergeUpdate</code>.
 *
 * @param  aValue  new value
 * @param  row     the row whose value is to be changed
 * @param  col     the column whose value is to be changed
 * @see #getValueAt
 * @see #isCellEditable
 */
 public void setValueAt (Object aValue, int row, int col)
{
  if (row < 0 || col < 0)
    return;



  Insets merged = cellAt (row, col);

  // With merge update on, every cell of the merged group gets the value, addressed in view
  // coordinates; otherwise only the given cell does.
  if (merged != null && getMergeUpdate ())
    for (int ii = merged.top; ii <= merged.bottom; ii++)
      for (int jj = merged.left; jj <= merged.right; jj++)
        super.setValueAt (aValue, ii, jj);
  else
      super.setValueAt (aValue, row, col);

}

//////////////////////////////////////////////////////////////////////////
//
//    Cell Attributes
//
//////////////////////////////////////////////////////////////////////////
/**
 * Returns Icon at indicated cell
 *
 * @param   modelIndex    
 *
 */
public Icon getIconAt (int modelIndex)
{
  return null;
}
//**********************************************************
//    Sort Icons
//**********************************************************
public void updateSortIcons ()
{
  if (!(getModel () instanceof PVTableModel) || tableHeader == null)
    return;




  PVTableModel m = (PVTableModel)getModel ();
  int s[] = m.getSortColumns (), count = getColumnCount (), order = 0, modelCol, kk = 0;
  TableColumn tc;
  TableCellRenderer tr = null;



  for (int col = 0; col < count; col++)
    {
      modelCol = convertColumnIndexToModel (col);

      // order stays 0 for columns not among the first three sort columns, which clears their icon.
      // s must hold at least three entries.
      order = 0;
      if (getShowSortIcons ())
        for (kk = 0; kk < 3; kk++)
          if (s[kk] == modelCol)
            {
              order = m.getSortingAt (modelCol);
              break;
            }




      if ((tc = getColumnModel ().getColumn (col)) != null &&
          (tr = tc.getHeaderRenderer ()) instanceof JLabel)
        if (order == 0)
          ((JLabel)tr).setIcon (null);
        else
          {
            ((JLabel)tr).setIcon (new JPVTable.SortIcon (++order * 2 + kk));
            ((JLabel)tr).setHorizontalTextPosition (JLabel.LEFT);
          }
    }



  tableHeader.repaint ();
}
/**
 * The low two bits of sortInfo are a size code: the icon width is 8 minus the code, and drawSort
 * uses 6 minus twice the code. E.g. sortInfo 5 gives code 1, a 7 px icon and a 4 px triangle.
 * Values above 3 pass up = true.
 */
class SortIcon implements Icon, Serializable
{
  int sortInfo = 0;


  public SortIcon (int sortInfo)
  {
    this.sortInfo = sortInfo;
  }
  public int getIconWidth ()
  {
    return 8 - (sortInfo & 3);
  }
  public int getIconHeight ()
  {
    return getIconWidth ();
  }

  public void paintIcon (Component c, Graphics g, int x, int y)
  {
    drawSort (c, g, x, y, sortInfo & 3, sortInfo > 3);
  }
}
protected void drawSort (Component comp, Graphics g, int xx, int yy, int size, boolean up)
{
  // Places the triangle at the bottom-right inside the left border inset. E.g. a 100x20 header
  // with size 6 and inset 2 gives def 11, x 89 and y 8.
  size = 6 - size * 2;


  Border border = ((JComponent)comp).getBorder ();
  int def = size + 3 + (border == null ? 1 :
                border.getBorderInsets (comp).left),
      x = comp.getSize ().width - def,
      y = comp.getSize ().height - ++def;
  int y0 = !up ? y + size : y;
  int y1 = !up ? y : y + size;
  Color hi = getBackground ().brighter ();
  Color lo = getBackground ().darker ().darker ();

  g.setColor (lo);

  g.setColor (lo);
  g.drawLine (x, y1, x + size / 2, y0);

  g.setColor (up ? hi : lo);
  ++x;

  g.drawLine (x, y1, x + size, y1);

  g.setColor (hi);
  g.drawLine (x + size / 2, y0, x + size, y1);
}

//**********************************************************
//    Table & TableHeader Renderers
//**********************************************************
protected void createDefaultRenderers ()
{
  super.createDefaultRenderers ();

  setDefaultRenderer (Object.class, new PVTableRenderer (TEXT));
  PVTableRenderer rr = new PVTableRenderer (DOUBLE);
  setDefaultRenderer (Number.class, rr);
  setDefaultRenderer (Double.class, rr);
  setDefaultRenderer (Character.class, new PVTableRenderer (CHARACTER));
  setDefaultRenderer (Date.class, new PVTableRenderer (DATE));
  setDefaultRenderer (Boolean.class, new PVTableRenderer (BOOLEAN));
  setDefaultRenderer (ImageIcon.class, new PVTableRenderer (ICON));
  setDefaultRenderer (Button.class, new PVTableRenderer (BUTTON));
}
//**********************************************************
//    Table Editors
//**********************************************************
/**
 * Creates default cell editors for objects, numbers, and text.
 *
 * @see JTable#setDefaultEditor
 *
 */
protected void createDefaultEditors ()
{
  // JTable's constructor calls this while the flag is still clear, so PV editors are installed by
  // default.
  setPVEditors (getPVEditors ());
}
public Enumeration editors ()
{
  return defaultEditorsByColumnClass.elements ();
}
public Enumeration renderers ()
{
  return defaultRenderersByColumnClass.elements ();
}
  /** Installs the PV default editors if <code>true</code>, otherwise
 * the Swing default editors.
 *<p>
 * 
 * @param option <code>true</code> for the PV editors
 * 
 * @return 0 for now 
 */
public int setPVEditors (boolean option)
{
  int ss = 0;
  PVTableEditor tab;



  if (option)
    {
      m_stateFlags &= ~2;
      // A new table replaces all class default editors, including any set before. Listeners added
      // to the old editors through editorListener do not carry over.
      defaultEditorsByColumnClass = new Hashtable ();
      setDefaultEditor (Object.class, new PVTableEditor (TEXT));
      setDefaultEditor (Character.class, new PVTableEditor (CHARACTER));
      setDefaultEditor (Boolean.class, new PVTableEditor (BOOLEAN));
      setDefaultEditor (ImageIcon.class, new PVTableEditor (ICON));
      setDefaultEditor (Button.class, new PVTableEditor (BUTTON));
      tab = new PVTableEditor (DOUBLE);
      setDefaultEditor (Number.class, tab);
      setDefaultEditor (Double.class, tab);
      setDefaultEditor (Long.class, new PVTableEditor (LONG));
      setDefaultEditor (Integer.class, new PVTableEditor (INTEGER));
      setDefaultEditor (Short.class, new PVTableEditor (SHORT));
      setDefaultEditor (Byte.class, new PVTableEditor (BYTE));
      setDefaultEditor (Float.class, new PVTableEditor (FLOAT));
      setDefaultEditor (Date.class, new PVTableEditor (DATE));
      return ss;
    }



  m_stateFlags |= 2;
  super.createDefaultEditors ();
  return ss;
}
  /** Tells if the PV default editors are installed.
 * <p>
 * 
 * @return <code>true</code> for the PV editors.
 */
 public boolean getPVEditors ()
{
  return (m_stateFlags & 2) == 0;
}
/**
 * Indicates if sort icons should be shown when a data model has been sorted.
 * <p>
 * @param option
 *
 **/
    public void setShowSortIcons (boolean option)
    {
      m_stateFlags |= 0x1000;

      if (option)
        m_stateFlags &= ~0x1000;
    }
   /**
 * Tells if sort icons are shown when a data model has been sorted.
 * <p>
 * @return
 *
 **/
    public boolean getShowSortIcons ()
    {
      return (m_stateFlags & 0x1000) == 0;
    }
    /**
 * Sets the <code>Border</code> for a focus cell.
 * <p>
 * @param b light <code>Border</code>
 *
 **/
    public void setFocusCellBorder (Border b)
    {
      m_uiFlags |= 0x80000;
      m_bdrFoc = b;

      if (b == null)
        m_uiFlags &= ~0x80000;
    }
  /**
 * Returns the light <code>Border</code> for a focus cell.
 * <p>
 * @return light <code>Border</code>
 *
 **/
    public Border getFocusCellBorder ()
    {
      return (m_uiFlags & 0x80000) != 0 && m_bdrFoc != null ? m_bdrFoc :
          UIManager.getBorder ("Table.focusCellHighlightBorder");
    }
    public void setHeaderBorder (Border b)
    {
      m_uiFlags |= 0x20000000;
      m_bdrHead = b;

      if (b == null)
        m_uiFlags &= 0xdfffffff;

      createHeadRenderers ();
    }
   /**
 * Returns the <code>Border</code> for a header cell.
 * <p>
 * @return light <code>Border</code>
 *
 **/
    public Border getHeaderBorder ()
    {
      return (m_uiFlags & 0x20000000) != 0 && m_bdrHead != null ? m_bdrHead :
          UIManager.getBorder ("TableHeader.cellBorder");
    }
    /**
 * Sets how objects will be aligned in header cells.
 * <p>
 * @param option SwingConstants.CENTER, LEFT or RIGHT
 *
 **/
    public void setHeaderAlignment (int option)
    {
      m_stateFlags &= ~0x600;
      // Stored as half the SwingConstants value in two bits: CENTER 0 gives 0, LEFT 2 gives 1,
      // RIGHT 4 gives 2, and getHeaderAlignment doubles it back. Other values land on one of these
      // three; e.g. 3 reads back as LEFT.
      m_stateFlags |= ((option & 7) % 5 / 2) << 9;

      createHeadRenderers ();
    }
   /**
 * Returns how objects will be aligned in header cells.
 * <p>
 * @return SwingConstants.CENTER, LEFT or RIGHT
 *
 **/
    public int getHeaderAlignment ()
    {
      return ((m_stateFlags >> 9) & 3) * 2;
    }
    /**
 * Sets the second background color.
 */
    public void setBackground2 (Color b)
    {
      m_clrB2 = b;
    }
    public Color getBackground2 ()
    {
      return m_clrB2 == null ? Color.yellow : m_clrB2;
    }
  /**
 * Sets the delta (0-15) used with the second background color.
 * <p>
 * @param val
 *
 **/
    public void setBackground2Delta (int val)
    {
      m_optionFlags &= ~0xf;
      m_optionFlags |= (val & 0xf);
    }
  /**
 * Returns the delta (0-15) used with the second background color.
 * <p>
 * @return the delta
 *
 **/
    public int getBackground2Delta ()
    {
      return (m_optionFlags & 0xf);
    }



  public void setFocusCellBackground (Color b)
    {
      m_uiFlags |= 0x200000;
      m_clrFocB = b;

      if (b == null)
        m_uiFlags &= ~0x200000;
    }
    public Color getFocusCellBackground ()
    {
      return (m_uiFlags & 0x200000) != 0 && m_clrFocB != null ? m_clrFocB :
          UIManager.getColor ("Table.focusCellBackground");
    }
    public void setFocusCellForeground (Color b)
    {
      m_uiFlags |= 0x100000;
      m_clrFocF = b;

      if (b == null)
        m_uiFlags &= ~0x100000;
    }
    public Color getFocusCellForeground ()
    {
      return (m_uiFlags & 0x100000) != 0 && m_clrFocF != null ? m_clrFocF :
          UIManager.getColor ("Table.focusCellForeground");
    }




    /**
 * Turn the Insert key on
 * <p>
 * @param i setting value
 *
 **/
    public void setEnableInsertKey (boolean i)
    {
      m_stateFlags &= ~(0x10);
      if (i)
        m_stateFlags |= 0x10;
    }
  /**
 * Indicates if Insert key is on
 * <p>
 * @return setting value
 *
 **/
    public boolean getEnableInsertKey ()
    {
      return (m_stateFlags & 0x10) != 0;
    }
  /**
 * This turns the Delete key on. Delete removes the selected rows,
 * or the focus row if nothing is selected.
 * <p>
 * @param i setting value
 *
 **/
    public void setEnableDeleteKey (boolean i)
    {
      m_stateFlags &= ~(0x20);
      if (i)
        m_stateFlags |= 0x20;
    }
  /** Indicates if Delete key is on.
 * <p>
 * @return setting value
 *
 **/
    public boolean getEnableDeleteKey ()
    {
      return (m_stateFlags & 0x20) != 0;
    }
  /**
 * This allows sorting on a double-click only. Default is
 * <code>false</code>.
 * <p>
 * @param b <code>true</code> if you want sort on double-click.
 *
 **/
    public void setDoubleClickSort (boolean b)
    {
      m_stateFlags &= ~0x800;
      if (b)
        m_stateFlags |= 0x800;
    }
   /**
 * This allows sorting on a double-click only. Default is
 * <code>false</code>.
 * <p>
 * @return <code>true</code> if you want sort on double-click.
 *
 **/
    public boolean getDoubleClickSort ()
    {
      return (m_stateFlags & 0x800) != 0;
    }
  /**
 * This lets you prevent sorting by clicking a header.
 * <p>
 * @param option <code>false</code> to prevent sorting.
 *
 **/
    public void setEnableSortData (boolean option)
    {
      m_stateFlags |= 0x100;
      if (option)
        m_stateFlags &= ~0x100;
    }
  /**
 * This lets you prevent sorting by clicking a header.
 * <p>
 * @return <code>true</code> if enabled (default) by user.
 *
 **/
    public boolean getEnableSortData ()
    {
      return (m_stateFlags & 0x100) == 0;
    }
  /**
 * If this is true, then after a data sort the focus row is scrolled into view.
 * <p>
 * @param option <code>true</code> if scrolling will occur
 *
 **/
    public void setScrollAfterSort (boolean option)
    {
      m_stateFlags |= 0x1;
      if (option)
        m_stateFlags &= ~0x1;
    }
  /**
 * If this is true, then after a data sort the focus row is scrolled into view.
 * <p>
 * @return <code>true</code> if scrolling will occur
 *
 **/
    public boolean getScrollAfterSort ()
    {
      return (m_stateFlags & 0x1) == 0;
    }
  /**
 * Sets the header height.
 * <p>
 * @param option Height of header cells in pixels
 *
 **/
    public void setHeaderHeight (int option)
    {
      // The height uses bits 23-31, so 0..511; e.g. 600 is stored as 88. Zero means the
      // look-and-feel height.
      m_optionFlags &= 0x7fffff;
      m_optionFlags |= option << 23;



      if (tableHeader != null)
        tableHeader.resizeAndRepaint ();
    }

  /**
 * Returns the header height, 0 if the default is used.
 * <p>
 **/
    public int getHeaderHeight ()
    {
      return m_optionFlags >>> 23;
    }

  /** Sets the editable flag. Note that this still allows the use of
 *<code>setValueAt</code>
 */
 public void setEditable (boolean option)
{
  m_stateFlags |= 8;

  if (option)
    m_stateFlags &= ~8;
}
  /** Gets the editable flag.
 */
    public boolean getEditable ()
{
  return (m_stateFlags & 8) == 0;
}

  /**
 * Sets the focus cell and scrolls it into view. This assumes zero-based
 * indices; nothing happens for a negative column.
 * <p>
 * @param row
 * @param column
 *
 **/
    public void setFocusCell (int row, int column)
    {
      if (column >= 0)
        {
          // Only the column anchor is set here; the row is selected by scrollTo.
          sel0 (-1, column);
          fixSel ();
          scrollTo (row, column, true);
        }
    }
   /**
 * Gets the column of the focus cell.
 * <p>
 * @return
 *
 **/
    public int getFocusColumn ()
    {
      // Focus is the selection model's anchor while that dimension is selectable, and the stored
      // value otherwise.
      return getColumnSelectionAllowed () ?
          getColumnModel ().getSelectionModel ().getAnchorSelectionIndex () : m_focCol;
    }
  /**
 * Gets the row of the focus cell.
 * <p>
 * @return
 *
 **/
    public int getFocusRow ()
    {
      return getRowSelectionAllowed () ? getSelectionModel ().getAnchorSelectionIndex () :
           m_focRow;
    }

  protected void processKeyEvent (KeyEvent e)
  {
    // Any key clears the stuck-editor bit, so selection events are handled again.
    m_stateFlags &= 0xbfffffff;

    if (e.getID () == KeyEvent.KEY_RELEASED)
      m_stateFlags &= ~0x30000;
    else
      if (!hasFocus () && !isEditing ())
        grabFocus ();






    int post = !getFilterEvents () ? 1 : 0;
    int code;
    boolean plain = !e.isActionKey ();

    // KEY_TYPED events carry key code 0, so the character itself becomes the code.
    if ((code = e.getKeyCode ()) == 0)
      code = e.getKeyChar ();



    switch (code)
    {
    // The cases fall through on purpose. Escape first ends the edit through killEdit(1) and, with
    // increment on escape, becomes Enter. Tab and Enter always go to JTable. All of these, plus
    // the arrows, stop editing on press.
    case KeyEvent.VK_ESCAPE:
      killEdit (1);
      if (getIncrementOnEscape ()) // mimic CR on escape
        {
          e.setKeyCode (KeyEvent.VK_ENTER);
          e.setKeyChar ('\n');
        }
    case KeyEvent.VK_TAB:
    case KeyEvent.VK_ENTER:
      post = 1;
    case KeyEvent.VK_LEFT:
    case KeyEvent.VK_UP:
    case KeyEvent.VK_RIGHT:
    case KeyEvent.VK_DOWN:
      if (e.getID () == KeyEvent.KEY_PRESSED)
        {
          m_stateFlags &= ~0xf8000;
          editingStopped (null);
        }
      break;
    default:
      if (e.getID () == KeyEvent.KEY_PRESSED)
        {
          if (code == KeyEvent.VK_F1 && (e.getModifiers () & 0xf) == 9)
            {
              m_stateFlags |= 0x1000000;
              resizeAndRepaint ();
              break;
            }
          m_stateFlags |= 0x20000;
        }
      break;
    }

    if (post != 0)
      {
        if (code == KeyEvent.VK_TAB)
          editingStopped (null);




        super.processKeyEvent (e);
        return;
      }

    // The key goes to JTable and is consumed unless doKey handled it. doKey only sees presses of
    // action keys, Delete and Insert, without Ctrl and with no editor. Plain keys are kept from
    // JTable while a PV editor is set, and may reach it through tableKey.
    if ((plain && code != KeyEvent.VK_DELETE && code != KeyEvent.VK_INSERT) ||
        e.getID () != KeyEvent.KEY_PRESSED || cellEditor != null ||
        e.isControlDown () || !doKey (e))
      {
        if (!plain || !(cellEditor instanceof PVTableEditor))
          {
            m_stateFlags &= 0xfff77fff;

            super.processKeyEvent (e);
          }
        e.consume ();



        if (e.getID () == KeyEvent.KEY_RELEASED)
          editCell ();
        else
          if (code == KeyEvent.VK_BACK_SPACE ||
              (code >= 32 && code < 0xffff))
            {
              boolean delete = false;



              if (!(delete = code == KeyEvent.VK_BACK_SPACE ||
                    code == KeyEvent.VK_DELETE))
                {
                  char ch = e.getKeyChar ();
                  // Control characters and Alt with a digit are not fed to the editor.
                  if (ch < 32 || (e.isAltDown () && ch >= '0' && ch <= '9'))
                    return;



                  if ((m_stateFlags & 0x88000) == 0x80000)
                    {
                      m_stateFlags |= 0x8000;
                      return;
                    }
                }
              else
                m_stateFlags |= 0x8000;

              if (cellEditor instanceof PVTableEditor)
                {
                  if ((m_stateFlags & 0x80000) != 0)
                    {
                      if ((m_stateFlags & 0x8000) == 0)
                        {
                          m_stateFlags |= 0x8000;
                          return;
                        }

                      if ((e.getID () == KeyEvent.KEY_TYPED) == delete)
                        return;
                    }


                  ((PVTableEditor)cellEditor).tableKey (e,
                      (m_stateFlags & 0x80000) == 0);
                  m_stateFlags |= 0x80000;
                }
            }
      }
}
  void stopKey (KeyEvent e)
{
  processKeyEvent (e);
}
  void editCell ()
{
  if (getEditMode () == 1 && !isEditing () &&
      !(getValueAt (m_focRow, m_focCol) instanceof Boolean))
    editCellAt (m_focRow, m_focCol, null);
}
/**
 * Returns true when the key was handled here; false leaves it to JTable.
 */
protected boolean doKey (KeyEvent e)
{
  if (cellEditor != null || e.isControlDown ())
    return false;



  int code = e.getKeyCode ();
  int focCol = m_focCol;
  int focRow = m_focRow;
  int lead, rr, cc;
  ListSelectionModel m = getSelectionModel ();


  switch (code)
  {
  case KeyEvent.VK_PAGE_UP:
  case KeyEvent.VK_PAGE_DOWN:
    {
      Component parent = getParent ();

      if (parent == null)
        parent = this;
      // Rows per page come from the row at y 10 and the row 10 px above the parent's height. E.g.
      // a parent 300 high with 16 px rows gives rows 0 and 18, a page of 18. If that yields fewer
      // than 3, the row count is used, and a table of under 3 rows ignores paging.
      rr = rowAtPoint (new Point (0, 10));
      cc = rowAtPoint (new Point (0, parent.getSize ().height - 10));

      if (cc < 3 && (cc = getRowCount ()) < 3)
        return true;

      // rows per page
      cc -= rr;
      if (cc < 1)
        return true;




      // Shift extends from m_iLastRow, the moving end of the selection, while the anchor stays
      // put. -1 means no extension is in progress and starts one at the focus row.
      if (e.isShiftDown ())
        {
          if (getSelectedRow () < 0)
            m.setSelectionInterval (focRow, focRow);



          if (m_iLastRow == -1)
            m_iLastRow = focRow;
          focRow = m_iLastRow;
        }




      if (code == KeyEvent.VK_PAGE_UP)
        {
          if (focRow <= 0)
            return true;
          if ((focRow -= cc) < 0)
            focRow = 0;
        }
      else
        {
          if (focRow >= (rr = getRowCount () - 1))
            return true;
          if ((focRow += cc) >= rr)
            focRow = rr;
        }

      lead = focRow;
      if (e.isShiftDown ())
        m_iLastRow = focRow;
      else
        {
          m.setSelectionInterval (focRow, focRow);
          m_iLastRow = -1;
        }
      break;
    }
  case KeyEvent.VK_HOME:
  case KeyEvent.VK_END:
    if (e.isShiftDown ())
      {
        if (getSelectedRow () < 0)
          m.setSelectionInterval (focRow, focRow);
        if (m_iLastRow == -1)
          m_iLastRow = focRow;
        focRow = m_iLastRow;
      }


    if (code == KeyEvent.VK_HOME)
      if (focRow <= 0)
        return true;
      else
        focRow = 0;
    else
    {
      if (focRow >= ((rr = getRowCount () - 1)))
        return true;
      else
        focRow = rr;
    }
    lead = focRow;
    if (e.isShiftDown ())
      m_iLastRow = focRow;
    else
      {
        m.setSelectionInterval (focRow, focRow);
        m_iLastRow = -1;
      }
    break;
  case KeyEvent.VK_LEFT:
  case KeyEvent.VK_RIGHT:
    m = getColumnModel ().getSelectionModel ();
    if (e.isShiftDown ())
    {
      if (getSelectedColumn () < 0)
          m.setSelectionInterval (focCol, focCol);
      if (m_iLastCol < 0)
        m_iLastCol = focCol;
      // With row labels, Shift+Left stops at column 1.
      if (code == KeyEvent.VK_LEFT)
        if (m_iLastCol == 0 || (m_iLastCol == 1 && getFirstColumnStyle () != NONE))
          return true;
        else
          m_iLastCol--;
      else
        if (m_iLastCol + 1 >= getColumnCount ())
          return true;
        else
          m_iLastCol++;


      lead = focCol = m_iLastCol;
      break;
    }
    m_iLastCol = -1;
    // Left from column 0 or 1 with row labels keeps focus on column 1.
    if (code == KeyEvent.VK_LEFT && focCol < 2 && getFirstColumnStyle () != NONE)
      {
        focCol = 1;
        lead = 1;
        break;
      }
    return false;
  case KeyEvent.VK_UP:
  case KeyEvent.VK_DOWN:
    if (e.isShiftDown ())
      {
        if (getSelectedRow () < 0)
          m.setSelectionInterval (focRow, focRow);



        if (m_iLastRow == -1)
          m_iLastRow = focRow;
        if (code == KeyEvent.VK_UP)
          if (m_iLastRow == 0)
            return true;
          else
          m_iLastRow--;
        else
          if (m_iLastRow + 1 >= getRowCount ())
            return true;
        else
          m_iLastRow++;


        lead = focRow = m_iLastRow;
        break;
      }
    m_iLastRow = -1;
    return false;
  case KeyEvent.VK_DELETE:
  case KeyEvent.VK_INSERT:
    m_iLastRow = -1;
    if (getModel () instanceof PVTableModel)
    {
      if (code == KeyEvent.VK_INSERT)
        return insertKey (focRow, focCol, e.isShiftDown ());
      else
        return deleteKey (focRow, focCol);
    }
    return false;
  default:
    return false;
  }

  scrollTo (focRow, focCol, false);
  m.setLeadSelectionIndex (lead);



  return true;
}
protected boolean deleteKey (int row, int col)
{
  if (!getEnableDeleteKey ())
    return false;


  int rr[] = getSelectedRows ();
  int xx = rr.length;

  if (xx < 1)
    if (row < 0)
      return false;
    else
      {
        xx = 1;
        rr = new int[]{row};
      }

  // Rows are removed from the last selected to the first, so lower indices stay valid.
  while (xx-- > 0)
    ((PVTableModel)getModel ()).removeRow (rr[xx]);


  // Focus moves to the first removed row, or to the last row if that lies past the end.
  if ((row = getRowCount () - 1) > 0)
    {
      if (row > rr[0])
        row = rr[0];
      scrollTo (row, -1, true);
    }

  return true;
}
protected boolean insertKey (int row, int col, boolean after)
{
  if (!getEnableInsertKey ())
    return false;

  // Without Shift the new row goes below the focus row; with Shift it goes at the focus row. An
  // empty table is scrolled to row 0.
  if (!after && getRowCount () > 0)
    row++;

  ((PVTableModel)getModel ()).insertRow (row, (Vector)null);



  row = row < 0 ? 0 : row;
  scrollTo (row, -1, true);

  return true;
}
 public void scrollTo (int row, int col, boolean select)
{
  if (row < 0)
    return;




  // Column -2 only selects, without scrolling. -1 scrolls vertically and keeps the current
  // horizontal position.
  if (col > -2)
    {
      Rectangle r = getCellRect (row, col < 0 ? 0 : col, false);

      if (col < 0) // keep the current horizontal position
        r.x = m_r.x;



      scrollRectToVisible (r);
    }


  if (select)
    sel0 (row, -1);
}
void sel0 (int row, int col)
{
  // With nothing selected, only the anchor moves and no selection appears; otherwise the single
  // row or column is selected.
  if (row >= 0 && getRowSelectionAllowed ())
    if (getSelectedRow () < 0)
      getSelectionModel ().setAnchorSelectionIndex (row);
    else
      getSelectionModel ().setSelectionInterval (row, row);



  if (col >= 0 && getColumnSelectionAllowed ())
    if (getSelectedColumn () < 0)
      getColumnModel ().getSelectionModel ().setAnchorSelectionIndex (col);
    else
      getColumnModel ().getSelectionModel ().setSelectionInterval (col, col);
}
public boolean editCellAt (int row, int col, EventObject e)
{
  if (row < 0 || col < 0)
    return false;



  m_stateFlags &= 0xbfffffff;
  // If the current editor refuses to stop, 0x40000000 holds the selection on it (see foc and the
  // selection listeners), and no new edit starts.
  if (cellEditor != null && !cellEditor.stopCellEditing ())
    {
      m_stateFlags |= 0x40000000;
      return false;
    }
  Insets merged = cellAt (row, col);

  // A merged cell is always edited at its top-left.
  if (merged != null)
    {
      row = merged.top;
      col = merged.left;
    }

  // Editing the same cell again only gives focus back to its editor.
  if (row == m_focRow && col == m_focCol && isEditing ())
    {
      if (editorComp != null)
        editorComp.requestFocus ();
      return false;
    }

  int typ = getEditMode ();



  // Ctrl or Shift clicks never start an edit. A mouse edit records its cell as focus, marks itself
  // as started by mouse, and starts the editor with type 3 instead of the edit mode.
  if (e instanceof MouseEvent)
    if (((MouseEvent)e).isControlDown () || ((MouseEvent)e).isShiftDown ())
      return false; // ignore
    else
      {
        m_focRow = row;
        m_focCol = col;


        m_stateFlags |= 0x400000;
        typ = 3;
      }



  // 0x200000 lives only during super.editCellAt. While it is set, isCellEditable sets the editing
  // row and column and asks every PVTableEditorListener's beforeStart, then clears the bit.
  m_stateFlags |= 0x200000;


  boolean ok = super.editCellAt (row, col, e);



  if (ok)
    {




      if (e == null || !myUI ())
        repaint ();


      if (cellEditor instanceof PVTableEditor)
        ((PVTableEditor)cellEditor).start (typ);


      // Notify listeners
      Object[] listeners = listenerList.getListenerList ();
      // EventListenerList holds class and listener pairs; walking back from the end notifies the
      // last added listener first.
      for (int ii = listeners.length - 2; ii >= 0; ii -= 2)
        if (listeners[ii] == PVTableEditorListener.class)
          ((PVTableEditorListener)listeners[ii + 1]
            ).started (new ChangeEvent (this));



      if (row != getFocusRow () || col != getFocusColumn ())
        sel0 (row, col);
    }
  else
    m_stateFlags &= 0xffbfffff;// reset

  return ok;
}
public boolean isCellEditable (int row, int col)
{
  // 0x8 comes from setEditable(false); setValueAt still works.
  if ((m_stateFlags & 0x800008) != 0)
    return false;


  boolean bb = super.isCellEditable (row, col);

  if (bb && (m_stateFlags & 0x200000) != 0)
    {
      setEditingRow (row);
      setEditingColumn (col);

      Object[] listeners = listenerList.getListenerList ();
      for (int ii = listeners.length - 2; ii >= 0; ii -= 2)
        if (listeners[ii] == PVTableEditorListener.class)
          bb &= ((PVTableEditorListener)listeners[ii + 1]
            ).beforeStart (new ChangeEvent (this));
    }




  m_stateFlags &= 0xffdfffff;
  return bb;
}
public boolean isStartedByMouse ()
{
  return (m_stateFlags & 0x400000) != 0;
}
/**
 * Only presses and drags with event filtering on are handled. Returns true when the event was
 * fully handled here.
 */
boolean doMouse (MouseEvent e, boolean motion)
{
  if (getFilterEvents () && (e.getID () == MouseEvent.MOUSE_PRESSED ||
      e.getID () == MouseEvent.MOUSE_DRAGGED))
    {
      // Dragging while editing first ends the edit, and a Boolean editor consumes the drag.
      if (isEditing () && motion)
      {
        m_stateFlags &= 0xfff0ffff;
        if (killEdit (2))
          return true;
      }

      m_stateFlags &= 0xff7fffff;
      Point p = e.getPoint ();
      int col, s, row, idx;



      col = columnAtPoint (p);
      if ((e.getWhen () >> 12 & 63) == 1)
        m_stateFlags |= 0x800000;
      // On row-label column 0, only rows are selected.
      boolean stuck = col == 0 && getFirstColumnStyle () != NONE;

      if (stuck)
        // Need to stop editing here because on stuck column
        if ((m_stateFlags & 0x20000000) != 0)
          editingStopped (null);
        else
        {
          return false;
        }
      else
      {
        if (!motion)
          m_stateFlags |= 0x20000000;


        // Outside row labels, the custom selection runs only for points in the pinned locked
        // strip; elsewhere JTable handles the event.
        if ((m_optionFlags & 0x40000) == 0)
          return false;



      }


      ListSelectionModel m = getSelectionModel ();
      row = rowAtPoint (p);

      // first pass rows, second pass columns
      for (s = 0; s++ < 2;)
        {
          if (s == 1)
            {
              // During a drag, a pass is skipped while the pointer stays on the same row or
              // column.
              if (!getRowSelectionAllowed () || row < 0 || (m_iLastRow == row && motion))
                continue;
              idx = m_iLastRow = row;
            }
          else
            {
              if (stuck || (col >= 0 && !getColumnSelectionAllowed ()) || (m_iLastCol == col && motion))
                continue;
              m = columnModel.getSelectionModel ();
              idx = m_iLastCol = col;
            }

          // Single selection always selects just idx. Otherwise a plain press selects it and Ctrl
          // toggles it, while Shift or a drag moves the lead to extend the selection; row drags
          // also scroll.
          if (m.getSelectionMode () == ListSelectionModel.SINGLE_SELECTION)
            m.setSelectionInterval (idx, idx);
          else
            if (!motion && !e.isShiftDown ())
              {
                if (!e.isControlDown ())
                  m.setSelectionInterval (idx, idx);
                else
                  if (m.isSelectedIndex (idx))
                    m.removeSelectionInterval (idx, idx);
                  else
                    m.addSelectionInterval (idx, idx);
              }
            else
              {
                if (motion && s == 1)
                  scrollTo (row, -1, false);
                m.setLeadSelectionIndex (idx);
              }
        }

      return true;
    }

  return false;
}
/**
 * mouse is 0 on release, 1 for Escape and 2 for a drag. Returns false only when there is no
 * editor, or for a Boolean editor on release.
 */
boolean killEdit (int mouse)
{
  TableCellEditor ed = cellEditor;

  if (ed == null)
    return false;




  if (ed instanceof PVTableEditor)
    {
      // Boolean editors are toggled by doEvent and report the event as handled, except on release.
      if (((PVTableEditor)ed).getType () == BOOLEAN)
        {
          ((PVTableEditor)ed).doEvent (mouse == 0);

          if (!myUI ())
            repaint ();

          return mouse != 0;
        }

      if (mouse != 0)
        ((PVTableEditor)ed).doEvent (mouse != 1);
    }
  else
    if (mouse != 0)
      editingStopped (null);





  return true;
}
protected void processFocusEvent (FocusEvent e)
{
  super.processFocusEvent (e);



  // On focus loss, PV editors with types below 24 are stopped unless a mouse button or character
  // key is down; COMBO, BUTTON and ICON keep editing.
  if (e.getID () == FocusEvent.FOCUS_GAINED)
    m_stateFlags &= 0xfff0ffff;
  else
    if ((m_stateFlags & 0x70000) == 0 && cellEditor instanceof PVTableEditor && (((PVTableEditor)cellEditor).getType ()) < 24)
    editingStopped (null);


}
protected void processMouseEvent (MouseEvent e)
{
  if (SwingUtilities.isLeftMouseButton (e))
    {
      if (e.getID () == MouseEvent.MOUSE_PRESSED)
        {
          m_stateFlags |= 0x10000;
          m_stateFlags &= 0xbfffffff;



          // A plain press ends any Shift extension.
          if (!e.isShiftDown () && !e.isControlDown ())
            m_iLastRow = m_iLastCol = -1;
        }

      if (doMouse (e, false))
        return;
    }

  super.processMouseEvent (e);

  if (e.getID () == MouseEvent.MOUSE_RELEASED)
    {
      // When killEdit reports nothing handled, editCell may start a single-click edit.
      if (!killEdit (0))
      editCell ();

      m_stateFlags &= 0xfeb07fff;
    }
}
 protected void processMouseMotionEvent (MouseEvent e)
{
  // Custom drag selection runs only while the table has focus.
  if (hasFocus () && doMouse (e, true))
    return;

  super.processMouseMotionEvent (e);
}
  public void editorListener (PVTableEditorListener listen, boolean option)
{
  if (listen == null)
    return;




  TableCellEditor e;
  Enumeration enu = defaultEditorsByColumnClass.elements ();



  // Only editors present now receive the listener; editors set later, including those from
  // setPVEditors, do not.
  while (enu.hasMoreElements ())
    if ((e = (TableCellEditor)enu.nextElement ()) != null)
      if (option)
        e.addCellEditorListener (listen);
      else
        e.removeCellEditorListener (listen);



  for (int ii = getColumnCount (); ii-- > 0;)
    if ((e = getColumnModel ().getColumn (ii).getCellEditor ()) != null)
      if (option)
        e.addCellEditorListener (listen);
      else
        e.removeCellEditorListener (listen);



  if (option)
    listenerList.add (PVTableEditorListener.class, listen);
  else
    listenerList.remove (PVTableEditorListener.class, listen);
}
/**
 * Sets the <code>locale</code> for this component.
 * The default value of this property is the current locale.  If this is
 * changed the new <code>locale</code> is also set on the PV editors and
 * renderers.
 *
 * @param c the new <code>locale</code>
 */
  public void setLocale (Locale c)
{
  // null means the default locale. Failures while passing it on are ignored.
  if (c == null)
    c = Locale.getDefault ();


  super.setLocale (c);



  Object reg;

  try
  {

  Enumeration enu = defaultEditorsByColumnClass.elements ();
  while (enu.hasMoreElements ())
    if ((reg = enu.nextElement ()) instanceof PVTableEditor &&
         ((PVTableEditor)reg).m_comp instanceof JComponent)
      ((JComponent)((PVTableEditor)reg).m_comp).setLocale (c);

  enu = defaultRenderersByColumnClass.elements ();
  while (enu.hasMoreElements ())
    if ((reg = enu.nextElement ()) instanceof PVTableRenderer)
      ((PVTableRenderer)reg).setLocale (c);




  for (int ii = getColumnCount (); ii-- > 0;)
    {
      if ((reg = getColumnModel ().getColumn (ii).getCellEditor ()
            ) instanceof PVTableEditor
          && ((PVTableEditor)reg).m_comp instanceof JComponent)
        ((JComponent)((PVTableEditor)reg).m_comp).setLocale (c);

      if ((reg = getColumnModel ().getColumn (ii).getCellRenderer ()
            ) instanceof PVTableRenderer)
        ((PVTableRenderer)reg).setLocale (c);
    }


  repaint ();
  }
  catch (Exception ex)
  {
  }
}
  public class Head extends DefaultTableCellRenderer
{
  public Component getTableCellRendererComponent (JTable table, Object value,
                                                  boolean isSelected,
                                                  boolean hasFocus, int row, int col)
  {
    // The pressed bit lives in the shared m_optionFlags, so it describes only the most recently
    // prepared header. paintComponent and getBorder must run right after, as CellRendererPane
    // does.
    m_optionFlags &= ~0x1000;
    if (m_down == col)
      m_optionFlags |= 0x1000;

    setText (value == null ? "" : value.toString ());

    return this;
  }

  protected void paintComponent (Graphics g)
    {
      if (drawHead (g, this, (m_optionFlags & 0x1000) != 0))
        super.paintComponent (g);
    }
  protected void paintBorder (Graphics g)
    {
      if (JPVTable.this != null)
        {
          // While printing (0x100), 0x400 draws a black right edge, and the normal border is kept
          // only with the grid (0x200).
          if ((m_uiFlags & 0x100) != 0)
            {
              if ((m_uiFlags & 0x400) != 0)
                {
                  g.setColor (Color.black);

                  int ii = getWidth () - 1;

                  g.drawLine (ii, 0, ii, getHeight ());
                }

              if ((m_uiFlags & 0x200) == 0)
                return;
            }

          super.paintBorder (g);
        }
    }
  public Border getBorder ()
    {
      if (JPVTable.this != null && (m_optionFlags & 0x1000) != 0 && m_pressed != null)
        return m_pressed;
      return super.getBorder ();
    }
  public Color getBackground ()
    {
      // While printing without the grid, headers have a white background.
      if (JPVTable.this != null && (m_uiFlags & 0x300) == 0x100)
        return Color.white;
      return super.getBackground ();
    }
}
public int print (Graphics g, PageFormat format, int pageIndex)
 throws PrinterException
{
  // Only print(boolean...) fills m_print; before that, no page exists.
  if (m_print == null)
    return NO_SUCH_PAGE;


  // The scale is in thousandths from the low 12 bits and is at least 0.1; e.g. factor 0.75 is
  // stored as 750.
  double sc = (m_print[4] & 0xfff) / 1000.0;

  if (sc < .1)
    sc = .1;

  int wFormat = (int)format.getImageableWidth ();
  int hFormat = (int)format.getImageableHeight ();


  // Moving to a later page starts from the x where the previous page ended.
  if (pageIndex > m_print[3])
      m_print[0] = m_print[1];
  int width = getColumnModel ().getTotalColumnWidth () - m_print[0];

  if (g instanceof Graphics2D)
      {
        // With fit-to-width (0x1000), the remaining width is scaled to the page; e.g. 1200 px left
        // on a 540 px page gives 0.45. Graphics without 2D support always print at scale 1.
        if (width * sc > wFormat && (m_print[4] & 0x1000) != 0)
          sc = (double)wFormat / width;
      }
      else
        sc = 1;


  int title = m_printS != null ? 20 : 0;
  int hPage = (int)(hFormat / sc) - title;
  int wPage = 1 + (int)(wFormat / sc); // sc changes





  if (width > wPage)
    {
      // A page that cannot hold the remaining width is cut at a column boundary. The cut walks
      // left from the page edge to the start of the column found there; if that would come within
      // 200 px of the page's start, it walks right to that column's end instead. E.g. a page from
      // 0 at 541 px with a column spanning 500-700 ends at 499.
      int edge = wPage + m_print[0];
      int col = indexAt (edge, -1, 3);

      if (col > 0)
        {
          // end the page on a column boundary
          int minEdge = m_print[0] + 200;

          while (--edge > minEdge && indexAt (edge, -1, 3) == col)
            ;




          if (edge <= minEdge)
            {
              for (edge = wPage + m_print[0] + 1; indexAt (edge, -1, 3) == col; edge++)
                ;
              edge -= 2;
            }





          width = edge + 1 - m_print[0];

          // Horizontal pages per band are counted only until the remaining width first fits
          // (0x10000).
          if ((m_print[4] & 0x10000) == 0 && m_print[3] != pageIndex)
            m_print[2]++;

          m_print[1] = edge;
        }
    }
  else
    {
      m_print[4] |= 0x10000;
      // The next band starts where the first did (0x20000: after column 0).
      m_print[1] = (m_print[4] & 0x20000) == 0 ? 0 : getColumnModel ().getColumn (0).getWidth ();
    }





  m_print[3] = pageIndex;
  // Pages run across first, and pageRow is the row band; e.g. with 2 pages per band, page 5 is
  // band 2.
  int pageRow = pageIndex / m_print[2];



  // get number of rows per page
  int headH = (m_print[4] & 0x4000) == 0 ? 0 : tableHeader.getHeight ();
  int spR = rowHeight + (rowMargin & m_surprise_from_PM_handle);
  // Rows per page are what is left after the title, the 12 px page-number strip and the header.
  // E.g. 648 imageable at scale 1 with title 20, header 20 and numbers gives (628 - 12 - 20) / 16
  // = 37 rows.
  int rows = (hPage - ((m_print[4] & 0x2000) == 0 ? 0 : 12) - headH) / spR;
  int rowsH = spR * rows;
  int pages = (m_print[6] + rows - 1) / rows;



  if (pageRow >= pages)
    return NO_SUCH_PAGE;



  g.translate ((int)format.getImageableX (), (int)format.getImageableY ());

  if (sc != 1)
    ((Graphics2D)g).scale (sc, sc);


  g.translate (-m_print[0], title);





  if ((m_print[4] & 0x8000) != 0)
    {
      try
      {
      tableHeader.paint (g);
      }
      catch (Exception ex)
      {
      }


      if (headH == 0)
        {
        g.setColor (Color.white);
        g.fillRect (0, 0, width + 2, spR << 2);
        }
    }


  // Shifts the table so the band's first row lands just under the header. E.g. header 20, 16 px
  // rows, 37 per page, band 1 and first row 10 give 20 - 592 - 160 = -732.
  int off = headH - pageRow * rowsH - m_print[5] * spR;

  g.translate (0, off);
  try
  {
  paint (g);
  }
  catch (Exception ex)
  {
    return NO_SUCH_PAGE;
  }
  g.translate (0, -off);




  if ((m_print[4] & 0x8000) == 0 || headH > 0)
    {
      if (headH == 0)
        g.translate (0, -(headH + 50));

      try
      {
      tableHeader.paint (g);
      }
      catch (Exception ex)
      {
      }

      if (headH == 0)
        g.translate (0, headH + 50);
    }


  g.translate (m_print[0], 0);




         if (title != 0)
          {
            hPage += title;
            g.translate (0, -title);
            g.setColor (Color.white);
            int th = title;
            if ((m_uiFlags & 0x200) != 0)
              th--;
            g.drawRect (0, 0, wPage, th);
            g.fillRect (0, 0, wPage, th);
          }

        // The last band holds only the remaining rows.
        int bottom = title + headH + (pageRow + 1 == pages ? spR * (m_print[6] - rows * pageRow) : rowsH);




        if ((m_uiFlags & (0x100 | 0x200 | 0x400)) == (0x100 | 0x400))
          {
            g.setColor (Color.black);
            g.drawRect (0, title, width, headH);
            g.drawRect (0, title, width, bottom);
          }




        // blank out what lies below and right of the printed cells
        int rest = hPage - bottom + 3;
        g.setColor (Color.white);
        g.drawRect (0, bottom, wPage, rest);
        g.fillRect (0, bottom, wPage, rest);




        int right = wPage - width;
        g.drawRect (width, 0, right, bottom);
        g.fillRect (width, 0, right, bottom);





        g.setFont (UIManager.getFont ("Table.font"));

        if (title != 0)
          {
            g.setColor (Color.black);

            int xx;

            if ((xx = (width - g.getFontMetrics ().stringWidth (m_printS)) / 2 - 5) < 1)
              xx = 1;
            g.drawString (m_printS, xx, 11);
          }




        if ((m_print[4] & 0x2000) == 0)
          return PAGE_EXISTS;



        g.setColor (Color.black);
        String str = String.valueOf ((1 + pageRow));

        if (m_print[2] > 1)
          {
            // The page label is the band plus the horizontal part; e.g. page 5 with 2 pages per
            // band prints "3-2".
            str += "-" + (m_print[3] - pageRow * m_print[2] + 1);
            wPage -= 10;
          }

        g.drawString (str, wPage / 2 - 25, hPage - 1);

      return PAGE_EXISTS;
    
}
public void print (boolean dialog,
                   boolean pageNbr,
                   boolean first,
                   boolean heads,
                   boolean grid,
                   boolean vert,
                   boolean ratio, double factor,
                   String str, int fromRow, int toRow, boolean drawMin)
{
  int lastRow;

  // 0x100 switches off the custom painting for the job (see myUI), and 0x200 and 0x400 tell Head
  // how to print borders. All three are cleared at the end, including when the dialog was
  // cancelled.
  m_uiFlags |= 0x100;
  m_uiFlags |= (grid ? 0x200 : 0) | (vert ? 0x400 : 0);

  if (m_print == null)
    m_print = new int[7];
  // With first false, printing starts after column 0's width, leaving column 0 out.
  m_print[0] = m_print[1] = first ? 0 : getColumnModel ().getColumn (0).getWidth ();
  m_print[2] = 1;
  m_print[3] = -1;
  // 12 bits for scale in thousandths - so: max = 4.095
  m_print[4] = (int)(factor * 1000) & 0xfff |
      (ratio ? 0x1000 : 0) | (pageNbr ? 0x2000 : 0) | (heads ? 0x4000 : 0) |
      (drawMin ? 0x8000 : 0) | (first ? 0 : 0x20000);
  // Negative rows mean the selection bounds. Both are clamped to the table, and toRow never falls
  // below the first row.
  if ((m_print[5] = fromRow) < 0)
    m_print[5] = getSelectionModel ().getMinSelectionIndex ();



  if (m_print[5] > (lastRow = getRowCount () - 1))
    m_print[5] = lastRow;
  if (toRow < 0)
    toRow = getSelectionModel ().getMaxSelectionIndex ();
  if (toRow < m_print[5])
    toRow = m_print[5];
  else
    if (toRow > lastRow)
    toRow = lastRow;


  m_print[6] = 1 + (toRow - m_print[5]);
  // An empty title counts as none.
  if (str != null && str.length () == 0)
    str = null;
  m_printS = str;



  PrinterJob prnJob = PrinterJob.getPrinterJob ();
  PageFormat format = prnJob.defaultPage ();



  if (dialog)
    format = prnJob.pageDialog (format);
  if (format == null)
    return;
  prnJob.setPrintable (this, format);

  // From here on, dialog is true only if the print dialog was cancelled.
  if (dialog)
    dialog = !prnJob.printDialog ();

  Color oldClr = null;
  boolean oldHoriz = showHorizontalLines, oldVert = showVerticalLines;


  if (!dialog)
    {
      // Without the grid, lines are drawn in black for the job and the old settings are restored
      // afterwards.
      if (!grid)
        {
          oldHoriz = showHorizontalLines;
          oldVert = showVerticalLines;
          oldClr = gridColor;
          gridColor = Color.black;
          showVerticalLines = vert;
          showHorizontalLines = vert;
        }



      try
      {
      prnJob.print ();
      }
      catch (Exception ex)
      {
      }

      if (!grid)
        {
          showHorizontalLines = oldHoriz;
          showVerticalLines = oldVert;
          gridColor = oldClr;
        }
    }



  m_uiFlags &= ~0x700;
}
}
