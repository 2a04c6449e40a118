package com.lorvotor.ui.jfcx.datamodel;

import com.lorvotor.ui.jfcx.PVTableModel;

/**
 * The base of the data adaptors. A subclass reads its source into the table model, which a
 * JPVTable shows: {@code table.setModel(adaptor.getModel())}.
 */
public class JPVDataModelAdaptor
{
public JPVDataModelAdaptor()
{
	m_model = new PVTableModel(0, 0);
	// Every column holds text until a type is set. The entries are there before a subclass
	// constructor reads a file; setNumCols gives the array its exact size.
	m_columnType = new int[256];
}

public PVTableModel getModel()
{
	return m_model;
}

/**
 * Sets the java.sql.Types code of a column; 0 reads the column as text.
 */
public void setColumnType(int column, int type)
{
	m_columnType[column] = type;
}

/**
 * Sets the number of columns. The model gets that many, and every column type goes back to text.
 */
public void setNumCols(int n)
{
	m_numCols = n;
	m_columnType = new int[n];
	m_model.setColumnCount(n);
}

protected PVTableModel m_model;
protected int m_numRows = 0;
protected int m_numCols = 0;

// java.sql.Types codes, one a column
protected int[] m_columnType;
}
