/*
 * A Swing table model that stores rows as a Vector of row Vectors and adds optional row tracking,
 * sorting on up to three columns, searching and a special first column. Every row change made
 * through the protected row helpers also updates two tracking vectors when tracking is on:
 * m_posVec holds the original row number at each current position, and m_modVec collects the
 * original numbers of changed rows. Sort keys are packed in m_sortState and option flags in
 * m_style. sort() unpacks the keys into sort3Columns, which converts cell values, merge sorts
 * SrtItem arrays and then rewrites the rows in their new order. While a sort runs, m_sortMap makes
 * getCell read rows through the partial order.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVConvert;

import java.awt.Button;
import java.awt.Point;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/**
 * Row and column storage is still DefaultTableModel's dataVector and columnIdentifiers, but most
 * reads and writes pass through the rowAt, rowSetAt and colAdd helpers below.
 */
public class PVTableModel extends DefaultTableModel
{
	/**
	 * Level indices for setSortingAt, each selecting one 20-bit slot of m_sortState.
	 */
	public static final int PRIMARY = 0;
	public static final int SECONDARY = 1;
	public static final int TERTIARY = 2;

	/**
	 * Type value that asks srt1 and search to choose a type from the first non-null cell they
	 * meet.
	 */
	public static final int AUTO = 0;

	/**
	 * Extra TableModelEvent type codes that fire sends to listeners around a sort and around each
	 * column sorted.
	 */
	public static final int SORT_START = 16;
	public static final int SORT_END = 17;
	public static final int SORT_COL_START = 18;
	public static final int SORT_COL_END = 20;

	// Three 20-bit sort levels: column (15 bits), ascending flag and sort type (3 bits).
	long m_sortState;

	// Style bits: first column style, sort options and auto column class.
	int m_style = 304;

	/**
	 * Row whose new position sort3Columns reports after sorting, and -1 when no row is set.
	 */
	transient int m_focusRow = -1;

	/**
	 * Type used by srt's comparisons, set by srt1 before each column is sorted.
	 */
	transient int m_sortType = 0;

	/**
	 * Direction and null placement that comp0 reads, both reset by srt1 for each column sorted.
	 */
	transient boolean m_sortAscending = true;

	transient boolean m_sortNulls = false;

	/**
	 * One item per row during a sort, and null otherwise; after sorting a range, position i names
	 * the row that belongs at i.
	 */
	transient SrtItem[] m_sortItems;

	/**
	 * Scratch array for the merge sort, holding the same items as m_sortItems when srt starts.
	 */
	transient SrtItem[] m_sortBuffer;

	/**
	 * While true, getCell reads row r from m_sortItems[r].index, so later sort levels see rows in
	 * their partly sorted order.
	 */
	protected transient boolean m_sortMap = false;

	protected boolean m_rowTracking = false;

	/**
	 * When true, deleted rows keep their original numbers and addModRow skips duplicates; when
	 * false, rowDelAt renumbers the remaining rows.
	 */
	protected boolean m_delRowPlaceHolder = true;

	/**
	 * Integer original row number for each current row position, kept parallel to the data rows
	 * while tracking is on.
	 */
	protected Vector  m_posVec;

	/**
	 * Integer original row numbers of added, changed or deleted rows.
	 */
	protected Vector  m_modVec;

	/**
	 * Set during sort3Columns so that rows rewritten by the sort are not recorded as modified.
	 */
	protected transient boolean m_sorting = false;

	/**
	 * Original number the next added or inserted row receives.
	 */
	protected int m_nextFreeTrackRow = 0;

	public PVTableModel()
	{
		this(8, 5);
	}

	public PVTableModel(int numRows, int numColumns)
	{
		// Both vectors start empty, so the counts come from the setColumnCount and setRowCount
		// calls below, which add null identifiers and null rows.
		this(new Vector(numRows),
			new Vector(numColumns));

		setColumnCount(numColumns);

		setRowCount(numRows);
	}

	public PVTableModel(Vector data, int numRows)
	{
		// The Vector argument becomes the column identifiers here, and numRows null rows are then
		// appended.
		this(new Vector(numRows), data);

		setRowCount(numRows);
	}

	public PVTableModel(Object[][] data, Object[] columnNames)
	{
		this(convertToVector(data), convertToVector(columnNames));
	}

	public PVTableModel(Vector data, Vector columnNames)
	{
		// Setting every bit makes each level read column 32767, the "not sorted" value, so
		// getSortColumns returns -1 for all three.
		m_sortState = -1;
		setDataVector(data, columnNames);
	}

	//-----------------------------------------------------------------------
	public void setDelRowPlaceHolder(boolean del)
	{
		// Affects only deletions made after the call.
		m_delRowPlaceHolder = del;
	}

	public boolean getDelRowPlaceHolder()
	{
		return(m_delRowPlaceHolder);
	}

	//-----------------------------------------------------------------------
	public void setRowTracking(boolean rowTracking)
	{
		// Turning tracking off leaves both vectors as they are.
		m_rowTracking = rowTracking;

		if(m_rowTracking == true)
		{
			int numRows = m_nextFreeTrackRow = getRowCount();

			if(m_posVec == null)
			{
				m_modVec = new Vector();
				m_posVec = new Vector();
			}

			// Existing entries are kept, and the vector is sized to the row count. Example: 5 rows
			// with 3 tracked entries appends 3 and 4; with 7 entries, entries 6 and 5 are removed.
			int i = m_posVec.size(); // Number of tracked rows.

			if(numRows > i)
			{
				for(; i < numRows ; i++)
					m_posVec.addElement(new Integer(i));
			}

			// i now indexes the last entry of m_posVec, whether or not entries were appended.
			i--;

			if(numRows <= i)
			{
				for(; i >= numRows ; i--)
					m_posVec.removeElementAt(i);
			}
		}
	}

	public boolean getRowTracking()
	{
		return(m_rowTracking);
	}

	//-----------------------------------------------------------------------
	public void setPosVec(Vector posVec)
	{
		m_posVec = posVec;
	}

	public Vector getPosVec()
	{
		return(m_posVec);
	}

	//-----------------------------------------------------------------------
	public void setModVec(Vector modVec)
	{
		m_modVec = modVec;
	}

	public Vector getModVec()
	{
		return(m_modVec);
	}

	//-----------------------------------------------------------------------
	public int getOriginalRow(int row)
	{
		// Returns -1 when tracking is off or the row has no tracked entry.
		if(m_rowTracking)
		{
			if(row >= 0 && row < m_posVec.size())
				return((Integer)m_posVec.elementAt(row)).intValue();
		}

		return(-1);
	}

	//-----------------------------------------------------------------------
	public int getNewPos(int origRow)
	{
		// Linear search using Integer equality; gives -1 once the original row has been deleted.
		// Needs m_posVec to exist.
		return(m_posVec.indexOf(new Integer(origRow)));
	}

	//-----------------------------------------------------------------------
	public void addModRow(int row)
	{
		// Records the original number of the row at this position; while placeholders are kept, a
		// number already present is not added again.
		Integer i = new Integer(getOriginalRow(row));

		if(m_delRowPlaceHolder)
		{
			if(m_modVec.contains(i))
				return;
		}

		m_modVec.addElement(i);
	}

	//-----------------------------------------------------------------------
	public void setNextFreeTrackRow(int nextRow)
	{
		m_nextFreeTrackRow = nextRow;
	}

	public int getNextFreeTrackRow()
	{
		return(m_nextFreeTrackRow);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setFirstColumnStyle(int style)
	{
		// Styles 0-3 sit in the two low bits. The structure event is needed because column 0's
		// class, name, editability and shown value all depend on the style.
		m_style &= ~3;
		m_style |= style & 3;

		fireTableStructureChanged();
	}

	public int getFirstColumnStyle()
	{
		return(m_style & 3);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setData(Vector data)
	{
		// The given Vector is used as is, not copied. The INSERT event spans rows 0 to count-1,
		// which is 0 to -1 for an empty table.
		dataVector = data == null ? new Vector() : data;

		fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1,
			TableModelEvent.ALL_COLUMNS,
			TableModelEvent.INSERT));

		// Reloading data restarts tracking: every row gets its own index as its original number
		// and is recorded as modified.
		if(m_rowTracking)
		{
			m_posVec = new Vector();
			m_modVec = new Vector();

			for(int i = 0; i < dataVector.size(); i++)
			{
				m_posVec.addElement(new Integer(i));
				m_modVec.addElement(new Integer(i));
			}

			m_nextFreeTrackRow = dataVector.size();
		}
	}

	public void setDataVector(Vector data, Vector columnNames)
	{
		// Identifiers are set and announced before the data, so listeners see the new columns
		// before the insert event.
		columnIdentifiers = columnNames == null ? new Vector() : columnNames;
		fireTableStructureChanged();

		setData(data);
	}

	public void setColumnCount(int colCount)
	{
		int i = getColumnCount();

		if(colCount >= 0 && colCount != i)
		{
			// Shrinking cuts only the identifiers; the row vectors keep their extra cells. Added
			// identifiers are null, which getColumnName shows as letters.
			if(colCount < i)
				colSetSize(colCount);
			else
				while(i++ < colCount)
					colAdd(null);

			fireTableStructureChanged();
		}
	}

	public void setRowCount(int rowCount)
	{
		int j = getRowCount();

		if(rowCount >= 0 && rowCount != j)
		{
			if(rowCount < j)
			{
				// rowSetSize also trims m_posVec and records each removed row when tracking.
				rowSetSize(rowCount);
				fireTableRowsDeleted(rowCount, j - 1);
			}
			else
			{
				int i = j;

				// Appends rowCount - j null rows; each one receives a new tracking number in
				// rowAdd, and setCell replaces it with a Vector when written.
				while(i++ < rowCount)
					rowAdd(null);

				fireTableRowsInserted(j, rowCount - 1);
			}
		}
	}

	public void setNumRows(int numRows)
	{
		setRowCount(numRows);
	}

	public void addColumn(Object name)
	{
		addColumn(name, (Vector)null);
	}

	public void addColumn(Object name, Vector data)
	{
		int col = getColumnCount();

		colAdd(name);

		// Copies at most min(row count, data size) values through setValueAt, so each copy fires a
		// cell update and may mark its row modified.
		if(data != null)
		{
			int i = -1;
			int dataSize = data.size();
			int rowCount = getRowCount();

			if(rowCount > dataSize)
				rowCount = dataSize;

			while(++i < rowCount)
				setValueAt(data.elementAt(i), i, col);
		}

		fireTableStructureChanged();
	}

	public void addColumn(Object name, Object[] data)
	{
		addColumn(name, convertToVector(data));
	}

	public void addRow(Vector row)
	{
		insertRow(-1, row);
	}

	public void addRow(Object[] row)
	{
		insertRow(-1, convertToVector(row));
	}

	public void insertRow(int row, Vector data)
	{
		int rowCount = getRowCount();

		// A negative row means append; a row past the end is padded with null rows first. Example:
		// 3 rows, insert at 5 adds null rows 3 and 4, then inserts at 5.
		if(row < 0)
			row = rowCount;

		while(rowCount++ < row)
			rowAdd(null);

		rowInsAt(data, row);

		fireTableRowsInserted(row, row);
	}

	public void insertRow(int row, Object[] data)
	{
		insertRow(row, convertToVector(data));
	}

	public void removeRow(int row)
	{
		int rowCount = getRowCount();

		// An index past the end removes the last row; a negative index or an empty table removes
		// nothing.
		if(row >= rowCount)
			row = rowCount - 1;

		if(row >= 0)
		{
			rowDelAt(row);
			fireTableRowsDeleted(row, row);
		}
	}

	public void setRowData(Object data, int row)
	{
		if(row >= 0)
		{
			int j = getRowCount();

			// Pads with null rows up to the target and announces them before replacing the row
			// object itself.
			if(j <= row)
			{
				int i = j;

				while(j++ <= row)
					rowAdd(null);

				fireTableRowsInserted(i, row);
			}

			rowSetAt(data, row);
			fireTableRowsUpdated(row, row);
		}
	}

	public Vector getRowData(int row)
	{
		// Returns null out of range; a row that is not a Vector fails the cast.
		return(row < getRowCount() && row >= 0 ? (Vector)rowAt(row) : null);
	}

	public Object getCell(int row, int col)
	{
		// During a sort the row is first mapped to the item now at that position.
		if(m_sortMap && row < m_sortItems.length && row >= 0)
			row = m_sortItems[row].index;

		Vector rowVec = getRowData(row);

		if(rowVec == null)
			return(null);

		// With first column style 1 or 3, view column c reads data column c-1, so view column 0
		// yields null.
		col -= m_style & 1;

		return(col < rowVec.size() && col >= 0 ? rowVec.elementAt(col) : null);
	}

	public boolean setCell(Object value, int row, int col)
	{
		// Uses the same view-to-data column shift as getCell; returns false only when the shifted
		// column or the row is negative. No event is fired here; setValueAt does that.
		col -= m_style & 1;

		if(col < 0 || row < 0)
			return(false);

		// Rows past the end are created with setRowCount, and a null row is replaced by an empty
		// Vector below.
		if(row >= getRowCount())
			setRowCount(row + 1);

		Vector rowVec = (Vector)rowAt(row);

		if(rowVec == null)
			rowSetAt(rowVec = new Vector(col + 1), row);

		int i = rowVec.size();

		// Pads with nulls through col. Example: size 2 and col 4 adds three elements, at indices
		// 2, 3 and 4.
		while(i++ <= col)
			rowVec.addElement(null);

		Object oldV = rowVec.elementAt(col);

		rowVec.setElementAt(value, col);

		if(m_rowTracking)
		{
			// A null old value counts as "", so writing "" into an empty cell does not mark the
			// row modified.
			if(oldV == null)
				oldV = "";

			if(!oldV.equals(value))
				addModRow(row);
		}

		return(true);
	}

	public Object[] getColumnData(int col, int startRow, int endRow)
	{
		// Both row bounds are inclusive, and columns use the view numbering of getCell.
		Object[] data = new Object[endRow - startRow + 1];

		int i = startRow;

		while(startRow <= endRow)
			data[startRow - i] = getCell(startRow++, col);

		return(data);
	}

	public static Vector toVector(Object[] row)
	{
		return(convertToVector(row));
	}

	/**
	 * Writes each cell with setCell, so no per-cell events and rows past the end are created; a
	 * single data-changed event follows.
	 */
	public void setColumnData(Object[] data, int col, int startRow, int endRow)
	{
		// Index 0 of data holds startRow, as getColumnData gives it.
		for(int i = startRow; i <= endRow; i++)
			setCell(data[i - startRow], i, col);

		fireTableDataChanged();
	}

	public void moveRow(int startIndex, int endIndex, int toIndex)
	{
		int numberOfRows = getRowCount();

		if(startIndex < 0)
			startIndex = 0;

		if(endIndex >= numberOfRows)
			endIndex = numberOfRows - 1;

		if(endIndex < startIndex)
			endIndex = startIndex;

		if(toIndex < 0)
			toIndex = 0;

		if(toIndex > numberOfRows)
			toIndex = numberOfRows;

		// Nothing moves when the block is empty after clamping, when the target lies inside the
		// block, or when the block already ends the table and is asked to move to the end.
		if(startIndex >= numberOfRows
			||
			(
				toIndex >= startIndex
				&&
				toIndex <= endIndex
			)
			||
			(
				endIndex + 1 == toIndex
				&&
				numberOfRows == toIndex
			)
		)
			return;
		else
		{
			// Each pass moves the block's last row in front of the row that was at toIndex. Moving
			// forward, the removal shifts the target down, so both ends step back before the
			// insert; moving backward, the start steps forward. Moving rows 0-1 of A B C D to 3
			// gives C A B D, and to 4 gives C D A B.
			while(startIndex <= endIndex)
			{
				Object obj = rowAt(endIndex);
				rowDelAt(endIndex);
				if(toIndex > startIndex)
				{
					endIndex--;
					toIndex--;
				}
				else
					startIndex++;
				rowInsAt(obj, toIndex);
			}
		}
		fireTableDataChanged();
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setAutoColumnClass(int type)
	{
		// Bits 8-9: 0 turns the feature off, 1 uses row 0's value class, and 2 or 3 use the first
		// non-null value in the column.
		m_style &= ~0x300;
		m_style |= (type & 3) << 8;
	}

	public int getAutoColumnClass()
	{
		return((m_style >> 8) & 3);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setMaxSortDepth(int depth)
	{
		// Bits 4-5 hold 0-3 sort levels. The default style 304 sets this to 3, the auto column
		// class to 1 and leaves every other option bit clear.
		m_style &= ~0x30;
		m_style |= (depth & 3) << 4;
	}

	public int getMaxSortDepth()
	{
		return((m_style >> 4) & 3);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setAllowChangeSortPriority(boolean allow)
	{
		// The bit is set when changing priority is not allowed, so a clear bit (the default) means
		// allowed.
		m_style |= 0x40;

		if(allow)
			m_style &= ~0x40;
	}

	public boolean getAllowChangeSortPriority()
	{
		return((m_style & 0x40) == 0 ? true : false);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setSortingNulls(boolean place)
	{
		// Bit 0x800. srt1 uses it only for ascending levels, where comp0 then places nulls after
		// all values.
		m_style &= ~0x800;

		if(place)
			m_style |= 0x800;
	}

	public boolean getSortingNulls()
	{
		return((m_style & 0x800) != 0);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setSortingCaseOn(boolean on)
	{
		// Inverted bit 0x400: clear means case on. When case is off, srt1's type detection picks
		// STRING_CASE_OFF for text.
		m_style |= 0x400;

		if(on)
			m_style &= ~0x400;
	}

	public boolean getSortingCaseOn()
	{
		return((m_style & 0x400) == 0);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setFireSort(boolean on)
	{
		// Bit 8 enables the SORT_COL_START events; SORT_COL_END is fired when bit 4 or bit 8 is
		// set.
		m_style &= ~8;

		if(on)
			m_style |= 8;
	}

	public boolean getFireSort()
	{
		return((m_style & 8) != 0);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public int[] getSortColumns()
	{
		int[] columns = new int[3];
		int i = -1;

		while(++i < 3)
		{
			// The 32767 column value marks an empty level and is reported as -1.
			columns[i] = (int)(m_sortState >> (20 * i)) & 32767;

			if(columns[i] == 32767)
				columns[i] = -1;
		}

		return(columns);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public boolean isAscending(int level)
	{
		// Reads bit 15 of the level's slot; the level is not range checked.
		return(((m_sortState >> (level * 20)) & 32768) != 0);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public int getSortingAt(int column)
	{
		int i = -1;
		while(++i < 3)
		{
			int state = (int)(m_sortState >> (20 * i));

			// Searches levels from primary downward and reports the first match: 1 ascending, -1
			// descending, 0 not sorted.
			if((state & 32767) == column)
				return((state & 32768) == 0 ? -1 : 1);
		}

		return(0);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setSortColumns(int primary, int secondary, int tertiary)
	{
		// Every level becomes ascending with automatic type; passing -1 clears a level, since -1 &
		// 32767 is 32767.
		setSortingAt(primary, 0, true, AUTO);
		setSortingAt(secondary, 1, true, AUTO);
		setSortingAt(tertiary, 2, true, AUTO);
	}

	//''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''''
	public void setSortingAt(int column, int level, boolean asc, int type)
	{
		if(level < 0 || level >= 3)
			return;

		// Clears the level's 20 bits, then packs column (bits 0-14), ascending (bit 15) and type
		// (bits 16-18). Example: column 2 ascending with AUTO at level 1 stores 32770 shifted left
		// by 20.
		m_sortState &= ~(1048575L << (20 * level));
		m_sortState |= (long)((column & 32767) | (asc ? 32768 : 0) |
			((type & 7) << 16)) << (level * 20);
	}

	//-----------------------------------------------------------------------
	public void sort()
	{
		// Levels beyond the max sort depth are cleared so they are skipped when sorting.
		int lev = getMaxSortDepth() - 1;

		// This writes the cleared levels back into m_sortState. Example: depth 1 sets slots 1 and
		// 2 to all ones, so their column reads 32767 and sort3Columns skips them.
		while(++lev < 3)
			m_sortState |= 1048575L << (20 * lev);

		// Casting to int keeps 32 bits; masking with 32767, bit 15 and bits 16-18 then picks out
		// one slot.
		int state1 = (int)m_sortState;
		int state2 = (int)(m_sortState >> 20);
		int state3 = (int)(m_sortState >> 40);

		sort(state1 & 32767, (state1 & 32768) == 0 ? false : true, (state1 >> 16) & 7,
			state2 & 32767, (state2 & 32768) == 0 ? false : true, (state2 >> 16) & 7,
			state3 & 32767, (state3 & 32768) == 0 ? false : true, (state3 >> 16) & 7);
	}

	//-----------------------------------------------------------------------
	public boolean sortToggle(int column, boolean allowMulti)
	{
		int maxSortDepth;
		int lev = -1;

		maxSortDepth = getMaxSortDepth();
		if(maxSortDepth == 0)
			return(false);

		while(++lev < maxSortDepth)
		{
			// Flips the direction of a level that already holds the column; otherwise the column
			// takes the first empty level, with its direction bit clear, which comp0 treats as
			// descending.
			int props = (int)(m_sortState >> (lev * 20)) & 1048575;

			if((props & 32767) == column)
			{
				if((props & 32768) == 0)
					m_sortState |= ((long)32768 << (lev * 20));
				else
					m_sortState &= ~((long)32768 << (lev * 20));
				break;
			}
			else
			{
				if((props & 32767) == 32767)
				{
					m_sortState &= ~((long)1048575 << (lev * 20));
					m_sortState |= (long)column << (lev * 20);
					break;
				}
			}
		}

		// With multi-column sorting and changeable priority the toggled column becomes the primary one.
		if(!allowMulti || !getAllowChangeSortPriority())
		{
			// A column that was neither found nor placed in a free level causes no sort, and false
			// is returned.
			if(lev == maxSortDepth)
				return(false);
		}
		else
		{
			if(lev != 0)
			{
				// Shift the other levels down by one level
				if(lev == 1)
					m_sortState = m_sortState & ~0xffffffffffL | ((m_sortState & 1048575) << 20);
				else
					m_sortState <<= 20;

				m_sortState |= column;
			}
		}

		sort();

		return(true);
	}

	//-----------------------------------------------------------------------
	protected int comp(Object obj1, Object obj2, int type)
	{
		// Chooses the comparison by where the type falls among PVConvert's constants; the casts
		// expect values already converted to that type. Types matching no branch compare as equal.
		if(type <= PVConvert.STRING_CASE_OFF)
			return(obj1.toString().compareTo(obj2.toString()));
		else
		{
			if(type <= PVConvert.NUMBER_ANY)
			{
				double doubl1 = ((Number)obj1).doubleValue();
				double doubl2 = ((Number)obj2).doubleValue();

				return(doubl1 == doubl2 ? 0 : (doubl1 > doubl2 ? 1 : -1));
			}
			else
			{
				if(type == PVConvert.DATE)
				{
					long time1 = ((Date)obj1).getTime();
					long time2 = ((Date)obj2).getTime();

					return(time1 == time2 ? 0 : (time1 > time2 ? 1 : -1));
				}
				else
				{
					if(type == PVConvert.BOOLEAN)
					{
						boolean b1 = ((Boolean)obj1).booleanValue();
						boolean b2 = ((Boolean)obj2).booleanValue();

						// false sorts before true.
						return(b1 == b2 ? 0 : (b1 ? 1 : -1));
					}
				}
			}
		}

		return(0);
	}

	//-----------------------------------------------------------------------
	int comp0(Object obj1, Object obj2, int type)
	{
		int i = 0;

		// When m_sortNulls is set, a null goes after any value and the result is returned before
		// the direction flip. Otherwise null orders before values, and descending order then moves
		// nulls to the end.
		if(obj1 == null)
		{
			if(obj2 == null)
				return(0);

			if(m_sortNulls)
				return(1);

			i = -1;
		}
		else
		{
			if(obj2 == null)
			{
				if(m_sortNulls)
					return(-1);

				i = 1;
			}
			else
				i = comp(obj1, obj2, type);
		}

		return(m_sortAscending ? i : -i);
	}

	//-----------------------------------------------------------------------
	public int sort3Columns(int col1, boolean asc1, int type1, int col2, boolean asc2, int type2,
		int col3, boolean asc3, int type3, int startRow, int endRow)
	{
		// The range is clamped; fewer than two rows returns type1 without any events. The returned
		// value is the type the primary column resolved to.
		int maxRow = getRowCount();

		if(startRow < 0)
			startRow = 0;
		if(endRow >= maxRow)
			endRow = maxRow - 1;
		if(startRow >= endRow)
			return(type1);

		m_sorting = true;
		m_sortItems = new SrtItem[maxRow];
		m_sortBuffer = new SrtItem[maxRow];

		int i = startRow - 1;

		while(++i < maxRow)
		{
			m_sortItems[i] = new SrtItem();
			m_sortItems[i].index = i;
		}

		// A negative column means a null sort i.e. skip sorting on this column.

		fire(-1, -1, col1, SORT_START);

		// Negative columns and the 32767 "empty level" value skip a level.
		if(col1 >= 0 && col1 < 32767)
			type1 = srt1(col1, asc1, type1, startRow, endRow);

		i = startRow;

		if(col2 >= 0 && col2 < 32767)
		{
			// After the primary sort, each item's value is its primary key in sorted order, so
			// runs of equal keys can be found by comparing neighbours; each run is sorted by the
			// remaining levels. If the primary level was skipped, all values are null and the
			// whole range forms one run.
			while(i < endRow)
			{
				Object obj = m_sortItems[i].value;
				int j = i;

				while(j < endRow
					&& comp0(obj, m_sortItems[j + 1].value, type1) == 0)
					++j;
				if(j > i)
					type2 = srt2(col2, asc2, type2, col3, asc3, type3, i, j);

				i = j + 1;
			}
		}

		// endRow is an exclusive bound from here on.
		endRow++;

		Object[] data = new Object[endRow];

		Object[] mapVec;
		// Rows, and their original numbers, are copied out before the rows are overwritten, since
		// the new order reads from old positions. m_posVec is reordered only when it covers the
		// range.
		mapVec = (m_rowTracking && m_posVec != null) &&
			(m_posVec.size() >= endRow) ? (new Object[endRow]) : null;

		i = startRow - 1;

		while(++i < endRow)
		{
			data[i] = rowAt(i);

			if(mapVec != null)
				mapVec[i] = m_posVec.elementAt(i);
		}

		boolean keyRowSet = true;

		while(i-- > startRow)
		{
			// The item at position i came from this row; the focus row moves to its new position,
			// once at most.
			int row = m_sortItems[i].index;

			if(keyRowSet && row == m_focusRow)
			{
				keyRowSet = false;
				m_focusRow = i;
			}

			// m_sorting is still true, so these writes are not recorded as modifications.
			rowSetAt(data[row], i);

			if(mapVec != null)
				m_posVec.setElementAt(mapVec[row], i);
		}

		// Clearing the arrays keeps getCell from remapping rows after the sort.
		m_sortBuffer = null;
		m_sortItems = null;
		m_sorting = false;
		fire(m_focusRow, -1, col1, SORT_END);

		return(type1);
	}

	//-----------------------------------------------------------------------
	int srt2(int col1, boolean asc1, int type1, int col2, boolean asc2, int type2,
			int startRow, int endRow)
	{
		// Sorts the run by the first column, then sorts each sub-run that is equal on it by the
		// second column, in the same run-finding way as sort3Columns.
		int lookahead = startRow, i = lookahead;

		type1 = srt1(col1, asc1, type1, startRow, endRow);

		if(col2 >= 0 && col2 < 32767)
		{
			while(lookahead < endRow)
			{
				Object obj = m_sortItems[lookahead].value;
				int j = i;

				while(j < endRow
					&& comp0(obj, m_sortItems[j + 1].value, type1) == 0)
					++j;
				if(j > i)
					type2 = srt1(col2, asc2, type2, i, j);

				i = j + 1;
				lookahead = i;
			}
		}

		return(type1);
	}

	//-----------------------------------------------------------------------
	int srt1(int col, boolean asc, int type, int startRow, int endRow)
	{
		// Returns the resolved type. With AUTO, the first non-null cell's class decides it; a
		// range of only nulls stays AUTO and is left unsorted.
		if(startRow == endRow) // Only one item
			return(type);

		int i = startRow;

		while(type == AUTO && i <= endRow)
		{
			Object obj = getCell(i++, col);
			if(obj != null)
			{
				if(obj instanceof Number)
					type = PVConvert.NUMBER;
				else
				{
					if(obj instanceof Date)
						type = PVConvert.DATE;
					else
						if(obj instanceof Boolean)
							type = PVConvert.BOOLEAN;
						else
							type = getSortingCaseOn() ? PVConvert.STRING : PVConvert.STRING_CASE_OFF;
				}
			}
		}

		if(type != AUTO)
		{
			// With m_sortMap on, getCell(i, col) below reads the row that earlier levels placed at
			// position i.
			m_sortMap = true;

			if(getFireSort())
				fire(startRow, endRow, col, SORT_COL_START);

			m_sortAscending = asc;
			// Null-last placement applies only to ascending columns.
			m_sortNulls = asc && getSortingNulls();
			m_sortType = type;

		    i = endRow + 1;
		    while(i-- > startRow)
			{
				m_sortItems[i].value = PVConvert.convert(getCell(i, col), type);
				// Both arrays start with the same items, which srt needs because it merges back
				// and forth between them.
				m_sortBuffer[i] = m_sortItems[i];
			}

		    // The upper bound passed to srt is exclusive.
		    srt(m_sortBuffer, m_sortItems, startRow, endRow + 1);

			if((m_style & 0xc) != 0)
				fire(startRow, endRow, col, SORT_COL_END);

			m_sortMap = false;
		}

		return(type);
	}

	//-----------------------------------------------------------------------
	void srt(SrtItem[] src, SrtItem[] dest, int low, int high)
	{
		// A stable merge sort over [low, high) whose result ends in dest. Runs shorter than 7 are
		// insertion sorted directly in dest.
		int i = low - 1, length = high - low;

		if(length < 7)
		{
			while(++i < high)
				for(int j = i; j > low && comp0(dest[j - 1].value, dest[j].value, m_sortType) > 0; j--)
				{
					SrtItem obj = dest[j];
					dest[j] = dest[j - 1];
					dest[j - 1] = obj;
				}

			return;
		}

		int j = low - 1, k = low, mid = (low + high) / 2, l = mid;
		// The roles swap in the recursion, so the sorted halves land in src and are merged into
		// dest.
		srt(dest, src, low, mid);
		srt(dest, src, mid, high);

		// When the halves are already in order they are copied. Example: halves [1,3] and [4,9]: 3
		// <= 4, so no merge.
		if(comp0(src[mid - 1].value, src[mid].value, m_sortType) <= 0)
			System.arraycopy(src, low, dest, low, length);
		else
			while(++j < high)
			{
				int index;

				// On ties the left half wins, which keeps equal keys in their earlier order.
				if(l >= high || (k < mid && comp0(src[k].value, src[l].value, m_sortType) <= 0))
					index = k++;
				else
					index = l++;

				dest[j] = src[index];
			}
	}

	//-----------------------------------------------------------------------
	public void sort(int col1, boolean asc1, int t1, int col2, boolean asc2, int t2,
		int col3, boolean asc3, int t3)
	{
		// Sorts every row on the three given columns.
		sort3Columns(col1, asc1, t1, col2, asc2, t2, col3, asc3, t3, 0, getRowCount() - 1);
	}

	//-----------------------------------------------------------------------
	public int sort2Columns(int primeCol, boolean primeAsc, int primeType,
		int secCol, boolean secAsc, int secType, int startRow, int endRow)
	{
		// The third level is -1, which sort3Columns skips.
		return(sort3Columns(primeCol, primeAsc, primeType, secCol, secAsc, secType,
			-1, false, AUTO, startRow, endRow));
	}

	//-----------------------------------------------------------------------
	public int sortColumn(int col, boolean asc, int type, int startRow, int endRow)
	{
		return(sort3Columns(col, asc, type, -1, false, AUTO, -1, false, AUTO, startRow, endRow));
	}

	//-----------------------------------------------------------------------
	void fire(int firstRow, int lastRow, int column, int type)
	{
		// Any exception thrown while notifying listeners is ignored, so a sort still completes and
		// clears its state.
		try
		{
			fireTableChanged(new TableModelEvent(this, firstRow, lastRow, column, type));
		}
		catch(Exception e)
		{
		}
	}

	protected Object colAt(int index)
	{
		return(columnIdentifiers.elementAt(index));
	}

	protected void colAdd(Object obj)
	{
		columnIdentifiers.addElement(obj);
	}

	protected void colSetSize(int newSize)
	{
		columnIdentifiers.setSize(newSize);
	}

	protected Object rowAt(int index)
	{
		return(getDataVector().elementAt(index));
	}

	protected void rowSetAt(Object obj, int index)
	{
		// Records the position as modified, unless the write comes from a sort.
		if(m_rowTracking && !m_sorting)
			addModRow(index);

		getDataVector().setElementAt(obj, index);
	}

	protected void rowAdd(Object obj)
	{
		if(m_rowTracking)
		{
			// A new row receives the next unused original number and is recorded as modified.
			m_posVec.addElement(new Integer(m_nextFreeTrackRow));
			addModRow(m_posVec.size() - 1);
			m_nextFreeTrackRow++;
		}

		getDataVector().addElement(obj);
	}

	protected void rowInsAt(Object obj, int index)
	{
		if(m_rowTracking)
		{
			// Inserting into m_posVec at the same index keeps it parallel to the data rows.
			m_posVec.insertElementAt(new Integer(m_nextFreeTrackRow), index);
			addModRow(index);
			m_nextFreeTrackRow++;
		}

		getDataVector().insertElementAt(obj, index);
	}

	protected void rowSetSize(int newSize)
	{
		getDataVector().setSize(newSize);

		if(m_rowTracking)
		{
			// Shrinking records each removed row before its number is dropped; growing hands out
			// new numbers. Sizing follows m_posVec's own length.
			if(m_posVec.size() > newSize)
			{
				for(int i = m_posVec.size(); i > newSize; i--)
				{
					addModRow(m_posVec.size() - 1);
					m_posVec.removeElementAt(m_posVec.size() - 1);
				}
			}
			else
			{
				for(int i = m_posVec.size(); i < newSize; i++)
				{
					m_posVec.addElement(new Integer(m_nextFreeTrackRow));
					addModRow(m_posVec.size() - 1);
					m_nextFreeTrackRow++;
				}
			}
		}
	}

	protected void rowDelAt(int index)
	{
		if(m_rowTracking)
		{
			// The row is recorded before its entry is removed, while its original number can still
			// be looked up.
			addModRow(index);

			int origRow = getOriginalRow(index);
			m_posVec.removeElementAt(index);

			if(m_delRowPlaceHolder == false)
			{
				// find the rows > origRow and decrement by one
				for(int i = 0; i < m_posVec.size(); i++)
				{
					Integer intObj = (Integer)m_posVec.elementAt(i);
					int row = intObj.intValue();

					if(row > origRow)
					{
						intObj = new Integer(row - 1);
						m_posVec.setElementAt(intObj, i);
					}
				}

				m_nextFreeTrackRow = m_posVec.size();
			}
		}

		getDataVector().removeElementAt(index);
	}

	//--------------------------------------------------------------------------------------------
	public int search(Object obj, int col, int startRow, int type, boolean match)
	{
		// Scans rows from startRow, inclusive, in one column and returns the first matching row,
		// or -1.
		Object origO = obj;

		if(startRow < 0)
			startRow = 0;

		int row = startRow - 1;
		int maxRow = getRowCount();

		// Partial matching only applies to text and never to nulls.
		if(match)
		{
			// Partial (prefix) matching is used only for text types and a non-null value.
			if(type > PVConvert.STRING_CASE_OFF // How do we partially compare if not strings?
				|| obj == null) // comparision looks difficult for nulls.
			{
				match = false;
			}
		}

		if(type != AUTO)
		{
			obj = PVConvert.convert(obj, type);
		}

		// If trying to convert to date or double failed then now is the time to bail out.
		if(origO != null && obj == null)
			return(-1);

		while(++row < maxRow)
		{
			Object cellO = getCell(row, col);

			// With AUTO, the first non-null cell fixes the type, and the search value is converted
			// once to that type.
			if(type == AUTO && cellO != null)
			{
				if(cellO instanceof Number)
					type = PVConvert.NUMBER;
				else if(cellO instanceof Date)
					type = PVConvert.DATE;
				else if(cellO instanceof Boolean)
					type = PVConvert.BOOLEAN;
				else
					type = PVConvert.STRING;

				if(match)
					match = type == PVConvert.STRING;

				obj = PVConvert.convert(obj, type);

				if(origO != null && obj == null)
					return(-1);
			}

			if(match)
			{
				if(cellO != null
					&& ((String)PVConvert.convert(cellO, type)).startsWith((String)obj, 0))
					return(row);
			}
			else
			{
				// A row matches when both values are null, or both are non-null and compare equal;
				// the sign comp0 applies does not affect equality.
				if(!((obj == null) ^ (cellO == null)) &&
					comp0(obj, PVConvert.convert(cellO, type), type) == 0)
					return(row);
			}
		}

		return(-1);
	}

	public int search(Object obj, int col)
	{
		return(search(obj, col, 0, AUTO, false));
	}

	public boolean search(Object value, Point nextCell, int valType, boolean partial)
	{
		// nextCell.y is the column and nextCell.x the starting row. Later columns restart at row
		// 0. A hit leaves the cell in nextCell, and since the start row is inclusive, the caller
		// must advance x to find the next one. A miss leaves x at the row count.
		if(nextCell != null)
		{
			int maxCol = getColumnCount();

			--nextCell.y;
			while(++nextCell.y < maxCol)
			{
				nextCell.x = search(value, nextCell.y, nextCell.x, valType, partial);

				if(nextCell.x >= 0)
					return(true);
				else
					nextCell.x = 0;
			}

			nextCell.x = getRowCount();
		}

		return(false);
	}

	public boolean search(Object obj, Point nextCell)
	{
		return(search(obj, nextCell, AUTO, false));
	}

	public Point search(Object obj)
	{
		// The search starts at row 0, column 0; a hit returns x as the row and y as the column.
		Point nextCell = new Point(0, 0);

		return(search(obj, nextCell) ? nextCell : null);
	}

	public Class getColumnClass(int col)
	{
		// Column 0 with any non-zero first column style reports Button.class.
		if(col == 0 && getFirstColumnStyle() != 0)
			 return(Button.class);

		int act = getAutoColumnClass();

		if(act > 0)
		{
			// Mode 1 looks only at row 0; higher modes scan down for the first non-null value.
			Object oVal = getCell(0, col);

			if(oVal == null && act > 1)
			{
				int i = 0;

				while(i < getRowCount() && (oVal = getCell(i++, col)) == null)
					;
			}

			if(oVal != null)
				return(oVal.getClass());
		}

		return(super.getColumnClass(col));
	}

	public int getRowCount()
	{
		return(getDataVector().size());
	}

	// getColumnCount#         Function: Number of columns in the table model
	public int getColumnCount()
	{
		return(columnIdentifiers.size());
	}

	// getColumnName#          Function: Name of column
	public String getColumnName(int col)
	{
		if(col < 0 || col >= getColumnCount())
			return("");

		Object colO = colAt(col);

		// Unnamed columns get letters. With a special first column, column 0 is blank and the
		// post-decrement shifts the rest, so column 1 gets the letters of 0.
		if(colO != null)
			return(colO.toString());
		else
			return((getFirstColumnStyle() != 0 ? col-- == 0 : false) ? "" : PVConvert.letters(col));
	}

	// isCellEditable%         Function: The first column is editable only with the plain style
	public boolean isCellEditable(int row, int col)
		{ return(col != 0 || getFirstColumnStyle() == 0); }

	// getValueAt#             Function: The first column may show the row number or letters
	public Object getValueAt(int row, int col)
	{
		Object oVal = getCell(row, col);
		int style;

		// Style 1 shows row numbers starting at 1 and style 3 shows row letters; other styles show
		// the cell's value.
		if(col == 0 && ((style = getFirstColumnStyle()) == 1 || style == 3))
			return(style == 1 ? String.valueOf(row + 1) : PVConvert.letters(row));

		return(oVal);
	}

	// setValueAt#             Function: Save modified cell value in the table model
	public void setValueAt(Object newVal, int row, int col)
	{
		// An event is fired only when setCell accepted the write.
		if(setCell(newVal, row, col))
			fireTableCellUpdated(row, col);
	}

	//-----------------------------------------------------------------------
	class SrtItem
	{
		/**
		 * Converted sort key; index is the row position the item held before the sort.
		 */
		Object value;
		int index;
	}

}
