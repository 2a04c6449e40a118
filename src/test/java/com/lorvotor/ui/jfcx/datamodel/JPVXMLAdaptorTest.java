/*
 * Tests how JPVXMLAdaptor turns an XML file into a PVTableModel. Each repeated record element
 * becomes a row and each of its child elements a column. The structure comes from an inline DTD,
 * an XDR schema named through an x-schema namespace, or a system DTD next to the data file, and
 * getDefFile reports where it came from. Only the schema gives typed values; with a DTD the values
 * stay strings.
 */
package com.lorvotor.ui.jfcx.datamodel;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lorvotor.ui.jfcx.PVTableModel;

public class JPVXMLAdaptorTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * The file keeps the given name in the temporary root, unlike newFile, so a data file can
	 * refer to lib.dtd by a relative name.
	 */
	String file(String name, String text) throws Exception
	{
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	@Test
	public void xmlWithInlineDtd() throws Exception
	{
		JPVXMLAdaptor a = new JPVXMLAdaptor();
		String path = file("books.xml", "<?xml version=\"1.0\"?>\n<!DOCTYPE library [\n<!ELEMENT library (book*)>\n"
			+ "<!ELEMENT book (title, author, pages)>\n<!ELEMENT author (first, last)>\n]>\n<library>\n"
			+ "<book><title>Small Gods</title><author><first>Terry</first><last>Pratchett</last></author><pages>284</pages></book>\n"
			+ "<book>\n  <title>Dune</title>\n  <author><first>Frank</first><last>Herbert</last></author>\n  <pages>412</pages>\n</book>\n</library>\n");
		assertTrue(a.readFromXML(path));
		// With an inline DTD, the definition file reported is the data file itself.
		assertEquals(path, a.getDefFile());
		PVTableModel m = a.getModel();
		assertEquals(3, m.getColumnCount());
		assertEquals("author", m.getColumnName(1));
		assertEquals(2, m.getRowCount());
		// The author element holds first and last, and the cell joins their text with a space.
		assertEquals("Terry Pratchett", m.getValueAt(0, 1));
		assertEquals("Dune", m.getValueAt(1, 0));
		// Without a schema, pages stays the string "412" and is not converted to a number.
		assertEquals("412", m.getValueAt(1, 2));
	}

	@Test
	public void xmlWithXdrSchemaGivesTypedColumns() throws Exception
	{
		String schema = file("stock-schema.xml", "<?xml version=\"1.0\"?>\n"
			+ "<Schema name=\"stock\" xmlns=\"urn:schemas-microsoft-com:xml-data\" xmlns:dt=\"urn:schemas-microsoft-com:datatypes\">\n"
			+ "<ElementType name=\"name\" dt:type=\"string\"/>\n<ElementType name=\"price\" dt:type=\"r8\"/>\n"
			+ "<ElementType name=\"count\" dt:type=\"int\"/>\n<ElementType name=\"weight\" dt:type=\"r4\"/>\n"
			+ "<ElementType name=\"shelf\" dt:type=\"i2\"/>\n<ElementType name=\"item\" content=\"eltOnly\">\n"
			+ "<element type=\"name\"/>\n<element type=\"price\"/>\n<element type=\"count\"/>\n<element type=\"weight\"/>\n"
			+ "<element type=\"shelf\"/>\n</ElementType>\n<ElementType name=\"stock\" content=\"eltOnly\">\n"
			+ "<element type=\"item\" maxOccurs=\"*\"/>\n</ElementType>\n</Schema>\n");
		JPVXMLAdaptor a = new JPVXMLAdaptor();
		// The x-schema: namespace names the schema file by path, and that path is then reported as
		// the definition file.
		assertTrue(a.readFromXML(file("stock.xml", "<?xml version=\"1.0\"?>\n<stock xmlns=\"x-schema:" + schema + "\">\n"
			+ "<item><name>Hammer</name><price>12.5</price><count>40</count><weight>0.8</weight><shelf>3</shelf></item>\n"
			+ "<item><name>Saw</name><price>19.99</price><count>7</count><weight>1.25</weight><shelf>1</shelf></item>\n</stock>\n")));
		assertEquals(schema, a.getDefFile());
		PVTableModel m = a.getModel();
		assertEquals(5, m.getColumnCount());
		assertEquals("weight", m.getColumnName(3));
		assertEquals(2, m.getRowCount());
		// The schema types map string to String, r8 to Double, int to Integer, r4 to Float and i2
		// to Short, in element order.
		assertEquals(Arrays.asList("Saw", 19.99, 7, 1.25f, (short)1), m.getRowData(1));
	}

	@Test
	public void systemDtdBesideTheDataFile() throws Exception
	{
		// lib.dtd sits beside lib.xml so the relative SYSTEM reference resolves.
		file("lib.dtd", "<!ELEMENT library (book*)>\n<!ELEMENT book (title, pages)>\n");
		JPVXMLAdaptor a = new JPVXMLAdaptor();
		assertTrue(a.readFromXML(file("lib.xml", "<?xml version=\"1.0\"?>\n<!DOCTYPE library SYSTEM \"lib.dtd\">\n<library>\n"
			+ "<book><title>Dune</title><pages>412</pages></book>\n</library>\n")));
		assertEquals("412", a.getModel().getValueAt(0, 1));
		// a definition file that is not there fails the read
		assertFalse(a.readFromXML(file("none.xml", "<!DOCTYPE library SYSTEM \"none.dtd\">\n<library>\n</library>\n")));
	}
}
