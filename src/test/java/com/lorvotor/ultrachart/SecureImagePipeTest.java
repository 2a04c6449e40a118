package com.lorvotor.ultrachart;

import static org.junit.Assert.*;

import com.lorvotor.example.WebHost;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ServerChart's page step, the image pipe and a click's way back, through WebHost over HTTP. */
public class SecureImagePipeTest
{
	static Server server;

	@BeforeClass
	public static void start() throws Exception
	{
		server = WebHost.server( 0 );
		server.start();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		server.stop();
	}

	static HttpURLConnection get( String path, String cookie ) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL( "http://localhost:" + ( (ServerConnector) server.getConnectors()[0] ).getLocalPort()
				+ path.replace( "&amp;", "&" ) ).openConnection();
		if ( cookie != null )
			connection.setRequestProperty( "Cookie", cookie );
		return connection;
	}

	static String read( HttpURLConnection connection ) throws IOException
	{
		InputStream in = connection.getInputStream();
		return new Scanner( in, "UTF-8" ).useDelimiter( "\\A" ).next();
	}

	static int width( HttpURLConnection connection ) throws IOException
	{
		return ImageIO.read( connection.getInputStream() ).getWidth();
	}

	@Test
	public void thePageShowsTheImageThroughThePipeAndAClickComesBackAsAnEvent() throws Exception
	{
		HttpURLConnection page = get( "/page?type=4&columns=Region,Q1,Q2&rows=North,3,5&title=Sales", null );
		String cookie = page.getHeaderField( "Set-Cookie" ).split( ";" )[0];
		String html = read( page );
		Matcher img = Pattern.compile( "<img src=\"(SecureImagePipe\\?ChartID=chart&amp;KxRx=\\w+)\" width=\"400\" height=\"300\" border=\"0\" usemap=\"#chart_map\">" )
				.matcher( html );
		assertTrue( html, img.find() );
		HttpURLConnection image = get( "/" + img.group( 1 ), cookie );
		assertEquals( "image/png", image.getContentType() );
		assertEquals( "no-cache", image.getHeaderField( "Pragma" ) );
		assertEquals( 400, width( image ) );
		// a wrong key, and the right key from another session, get the Access Denied image
		assertEquals( 100, width( get( "/" + img.group( 1 ) + "0", cookie ) ) );
		assertEquals( 100, width( get( "/" + img.group( 1 ), null ) ) );

		Matcher area = Pattern.compile( "<area shape=\"poly\" coords=\"[\\d,]+\" href=\"([^\"]+)\" title=\"5\" alt=\"5\" onmouseover=\"document.getElementById\\('point'\\)"
				+ ".textContent=this.title\" onmouseout=\"[^\"]+\">" ).matcher( html );
		assertTrue( html, area.find() );
		assertTrue( read( get( area.group( 1 ), cookie ) ).contains( "<p>Event 500: row 0 (North), column 1 (Q2), value 5.0</p>" ) );
	}

	@Test
	public void aJpegChartComesAsJpeg() throws Exception
	{
		HttpURLConnection page = get( "/page?type=6&format=jpeg&columns=Name,X,Y&rows=A,1,2;B,3,4", null );
		Matcher img = Pattern.compile( "<img src=\"([^\"]+)\"" ).matcher( read( page ) );
		assertTrue( img.find() );
		HttpURLConnection image = get( "/" + img.group( 1 ), page.getHeaderField( "Set-Cookie" ).split( ";" )[0] );
		assertEquals( "image/jpeg", image.getContentType() );
		assertEquals( 300, ImageIO.read( image.getInputStream() ).getHeight() );
	}
}
