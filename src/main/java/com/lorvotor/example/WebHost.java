package com.lorvotor.example;

import com.lorvotor.ultrachart.ServerChart;

import java.io.IOException;
import java.net.InetSocketAddress;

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
 * answers with the chart as a PNG ({@code format=jpeg} for a JPEG).
 */
public class WebHost
{
	public static void main( String[] args ) throws Exception
	{
		Server server = new Server( new InetSocketAddress( "localhost", Integer.parseInt( args[0] ) ) );
		ServletContextHandler context = new ServletContextHandler( ServletContextHandler.SESSIONS );
		context.addServlet( new ServletHolder( new ChartServlet() ), "/chart" );
		server.setHandler( context );
		server.start();
		System.out.println( "WebHost: http://localhost:" + args[0] + "/chart" );
		server.join();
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
		 *         numbers) and title (the top title)
		 */
		static ServerChart chart( HttpServletRequest request )
		{
			ServerChart chart = new ServerChart();
			if ( request.getParameter( "type" ) != null )
				chart.setChartType( Integer.parseInt( request.getParameter( "type" ) ) );
			if ( request.getParameter( "title" ) != null )
				chart.getTitleTop().setText( request.getParameter( "title" ) );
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
