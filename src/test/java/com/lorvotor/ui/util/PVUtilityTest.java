/*
 * Shows a frame on the event dispatch thread and checks popup placement: the frame is found as the
 * parent window, the component's bounds become screen coordinates, and a rectangle that would run
 * off the bottom right is moved above the component and to the left.
 */
package com.lorvotor.ui.util;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class PVUtilityTest
{
	@Test
	public void popupPlaceOnScreen() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame();
			JLabel c = new JLabel("choice");
			f.add(c);
			f.setBounds(30, 40, 200, 100);
			f.setVisible(true);
			Rectangle r = c.getBounds(), screen = c.getGraphicsConfiguration().getBounds();
			Point off = new Point();
			Window w = PVUtility.parent(c, r, off, false);
			assertSame(f, w);
			assertEquals(c.getLocationOnScreen(), r.getLocation());
			assertEquals(1, off.y);
			assertSame(f, PVUtility.frame(c, null));
			// no room below: above the component; too far right: moved left
			r = new Rectangle(screen.width - 50, screen.height - 30, 120, 100);
			PVUtility.screen(c, r);
			// x = screen.width - 120 puts the right edge on the screen edge; y = screen.height -
			// 30 - 100 - the component's height.
			assertEquals(new Rectangle(screen.width - 120, screen.height - 130 - c.getHeight(), 120, 100), r);
			f.dispose();
		});
	}
}
