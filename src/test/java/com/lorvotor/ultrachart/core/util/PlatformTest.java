/*
 * Compares Platform.getSize with getStringSizePixels for a 20-point sans-serif font. A single line
 * must measure the same width. A text split at LF or at CR LF must take the width of its wider
 * line and twice the line height.
 */
package com.lorvotor.ultrachart.core.util;

import static org.junit.Assert.*;

import java.awt.Font;

import org.junit.Test;

public class PlatformTest
{
	@Test
	public void sizeMeasuresEveryCharacterOfEveryLine()
	{
		Font font = new Font("SansSerif", Font.PLAIN, 20);
		int abc = (int) Platform.getStringSizePixels("abc", font).getWidth();
		int height = (int) Platform.getStringSizePixels("abc", font).getHeight();
		assertEquals(abc, Platform.getSize("abc", font).width);
		assertTrue(Platform.getSize("x", font).width > 0);
		// the wider second line sets the width, after a LF or a CR LF
		assertEquals(abc, Platform.getSize("a\nabc", font).width);
		assertEquals(abc, Platform.getSize("a\r\nabc", font).width);
		assertEquals(2 * height, Platform.getSize("a\r\nabc", font).height);
	}
}
