/*
 * Tests the static drawing helpers of PVBorder by reading pixels back from small RGB images. draw
 * paints a style code in a base colour and shrinks the rectangle passed in by the border's
 * thickness. With a null Graphics it only shrinks the rectangle, which lets the thickness be
 * checked alone. shadow fills two sides and shrinks the rectangle from them, and focus draws a
 * dotted outline. JPVBorder's insets are also checked.
 */
package com.lorvotor.ui.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PVBorderTest
{
	/**
	 * Draws the style in gray onto a fresh black 20x20 image; the rectangle r is also changed in
	 * place, so callers can check it afterwards.
	 */
	static BufferedImage draw(int style, Rectangle r)
	{
		BufferedImage im = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		PVBorder.draw(g, r, style, Color.gray);
		g.dispose();
		return im;
	}

	/**
	 * Only the blue byte is read, and the tests compare it as a grey level.
	 */
	static int grey(BufferedImage im, int x, int y) { return im.getRGB(x, y) & 0xFF; }

	@Test
	public void smallStylesTakeLinesTimesWidthFactor()
	{
		Rectangle r = new Rectangle(0, 0, 100, 80);
		// A null Graphics only adjusts r: 100x80 loses 15 on every side and becomes 70x50 at
		// 15,15.
		PVBorder.draw(null, r, 0x205, null);
		assertEquals(new Rectangle(15, 15, 70, 50), r);
		// These three styles leave the rectangle exactly as it was.
		for (int style : new int[] {0, 81, 0x300})
		{
			r = new Rectangle(0, 0, 100, 80);
			PVBorder.draw(null, r, style, null);
			assertEquals(new Rectangle(0, 0, 100, 80), r);
		}
		// JPVBorder reports the same 3 px thickness on all four sides.
		assertEquals(new Insets(3, 3, 3, 3), new JPVBorder(23, Color.lightGray).getBorderInsets(null));
	}

	@Test
	public void familiesShadeTheirSides()
	{
		// raised: light top-left, dark bottom-right; sunken the reverse; plain the color itself
		BufferedImage im = draw(11, new Rectangle(0, 0, 20, 20));
		// Style 11 is light at the left edge x=0 and dark at the right edge x=19.
		assertEquals(191, grey(im, 0, 5));
		assertEquals(64, grey(im, 19, 5));
		im = draw(21, new Rectangle(0, 0, 20, 20));
		assertEquals(64, grey(im, 5, 0));
		assertEquals(191, grey(im, 5, 19));
		assertEquals(128, grey(draw(1, new Rectangle(0, 0, 20, 20)), 0, 5));
		// indent 2: sunken outside, raised inside
		im = draw(42, new Rectangle(0, 0, 20, 20));
		assertEquals(64, grey(im, 0, 5));
		assertEquals(191, grey(im, 1, 5));
		// raised++ 1 with width factor 1: two pixels of the strongest shades
		im = draw(0x13D, new Rectangle(0, 0, 20, 20));
		assertEquals(223, grey(im, 1, 5));
		assertEquals(32, grey(im, 18, 5));
	}

	@Test
	public void packedCodesDrawTheirRings()
	{
		// the group frame: rings (5,1) (3,3) (1,5)
		Rectangle r = new Rectangle(0, 0, 20, 20);
		BufferedImage im = draw(0xAC805D, r);
		// The rectangle shrinks by 3 on each side, 20 becoming 14.
		assertEquals(new Rectangle(3, 3, 14, 14), r);
		assertEquals(64, grey(im, 0, 5));
		assertEquals(159, grey(im, 1, 5));
		assertEquals(223, grey(im, 2, 5));
		assertEquals(223, grey(im, 19, 5));
		assertEquals(64, grey(im, 17, 5));
		// Simple5 has four rings, Triple five
		r = new Rectangle(0, 0, 20, 20);
		PVBorder.draw(null, r, 95847570, null);
		assertEquals(4, r.x);
		r = new Rectangle(0, 0, 20, 20);
		PVBorder.draw(null, r, 937369209, null);
		assertEquals(5, r.x);
	}

	@Test
	public void shadowTakesTwoSides()
	{
		BufferedImage im = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		Rectangle r = new Rectangle(0, 0, 20, 20);
		// With 3 the shadow is 4 px on the top and left, shown by the blue strips at (1,10) and
		// (10,1), while red appears at their far ends (1,18) and (18,1).
		PVBorder.shadow(g, r, Color.blue, Color.red, 3, 4);
		assertEquals(new Rectangle(4, 4, 16, 16), r);
		assertEquals(Color.blue.getRGB(), im.getRGB(1, 10));
		assertEquals(Color.blue.getRGB(), im.getRGB(10, 1));
		assertEquals(Color.red.getRGB(), im.getRGB(1, 18));
		assertEquals(Color.red.getRGB(), im.getRGB(18, 1));
		// The centre is not painted, so the black of the new image shows through.
		assertEquals(Color.black.getRGB(), im.getRGB(10, 10));
		r = new Rectangle(0, 0, 20, 20);
		// With 1 and a null Graphics only the rectangle changes, and it shrinks from the right and
		// bottom instead.
		PVBorder.shadow(null, r, null, null, 1, 4);
		assertEquals(new Rectangle(0, 0, 16, 16), r);
	}

	@Test
	public void focusDotsEveryOtherPixel()
	{
		BufferedImage im = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.white);
		PVBorder.focus(g, 2, 2, 10, 6);
		// The dots start lit at the corner (2,2) and alternate, so (3,2) stays black.
		assertEquals(Color.white.getRGB(), im.getRGB(2, 2));
		assertEquals(Color.black.getRGB(), im.getRGB(3, 2));
		// The far corner (12,8) at x+width, y+height is lit, while (12,7) just above it is
		// skipped.
		assertEquals(Color.white.getRGB(), im.getRGB(12, 8));
		assertEquals(Color.black.getRGB(), im.getRGB(12, 7));
	}
}
