package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.MarginsAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Rectangle;

/**
 * The four titles (TitleAppearance 2 to 5: top, left, right, bottom). Each shown title takes a
 * strip of its extent at its side; the left title reads upwards and the right one downwards. A
 * hidden title or one without text takes no space.
 */
public class TitleLayer extends Layer
{
	public TitleLayer( IChartComponent component, ChartCore core )
	{
		super( component, core );
	}

	/**
	 * @param location 0 top, 1 left, 2 right, 3 bottom
	 * @return the title, or null when it is not shown
	 */
	TitleAppearance getShownTitle( int location )
	{
		TitleAppearance title = (TitleAppearance) component.getChartAppearance( 2 + location );
		return title != null && title.getVisible() && title.getText() != null && title.getText().length() > 0 ? title : null;
	}

	int getExtent( int location )
	{
		TitleAppearance title = getShownTitle( location );
		return title == null ? 0 : title.getExtent();
	}

	void calculateInnerBounds()
	{
		int top = getExtent( 0 ), left = getExtent( 1 ), right = getExtent( 2 ), bottom = getExtent( 3 );
		innerBounds = new Rectangle( outerBounds.x + left, outerBounds.y + top, outerBounds.width - left - right, outerBounds.height - top - bottom );
	}

	public void fillSceneGraph( SceneGraph graph )
	{
		super.fillSceneGraph( graph );
		Rectangle o = outerBounds, i = innerBounds;
		Rectangle[] strips = { new Rectangle( o.x, o.y, o.width, i.y - o.y ), new Rectangle( o.x, i.y, i.x - o.x, i.height ),
				new Rectangle( i.x + i.width, i.y, o.x + o.width - i.x - i.width, i.height ),
				new Rectangle( o.x, i.y + i.height, o.width, o.y + o.height - i.y - i.height ) };
		for ( int location = 0; location < 4; location++ )
		{
			TitleAppearance title = getShownTitle( location );
			if ( title == null )
				continue;
			MarginsAppearance m = title.getMargins();
			Rectangle r = strips[location];
			r = new Rectangle( r.x + m.getLeft(), r.y + m.getTop(), r.width - m.getLeft() - m.getRight(), r.height - m.getTop() - m.getBottom() );
			LabelStyle style = new LabelStyle( title.getFont(), title.getFontColor(), title.getWrapText(), false, title.getFontSizeBestFit(),
					title.getHorizontalAlign(), title.getVerticalAlign(), location == 1 ? 1 : location == 2 ? 2 : 0 );
			graph.add( new Text( r, LabelFormatter.replaceKeywords( title.getText() ), style ) );
		}
	}
}
