package com.lorvotor.example;

import com.lorvotor.ultrachart.SecureImagePipe;
import com.lorvotor.ultrachart.ServerChart;
import com.lorvotor.ultrachart.render.activeimage.CIMMap;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.events.UltraChartEvent;
import com.lorvotor.ultrachart.shared.events.UltraChartEventListener;

import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.util.Hashtable;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.swing.table.DefaultTableModel;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Serves ServerChart images from an embedded Jetty on localhost:
 * {@code http://localhost:<port>/chart?type=4&columns=Item,Q1,Q2&rows=North,3,5;South,4,2&title=Sales}
 * answers with the chart as a PNG ({@code format=jpeg} for a JPEG), {@code /page?...} with a page
 * showing it through the SecureImagePipe, with tooltips and click events.
 */
public class WebHost
{
	public static void main( String[] args ) throws Exception
	{
		Server server = server( Integer.parseInt( args[0] ) );
		server.start();
		System.out.println( "WebHost: http://localhost:" + args[0] + "/chart and /page" );
		server.join();
	}

	/**
	 * @return a server on the localhost port (0 for any free one) with the image at /chart, the
	 *         page at /page and the image pipe under its default name
	 */
	public static Server server( int port )
	{
		Server server = new Server( new InetSocketAddress( "localhost", port ) );
		ServletContextHandler context = new ServletContextHandler( ServletContextHandler.SESSIONS );
		context.addServlet( new ServletHolder( new ChartServlet() ), "/chart" );
		context.addServlet( new ServletHolder( new PageServlet() ), "/page" );
		context.addServlet( new ServletHolder( new SecureImagePipe() ), "/" + DefaultConstants.D_IMAGE_PIPE_NAME );
		server.setHandler( context );
		return server;
	}

	/**
	 * Answers with a page that shows the chart of ChartServlet's parameters (format is the image
	 * type) through the image pipe. Moving over a data point shows its tooltip text below the
	 * chart; a click on it comes back to the page, which prints the event.
	 */
	public static class PageServlet extends HttpServlet
	{
		protected void doGet( HttpServletRequest request, HttpServletResponse response ) throws IOException
		{
			ServerChart chart = ChartServlet.chart( request );
			chart.setID( "chart" );
			chart.setImageType( "jpeg".equals( request.getParameter( "format" ) ) ? "jpeg" : "png" );
			chart.getClientSideEvents().setClientOnMouseOver( "document.getElementById('point').textContent=this.title" );
			chart.getClientSideEvents().setClientOnMouseOut( "document.getElementById('point').textContent=''" );
			final StringBuffer events = new StringBuffer();
			chart.addChartListener( new UltraChartEventListener()
			{
				public void chartDataClicked( UltraChartEvent event )
				{
					ChartDataEventArgs[] points = event.getChartDataEventArgs();
					for ( int i = 0; i < points.length; i++ )
						events.append( "<p>Event " + event.getEventId() + ": row " + points[i].getDataRow() + " (" + CIMMap.escape( points[i].getRowLabel() )
								+ "), column " + points[i].getDataColumn() + " (" + CIMMap.escape( points[i].getColumnLabel() ) + "), value "
								+ points[i].getDataValue() + "</p>\n" );
				}
			} );
			chart.processChartEvents( request );
			response.setContentType( "text/html;charset=UTF-8" );
			Writer out = response.getWriter();
			out.write( "<html><body>\n" );
			chart.render( request, out );
			out.write( "<div id=\"point\">&nbsp;</div>\n" + events + "</body></html>\n" );
		}
	}

	/**
	 * Draws a chart from the request parameters and answers with its image.
	 */
	public static class ChartServlet extends HttpServlet
	{
		protected void doGet( HttpServletRequest request, HttpServletResponse response ) throws IOException
		{
			String format = "jpeg".equals( request.getParameter( "format" ) ) ? "jpeg" : "png";
			ServerChart chart = chart( request );
			response.setContentType( "image/" + format );
			chart.saveTo( response.getOutputStream(), format );
		}

		/**
		 * @return a chart of the parameters: type (chart type number), columns (column names,
		 *         comma-separated), rows (rows separated by ';', cells by ','; numbers become
		 *         numbers), title (the top title) and labels (the chart's own keywords, as
		 *         KEY:value pairs separated by ',')
		 */
		static ServerChart chart( HttpServletRequest request )
		{
			ServerChart chart = new ServerChart();
			if ( request.getParameter( "type" ) != null )
				chart.setChartType( Integer.parseInt( request.getParameter( "type" ) ) );
			if ( request.getParameter( "title" ) != null )
				chart.getTitleTop().setText( request.getParameter( "title" ) );
			if ( request.getParameter( "labels" ) != null )
			{
				Hashtable labels = new Hashtable();
				for ( String pair : request.getParameter( "labels" ).split( "," ) )
					labels.put( pair.substring( 0, pair.indexOf( ':' ) ), pair.substring( pair.indexOf( ':' ) + 1 ) );
				chart.setLabelHash( labels );
			}
			String rows = request.getParameter( "rows" );
			if ( rows != null )
			{
				String columns = request.getParameter( "columns" );
				DefaultTableModel table = new DefaultTableModel( columns == null ? new Object[0] : columns.split( "," ), 0 );
				String[] lines = rows.split( ";" );
				for ( int i = 0; i < lines.length; i++ )
				{
					String[] cells = lines[i].split( "," );
					Object[] row = new Object[cells.length];
					for ( int j = 0; j < cells.length; j++ )
						row[j] = cell( cells[j].trim() );
					if ( table.getColumnCount() < cells.length )
						table.setColumnCount( cells.length );
					table.addRow( row );
				}
				chart.getData().setDataSource( table );
			}
			return chart;
		}

		static Object cell( String text )
		{
			try
			{
				return Double.valueOf( text );
			}
			catch ( NumberFormatException e )
			{
				return text;
			}
		}
	}
}
