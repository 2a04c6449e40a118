/*
 * Checks drawing helpers against off-screen images: node shapes stay inside their box, colour
 * bytes rotate, images load from a path or a URL, and wrapped text spans more rows than unwrapped
 * text. Each check draws into a new TYPE_INT_RGB image, which starts all black, and counts any
 * non-black pixel as drawn.
 */
package com.lorvotor.ui.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.junit.Test;

public class PVImageTest
{
	@Test
	public void nodeShapesFillTheirBoxOnly()
	{
		// Shapes 0 to 13 are each drawn into a 17 by 13 box at (5, 5), so every painted pixel must
		// have 5 <= x < 22 and 5 <= y < 18, and more than 20 pixels must be painted.
		for (int shape = 0; shape < 14; shape++)
		{
			BufferedImage im = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
			Graphics g = im.getGraphics();
			PVImage.node(g, Color.yellow, 5, 5, 17, 13, shape);
			g.dispose();
			int inside = 0;
			for (int x = 0; x < 30; x++)
				for (int y = 0; y < 30; y++)
					if (im.getRGB(x, y) != Color.black.getRGB())
					{
						assertTrue("shape " + shape, x >= 5 && x < 22 && y >= 5 && y < 18);
						inside++;
					}
			assertTrue("shape " + shape, inside > 20);
		}
	}

	@Test
	public void shiftMovesColorParts()
	{
		// From 0xCCDD66, shift 0 rotates the bytes one place right to 0x66CCDD, and shift 1
		// rotates them one place left to 0xDD66CC.
		assertEquals(new Color(0x66CCDD), PVImage.shift(new Color(0xCCDD66), 0));
		assertEquals(new Color(0xDD66CC), PVImage.shift(new Color(0xCCDD66), 1));
	}

	@Test
	public void file11LoadsByFileOrUrl() throws Exception
	{
		File f = File.createTempFile("pvimage", ".png");
		f.deleteOnExit();
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", f);
		JLabel c = new JLabel();
		// The same file is read once by plain path and once as a file URI; a path with no file
		// behind it gives null.
		Image im = PVImage.file11(c, f.getPath());
		assertEquals(3, im.getWidth(null));
		assertEquals(2, PVImage.file11(c, f.toURI().toString()).getHeight(null));
		assertNull(PVImage.file11(c, f.getPath() + ".none"));
	}

	@Test
	public void multiLineWrapsWords()
	{
		BufferedImage im = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setFont(new Font("SansSerif", Font.PLAIN, 12));
		int line = g.getFontMetrics().getHeight();
		// With wrapping on, the four words in a 60-pixel-wide box must span more than two line
		// heights; with wrapping off, they must stay within one.
		PVMultiLine.draw(g, "one two three four", new Rectangle(0, 0, 60, 80), 1, true, 0);
		assertTrue(rows(im) > 2 * line);
		im = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
		g = im.getGraphics();
		PVMultiLine.draw(g, "one two three four", new Rectangle(0, 0, 60, 80), 1, false, 0);
		assertTrue(rows(im) < line);
	}

	// the height of what is drawn
	static int rows(BufferedImage im)
	{
		// Gives the distance from the first to the last row holding a non-black pixel; on an
		// all-black image both stay -1 and the result is 0.
		int top = -1, bottom = -1;
		for (int y = 0; y < im.getHeight(); y++)
			for (int x = 0; x < im.getWidth(); x++)
				if (im.getRGB(x, y) != Color.black.getRGB())
				{
					if (top < 0) top = y;
					bottom = y;
				}
		return bottom - top;
	}
}
