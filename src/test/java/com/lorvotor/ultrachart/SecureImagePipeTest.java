/*
 * Starts the example web host on a free port once for the class and requests its pages over HTTP.
 * The page's img tag points at the image pipe with a chart ID and a key, and the pipe sends the
 * chart only when the request carries the session cookie the page set. A link in the image map
 * comes back to the page as a chart event. The last test calls the pipe directly with proxy
 * requests, sessions and responses, and checks that a request arriving in the middle of another
 * response keeps its own content type.
 */
package com.lorvotor.ultrachart;

import static org.junit.Assert.*;

import com.lorvotor.example.WebHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** ServerChart's page step, the image pipe and a click's way back, through WebHost over HTTP. */
public class SecureImagePipeTest
{
	/**
	 * Shared by all tests; started once before them and stopped after them.
	 */
	static Server server;

	@BeforeClass
	public static void start() throws Exception
	{
		// Port 0 lets the server pick a free port, which get reads back from the first connector.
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
		// Paths copied from the page's HTML write & as &amp;, so it is turned back before the URL
		// is built.
		HttpURLConnection connection = (HttpURLConnection) new URL( "http://localhost:" + ( (ServerConnector) server.getConnectors()[0] ).getLocalPort()
				+ path.replace( "&amp;", "&" ) ).openConnection();
		// Without the cookie the request belongs to no existing session.
		if ( cookie != null )
			connection.setRequestProperty( "Cookie", cookie );
		return connection;
	}

	static String read( HttpURLConnection connection ) throws IOException
	{
		InputStream in = connection.getInputStream();
		// The \A delimiter makes next() return the whole stream as one token.
		return new Scanner( in, "UTF-8" ).useDelimiter( "\\A" ).next();
	}

	static int width( HttpURLConnection connection ) throws IOException
	{
		return ImageIO.read( connection.getInputStream() ).getWidth();
	}

	@Test
	public void thePageShowsTheImageThroughThePipeAndAClickComesBackAsAnEvent() throws Exception
	{
		// Asks for type 4 over one row, North with 3 and 5. The cookie is the name=value pair
		// before the first ';', which identifies the session.
		HttpURLConnection page = get( "/page?type=4&columns=Region,Q1,Q2&rows=North,3,5&title=Sales", null );
		String cookie = page.getHeaderField( "Set-Cookie" ).split( ";" )[0];
		String html = read( page );
		// The src must carry ChartID=chart and a KxRx key made of word characters. Width, height
		// and usemap must match the 400 by 300 chart.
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

		// The area titled 5 is North's Q2 value. Following its href with the same cookie must
		// produce event 500 for row 0, column 1.
		Matcher area = Pattern.compile( "<area shape=\"poly\" coords=\"[\\d,]+\" href=\"([^\"]+)\" title=\"5\" alt=\"5\" onmouseover=\"document.getElementById\\('point'\\)"
				+ ".textContent=this.title\" onmouseout=\"[^\"]+\">" ).matcher( html );
		assertTrue( html, area.find() );
		assertTrue( read( get( area.group( 1 ), cookie ) ).contains( "<p>Event 500: row 0 (North), column 1 (Q2), value 5.0</p>" ) );
	}

	@Test
	public void aJpegChartComesAsJpeg() throws Exception
	{
		// Type 6 with format=jpeg over two rows; the image must come as image/jpeg and still be
		// 300 high.
		HttpURLConnection page = get( "/page?type=6&format=jpeg&columns=Name,X,Y&rows=A,1,2;B,3,4", null );
		Matcher img = Pattern.compile( "<img src=\"([^\"]+)\"" ).matcher( read( page ) );
		assertTrue( img.find() );
		HttpURLConnection image = get( "/" + img.group( 1 ), page.getHeaderField( "Set-Cookie" ).split( ";" )[0] );
		assertEquals( "image/jpeg", image.getContentType() );
		assertEquals( 300, ImageIO.read( image.getInputStream() ).getHeight() );
	}

	/** @return a request for the pipe whose session holds an image of the type under the key */
	static HttpServletRequest request( final String type )
	{
		// The session proxy answers by attribute name: "c" gives a 20 by 10 image, "c_SECU" gives
		// the key "k", and any other name gives the type string. The request proxy returns this
		// session from getSession, "c" for the ChartID parameter and "k" for any other parameter.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance( HttpSession.class.getClassLoader(), new Class[] { HttpSession.class },
				( proxy, method, args ) -> args[0].equals( "c" ) ? new BufferedImage( 20, 10, BufferedImage.TYPE_INT_RGB )
						: args[0].equals( "c_SECU" ) ? "k" : type );
		return (HttpServletRequest) Proxy.newProxyInstance( HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
				( proxy, method, args ) -> method.getName().equals( "getSession" ) ? session : args[0].equals( "ChartID" ) ? "c" : "k" );
	}

	/** @return a response that writes to out and runs then when its content type is set */
	static HttpServletResponse response( final StringBuffer contentType, final ByteArrayOutputStream out, final Runnable then )
	{
		// Copies each written byte into out; the stream always reports ready and ignores write
		// listeners.
		final ServletOutputStream stream = new ServletOutputStream()
		{
			public void write( int b )
			{
				out.write( b );
			}

			public boolean isReady()
			{
				return true;
			}

			public void setWriteListener( WriteListener listener )
			{
			}
		};
		return (HttpServletResponse) Proxy.newProxyInstance( HttpServletResponse.class.getClassLoader(), new Class[] { HttpServletResponse.class },
				( proxy, method, args ) -> {
					// The content type is recorded before then runs, so then sees a response that
					// has its header but no body yet.
					if ( method.getName().equals( "setContentType" ) )
					{
						contentType.append( args[0] );
						if ( then != null )
							then.run();
					}
					return method.getName().equals( "getOutputStream" ) ? stream : null;
				} );
	}

	@Test
	public void aRequestServedWhileAnotherOfOtherTypeIsKeepsItsType() throws Exception
	{
		// One pipe object serves both requests. The PNG request runs from inside the JPEG
		// response's setContentType, between that response's header and its body.
		final SecureImagePipe pipe = new SecureImagePipe();
		StringBuffer jpegType = new StringBuffer(), pngType = new StringBuffer();
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
		final HttpServletResponse pngResponse = response( pngType, png, null );
		// a PNG request comes in while the JPEG one is between its header and its body
		pipe.doGet( request( "jpeg" ), response( jpegType, jpeg, () -> pipe.doGet( request( "png" ), pngResponse ) ) );
		// JPEG data starts with byte 0xFF and PNG data with 0x89, so the first byte shows which
		// encoder wrote each body.
		assertEquals( "image/jpeg", jpegType.toString() );
		assertEquals( 0xff, jpeg.toByteArray()[0] & 0xff );
		assertEquals( "image/png", pngType.toString() );
		assertEquals( 0x89, png.toByteArray()[0] & 0xff );
	}
}
