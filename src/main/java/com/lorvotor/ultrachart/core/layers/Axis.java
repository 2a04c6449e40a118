package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * An axis of a 2D chart, set up by its AxisAppearance (X, Y or Z). Axis 0 lies horizontally
 * below the plot area and axis 1 vertically left of it. Laid out in the space of the axes and
 * the plot, it takes its label strip (getExtent) from that space and leaves the plot area as its
 * inner bounds; startPoint and endPoint are then the places of the data minimum and maximum
 * on the axis line. The static helpers map data to pixels for the chart layers.
 */
public abstract class Axis extends Layer
{
	/** Label format, LabelFormatter keywords. */
	String itemLabelFormat;
	/** Width of the label strip, -1 for automatic. */
	int extent = -1;
	/** Pixels from the axis line to its labels. */
	int gap = 6;
	/**
	 * Bits: 0x2 computes the tick interval (else one data unit), 0x4 ticks by percentage of the
	 * range, 0x8000 horizontal axis, 0x40000 labels shown.
	 */
	int drawingStyle;
	LabelStyle labelStyle = new LabelStyle();
	String[] labels;
	/** 0 numeric, 1 one tick per row, 2 one tick per column, 3 candle dates. */
	int axisType;
	/** 0 X, 1 Y. */
	int axisNumber;
	double dataMin;
	double dataMax = 1;
	double tickInterval = 1;
	double tickPercentage = 10;
	Point startPoint = new Point();
	Point endPoint = new Point();

	public Axis( IChartComponent parent, ChartCore core, int index, int type )
	{
		super( parent, core );
		axisNumber = index;
		axisType = type;
	}

	/**
	 * Makes the axis of a 2D chart.
	 * @param index 0 for X, 1 for Y
	 * @param type 0 numeric, 1 one tick per row, 2 one tick per column, 3 candle dates
	 */
	public static Axis create( IChartComponent parent, ChartCore core, int index, int type )
	{
		return new LinearAxis( parent, core, index, type );
	}

	public ChartAppearance getAppearance()
	{
		return component.getChartAppearance( 9 + axisNumber );
	}

	/**
	 * Sets the data range of a numeric axis.
	 */
	public void setRange( double min, double max )
	{
		dataMin = min;
		dataMax = max;
	}

	/**
	 * @return the width of the label strip
	 */
	abstract int getExtent();

	/**
	 * Reads the AxisAppearance: extent, tickmarks, labels and their style.
	 */
	void retrieveAppearanceProperties()
	{
		AxisAppearance appearance = (AxisAppearance) getAppearance();
		AxisLabelAppearance label = appearance.getLabels();
		boolean horizontal = axisNumber == 0;
		extent = appearance.getExtent();
		tickInterval = appearance.getTickmarkInterval();
		tickPercentage = appearance.getTickmarkPercentage();
		drawingStyle = 0x2 | ( appearance.getTickmarkStyle() == 1 ? 0x4 : 0 ) | ( horizontal ? 0x8000 : 0 )
				| ( label.getVisible() ? 0x40000 : 0 );
		// Labels of a horizontal axis hang centred below their tick, those of a vertical axis end
		// left of it.
		labelStyle = new LabelStyle( label.getFont() == null ? DefaultConstants.D_AXIS_LABEL_FONT : label.getFont(), label.getFontColor(),
				false, false, false, horizontal ? 0 : 1, horizontal ? 2 : 0, label.getOrientation() );
		if ( axisType == 3 && this instanceof LinearAxis )
			( (LinearAxis) this ).dateSkipN = ( (CandleChartAppearance) component.getChartAppearance( 25 ) ).getSkipN();
	}

	void calculateInnerBounds()
	{
		retrieveAppearanceProperties();
		int e = getExtent();
		Rectangle o = outerBounds;
		boolean slots = core.getChartLayer() instanceof BarLayer;
		if ( axisNumber == 0 )
		{
			// An item axis' last label stands at the plot's right edge: the plot leaves room for
			// the half that hangs out.
			int right = ( axisType == 1 || axisType == 2 ) && !slots && ( drawingStyle & 0x40000 ) != 0 && labelStyle.getOrientation() == 0
					? (int) Platform.getStringSizePixels( labels[axisType == 1 ? 0 : data.getColumnCount() - 1], labelStyle.getFont() ).getWidth() / 2
					: 0;
			innerBounds = new Rectangle( o.x, o.y, o.width - right, o.height - e );
			startPoint = new Point( o.x, o.y + o.height - e );
			endPoint = new Point( o.x + innerBounds.width, startPoint.y );
		}
		else
		{
			innerBounds = new Rectangle( o.x + e, o.y, o.width - e, o.height );
			startPoint = new Point( innerBounds.x, o.y + o.height );
			endPoint = new Point( innerBounds.x, o.y );
		}
		// LinearAxis labels a row axis from the last row up: a horizontal one then runs from the
		// right, so that the first row comes left (on a vertical one it comes on top).
		if ( axisType == 1 && axisNumber == 0 )
		{
			Point p = startPoint;
			startPoint = endPoint;
			endPoint = p;
		}
		// Bars and columns stand in a slot an item: the item ticks go to the slot centres.
		if ( ( axisType == 1 || axisType == 2 ) && slots )
		{
			int n = 2 * ( axisType == 1 ? data.getRowCount() : data.getColumnCount() );
			Point p = axisNumber == 0 ? dataToPointLinearHorizontal( 0, n, startPoint, endPoint, 1 ) : dataToPointLinearVertical( 0, n, startPoint, endPoint, 1 );
			endPoint = axisNumber == 0 ? dataToPointLinearHorizontal( 0, n, startPoint, endPoint, n - 1 )
					: dataToPointLinearVertical( 0, n, startPoint, endPoint, n - 1 );
			startPoint = p;
		}
	}

	/**
	 * An item axis gets the range of its ticks: 0 to the last row or column.
	 */
	public void setData( IChartData data )
	{
		super.setData( data );
		if ( axisType == 1 || axisType == 2 )
			setRange( 0, Math.max( 1, ( axisType == 1 ? data.getRowCount() : data.getColumnCount() ) - 1 ) );
	}

	/**
	 * Adds the axis line along the plot area's edge.
	 */
	public void fillSceneGraph( SceneGraph g )
	{
		AxisAppearance appearance = (AxisAppearance) getAppearance();
		if ( appearance.getLineThickness() <= 0 )
			return;
		Rectangle plot = innerBounds;
		Line line = new Line( new Point( plot.x, plot.y + plot.height ), axisNumber == 0 ? new Point( plot.x + plot.width, plot.y + plot.height )
				: plot.getLocation(), new LineStyle( 0, 0, appearance.getLineDrawStyle() ) );
		line.drawColor = appearance.getLineColor();
		line.drawThickness = appearance.getLineThickness();
		g.add( line );
	}

	/**
	 * Adds a tickmark at a point of the axis and the gridline through it across the plot area,
	 * as the major or minor GridlinesAppearance says. No gridline is laid over the other axis.
	 */
	void addLine( SceneGraph g, int x, int y, boolean majorTick, boolean horizontal )
	{
		AxisAppearance appearance = (AxisAppearance) getAppearance();
		GridlinesAppearance grid = majorTick ? appearance.getMajorGridLines() : appearance.getMinorGridLines();
		Rectangle plot = innerBounds;
		if ( grid.getVisible() && ( horizontal ? x != plot.x : y != plot.y + plot.height ) )
			addLine( g, horizontal ? new Point( x, plot.y ) : new Point( plot.x, y ),
					horizontal ? new Point( x, plot.y + plot.height ) : new Point( plot.x + plot.width, y ),
					grid.getColorWithAlpha(), grid.getLineThickness(), grid.getDrawStyle() );
		if ( grid.getTickmarksVisible() )
		{
			int tick = majorTick ? 4 : 2;
			addLine( g, new Point( x, y ), horizontal ? new Point( x, y + tick ) : new Point( x - tick, y ),
					appearance.getLineColor(), appearance.getLineThickness(), 0 );
		}
	}

	private static void addLine( SceneGraph g, Point p1, Point p2, Color color, int thickness, int drawStyle )
	{
		if ( thickness <= 0 )
			return;
		Line line = new Line( p1, p2, new LineStyle( 0, 0, drawStyle ) );
		line.drawColor = color;
		line.drawThickness = thickness;
		g.add( line );
	}

	/**
	 * @return the point for v on the vertical line through p0, at min, and p1, at max
	 */
	public static Point dataToPointLinearVertical( double min, double max, Point p0, Point p1, double v )
	{
		return new Point( p0.x, p0.y + (int) Math.round( part( min, max, v ) * ( p1.y - p0.y ) ) );
	}

	/**
	 * @return the point for v on the horizontal line through p0, at min, and p1, at max
	 */
	public static Point dataToPointLinearHorizontal( double min, double max, Point p0, Point p1, double v )
	{
		return new Point( p0.x + (int) Math.round( part( min, max, v ) * ( p1.x - p0.x ) ), p0.y );
	}

	/**
	 * @return the point for (vx, vy) in a plane from x0..xn left to right and y0..yn bottom to top
	 */
	public static Point dataToPointLinearPlane( double x0, double xn, double y0, double yn, Point topLeft, Point bottomRight, double vx,
			double vy )
	{
		return new Point( topLeft.x + (int) Math.round( part( x0, xn, vx ) * ( bottomRight.x - topLeft.x ) ),
				bottomRight.y - (int) Math.round( part( y0, yn, vy ) * ( bottomRight.y - topLeft.y ) ) );
	}

	/**
	 * @return the angle for v, with a0 at d0 and an at dn
	 */
	public static double dataToAngleLinear( double d0, double dn, double a0, double an, double v )
	{
		return a0 + part( d0, dn, v ) * ( an - a0 );
	}

	/**
	 * @return the point at radius and angle (radians, counter-clockwise from 3 o'clock) from center
	 */
	public static Point angularToCartesian( Point center, double radius, double angle )
	{
		return new Point( center.x + (int) Math.round( radius * Math.cos( angle ) ), center.y - (int) Math.round( radius * Math.sin( angle ) ) );
	}

	/**
	 * @param items number of data items sharing length pixels in equal slots
	 * @param series number of series in each slot
	 * @return the offset of the slot of item index
	 */
	public static int setDataItemLinear( int items, int series, int length, int index )
	{
		return items <= 0 ? 0 : (int) ( (long) length * index / items );
	}

	/**
	 * @param spacing percent of a slot left between items
	 * @param seriesSpacing percent of a series' share left between series
	 * @return the width of one series' item in a slot of length / items pixels
	 */
	public static double setDataItemWidth( int items, int series, int spacing, int seriesSpacing, int length )
	{
		if ( items <= 0 || series <= 0 )
			return 0;
		return (double) length / items * ( 100 - spacing ) / 100 / series * ( 100 - seriesSpacing ) / 100;
	}

	/**
	 * @return the colour for v between c0, at min, and c1, at max (c0 alone when c1 is null),
	 *         with the given alpha; null when c0 is null
	 */
	public static Color data2ColorLinear( Color c0, Color c1, double max, double min, double v, int alpha )
	{
		Color c = MiscFunctions.altitude( c0, c1 == null ? c0 : c1, part( min, max, v ) );
		return c == null ? null : new Color( c.getRed(), c.getGreen(), c.getBlue(), alpha & 0xff );
	}

	/**
	 * @return where v lies from min (0) to max (1); 0 for an empty range
	 */
	static double part( double min, double max, double v )
	{
		return max == min ? 0 : ( v - min ) / ( max - min );
	}
}
