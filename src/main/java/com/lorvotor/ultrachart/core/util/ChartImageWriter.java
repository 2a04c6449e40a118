package com.lorvotor.ultrachart.core.util;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

/**
 * Encodes chart images through ImageIO. A failed write throws UncheckedIOException.
 */
public class ChartImageWriter
{
	/**
	 * Encodes as JPEG.
	 * @param out an OutputStream, a File or a RandomAccessFile; a stream is left open
	 */
	public static void encode( BufferedImage image, Object out )
	{
		try
		{
			ImageOutputStream stream = ImageIO.createImageOutputStream( out );
			if ( stream == null )
				throw new IllegalArgumentException( "Cannot write an image to " + out );
			try
			{
				ImageIO.write( image, "jpeg", stream );
			}
			finally
			{
				stream.close();
			}
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}

	/**
	 * @param format an ImageIO format name such as "png" or "jpeg"
	 */
	public static void encode( BufferedImage image, String format, OutputStream out )
	{
		try
		{
			if ( !ImageIO.write( image, format, out ) )
				throw new IllegalArgumentException( "No image writer for " + format );
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}
}
