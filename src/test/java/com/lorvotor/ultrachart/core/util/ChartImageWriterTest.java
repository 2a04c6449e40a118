/*
 * Encodes a 40 by 30 image with one red pixel through ChartImageWriter and reads it back with
 * ImageIO. PNG must give the pixel back exactly. The two-argument encode must produce JPEG,
 * checked by its FF D8 start-of-image marker and its decoded width, since JPEG is lossy. An
 * unknown format name must throw IllegalArgumentException.
 */
package com.lorvotor.ultrachart.core.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ChartImageWriterTest
{
	@Test
	public void encodesPngAndJpeg() throws Exception
	{
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		image.setRGB(5, 5, Color.red.getRGB());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ChartImageWriter.encode(image, "png", png);
		BufferedImage back = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
		assertEquals(Color.red.getRGB(), back.getRGB(5, 5));

		// the default format is JPEG
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ChartImageWriter.encode(image, jpeg);
		byte[] bytes = jpeg.toByteArray();
		assertEquals(0xFF, bytes[0] & 0xFF);
		assertEquals(0xD8, bytes[1] & 0xFF);
		assertEquals(40, ImageIO.read(new ByteArrayInputStream(bytes)).getWidth());

		try
		{
			ChartImageWriter.encode(image, "nonsense", png);
			fail();
		}
		catch (IllegalArgumentException e)
		{
		}
	}
}
