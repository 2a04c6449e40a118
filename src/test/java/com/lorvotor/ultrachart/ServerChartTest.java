/*
 * Drives the server-side chart without a web server. It saves a pie as PNG and JPEG bytes and
 * decodes them again, asks which data lies under a point, and passes encoded chart events to
 * registered listeners through a proxy request with one parameter.
 */
package com.lorvotor.ultrachart;

import static org.junit.Assert.*;

import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.events.UltraChartEvent;
import com.lorvotor.ultrachart.shared.events.UltraChartEventListener;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.servlet.ServletRequest;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class ServerChartTest
{
	/** One pie of 75 and 25 from 3 o'clock, centred at (200, 150) without legend or title. */
	static ServerChart pie()
	{
		ServerChart chart = new ServerChart();
		chart.setChartType( 4 );
		chart.getData().setDataSource( new DefaultTableModel( new Object[][] { { "Row", 75.0, 25.0 } }, new Object[] { "Name", "Big", "Small" } ) );
		// Row 0 is the pie that is drawn. The yellow background makes an empty corner easy to
		// check.
		chart.setPieChart( new PieChartAppearance( null, null, null, null, null, 0, 10, 0 ) );
		chart.getLegend().setVisible( false );
		chart.setBackgroundAppearance( new BackgroundAppearance( Color.yellow, "", 0 ) );
		return chart;
	}

	static BufferedImage save( ServerChart chart, String format ) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// saveTo writes the encoded bytes, and reading them back with ImageIO checks that they
		// decode in that format.
		chart.saveTo( out, format );
		return ImageIO.read( new ByteArrayInputStream( out.toByteArray() ) );
	}

	@Test
	public void savesPngAndJpegAndFindsTheDataUnderAPoint() throws Exception
	{
		ServerChart chart = pie();
		BufferedImage png = save( chart, "png" );
		assertEquals( 400, png.getWidth() );
		assertEquals( Color.yellow.getRGB(), png.getRGB( 10, 10 ) );
		assertNotEquals( png.getRGB( 10, 10 ), png.getRGB( 180, 150 ) );

		// (180, 150) is 20 left of the centre and falls in the 75 wedge; (215, 165) is 15 right of
		// and 15 below the centre and falls in the 25 wedge.
		ChartDataEventArgs big = chart.getChartInfoFromPoint( new Point( 180, 150 ) );
		assertEquals( 0, big.getDataRow() );
		assertEquals( 0, big.getDataColumn() );
		assertEquals( 75.0, big.getDataValue() );
		assertEquals( "Big", big.getColumnLabel() );
		assertEquals( "Small", chart.getChartInfoFromPoint( new Point( 215, 165 ) ).getColumnLabel() );
		// The corner lies outside every wedge, so no data is found there.
		assertNull( chart.getChartInfoFromPoint( new Point( 10, 10 ) ) );

		BufferedImage jpeg = save( chart, "jpeg" );
		assertEquals( 300, jpeg.getHeight() );
		// JPEG is lossy, so the yellow corner is checked within a margin instead of exactly.
		Color corner = new Color( jpeg.getRGB( 10, 10 ) );
		assertTrue( corner.getRed() > 230 && corner.getGreen() > 230 && corner.getBlue() < 40 );
	}

	@Test
	public void processChartEventsParsesTheEventDataForEachListener()
	{
		ServerChart chart = pie();
		chart.setID( "sales" );
		final List events = new ArrayList();
		UltraChartEventListener listener = new UltraChartEventListener()
		{
			public void chartDataClicked( UltraChartEvent event )
			{
				events.add( event );
			}
		};
		// The same listener is added twice, yet only one event is recorded, so a repeated add
		// brings no second call.
		chart.addChartListener( listener );
		chart.addChartListener( listener );
		// The "sales_" prefix matches the chart's ID. 3 is the event id, and each part after a ';'
		// is row&column&value&label with %20 decoded to a space; the part 1&0 has no value and
		// gives NaN. The other_eventData parameter belongs to another ID and is ignored.
		chart.processChartEvents( request( "sales_eventData", "3;0&1&25.5&Small%20one&t;1&0" ) );
		chart.processChartEvents( request( "other_eventData", "3;0&1" ) );
		assertEquals( 1, events.size() );
		UltraChartEvent event = (UltraChartEvent) events.get( 0 );
		assertEquals( 3, event.getEventId() );
		ChartDataEventArgs[] args = event.getChartDataEventArgs();
		assertEquals( 2, args.length );
		assertEquals( 0, args[0].getDataRow() );
		assertEquals( 1, args[0].getDataColumn() );
		assertEquals( 25.5, args[0].getDataValue() );
		assertEquals( "Small one", args[0].getRowLabel() );
		assertEquals( 1, args[1].getDataRow() );
		assertTrue( Double.isNaN( ( (Double) args[1].getDataValue() ).doubleValue() ) );
	}

	/** A request with one parameter. */
	static ServletRequest request( final String name, final String value )
	{
		// Answers getParameter for name only; every other call returns null.
		return (ServletRequest) Proxy.newProxyInstance( ServletRequest.class.getClassLoader(), new Class[] { ServletRequest.class },
				new InvocationHandler()
				{
					public Object invoke( Object proxy, Method method, Object[] args )
					{
						return method.getName().equals( "getParameter" ) && name.equals( args[0] ) ? value : null;
					}
				} );
	}
}
