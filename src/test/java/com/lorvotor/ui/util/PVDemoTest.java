package com.lorvotor.ui.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PVDemoTest
{
	static class Inner
	{
	}

	@Test
	public void evaluationWindowName()
	{
		try
		{
			assertEquals("JFCDataTable", PVDemo.doIt("JFCDataTable", false));
		}
		finally
		{
			// The table keeps its own evaluation window in the rest of the run.
			PVDemo.m_list.removeElement("JFCDataTable");
		}
		assertEquals("PVDemoTest", PVDemo.doIt(this, false));
		assertEquals("PVDemoTest", PVDemo.doIt(new Inner(), false));
		// A registered name is refused when asked with b set.
		PVDemo.doIt("PVDemoTestName", true);
		assertNull(PVDemo.doIt("PVDemoTestName", true));
	}
}
