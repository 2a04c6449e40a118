package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

/**
 * An axis of a 3D chart, set up by its AxisAppearance: axis 0 runs along the x of the chart's
 * volume, 1 along y and 2 along z. It lies on the edge of the volume where its labels go: x on
 * the floor at the front, y at the side wall's front edge, z on the floor at the open side, where
 * floor, side and back wall are the sides of the volume away from the viewer (place). The major
 * gridlines of its ticks cross the two walls that hold its direction.
 */
public abstract class Axis3D extends Layer
{
	/** Label format, LabelFormatter keywords. */
	String itemLabelFormat;
	double dataMin;
	double dataMax = 1;
	/** Bits: 0x2 computes the tick interval, 0x4 ticks by percentage, 0x40000 labels made. */
	int drawingStyle;
	/** 0 x, 1 y, 2 z. */
	int axisNumber;
	LabelStyle labelStyle = new LabelStyle();
	double tickPercentage = 10;
	double tickInterval = 1;
	int itemCount;
	Text3D[] labels;
	/** The axis' ends, at 0 and at the volume's length along it. */
	Vector3D startPoint;
	Vector3D endPoint;
	boolean labelsVisible;
	/** The view the chart is filled for, and which ends of x, y and z lie away from the viewer. */
	Epoch view;
	boolean[] far;
	/** From a point of the axis to its label. */
	Vector3D offset = new Vector3D( 0, 0, 0 );

	public Axis3D( IChartComponent parent, ChartCore core, int index )
	{
		super( parent, core );
		axisNumber = index;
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
	 * Lays the axis along its edge of the view's volume. Its labels stand 8 pixels outwards from
	 * it: below the floor, beyond the side wall or beyond the open side.
	 * @param far for x, y and z whether the upper end lies away from the viewer
	 */
	void place( Epoch view, boolean[] far )
	{
		this.view = view;
		this.far = far;
		int a = axisNumber, wall = a == 1 ? 0 : 1, open = a == 2 ? 0 : 2, out = a == 0 ? 1 : 0;
		double[] p = new double[3];
		p[wall] = side( wall, true );
		p[open] = side( open, false );
		startPoint = vector( p );
		p[a] = get( view.volume, a );
		endPoint = vector( p );
		double[] d = new double[3];
		d[out] = ( p[out] == 0 ? -8 : 8 ) / ( view.zoom > 0 ? view.zoom : 1 );
		offset = vector( d );
	}

	/**
	 * Reads the AxisAppearance: tickmarks and labels. The labels are aligned so that they extend
	 * away from the axis on the screen.
	 */
	void retrieveAppearanceProperties()
	{
		AxisAppearance appearance = (AxisAppearance) getAppearance();
		AxisLabelAppearance label = appearance.getLabels();
		tickInterval = appearance.getTickmarkInterval();
		tickPercentage = appearance.getTickmarkPercentage();
		labelsVisible = label.getVisible();
		drawingStyle = 0x2 | ( appearance.getTickmarkStyle() == 1 ? 0x4 : 0 ) | ( labelsVisible ? 0x40000 : 0 );
		double[] d = view.turn( offset.x, offset.y, offset.z );
		double length = Math.sqrt( d[0] * d[0] + d[1] * d[1] ) * 0.4;
		labelStyle = new LabelStyle( label.getFont() == null ? DefaultConstants.D_AXIS_LABEL_FONT : label.getFont(), label.getFontColor(), false, false,
				false, d[0] < -length ? 1 : d[0] > length ? 2 : 0, d[1] < -length ? 2 : d[1] > length ? 1 : 0, label.getOrientation() );
	}

	/**
	 * Adds the major gridlines of a tick: from the corner of the two walls that hold the axis'
	 * direction along each of them to its other end.
	 */
	void drawSpan( SceneGraph g, Vector3D p )
	{
		GridlinesAppearance grid = ( (AxisAppearance) getAppearance() ).getMajorGridLines();
		if ( !grid.getVisible() || grid.getLineThickness() <= 0 )
			return;
		int a = axisNumber, b = ( a + 1 ) % 3, c = ( a + 2 ) % 3;
		double[] q = new double[3];
		q[a] = get( p, a );
		q[b] = side( b, true );
		q[c] = side( c, true );
		Vector3D corner = vector( q );
		q[b] = side( b, false );
		g.add( new Line3D( corner, vector( q ), grid.getLineThickness(), grid.getDrawStyle(), grid.getColorWithAlpha() ) );
		q[b] = side( b, true );
		q[c] = side( c, false );
		g.add( new Line3D( corner, vector( q ), grid.getLineThickness(), grid.getDrawStyle(), grid.getColorWithAlpha() ) );
	}

	/**
	 * Makes label i at a point of the axis from the label format and the keywords set.
	 */
	void addLabel( Vector3D p, int i )
	{
		ChartCore.Environment.put( "LABEL_RENDER_LOCATION", LabelRenderLocation.AXIS );
		labels[i] = new Text3D( new Vector3D( p.x + offset.x, p.y + offset.y, p.z + offset.z ), LabelFormatter.replaceKeywords( itemLabelFormat ),
				labelStyle );
	}

	void drawLabels( SceneGraph g )
	{
		for ( int i = 0; labels != null && i < labels.length; i++ )
			if ( labels[i] != null )
				g.add( labels[i] );
	}

	/**
	 * Adds the labels of an item axis, ITEM_LABEL the item's name.
	 * @param at the items' places along the axis
	 */
	void fillItems( SceneGraph g, String[] names, double[] at )
	{
		retrieveAppearanceProperties();
		itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
		if ( !labelsVisible )
			return;
		labels = new Text3D[names.length];
		double length = get( endPoint, axisNumber ) - get( startPoint, axisNumber );
		for ( int i = 0; i < names.length; i++ )
		{
			ChartCore.Environment.put( "DATA_VALUE", new Double( i ) );
			ChartCore.Environment.put( "ITEM_LABEL", names[i] );
			addLabel( axisDataPointLinear3D( startPoint, endPoint, 0, length, at[i] ), i );
		}
		drawLabels( g );
	}

	/**
	 * @return the point for v on the line from start, at min, to end, at max
	 */
	static Vector3D axisDataPointLinear3D( Vector3D start, Vector3D end, double min, double max, double v )
	{
		double t = Axis.part( min, max, v );
		return new Vector3D( start.x + t * ( end.x - start.x ), start.y + t * ( end.y - start.y ), start.z + t * ( end.z - start.z ) );
	}

	/**
	 * @return the place of the far or the near end of the volume along x, y or z
	 */
	double side( int direction, boolean farEnd )
	{
		return far[direction] == farEnd ? get( view.volume, direction ) : 0;
	}

	static double get( Vector3D v, int direction )
	{
		return direction == 0 ? v.x : direction == 1 ? v.y : v.z;
	}

	static Vector3D vector( double[] p )
	{
		return new Vector3D( p[0], p[1], p[2] );
	}
}
