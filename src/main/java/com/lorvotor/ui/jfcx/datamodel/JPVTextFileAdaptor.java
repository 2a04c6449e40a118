package com.lorvotor.ui.jfcx.datamodel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

public class JPVTextFileAdaptor extends JPVDataModelAdaptor
{
public JPVTextFileAdaptor()
{
}

public JPVTextFileAdaptor(String path)
{
	// read the text file into the grid
	readFromFile(path);
}

public JPVTextFileAdaptor(URL url)
{
	// read the text file into the grid
	readFromURL(url);
}

public void setHeaderRow(int row)
{
	m_headerRow = row;
}
public int getHeaderRow()
{
	return m_headerRow;
}
public void setColumnSize(int column, int size)
{
	m_columnSizes[column] = size;
}
public int getColumnSize(int column)
{
	return m_columnSizes[column];
}
public void setUseColumnSizes(boolean value)
{
	m_useColumnSizes = value;
}
public void setPath(String path)
{
	m_path = path;
}
public String getPath()
{
	return m_path;
}
public boolean readFromFile()
{
	return readFromFile(m_path);
}

public boolean readFromURL(String path)
{
	//  read the text file into the grid
	try
	{
		URL url = new URL(path);

		// m_path changes only after the string parses as a URL. A malformed string returns false
		// and keeps the old path.
		m_path = path;
		DataInputStream dis = new DataInputStream(url.openStream());
		if (m_useColumnSizes)
			return sizeFile(dis);
		else
			return parseFile(dis);
	}

	catch (Exception e)
	{
		return false;
	}
}

public boolean readFromURL(URL url)
{
	//  read the text file into the grid
	try
	{
		m_path = url.getProtocol() + "/" + url.getHost() + ":" + url.getPort() + "/" + url.getFile() + "#" + url.getRef();

		DataInputStream dis = new DataInputStream(url.openStream());
		if (m_useColumnSizes)
			return sizeFile(dis);
		else
			return parseFile(dis);
	}

	catch (Exception e)
	{
		return false;
	}
}

public boolean readFromFile(String path)
{
	//  read the text file into the grid
	try
	{
		m_path = path;
		DataInputStream dis = new DataInputStream(new FileInputStream(path));
		if (m_useColumnSizes)
			return sizeFile(dis);
		else
			return parseFile(dis);
	}

	catch (Exception e)
	{
		return false;
	}
}

protected boolean parseFile(DataInputStream dis)
{
	String line;
	StringTokenizer stRows;
	String strRow;
	StringTokenizer stCols;
	String strCol;
	int nRow = 0;
	int nCol = 0;
	// true while still waiting for the start string
	boolean bStart = true;
	boolean bStop = false;
	Long longObj;

	//  read the text file into the grid
	try (InputStreamReader reader = new InputStreamReader(dis))
	{
		m_numCols = 0;
		m_numRows = 0;

		BufferedReader br = new BufferedReader(reader);
		// An empty stream reads nothing. This waits for the first character, which a URL's stream
		// may not have ready yet.
		br.mark(1);
		if (br.read() == -1)
			return false;
		br.reset();

		if (m_startString == null)
			bStart = false;

		while ((line = br.readLine()) != null)
		{
			// The header line is never a data row and is not checked against the ignore, start or
			// stop strings. A headerRow of -1 makes every line data.
			if (nRow == m_headerRow)
			{
				// read column titles from the appropriate row
				stRows = new StringTokenizer(line,m_rowDelimiter);
				m_model.setColumnCount(0);

				while (stRows.hasMoreElements())
				{
					// get the full row of the grid
					strRow = (String)stRows.nextElement();

					stCols = new StringTokenizer(strRow,m_columnDelimiter);
					nCol = 0;

					while (stCols.hasMoreElements())
					{
						strCol = (String)stCols.nextElement();
						if (m_skipBlanks && strCol.trim().length() == 0)
							continue;

						nCol++;
						if (nCol > m_numCols)
						{
							m_numCols = nCol;
						}

						m_model.addColumn(strCol.trim());
					}
				}

			}
			else
			{
				// process all the other rows of data
				// check for stop string
				if (m_stopStringSet && !bStop && line.startsWith(m_stopString))
				{
					// The stop line and every later line are excluded, because this is set before
					// the filter below is applied.
					bStop = true;
				}
			
				// Filter for data lines. nRow counts every physical line from 0, header and
				// ignored lines included, so startRow 2 with stopRow 5 loads only lines 2, 3 and
				// 4. A stopRow of 0 or less means no upper limit. The ignore string must not be
				// null, or startsWith throws and the read returns false.
				if (!bStart && !bStop && !line.startsWith(m_ignoreString) && nRow >= m_startRow && (nRow < m_stopRow || m_stopRow <= 0))
				{
					// parse row
					stRows = new StringTokenizer(line,m_rowDelimiter);

					while (stRows.hasMoreElements())
					{
						// get the full row of the grid
						strRow = (String)stRows.nextElement();

						// StringTokenizer merges adjacent delimiters, so empty fields vanish, blank
						// ones are skipped, and later values shift left: "a\t\tb" and "a\t \tb"
						// fill columns 0 and 1 with a and b.
						stCols = new StringTokenizer(strRow,m_columnDelimiter);
						m_numRows++;
						
						m_model.setRowCount(m_numRows);
						nCol = 0;

						while (stCols.hasMoreElements())
						{
							strCol = (String)stCols.nextElement();
							if (m_skipBlanks && strCol.trim().length() == 0)
								continue;

							nCol++;
							if (nCol > m_numCols)
							{
								m_numCols = nCol;
								// A row wider than any seen so far widens the model. A narrower
								// row leaves its remaining cells untouched.
								m_model.setColumnCount(nCol);
							}

							// m_columnType needs an entry for every column read. A shorter array,
							// a value that doesn't parse as its type, or an empty Character field
							// throws, and the whole read returns false.
							switch (m_columnType[nCol - 1])
							{
								case Types.BIT: // Boolean
									m_model.setCell(new Boolean(strCol.trim()),m_numRows -1, nCol - 1);
									break;
									
								case Types.TINYINT: // Byte
									m_model.setCell(new Byte(strCol.trim()),m_numRows -1, nCol - 1);
									break;
								
								case Types.BIGINT: // Long
									m_model.setCell(new Long(strCol.trim()),m_numRows -1, nCol - 1);
									break;
								
								case Types.CHAR: // Character
									m_model.setCell(new Character(strCol.trim().charAt(0)),m_numRows -1, nCol - 1);
									break;
									
								case Types.INTEGER: // Integer
									m_model.setCell(new Integer(strCol.trim()),m_numRows -1, nCol - 1);
									break;
									
								case Types.SMALLINT: // Short
									m_model.setCell(new Short(strCol.trim()),m_numRows -1, nCol - 1);
									break;
									
								case Types.FLOAT: // Float
									m_model.setCell(new Float(strCol.trim()),m_numRows -1, nCol - 1);
									break;
									
								case Types.REAL: // Double
								case Types.DOUBLE: // Double
									m_model.setCell(new Double(strCol.trim()),m_numRows -1, nCol - 1);
									break;
									
								case Types.VARCHAR: // String
									m_model.setCell(strCol.trim(),m_numRows -1, nCol - 1);
									break;
									
								case Types.DATE: // Date
									// In delimited files, date, time and timestamp fields are
									// millisecond counts since the epoch, not text dates.
									longObj = new Long(strCol.trim());
									m_model.setCell(new Date(longObj.longValue()),m_numRows -1, nCol - 1);
									break;
									
								case Types.TIME: // Time
									longObj = new Long(strCol.trim());
									m_model.setCell(new Time(longObj.longValue()),m_numRows -1, nCol - 1);
									break;
									
								case Types.TIMESTAMP: // Timestamp
									longObj = new Long(strCol.trim());
									m_model.setCell(new Timestamp(longObj.longValue()),m_numRows -1, nCol - 1);
									break;
									
								default: // String
									m_model.setCell(strCol.trim(),m_numRows -1, nCol - 1);
									break;
							}
						}
					}
				}

				// This runs after the line is handled, so the line holding the start string is
				// skipped and loading begins on the next line.
				if (m_startStringSet && bStart && line.startsWith(m_startString))
					bStart = false;
			}

			nRow++;
		}

		// clean up
		br.close();
		reader.close();
		
	}

	catch (Exception e)
	{
		// A failure returns before fireTableDataChanged. Rows added so far stay in the model, and
		// no change event is fired.
		return false;
	}

	// notify the grid that we are changing the data model.
	m_model.fireTableDataChanged();
	return true;
}

/**
 * Fixed-width reading cuts each line into slices of m_columnSizes[i] characters, for at most
 * m_numCols columns. With widths {3, 5}, "abcdefgh" gives "abc" and "defgh". setNumCols must run
 * first to allocate the widths.
 */
protected boolean sizeFile(DataInputStream dis)
{
	String line;
	StringTokenizer stRows;
	String strRow;
	String strCol;
	int nRow = 0;
	int nCol = 0;
	// true while still waiting for the start string
	boolean bStart = true;
	boolean bStop = false;

	//  read the text file into the grid
	try (InputStreamReader reader = new InputStreamReader(dis))
	{
		m_numRows = 0;
		BufferedReader br = new BufferedReader(reader);
		// An empty stream reads nothing. This waits for the first character, which a URL's stream
		// may not have ready yet.
		br.mark(1);
		if (br.read() == -1)
			return false;
		br.reset();

		if (m_startString == null)
			bStart = false;

		while ((line = br.readLine()) != null)
		{
			if (nRow == m_headerRow)
			{
				// read column titles from the appropriate row
				stRows = new StringTokenizer(line,m_rowDelimiter);
				nCol = 0;
				m_model.setColumnCount(0);

				while (stRows.hasMoreElements())
				{
					// get the full row of the grid
					strRow = (String)stRows.nextElement();

					while (strRow.length() > 0)
					{

						int nEndIndex = m_columnSizes[nCol];

						if (strRow.length() < nEndIndex)
						{
							strCol = strRow;
							strRow = "";
						}
						else
						{
							strCol = strRow.substring(0,nEndIndex);
							strRow = strRow.substring(nEndIndex);
						}

						m_model.addColumn(strCol.trim());
						nCol++;
						// Characters after the last configured column are dropped.
						if (nCol >= m_numCols)
							strRow = "";
					}
				}
			}
			else
			{
				// process all the other rows of data
				// check for stop string
				if (m_stopStringSet && !bStop && line.startsWith(m_stopString))
				{
					bStop = true;
				}
		
				if (!bStart && !bStop && !line.startsWith(m_ignoreString) && nRow >= m_startRow && (nRow < m_stopRow || m_stopRow <= 0))
				{
					// parse row
					stRows = new StringTokenizer(line,m_rowDelimiter);
					nCol = 0;

					while (stRows.hasMoreElements())
					{
						// get the full row of the grid
						strRow = (String)stRows.nextElement();
						m_numRows++;
						m_model.setRowCount(m_numRows);

						while (strRow.length() > 0)
						{
							int nEndIndex = m_columnSizes[nCol];

							if (strRow.length() < nEndIndex)
							{
								strCol = strRow;
								strRow = "";
							}
							else
							{
								strCol = strRow.substring(0,nEndIndex);
								strRow = strRow.substring(nEndIndex);
							}

							switch (m_columnType[nCol])
							{
								case Types.BIT: // Boolean
									m_model.setCell(new Boolean(strCol.trim()),m_numRows -1, nCol);
									break;

								case Types.TINYINT: // Byte
									m_model.setCell(new Byte(strCol.trim()),m_numRows -1, nCol);
									break;

								case Types.BIGINT: // Long
									m_model.setCell(new Long(strCol.trim()), m_numRows -1, nCol);
									break;

								case Types.CHAR: // Character
									m_model.setCell(new Character(strCol.trim().charAt(0)),m_numRows -1, nCol);
									break;

								case Types.INTEGER: // Integer
									m_model.setCell(new Integer(strCol.trim()),m_numRows -1, nCol);
									break;

								case Types.SMALLINT: // Short
									m_model.setCell(new Short(strCol.trim()),m_numRows -1, nCol);
									break;

								case Types.FLOAT: // Float
									m_model.setCell(new Float(strCol.trim()),m_numRows -1, nCol);
									break;

								case Types.REAL: // Double
								case Types.DOUBLE: // Double
									m_model.setCell(new Double(strCol.trim()), m_numRows -1, nCol); 
									break;

								case Types.VARCHAR: // String
									m_model.setCell(strCol.trim(),m_numRows -1, nCol);
									break;

								case Types.DATE: // Date
									// Here dates use text forms: yyyy-mm-dd, hh:mm:ss and
									// yyyy-mm-dd hh:mm:ss[.f].
									m_model.setCell(Date.valueOf(strCol.trim()),m_numRows -1, nCol);
									break;

								case Types.TIME: // Time
									m_model.setCell(Time.valueOf(strCol.trim()),m_numRows -1, nCol);
									break;

								case Types.TIMESTAMP: // Timestamp
									m_model.setCell(Timestamp.valueOf(strCol.trim()),m_numRows -1, nCol);
									break;

								default: // String
									m_model.setCell(strCol.trim(),m_numRows -1, nCol);
									break;
							}

							nCol++;
							if (nCol >= m_numCols)
								strRow = "";
						}
					}
				}

				if (m_startStringSet && bStart && line.startsWith(m_startString))
					bStart = false;
			}

			nRow++;
		}

		br.close();
		reader.close();
		m_model.fireTableDataChanged();
		return true;
	}

	catch (Exception e)
	{
		return false;
	}
}

public void setColumnDelimiter(String sColumnDelimiter)
{
	m_columnDelimiter = sColumnDelimiter;
}

public String getColumnDelimiter()
{
	return m_columnDelimiter;
}

public void setRowDelimiter(String sRowDelimiter)
{
	m_rowDelimiter = sRowDelimiter;
}

public String getRowDelimiter()
{
	return m_rowDelimiter;
}

public void setStartRow(int startRow)
{
	m_startRow = startRow;
}

public int getStartRow()
{
	return m_startRow;
}

public void setStopRow(int stopRow)
{
	m_stopRow = stopRow;
}

public int getStopRow()
{
	return m_stopRow;
}

public void setStartString(String sStart)
{
	if (sStart != null)
		m_startStringSet = true;

	m_startString = sStart;
}

public String getStartString()
{
	return m_startString;
}

public void setStopString(String sStop)
{
	if (sStop != null)
		m_stopStringSet = true;

	m_stopString = sStop;
}

public String getStopString()
{
	return m_stopString;
}

public void setIgnoreString(String sIgnore)
{
	m_ignoreString = sIgnore;
}

public String getIgnoreString()
{
	return m_ignoreString;
}

@Override
public void setNumCols(int n)
{
	super.setNumCols(n);

	// allocate class array
	m_columnSizes = new int[n];
	// Reallocating resets every width to 0, so setColumnSize must be called after setNumCols.
	for (int i = 0; i < n; i++)
	{
		m_columnSizes[i] = 0;
	}
}

protected String m_path;
protected String m_columnDelimiter = "\t";
protected String m_rowDelimiter = "\n";

protected String m_preText;
protected String m_postText;

protected int m_startRow = 0;
protected int m_stopRow = 0;
protected String m_startString;
protected boolean m_startStringSet = false;
protected String m_stopString;
protected boolean m_stopStringSet = false;
protected String m_ignoreString = "\n";
protected boolean m_skipBlanks = true;
protected boolean m_useColumnSizes = false;

// -1 means no header or title row
protected int m_headerRow = -1;
protected int m_titleRow = -1;

protected Vector m_types;

protected int[] m_columnSizes;

}
