package com.lorvotor.ui.jfcx.datamodel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Vector;

public class JPVXMLAdaptor extends JPVDataModelAdaptor
{
public boolean readFromXML(String path)
{
	//  read the xml file into the grid
	m_path = path;
	try (DataInputStream dis = new DataInputStream(new FileInputStream(path)))
	{
		return readXML(dis);
	}

	catch (Exception e)
	{
		return false;
	}
}

public void setDefFile(String path)
{
	m_definitionFile = path;
}

public String getDefFile()
{
	return m_definitionFile;
}

/**
 * Reads the header, then takes column names (and types, for a schema) from the definition file.
 * One grid row is added per row element. Any exception ends the read and returns false, and rows
 * already added remain.
 */
protected boolean readXML(DataInputStream dis)
{
	String line;
	String elementName;
	Vector columnNames = new Vector();
	boolean bSchema = true;

	try (BufferedReader br = new BufferedReader(new InputStreamReader(dis)))
	{
		// read the first line of the xml file ( header )
		line = br.readLine();
		
		while (line.indexOf("xmlns") == -1 && line.indexOf("DOCTYPE") == -1)
			line = br.readLine();

		line = line.trim();
		// check to see if we have a Type/Attribute Schema
		if (line.indexOf("xmlns") == -1)
		{
			// we have a DTD. Get the definition file and root area
			bSchema = false;
			// get the root
			line = line.substring((line.indexOf(" ") + 1));
			// For <!DOCTYPE orders SYSTEM "orders.dtd">, the root is orders. After skipping the 8
			// characters of SYSTEM plus space and quote, the definition file is orders.dtd.
			String rootElement = line.substring(0,line.indexOf(" "));
			// if the definition point to the source file
			int fileIndex = line.indexOf("SYSTEM");

			if (fileIndex == -1)
			{
				// Without SYSTEM, the DTD is read from the data file itself.
				setDefFile(m_path);
				// The root's first child names the row element, and that element's children become
				// the columns.
				elementName = (String)findDTDElements(rootElement).elementAt(0);
				columnNames = findDTDElements(elementName);
			}
			else
			{
				setDefFile(near(line.substring(fileIndex + 8,line.indexOf("\">"))));
				elementName = (String)findDTDElements(rootElement).elementAt(0);
				columnNames = findDTDElements(elementName);
			}
		}
		else
		{
			// we have a schema. Get the definition file from the schema header
			String rootElement = line.substring(1,line.indexOf(" "));
			// For <orders xmlns="x-schema:defs.xml">, the root is orders and the definition file
			// is defs.xml.
			setDefFile(near(line.substring(line.indexOf("schema:") + 7, line.indexOf("\">"))));
			elementName = (String)findSchemaElements(rootElement).elementAt(0);
			columnNames = findSchemaElements(elementName);
		}
	
			
		// we've read the header, now walk the def file and setup the schema

		m_numCols = columnNames.size();
		m_model.setColumnCount(0);

		// store column types
		m_types = new Vector();

		for (int i = 0; i < m_numCols; i++)
		{
			m_model.addColumn((String)(columnNames.elementAt(i)));
			// Types are looked up only for a schema, so DTD columns always hold strings.
			if (bSchema)
				m_types.addElement(findSchemaType(((String)(columnNames.elementAt(i)))));
		}

		m_numRows = 0;

		// now we are at the first row of data.
		String readBuffer;
		String compareBuffer;

		readBuffer = br.readLine();
		m_model.setRowCount(0);
		String dataElement;

		while (readBuffer != null)
		{
			// A row begins on any line starting with <name, so a longer tag sharing that prefix
			// also starts a row.
			readBuffer = readBuffer.trim();

			// a row starts with <element
			if (readBuffer.startsWith("<" + elementName))
			{
				// we've encountered a row
				compareBuffer = readBuffer;
				// get the data for this row until we find </element
				while (compareBuffer.indexOf("</" + elementName) == -1)
				{
					// Rows may span lines. Trimmed lines are joined until the closing tag appears,
					// and reaching end of file first ends the read.
					compareBuffer = br.readLine().trim();
					readBuffer = readBuffer + compareBuffer;
				}

				m_numRows++;
				m_model.setRowCount(m_numRows);

				// extract each of the column data
				for (int ndx = 0; ndx < m_numCols; ndx++)
				{
					if (!bSchema)
					{
						// this is a DTD, we do not know the types
						dataElement = readElement(((String)columnNames.elementAt(ndx)),readBuffer);
						m_model.setValueAt(dataElement,m_numRows -1,ndx);
					}

					//  we have a schema, must translate to native types
					else
					{
						// we can only support numeric and String types within a schema
						String dt = (String)m_types.elementAt(ndx);

						// A null type from a failed lookup, or a value that doesn't parse as its
						// number type, throws and ends the read.
						if (dt.equals("string"))
							m_model.setValueAt(readElement(((String)columnNames.elementAt(ndx)),readBuffer),m_numRows -1,ndx);

						else if (dt.equals("number") || dt.equals("ui4") || dt.equals("ui8") || dt.equals("r8") ||
								 dt.equals("float") || dt.equals("fixed.14.4") || dt.equals("float.IEEE.754.64"))
							m_model.setValueAt(new Double (readElement(((String)columnNames.elementAt(ndx)),readBuffer)),m_numRows -1,ndx);

						else if (dt.equals("int") || dt.equals("i4") || dt.equals("ui2"))
							m_model.setValueAt(new Integer(readElement(((String)columnNames.elementAt(ndx)),readBuffer)),m_numRows -1,ndx);

						else if (dt.equals("r4") || dt.equals("float.IEEE.754.32"))
							m_model.setValueAt(new Float(readElement(((String)columnNames.elementAt(ndx)),readBuffer)),m_numRows -1,ndx);

						else if (dt.equals("i2"))
							m_model.setValueAt(new Short(readElement(((String)columnNames.elementAt(ndx)),readBuffer)),m_numRows -1,ndx);

						else
							m_model.setValueAt(readElement(((String)columnNames.elementAt(ndx)),readBuffer),m_numRows -1,ndx);
					}
				}                        
			}
			
			readBuffer = br.readLine();
		}

		br.close();
		return true;
	}
	
	catch (Exception e)
	{
		// we could not parse the file for some reason
		return false;
	}
}

/**
 * A relative definition file name is found from the data file's folder.
 */
String near(String name)
{
	return new File(name).isAbsolute() ? name : new File(new File(m_path).getParentFile(), name).getPath();
}

protected Vector findDTDElements(String elementName)
{
	String line;
	Vector elements = new Vector();	
	
	// read the Definition file, and determine if there are more than the root level element and children
	try (BufferedReader info = new BufferedReader(new FileReader(getDefFile())))
	{
	
	// walk the file and find the definition
		line = info.readLine().trim();

		// The declaration must sit on one line. If none is found, the method returns null.
		while (!line.startsWith("<!ELEMENT " + elementName + " "))
			line = info.readLine().trim();
	
		// once we've found the root element, store that as the starting point
		// and start parsing it for children
		String currElement = line.substring((line.indexOf("(") + 1),line.indexOf(")"));
		// For (id, item*, note+) the children are id, item and note. Only a trailing * or + is
		// removed, and the list stops at the first ")".
		int nPos = currElement.indexOf(",");

		while (nPos != -1)
		{
			String e = currElement.substring(0,nPos).trim();
			if (e.endsWith("*") || e.endsWith("+"))
				e = e.substring(0,e.length() - 1);

			elements.addElement(e);
			currElement = currElement.substring((nPos + 1) , currElement.length());
			nPos = currElement.indexOf(",");
		}

		String lastElement = currElement.trim();

		if (lastElement.endsWith("*") || lastElement.endsWith("+"))
				lastElement = lastElement.substring(0,lastElement.length() - 1);

		elements.addElement(lastElement);
		info.close();

		return elements;
	}

	catch (Exception e)
	{
		return null;
	}
}

protected Vector findSchemaElements(String elementName)
{
	String line;
	Vector elements = new Vector();	
	
	// read the Definition file, and determine if there are more than the root level element and children
	try (BufferedReader info = new BufferedReader(new FileReader(getDefFile())))
	{
	
		// walk the file and find the definition
		line = info.readLine().trim();

		// The name is matched as a prefix, so the first ElementType whose name starts with elementName
		// is used.
		while (!line.startsWith("<ElementType name=\"" + elementName))
			line = info.readLine().trim();
	
		// once we've found the root element, store that as the starting point
		// and start parsing it for children
		line = info.readLine().trim();

		while (!line.startsWith("</ElementType>"))
		{
			if (line.startsWith("<element type="))
			{
				// Drops the 15 characters of <element type=" so the name runs to the next quote.
				line = line.substring(15);
				elements.addElement(line.substring(0,line.indexOf("\"")));
			}

			line = info.readLine().trim();
		}

		info.close();

		return elements;
	}

	catch (Exception e)
	{
		return null;
	}
}

protected String findSchemaType(String elementName)
{
	String line;
	String type = "string";
	String attribute;
	int index = -1;

	// read the Definition file and find the element's declared type
	try (BufferedReader info = new BufferedReader(new FileReader(getDefFile())))
	{
	
		// walk the file and find the definition
		line = info.readLine().trim();

		while (!line.startsWith("<ElementType name=\"" + elementName))
			line = info.readLine().trim();
	
		// once we've found the element, read its type attribute
		index = line.indexOf("type=");
		if (index != -1)
		{
			// Skips the 6 characters of type=". This also matches dt:type=. With no type attribute
			// the element counts as string.
			attribute = line.substring(index + 6);
			type = attribute.substring(0,attribute.indexOf("\""));
		}

		info.close();
		return type;
	}

	catch (Exception e)
	{
		return null;
	}
}

/**
 * Takes the text of the first <elementName tag in the row. Nested tags are removed and each
 * closing tag becomes a space, so with elementName "a", <a><b>x</b><c>y</c></a> gives "x y".
 */
protected String readElement(String elementName,String readBuffer)
{
	// get the data for this element type

	String strData = readBuffer.substring(readBuffer.indexOf("<" + elementName),readBuffer.indexOf("</" + elementName + ">"));
	strData = strData.substring(strData.indexOf(">") + 1).trim();

	// we found the data between the element markers
	// we must handle the case where if element data
	// contained other elements, we must take the concatenation
	// of all the component elements for the one column
	// this is done by stripping away the element type
	// delimiters and replacing closing tags with spaces

	// check for multiple elements between the markers
	int nIndex = strData.indexOf("<");

	if (nIndex != -1)
	{
		String result = "";

		while (nIndex != -1)
		{
			result = result + strData.substring(0,nIndex);
			int endIndex = strData.indexOf("</");
			if (nIndex == endIndex)
			{
				// if we are closing a tag, concatenate a space
				result = result + " ";
			}
			strData = strData.substring(strData.indexOf(">") + 1);
			nIndex = strData.indexOf("<");
		}

		return result.trim();
	}
	// there were no nested elements
	else
		return strData.trim();
}

/**
 * Path of the file holding the DTD or schema; for an inline DTD it is m_path.
 */
String m_definitionFile;
String m_path;

Vector m_types;
}
