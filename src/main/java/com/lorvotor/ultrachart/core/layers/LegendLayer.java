/*
 * Turns a chart's series, colors or value range into legend primitives added to a SceneGraph.
 * calculateInnerBounds splits the layer's outer bounds into a legend strip and the remaining chart
 * area, by location and span percentage. fillSceneGraph draws the framed background inside the
 * margins, shrinks the area, builds one LabelStyle and then picks a renderer by the type of the
 * chart passed to setChart. The renderers are candle, scatter, bubble, heat map, or color swatches
 * when no other type matches. They read the fields chart, data and colorModel, and the alpha that
 * fillSceneGraph caches just before it calls them.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.colormodel.SimpleColorModel;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * Expects setChart and setData before fillSceneGraph. With no data nothing beyond the background
 * is drawn, and a null chart matches none of the type tests, so the swatch renderer is used.
 */
public class LegendLayer extends ChartLayer {
    
    
    
    
    //==========================================================================
    //
    // Member Variables
    //
    //==========================================================================
    
    transient ChartLayer chart;
    
    
    // buffer sizes used during rendering
    static final transient int boundsBuffer = 1;
    /**
     * Serves as the smallest usable size of the shrunken area, the gap between an icon and its
     * text, and the extra height added to each grid row.
     */
    static final transient int iconBuffer = 3;

    // temporary cache of alpha level
    transient int alpha;
    
    //==========================================================================
    //
    // Constructor
    //
    //==========================================================================
     
    public LegendLayer( IChartComponent chartObject, ChartCore core ) {
        super( chartObject, core );
    }
    

    //==========================================================================
    //
    // Function Definitions
    //
    //==========================================================================
    /**
     *  Gets the visual properties container object for this chart.
     * @return
     *  Visual properties container object.
     */
    public ChartAppearance getAppearance() {
        // Appearance slot 1 holds the legend settings; each call of this method in this class
        // casts the result to LegendAppearance.
        return component.getChartAppearance(1);
    }

    /**
     * Sets the chart that is associated with this legend.
     * @param chart
     * The associated chart.
     */
    public void setChart(ChartLayer chart) 
    {
    	// The runtime type of this chart decides which renderer fillSceneGraph uses.
    	this.chart = chart;
    }

    /**
     * Sets the 2d data source for the chart.
     * @param data
     * Data to be displayed.
     */
    public void setData(IChartData data) 
    {
    	// When this is null, fillSceneGraph stops after adding the background box.
    	this.data = data; 
    }
    
    /**
     * Specifies whether the legend should be displayed.
     * @return
     * True if the legend should be displayed, False otherwise.
     */
    public boolean isVisible() 
    {
        return ((LegendAppearance)getAppearance()).getVisible();
    }

    /**
     * From the geometry, location 0 puts the strip on top, 1 on the left, 2 on the right and 3 at
     * the bottom; any other value leaves both bounds untouched. Integer division truncates: an
     * outer area of 800x600 at (0,0) with span 20 and location 2 gives width 160, inner
     * (0,0,640,600) and outer (640,0,160,600).
     */
    void calculateInnerBounds() 
    {
    	LegendAppearance appearance = (LegendAppearance)getAppearance();
    	int spanPercentage = appearance.getSpanPercentage();
        switch(appearance.getLocation()) {
            case 0:
                {
                    int height = (outerBounds.height * spanPercentage) / 100;
               		// shrink layer height by legend height to create inner bounds
               		innerBounds = new Rectangle(outerBounds.x, outerBounds.y + height, outerBounds.width, outerBounds.height - height);
                	// set outer bounds to legend height
               		outerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, height);
                }
                break;

            case 1:
                {
                    int width = (outerBounds.width * spanPercentage) / 100;
               		// shrink layer width by legend width to create inner bounds
               		innerBounds = new Rectangle(outerBounds.x + width, outerBounds.y, outerBounds.width - width, outerBounds.height);
                	// set outer bounds to legend width
                	outerBounds = new Rectangle(outerBounds.x, outerBounds.y, width, outerBounds.height);
               	}
                break;

            case 2:
                {
                    // The strip goes on the right, so its x is taken from the end of the inner
                    // bounds after they are shrunk.
                    int width = (outerBounds.width * spanPercentage) / 100;
               		// shrink layer width by legend width to create inner bounds
            		innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width - width, outerBounds.height);
                	// set outer bounds to legend width
                	outerBounds = new Rectangle(innerBounds.x + innerBounds.width, innerBounds.y, width, innerBounds.height);
                }
                break;

            case 3:
                {
                    // The strip goes at the bottom, placed just below the shrunken inner bounds.
                    int height = (outerBounds.height * spanPercentage) / 100;
               		// shrink layer height by legend height to create inner bounds
               		innerBounds = new Rectangle(outerBounds.x, outerBounds.y, outerBounds.width, outerBounds.height - height);
                	// set outer bounds to legend height
                	outerBounds = new Rectangle(outerBounds.x, innerBounds.y + innerBounds.height, outerBounds.width, height);
                }
                break;
        }
    }
    
    /**
     *  Called to allow the IRenderLayer to fill one or more meta-primitives into a SceneGraph object.
     * @param sceneGraph
     * The SceneGraph to be filled.
     */
    public void fillSceneGraph(SceneGraph sceneGraph) 
    {
        // The margins are taken off the outer bounds, which calculateInnerBounds has already cut
        // down to the legend strip. The background and border are drawn there, then the area is
        // shrunk by the border and padding before it goes to a renderer.
        LegendAppearance appearance = (LegendAppearance)getAppearance();
		// calculate the inner area of the legend (with padding removed)
		Rectangle innerBounds = new Rectangle(	outerBounds.x + appearance.getMargins().getLeft(), 
				outerBounds.y + appearance.getMargins().getTop(), 
				outerBounds.width - appearance.getMargins().getLeft() - appearance.getMargins().getRight(), 
				outerBounds.height - appearance.getMargins().getTop() - appearance.getMargins().getBottom());
				
		// A margin box 4 pixels or smaller in either direction draws nothing, not even the
		// background.
		if(innerBounds.width <= 4 || innerBounds.height <= 4) return;
                
		// A level below 0xFF replaces the alpha of the background and border colors; at 0xFF the
		// appearance colors are used as they are.
		int nAlphaLevel = appearance.getAlphaLevel();

		//
		//  render the background rectangle bounding the legend
		//

		Box legend = new Box(innerBounds);
		Color cBack = appearance.getBackgroundColor();
		if(cBack != null && nAlphaLevel < 0xFF) cBack = new Color(cBack.getRed(), cBack.getGreen(), cBack.getBlue(), nAlphaLevel);
		legend.fillColor = cBack;
		Color cFore = appearance.getBorderColor();
		if(cFore != null && nAlphaLevel < 0xFF) cFore = new Color(cFore.getRed(), cFore.getGreen(), cFore.getBlue(), nAlphaLevel);
		legend.drawColor = cFore;
		// Chained assignment: the border thickness both sets the box line width and seeds the
		// inset. A thickness of 1 gives 10, an inset of 5 on each side.
		int totalBuffer = legend.drawThickness = appearance.getBorderThickness();
		totalBuffer += 9; // padding inside the border
		legend.lineStyle.setDrawStyle(appearance.getBorderStyle());
		sceneGraph.add(legend);

		//
		//  deflate the selection areas for icons and text (must be at least 3 pixels each)
		//
		Rectangle area = new Rectangle(innerBounds);
		// Half the inset goes to each side, and integer division drops a pixel when it is odd.
		// Thickness 2 gives 11, so x and y move by 5 while width and height shrink by 11.
		area.x += totalBuffer/2;
		area.y += totalBuffer/2;
		area.width -= totalBuffer;
		area.height -= totalBuffer;
		// Returns after the background is already in the scene graph. colorModel comes from
		// ChartLayer.
		if(colorModel == null || data == null || area.width < iconBuffer || area.height < iconBuffer) return;
		//
		// render either colors or icons
		//
		Color fontColor = appearance.getFontColor();
		// Cached in the field because every renderer reads this.alpha instead of asking the
		// appearance again, so it must be set before the dispatch below.
		this.alpha = appearance.getAlphaLevel(); 
		if(alpha < 0xFF) fontColor = new Color(fontColor.getRed(), fontColor.getGreen(), fontColor.getBlue(), alpha);
		Font font = appearance.getFont();
		if(font == null) font = DefaultConstants.D_LEGEND_FONT;
		LabelStyle labelStyle = new LabelStyle(font, fontColor, 2, 2);
		// Tests run in order and the first match wins; a chart of none of these types gets color
		// swatches.
		if(chart instanceof CandleLayer)
		{
			fillSceneCandle(sceneGraph, area, labelStyle);
		}
		else if(chart instanceof ScatterLayer)
		{
			fillSceneScatter(sceneGraph, area, labelStyle);
		}
		else if(chart instanceof BubbleLayer)
		{
			fillSceneBubble(sceneGraph, area, labelStyle);
		}
		else if(chart instanceof HeatMapLayer)
		{
			fillSceneHeatMap(sceneGraph, false, area, labelStyle);
		}
		else if(chart instanceof Heatmap3DLayer)
		{
			fillSceneHeatMap(sceneGraph, true, area, labelStyle);
		}
		else
			fillSceneColor(sceneGraph, area, labelStyle);
	}
    
    void fillSceneColor(SceneGraph sceneGraph, Rectangle area, LabelStyle labelStyle)
    {
        LegendAppearance appearance = (LegendAppearance)getAppearance();
		// The color-by-row flag comes from appearance slot 6, is overridden by a
		// SimpleColorModel's own flag, and is then inverted when slot 8 swaps rows and columns.
		// For example, true with a swap makes it false, so one entry is drawn per column.
		boolean colorByRow = ((ColorAppearance)component.getChartAppearance(6)).getColorByRow();
		if(this.colorModel instanceof SimpleColorModel)
			colorByRow = ((SimpleColorModel)colorModel).colorByRow;
		// swap rows and columns in data appearance
		boolean transposeRows = ((DataAppearance)component.getChartAppearance(8)).getSwapRowsAndColumns();
		if(transposeRows)
			colorByRow = !colorByRow;
		int total = (colorByRow ? data.getRowCount() : data.getColumnCount());
		if(total < 1) return;
		// determine size of font
		int fontSize = labelStyle.getFont().getSize();
		// Each row is 1.2 times the font size plus iconBuffer. Font 12 gives 14 + 3 = 17; an area
		// 60 high then fits 3 rows.
		int totalRect = ((fontSize * 6) / 5) + iconBuffer;
		int totalHigh = totalRect;
		int divRows = area.height / totalRect;
		if(divRows < 1) divRows = 1;
		// The area width is split over the number of columns, which is total / divRows rounded up.
		// With 7 items and 3 rows that is 3 columns, so a width of 300 gives 100 each.
		int totalWide = area.width / (((total - 1) / divRows) + 1);
		// A narrow column shrinks the icon square to the column width; below iconBuffer nothing is
		// drawn.
		if(totalRect > totalWide) totalRect = totalWide;
		if(totalRect < iconBuffer) return;
		// compute icon size and text placement
		int totalSmall = (totalRect * 7) / 10;
		int deltaSmall = (totalHigh - totalSmall) / 2;
		int textOffset = totalSmall + iconBuffer;
		int totalText = (total < 1 ? 0 : totalWide - textOffset);
		// now iterate through the data items
		ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.CHART_LAYER);
		for(int k = 0; k < total; k++)
		{
			// Items fill columns top to bottom. With 3 rows, item 4 lands in column 1, row 1, that
			// is 100 pixels right and 17 down.
			int x = area.x + (k / divRows) * totalWide;
			int y = area.y + (k % divRows) * totalHigh;
			Rectangle rectSmall = new Rectangle(x, y + deltaSmall, totalSmall, totalSmall);
			// Color-by-row asks the model for cell (k, 0), otherwise (0, k), always with value
			// 0.0.
			Color fill = colorModel.getFillColor(colorByRow ? k : 0, 
					colorByRow ? 0 : k, 0.0);
			Color draw = colorModel.getOutlineColor(colorByRow ? k : 0, 
					colorByRow ? 0 : k, 0.0);
    		if(alpha < 0xFF)
    		{
    			if(fill != null) 	fill = new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), alpha);
    			if(draw != null)	draw = new Color(draw.getRed(), draw.getGreen(), draw.getBlue(), alpha);
    		}
    		sceneGraph.add(new Box(rectSmall, fill, draw));
    		// A text column under 5 pixels keeps the swatch but drops the label.
    		if(totalText < 5) continue;
			// render associated label
            Rectangle rectText = new Rectangle(x + textOffset, y, totalText, totalHigh);
            if(totalText < 5) continue;
            //  get the actual text for the item
            String text = appearance.getFormatString();
            // replace keywords in label text
    		ChartCore.Environment.put("DATA_VALUE", new Integer(k));
    		ChartCore.Environment.put("ITEM_LABEL", (colorByRow ? data.getRowLabel(k) : data.getColumnLabel(k)));
    		text = LabelFormatter.replaceKeywords(text);
    		sceneGraph.add(new Text(rectText, text, labelStyle));
		}
    }
    
    void fillSceneScatter(SceneGraph sceneGraph, Rectangle area, LabelStyle labelStyle)
    {
		// A local of the scatter type hides the field so that scatter-only methods can be called.
		ScatterLayer chart = (ScatterLayer)this.chart;
		ScatterChartAppearance appearance = (ScatterChartAppearance)chart.getAppearance();
        LegendAppearance lApp = (LegendAppearance)getAppearance();
		int iconsize = appearance.getIconSize();
		int total = chart.getSeriesCount();
		if(total <= 0) return;
		// check to see if icon size is to be determined automatically
		if(iconsize <= 0)
		{
			// When the appearance gives no positive icon size, it is picked from the row count: 15
			// below SMALL_ICON_COUNT, 10 below MEDIUM_ICON_COUNT, otherwise 5.
			int n = chart.data.getRowCount();
			if(n < ScatterLayer.SMALL_ICON_COUNT)			iconsize = 15;
			else if(n < ScatterLayer.MEDIUM_ICON_COUNT)	iconsize = 10;
			else				iconsize = 5;
		}
		// determine size of font
		if(total < 1) return;
		int fontSize = labelStyle.getFont().getSize();
		// Only series 0 decides the row height for every row. If its icon index is 0 (a character
		// marker), the larger of the legend and character fonts is used; otherwise the font is
		// raised to at least the icon size. A font of 10 with icon size 15 gives rows of 21.
		if(chart.getSeriesSymbolIcon(0) == 0)
		{
			int fontSize2 = appearance.getCharacterFont().getSize();
			if(fontSize2 > fontSize) fontSize = fontSize2;
		}
		else
		{
			if(fontSize < iconsize) fontSize = iconsize;
		}
		// From here on the grid is laid out as in fillSceneColor, with one entry per series.
		int totalRect = ((fontSize * 6) / 5) + iconBuffer;
		int totalHigh = totalRect;
		int divRows = area.height / totalRect;
		if(divRows < 1) divRows = 1;
		int totalWide = area.width / (((total - 1) / divRows) + 1);
		if(totalRect > totalWide) totalRect = totalWide;
		if(totalRect < iconBuffer) return;
		// compute icon size and text placement
		int totalSmall = (totalRect * 7) / 10;
		int deltaSmall = (totalHigh - totalSmall) / 2;
		int textOffset = totalSmall + iconBuffer;
		int totalText = totalWide - textOffset;
		// now iterate through the data items
		for(int k = 0; k < total; k++)
		{
			int x = area.x + (k / divRows) * totalWide;
			int y = area.y + (k % divRows) * totalHigh;
			// The marker is anchored at half the icon size from the cell's top left, measured from
			// the row top without the deltaSmall offset the swatch boxes use.
			DataPoint p = new DataPoint(x + (totalSmall / 2), y + (totalSmall / 2));
			DataPoint[] points = new DataPoint[] {p};
			PointSet pointSet;
			// Index 0 draws the series character, with the appearance character passed as the
			// fallback, in the character font; any other index is a symbol number drawn at
			// iconsize.
			int idx = chart.getSeriesSymbolIcon(k);
			if(idx == 0)
			{
				char s = chart.getSeriesCharacter(k, appearance.getCharacter());
				pointSet = new PointSet(points, appearance.getCharacterFont(), s);
			}
			else
				pointSet = new PointSet(points, idx, iconsize);
			// Series k is looked up as row k, column 0.
			Color fill = colorModel.getFillColor(k, 0, 0.0);
			Color draw = colorModel.getOutlineColor(k, 0, 0.0);
			if(alpha < 0xFF)
    		{
    			if(fill != null) 	fill = new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), alpha);
    			if(draw != null)	draw = new Color(draw.getRed(), draw.getGreen(), draw.getBlue(), alpha);
    		}
			pointSet.fillColor = fill;
			pointSet.drawColor = draw;
    		sceneGraph.add(pointSet);
    		if(totalText < 5) continue;
    		// render associated label
            Rectangle rectText = new Rectangle(x + textOffset, y, totalText, totalHigh);
            // The label text comes straight from the series label, with no keyword replacement.
            Text textPrim = new Text(rectText, chart.getSeriesLabel(k), labelStyle);
            sceneGraph.add(textPrim);
		}
	}
	
    void fillSceneBubble(SceneGraph sceneGraph, Rectangle area, LabelStyle labelStyle) 
    {
        // The field chart is assumed to be a BubbleLayer here; fillSceneGraph only calls this
        // method after that instanceof test.
        BubbleChartAppearance appearance = (BubbleChartAppearance)((BubbleLayer)chart).getAppearance();
		LegendAppearance legendAppearance = (LegendAppearance)getAppearance();
		int columnX = appearance.getColumnX();
		int columnY = appearance.getColumnY();
		int columnZ = appearance.getColumnZ();
		// Column numbers are mapped into the filtered data. If any of the three is filtered out,
		// columns 0, 1 and 2 are used instead. Only columnZ is used further here.
		if(data instanceof IChartDataFilter)
		{
			// getFilteredColumnNumber returns -1 for a column that the filter removes.
			int filteredX = ((IChartDataFilter)data).getFilteredColumnNumber(columnX);
			int filteredY = ((IChartDataFilter)data).getFilteredColumnNumber(columnY);
			columnZ = ((IChartDataFilter)data).getFilteredColumnNumber(columnZ);
			if(filteredX == -1 || filteredY == -1 || columnZ == -1)
			{
				columnX = 0;
				columnY = 1;
				columnZ = 2;
			}
		}
		// The bubbles take the colour of the size column, as the chart's bubbles do.
		Color fillColor = colorModel.getFillColor(0, columnZ, 0.0);
		Color drawColor = colorModel.getOutlineColor(0, columnZ, 0.0);
		// The same fill and outline are used for every bubble drawn below.
		if(alpha < 0xFF)
		{
			if(fillColor != null) 	fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), alpha);
			if(drawColor != null)	drawColor = new Color(drawColor.getRed(), drawColor.getGreen(), drawColor.getBlue(), alpha);
		}
		// The labels give the lowest and highest values of the size column.
		double minValue = data.getDataMinColumn(columnZ);
		double maxValue = data.getDataMaxColumn(columnZ);
        
        // Locations other than 1 and 2 (the top and bottom strips, or any other code) lay the
        // bubbles out in a row.
        if(legendAppearance.getLocation() != 1 && 
                legendAppearance.getLocation() != 2 )
        {
            // bubbles are laid out horizontally, shrinking from right to left
            int r = (area.height - boundsBuffer - boundsBuffer - iconBuffer) / 2;
            if(r > (area.width - boundsBuffer - boundsBuffer) / 2) r = (area.width - boundsBuffer - boundsBuffer) / 2;
            // initial radius
            int d = r;
            double reduce = .2;
            // gap between bubbles
            int gap = 5;
            // The largest bubble sits against the right edge: with r 27 its centre is 272 pixels
            // from area.x.
            Point xy = new Point(area.x + area.width - r - boundsBuffer, 
                     area.y + r + boundsBuffer);
            Point center = new Point(xy.x, xy.y);
            // Each step moves left by the old radius, cuts the radius by 20% (truncated), then
            // moves by the new radius plus the gap. From 272 with r 27 the next centre is
            // 272-27-22-5 = 218 with r 22. Once r is 4 or less the cut truncates to 0, but x still
            // falls by at least the gap, so the loop ends.
            while(xy.x > area.x + r + boundsBuffer)
            {
        		Ellipse ellipse = new Ellipse(xy, r);
        		ellipse.drawColor = drawColor;
        		ellipse.fillColor = fillColor;
        		sceneGraph.add(ellipse);
        		xy.x -= r;
        		r -= (int)(r * reduce);
        		xy.x -= r;
        		xy.x -= gap;
            }
            
            // From the last drawn bubble's centre c, old radius r0 and shrunken r1, this x works
            // out to c - r0 + r1 + 1, inside the smallest bubble's left half.
            Point bottomRightText = new Point(xy.x + r + r + 1 + gap, xy.y);
            // Both labels sit below the row: down by iconBuffer plus the first radius, then
            // halfway to the area bottom. The max label shares this y but keeps the x of the
            // largest bubble.
            bottomRightText.y += iconBuffer + d;
            bottomRightText.y += (area.y + area.height - bottomRightText.y) / 2;
            center.y = bottomRightText.y;
            String minstr = LabelFormatter.number(minValue, null);
            String maxstr = LabelFormatter.number(maxValue, null);
        	Text bottomText = new Text(bottomRightText, minstr, labelStyle);
        	Text topText = new Text(center, maxstr, labelStyle);
        	sceneGraph.add(bottomText);
        	sceneGraph.add(topText);

            LineStyle lineStyle = new LineStyle();
            Rectangle2D dim;
            // The line runs from just past the min text (its width plus 2) to the max anchor
            // pulled left by the max text width minus 2.
            dim = Platform.getStringSizePixels(minstr, labelStyle.getFont());
            bottomRightText.x += (int)dim.getWidth() + 2;
            dim = Platform.getStringSizePixels(maxstr, labelStyle.getFont());
            center.x -= (int)dim.getWidth() - 2;
            Line l = new Line(bottomRightText, center, lineStyle);
            // Drawn 5 pixels thick in the label font color.
            l.drawThickness = 5;
            l.drawColor = labelStyle.getFontColor();
            sceneGraph.add(l);
            
        }
		else
        {
            // bubbles are laid out vertically, shrinking from bottom to top
            int r = (int)(area.height * .1);
            // The vertical layout starts from a radius of a tenth of the area height, capped at
            // half the usable width. A height of 200 and width of 100 gives 20.
            if(r > (area.width - boundsBuffer - boundsBuffer) / 2) r = (area.width - boundsBuffer - boundsBuffer) / 2;
            // initial radius
            int d = r;
            double reduce = .2;
            // gap between bubbles
            int gap = 1;
            // The largest bubble sits in the bottom-left corner, and the bubbles stack upward with
            // a 1-pixel gap, shrinking as in the horizontal loop.
            Point xy = new Point(area.x + boundsBuffer + r, 
                     area.y + area.height - r - boundsBuffer);
            Point center = new Point(xy.x, xy.y);
            while(xy.y > area.y + r + boundsBuffer)
            {
        		Ellipse ellipse = new Ellipse(xy, r);
        		ellipse.drawColor = drawColor;
        		ellipse.fillColor = fillColor;
        		sceneGraph.add(ellipse);
        		xy.y -= r;
        		r -= (int)(r * reduce);
        		xy.y -= r;
        		xy.y -= gap;
            }
            
            // As in the horizontal case, the y is c - r0 + r1 + 1 from the last bubble's centre.
            // The x moves right by iconBuffer plus the first radius, then halfway to the right
            // edge, and the max label takes that same x.
            Point center1 = new Point(xy.x, xy.y + r + r + 1);
            center1.x += iconBuffer + d;
            center1.x += (area.x + area.width - center1.x) / 2;
            center.x = center1.x;
            String minstr = LabelFormatter.number(minValue, null);
            String maxstr = LabelFormatter.number(maxValue, null);
        	Text smallText = new Text(center1, minstr, labelStyle);
        	Text bigText = new Text(center, maxstr, labelStyle);
        	sceneGraph.add(smallText);
        	sceneGraph.add(bigText);
            // connect the min and max labels with a line
            Rectangle2D dim = Platform.getStringSizePixels("Top Label", labelStyle.getFont());
            LineStyle lineStyle = new LineStyle();
            center1.y += (int)dim.getHeight() + 2;
            center.y -= (int)dim.getHeight() - 2;
            Line l = new Line(center1, center, lineStyle);
            l.drawThickness = 5;
            l.drawColor = labelStyle.getFontColor();
            sceneGraph.add(l);
        }
    }

    void fillSceneHeatMap(SceneGraph sceneGraph, boolean do3D, Rectangle area, LabelStyle labelStyle)
    {
        // A single box filled from the minimum color to the maximum color, with the minimum,
        // midpoint and maximum values as labels.
        LegendAppearance appearance = (LegendAppearance)getAppearance();
        int numRows = data.getRowCount();
        int numColumns = data.getColumnCount();
        
        //  get max and min values for the data
        double minVL = data.getDataMin();
        double maxVL = data.getDataMax();
        // The midpoint is halfway between the extremes: 10 and 50 give 30.
        double midVL = minVL + (maxVL - minVL) / 2;
        //  get colors for max & min values 
        Color minCL = colorModel.getFillColor(0, 0, minVL);
        // The min color comes from the first cell at the data minimum and the max color from the
        // last cell at the data maximum. The box fades between them.
        Color maxCL = colorModel.getFillColor(numRows - 1, numColumns - 1, maxVL);
        Color midCL = colorModel.getOutlineColor(0, 0, 0.0);
        if(alpha < 0xFF)
        {
			if(minCL != null) minCL = new Color(minCL.getRed(), minCL.getGreen(), minCL.getBlue(), alpha);
			if(maxCL != null) maxCL = new Color(maxCL.getRed(), maxCL.getGreen(), maxCL.getBlue(), alpha);
			if(midCL != null) midCL = new Color(midCL.getRed(), midCL.getGreen(), midCL.getBlue(), alpha);
        }
        //------------------------------------------------------
        
        Rectangle2D rect2d = Platform.getStringSizePixels(minVL+"", labelStyle.getFont());
        // Other than left or right, the labels are vertical strips as wide as the text is high, at
        // the left edge, the centre less boundsBuffer, and the right edge less the strip and
        // boundsBuffer.
        if(appearance.getLocation() != 1 && 
                appearance.getLocation() != 2 )
        {
            Box heatMapLegend = new Box(area);
            heatMapLegend.fillColor = minCL;
            heatMapLegend.gradientFillColor = maxCL;
            // Changes the orientation on the LabelStyle object that fillSceneGraph built for this
            // call.
            labelStyle.setOrientation( 1 );
            Rectangle areaText1 = new Rectangle(area.  
                    x, area.y, 
                    (int)rect2d.getHeight(), area.height);
            Text text1 = new Text(areaText1, LabelFormatter.number(minVL, null ), labelStyle);
            
            Rectangle areaText2 = new Rectangle(area.x + area.width / 2 - boundsBuffer, area.y,
            		(int)rect2d.getHeight(), area.height);
            Text text2 = new Text(areaText2, LabelFormatter.number(midVL, null), labelStyle);
            
            Rectangle areaText3 = new Rectangle(area.x + area.width - (int)rect2d.getHeight() - 
                    boundsBuffer, 
                    area.y, 
                    (int)rect2d.getHeight(), area.height);
            Text text3 = new Text(areaText3, LabelFormatter.number(maxVL, null ), labelStyle);
            //------------------------------------------------------------------------------------
            sceneGraph.add(heatMapLegend);
            sceneGraph.add(text1);
            sceneGraph.add(text2);
            sceneGraph.add(text3);
            
        }
        else
        {
            // For the left and right strips, the labels are full-width bands one text height tall,
            // at the top plus boundsBuffer, at the middle less boundsBuffer, and at the bottom
            // less boundsBuffer and the band.
            Box heatMapLegend = new Box(area);
            heatMapLegend.fillColor = minCL;
            heatMapLegend.gradientFillColor = maxCL;
            Rectangle areaText1 = new Rectangle(area.  
                    x, area.y + boundsBuffer, 
                    area.width, (int)rect2d.getHeight());
            Text text1 = new Text(areaText1, LabelFormatter.number(minVL, null), labelStyle);
            
            Rectangle areaText2 = new Rectangle(area.x, area.y - boundsBuffer + area.height / 2,
            		area.width, (int)rect2d.getHeight());
            Text text2 = new Text(areaText2, LabelFormatter.number(midVL, null), labelStyle);
            
            Rectangle areaText3 = new Rectangle(area.x, 
                    area.y + area.height - boundsBuffer - (int)rect2d.getHeight(), 
                    area.width, (int)rect2d.getHeight());
            Text text3 = new Text(areaText3, LabelFormatter.number(maxVL, null), labelStyle);
            
            //------------------------------------------------------------------------------------
            sceneGraph.add(heatMapLegend);
            sceneGraph.add(text1);
            sceneGraph.add(text2);
            sceneGraph.add(text3);
        }	
    }
        
    
	void fillSceneCandle(SceneGraph sceneGraph, Rectangle area, LabelStyle labelStyle)
	{
        LegendAppearance appearance = (LegendAppearance)getAppearance();
		// Four fixed entries in the same grid as fillSceneColor: negative range, positive range,
		// wick and volume.
		int total = 4;
		// determine size of font
		int fontSize = labelStyle.getFont().getSize();
		int totalRect = ((fontSize * 6) / 5) + iconBuffer;
		int totalHigh = totalRect;
		int divRows = area.height / totalRect;
		if(divRows < 1) divRows = 1;
		int totalWide = area.width / (((total - 1) / divRows) + 1);
		if(totalRect > totalWide) totalRect = totalWide;
		if(totalRect < iconBuffer) return;
		// compute icon size and text placement
		int totalSmall = (totalRect * 7) / 10;
		int deltaSmall = (totalHigh - totalSmall) / 2;
		int textOffset = totalSmall + iconBuffer;
		int totalText = totalWide - textOffset;
		// now iterate through the items
        CandleChartAppearance cAppearance =  (CandleChartAppearance)component.getChartAppearance( 25 );
		for(int k = 0; k < total; k++)
		{
			int x = area.x + (k / divRows) * totalWide;
			int y = area.y + (k % divRows) * totalHigh;
			Rectangle rectSmall = new Rectangle(x, y + deltaSmall, totalSmall, totalSmall);
			// Every entry takes its outline from color-model cell (0,0). The fill starts as the
			// volume color, which is kept only for k 3.
			Color draw = colorModel.getOutlineColor(0, 0, 0.0);
			Color fill = cAppearance.getVolumeColor();
			switch(k)
			{
			case 0:
				fill = cAppearance.getNegativeRangeColor();
				break;
			case 1:
				fill = cAppearance.getPositiveRangeColor();
				break;
			case 2:
				fill = cAppearance.getWickColor();
				break;
			}
    		if(alpha < 0xFF)
    		{
    			if(fill != null) 	fill = new Color(fill.getRed(), fill.getGreen(), fill.getBlue(), alpha);
    			if(draw != null)	draw = new Color(draw.getRed(), draw.getGreen(), draw.getBlue(), alpha);
    		}
    		// k 0 and 1 are half-width candle boxes built from x + totalSmall/4 with sizes
    		// totalSmall/2 and totalSmall. k 2 is a vertical line through the icon centre as long
    		// as the icon is wide. k 3 is the full square.
    		PrimitiveShape shape = null;
    		switch(k)
    		{
    		case 0:
    		case 1:
                shape = new Box(new Point(x + totalSmall / 4, rectSmall.y), totalSmall / 2, totalSmall);
				break;
    		case 2:
                shape = new Line(new Point(x + totalSmall / 2, rectSmall.y), new Point(x + totalSmall / 2, rectSmall.y + rectSmall.width));
                // The wick line is drawn in the wick color, which already has alpha applied above,
                // instead of the outline color.
                draw = fill;
                shape.drawThickness = ((CandleChartAppearance)component.getChartAppearance( 25 )).getWickThickness();
    			break;
    		case 3:
                shape = new Box(rectSmall);
    			break;
    		}
 			// total is fixed at 4 and each k from 0 to 3 has a case, so shape is set here.
 			shape.drawColor = draw;
    		shape.fillColor = fill;
    		sceneGraph.add(shape);
    		if(totalText < 5) continue;
			// render associated label
            Rectangle rectText = new Rectangle(x + textOffset, y, totalText, totalHigh);
            //  get the actual text for the item
            String text = "Volume";
    		// The labels are fixed English strings and do not use the legend format string.
    		switch(k)
    		{
    		case 0:
    			text = "Open Higher";
    			break;
    		case 1:
    			text = "Close Higher";
    			break;
    		case 2:
    			text = "Highest/Lowest";
    			break;
    		}
    		sceneGraph.add(new Text(rectText, text, labelStyle));
		}
	}


}
