package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * The 3D pie chart (chart type 13): the 2D pie chart (PieLayer: a pie per row or the configured
 * one, "Others" slices, broken slices, labels and leader lines) standing in x and y, each wedge
 * a quarter of its radius thick. It is laid out so that, seen from the front, it covers what the
 * 2D chart covers; the PieLayer sizes the pies by the 3D view's scale already.
 */
public class Pie3DLayer extends ChartLayer3D
{
	/** The 2D pie chart that lays the pies out; it also keeps the "Others" slices' values. */
	public final PieLayer pie;

	public Pie3DLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
		pie = new PieLayer( component, core );
	}

	public ChartAppearance getAppearance()
	{
		return pie.getAppearance();
	}

	public void setData( IChartData data )
	{
		super.setData( data );
		pie.data = data;
	}

	/**
	 * Adds a wedge for each slice, hitting as the slice does, then the leader lines and labels.
	 */
	public void fillSceneGraph( SceneGraph graph )
	{
		SceneGraph flat = new SceneGraph();
		pie.colorModel = colorModel;
		pie.setOuterBounds( outerBounds );
		pie.fillSceneGraph( flat );
		Rectangle r = outerBounds;
		View3DAppearance v = (View3DAppearance) component.getChartAppearance( 24 );
		volume = new Vector3D( r.width, r.height, 0 );
		Epoch view = new Epoch( innerBounds, volume, core.order );
		view.setView( v.getXRotation(), v.getYRotation(), v.getZRotation(), v.getScale() );
		// Volume units per pixel of the flat layout
		double unit = view.zoom > 0 ? 1 / view.zoom : 1;
		float thickness = (float) ( pie.radius * unit / 4 );
		volume.z = thickness;
		super.fillSceneGraph( graph );
		for ( int i = 0; i < flat.size(); i++ )
		{
			Primitive p = flat.get( i );
			if ( p instanceof Wedge )
			{
				Wedge w = (Wedge) p;
				Wedge3D wedge = new Wedge3D( place( new Point( w.topLeft.x + w.widthHeight.x / 2, w.topLeft.y + w.widthHeight.y / 2 ), unit ), thickness,
						(float) w.startAngle, (float) ( w.startAngle + w.angleSweep ), (float) ( w.widthHeight.x / 2 * unit ), w.fillColor, w.drawColor );
				wedge.row = w.row;
				wedge.column = w.column;
				graph.add( wedge );
			}
			else if ( p instanceof Line )
			{
				Line l = (Line) p;
				graph.add( new Line3D( place( l.p1, unit ), place( l.p2, unit ), l.lineStyle, l.drawThickness, l.drawColor ) );
			}
			else if ( p instanceof Text )
			{
				Text t = (Text) p;
				Text3D text = new Text3D( place( t.bounds.getLocation(), unit ), t.textString, t.labelStyle );
				text.lineStyle = t.lineStyle;
				text.drawThickness = t.drawThickness;
				text.drawColor = t.drawColor;
				text.fillColor = t.fillColor;
				graph.add( text );
			}
		}
	}

	/**
	 * @return the place in the volume, on its front, of a point of the flat layout
	 */
	Vector3D place( Point p, double unit )
	{
		Rectangle r = outerBounds;
		return new Vector3D( volume.x / 2 + ( p.x - r.getCenterX() ) * unit, volume.y / 2 - ( p.y - r.getCenterY() ) * unit, 0 );
	}
}
