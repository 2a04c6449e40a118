package com.lorvotor.ui.jfcx.datamodel;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lorvotor.ui.jfcx.PVTableModel;

public class JPVTextFileAdaptorTest
{
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	String file(String text) throws Exception
	{
		File f = dir.newFile();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	/** Counts the events that tell a table that all its data changed. */
	static List<TableModelEvent> dataChanges(PVTableModel m)
	{
		List<TableModelEvent> all = new ArrayList<>();
		m.addTableModelListener(e -> {
			if (e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE)
				all.add(e);
		});
		return all;
	}

	@Test
	public void delimitedFileWithHeaderTypesAndStartStopIgnoreStrings() throws Exception
	{
		JPVTextFileAdaptor a = new JPVTextFileAdaptor();
		a.setHeaderRow(1);
		a.setStartString("BEGIN");
		a.setStopString("END");
		a.setIgnoreString("#");
		a.setColumnType(1, Types.DOUBLE);
		a.setColumnType(2, Types.INTEGER);
		a.setColumnType(3, Types.DATE);
		List<TableModelEvent> changes = dataChanges(a.getModel());
		// The blank field after Lima is skipped, so it adds no fifth column.
		assertTrue(a.readFromFile(file("Weekly\nCity\tSales\tVisits\tSince\nOld\t1\t1\t0\nBEGIN\nOslo\t1250.5\t31\t86400000\n"
			+ "# note\nLima\t 980.25\t 12\t0\t \nEND\nRome\t1\t1\t0\n")));
		PVTableModel m = a.getModel();
		assertEquals(4, m.getColumnCount());
		assertEquals("Sales", m.getColumnName(1));
		assertEquals(2, m.getRowCount());
		assertEquals("Oslo", m.getValueAt(0, 0));
		assertEquals(1250.5, m.getValueAt(0, 1));
		assertEquals(31, m.getValueAt(0, 2));
		assertEquals(new java.sql.Date(86400000), m.getValueAt(0, 3));
		assertEquals("Lima", m.getValueAt(1, 0));
		assertEquals(1, changes.size());

		// A second read replaces the rows and keeps the column types.
		a.setStartString(null);
		assertTrue(a.readFromFile(file("North\t2\n")));
		assertEquals(1, m.getRowCount());
		assertEquals("North", m.getValueAt(0, 0));
		assertEquals(2.0, m.getValueAt(0, 1));

		// A value that does not parse as its column's type fails the read.
		a.setColumnType(1, Types.INTEGER);
		assertFalse(a.readFromFile(file("South\tmany\n")));
	}

	@Test
	public void fixedWidthFileWithColumnSizes() throws Exception
	{
		JPVTextFileAdaptor a = new JPVTextFileAdaptor();
		a.setUseColumnSizes(true);
		a.setNumCols(3);
		a.setColumnSize(0, 6);
		a.setColumnSize(1, 8);
		a.setColumnSize(2, 10);
		a.setColumnType(1, Types.FLOAT);
		a.setColumnType(2, Types.DATE);
		a.setHeaderRow(0);
		a.setStartRow(2);
		List<TableModelEvent> changes = dataChanges(a.getModel());
		assertTrue(a.readFromFile(file("City  Sales   Since\nskipped\nOslo  1250.5  2025-03-04extra\nLima  7       2024-11-20\n")));
		PVTableModel m = a.getModel();
		assertEquals(3, m.getColumnCount());
		assertEquals("Since", m.getColumnName(2));
		assertEquals(2, m.getRowCount());
		assertEquals(1250.5f, m.getValueAt(0, 1));
		assertEquals(java.sql.Date.valueOf("2025-03-04"), m.getValueAt(0, 2));
		assertEquals(7f, m.getValueAt(1, 1));
		assertEquals(1, changes.size());
	}

	@Test
	public void readsFromAUrl() throws Exception
	{
		// A server on this machine that sends the body some time after the header, so the
		// adaptor opens the stream before its text is there.
		ServerSocket server = new ServerSocket(0);
		Thread t = new Thread(() -> {
			try (Socket s = server.accept())
			{
				InputStream in = s.getInputStream();
				while (in.read() != '\n')
					;
				OutputStream out = s.getOutputStream();
				out.write("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\n\r\n".getBytes("US-ASCII"));
				out.flush();
				Thread.sleep(300);
				out.write("Name\tQty\nBolt\t40\nNut\t70\n".getBytes("US-ASCII"));
			}
			catch (Exception e)
			{
			}
		});
		t.start();
		JPVTextFileAdaptor a = new JPVTextFileAdaptor();
		a.setHeaderRow(0);
		a.setColumnType(1, Types.BIGINT);
		assertTrue(a.readFromURL(new URL("http://localhost:" + server.getLocalPort() + "/parts.txt")));
		t.join();
		server.close();
		PVTableModel m = a.getModel();
		assertEquals("Qty", m.getColumnName(1));
		assertEquals(2, m.getRowCount());
		assertEquals(70L, m.getValueAt(1, 1));

		// The constructor reads a URL given to it, here a file: URL. With the default ignore string,
		// a line that starts with "/n" is data.
		m = new JPVTextFileAdaptor(new File(file("/north\t40\n")).toURI().toURL()).getModel();
		assertEquals("/north", m.getValueAt(0, 0));
		assertEquals("40", m.getValueAt(0, 1));
	}
}
