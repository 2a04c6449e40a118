package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;

import java.awt.Point;

/**
* Axis layer for linear/category type axis
.*/
class LinearAxis extends Axis
	{
	/**
	 * Filled by dateDelta only when there is no row-label date column; the synthesized candle
	 * dates read startDate, so it must be set before they are built.
	 */
	java.util.Date startDate, endDate;
	int dateSkipN = 0;

	/**
	 * Constructor
	 * @param parent Parent component.
	 * @param core  Core reference.
	 * @param index Index of the axis.
	 * @param type Axis type.
	 */
	LinearAxis(IChartComponent parent, ChartCore core, int index, int type)
		{
		super(parent, core, index, type);
		if(type == 3) // Candle axis
			{
            itemLabelFormat = DefaultConstants.D_CANDLE_CHART_AXIS_LABEL_DATE_FORMAT_ITEM;
			}
		else
			{
			// Set the axis label format either to the one specified in the grid
			// appearances or the default.
			//
			if ( type == 0 ) // Linear axis
			{
				ChartGridAppearance ga = (ChartGridAppearance)parent.getChartAppearance(27);
				itemLabelFormat = ga == null ? DefaultConstants.D_AXIS_LABEL_FORMAT_DATA : ga.getDefaultLinearAxisFormat( );
			}
			else
				itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
			}
		}

	/**
	 * Return the extent of the layer
	 * Extent is thickness of the axis
	 * @return Extent of the axis (x).
	 */
	@Override
	int getExtent()
		{
		// Use gap and extent
		int e = extent, ex = gap + 6;
		// A non-negative extent replaces the default of gap + 6.
		if(e >= 0) ex = e;

		// No labels drawn, the extent comes from the gap only
		if((drawingStyle & 0x40000) == 0)  {
			// With the label bit (0x40000) clear, labels are not measured and the labels table is
			// not rebuilt.
			return ex;
		}
		boolean flgExtent = false;
		boolean flgTwoLetter = (drawingStyle & 0x8000) != 0;
		if(e < 0) {
			// Label widths are measured only when no fixed extent is set: for two-letter style
			// when the labels are rotated, otherwise when they are horizontal (orientation 0).
			if(flgTwoLetter) flgExtent = labelStyle.getOrientation() != 0;
			else flgExtent = labelStyle.getOrientation() == 0;
		}
		// Horizontal labels never use the two-letter layout.
		if(labelStyle.getOrientation() == 0) flgTwoLetter = false;

		// Calc extent, make table of labels
		int n = 3, max = 0;
		// For a numeric axis only three sample values are formatted. Candle and row axes format
		// one label per row; column axes format one per column.
		int ndata = data.getRowCount();
		long skipDays=0;
		int dateCol = -1;	// If date from a specified column
		if(axisType == 3){ 
			n = ndata;
			dateCol = data.getRowLabelsColumn();
			if(dateCol < 0){
				skipDays = dateDelta(n);
			}
		}	
		else if(axisType == 1) n = ndata;
		else if(axisType == 2) n = data.getColumnCount();
		// Make table of labels
		if(labels == null || labels.length < n) labels = new String[n];

        // LabelFormatter.replaceKeywords reads the shared Environment, so these keys must be set
        // before each format call.
        ChartCore.Environment.put( "LABEL_RENDER_LOCATION", LabelRenderLocation.AXIS );
		
		// Counts down, so for row axes labels[i] holds the label of row ndata - 1 - i.
		while ( n-- > 0 )
			{
			  // From data
			  int i = n;
				
			  if ( axisType == 3 ) 
				{
				  java.util.Date d = null;
				  if(dateCol > -1){
					  d = (java.util.Date) ((ChartDataFilter)data).getRawData().getObjectValue(i, dateCol);
				  }
				  else {
					  long t = startDate.getTime() + i * skipDays;
					  d = new java.util.Date(t);
				  }
				  // A row with no date leaves labels[i] unchanged and is not measured.
				  if(d == null) continue;
				  ChartCore.Environment.put( "ITEM_LABEL", d );
				  ChartCore.Environment.put( "DATA_VALUE", d );
				}
			  else if ( axisType == 1 )
				{
				  ChartCore.Environment.put( "DATA_VALUE", new Double( ndata - i - 1 ) );
				  ChartCore.Environment.put( "ITEM_LABEL", data.getRowLabel( ndata - i - 1 ) );
				}
			  else if ( axisType == 2 )
				{
				  ChartCore.Environment.put( "DATA_VALUE", new Double( i ) );
				  ChartCore.Environment.put( "ITEM_LABEL", data.getColumnLabel( i ) );
				}          
			else //Linear axis type
				{
				  // Measures min, max and a third of the range to estimate the widest numeric
				  // label.
				  if ( i == 0 ) ChartCore.Environment.put( "DATA_VALUE", new Double( dataMin ) );
				  else if ( i == 1 ) ChartCore.Environment.put( "DATA_VALUE", new Double( dataMax ) );
				  else ChartCore.Environment.put( "DATA_VALUE", new Double( (dataMax-dataMin)/3 ) );
				  ChartCore.Environment.put( "ITEM_LABEL", new Integer(10) );
				}
			  String s = labels[i] = LabelFormatter.replaceKeywords( itemLabelFormat );
			  // One label longer than two characters turns off the two-letter layout for the whole
			  // axis.
			  if(flgTwoLetter && s.length() > 2) flgTwoLetter = false;
			  if(!flgExtent) continue;

			  // Figure extent from size
			  int w = (int) Platform.getStringSizePixels( labels[i], labelStyle.getFont() ).getWidth( );
			  if(w > max) max = w;
			}

		// Extent from size
		if(this.extent >= 0) return this.extent;
		// 2 letter labels
		if(flgTwoLetter)
			{
			// Two-letter labels are forced horizontal, and the extent then comes from the font
			// size.
			labelStyle.setOrientation( 0 );
			labelStyle.setVerticalAlign( 2 );
			labelStyle.setHorizontalAlign( 0 );
        }
		else if(flgExtent) {
			//Return chart extent based on max labels width.
			return ex + max * 9 / 8;
		}

		// For example, with ex 10 and font size 16 the extent is 10 + 18 = 28.
		return ex + labelStyle.getFont().getSize() * 9 / 8;
		}

	private long dateDelta(long n){
		if(startDate == null){
			// Make date values from and to now
			endDate = new java.util.Date();
			// Long arithmetic, because n is a long. For n = 30 this starts 30 days ago plus 20
			// hours (72,000,000 ms).
			startDate = new java.util.Date(endDate.getTime() - n * 60000 * 60 * 24 + 20 * 60 * (long)60000);
		}
		// One day in milliseconds. Candle rows are spaced a day apart.
		return 86400000;    // The delta
	}

    /**
	 * Retrieve the scene graph objects (gridlines, ticks, text ...) 
	 */
	 @Override
	 public void fillSceneGraph( SceneGraph g )
		 {  
		 super.fillSceneGraph( g );
			double xe, dv, iv, epsil;
			int i;
			boolean horizontal = ( drawingStyle & 0x8000 ) != 0;
        
        ChartCore.Environment.put( "LABEL_RENDER_LOCATION", LabelRenderLocation.AXIS );
        
        //Axis items for the candle axis type are drawn by fillDate().
        if (this.axisType == 3) {         	         
            // The candle axis draws its own ticks and labels, one per row and not per interval.
            fillDate(g, horizontal);
            return;
        }
        
		iv = 1;
        
		// Interval
		double drange = Math.abs(dataMax - dataMin);
        
		// With bit 2 clear, the interval stays 1 data unit.
		if ( ( drawingStyle & 2) != 0 ) 
		{
			// Number of labels that fit along the axis
			//
			double  maxText = ( axisNumber == 0 ) ? innerBounds.width : innerBounds.height;
			// Estimated label count that fits: axis length divided by font size plus 3 pixels.
			maxText/= (labelStyle.getFont().getSize()+3);		
			if(axisType == 1)
				iv = drange / ( data.getRowCount() -1);
			else if(axisType == 2)
				iv = drange / ( data.getColumnCount() -1);
			else 			
				// Stacked and percentage charts.
				//
				if ( core.stackStyle == 1 || ( drawingStyle & 4 ) != 0 )
				{
					// Snaps the count to 10, 5, 2 or 1. Values from 4 up to 5 are kept as they
					// are.
					if ( maxText >= 10 ) maxText = 10;
					else if ( maxText <= 1 )
						maxText = 1;
					else if ( maxText >= 5 )
						maxText = 5;
					else if ( maxText < 4 )
						maxText = 2;
					// tickPercentage is a percent of the range but is raised to at least
					// 1/maxText. For example, 10% with maxText 5 gives 20% of drange.
					iv = tickPercentage / 100.0;
					if ( iv < 1 / maxText ) iv = 1 / maxText;					
					iv *= drange;
				}
				else
				{	                
					iv = tickInterval; // Default
                
					// Max marks
					if ( maxText > 11 )
						maxText = 11;
					if ( maxText < 1 )
						maxText = 1;
                
					// Over max?
					double minText = drange / maxText;
					// Rounds the minimum step up to a rounder one. For example, drange 730 with
					// maxText 11 gives minText 66.4; scaled to 6.64 with orangeN 0, this picks 8,
					// which is multiplied back by 10 to give 80.
					if ( iv < minText )					 
					{
						// orangeN tracks the power of ten: the scaled value equals minText times
						// 10^(orangeN - 1).
						int orangeN = 1;
						double orange = minText;					 
						// Make between 1 and ten and figure next up
						while ( orange < 1.0 )
						{
							orange *= 10.0;
							++orangeN;
						}
						while ( orange > 10.0 )
						{
							orange /= 10.0;
							--orangeN;
						}
						if ( orange < 1.1 )
							iv = 1.0;
						else if ( orange < 1.7 )
							iv = 1.5;
						else if ( orange < 2.2 )
							iv = 2.0;
						else if ( orange < 2.8 )
							iv = 2.5;
						else if ( orange < 3.5 )
							iv = 3.0;
						else if ( orange < 4.5 )
							iv = 4.0;
						else if ( orange < 6.0 )
							iv = 5.0;
						else if ( orange < 8.0 )
							iv = 8.0;
						else
							iv = 10.0;
						// Remultiply,truncating it down ( potentially )
						while ( orangeN != 1 )
						{				
							if ( orangeN > 1 )
							{
								--orangeN;
								iv /= 10.0;
								continue;
							}				
							++orangeN;
							iv *= 10.0;
						}					
						// Not larger than the range
						if ( iv > drange )
							iv = drange;
					}
				}
		}
		// Plot over range, round to next change point/intercept
        xe = dataMin;

		// Support for the intercept.
		//
		if ( this.axisType == 0 && dataMin < 0 && dataMax >= 0 )
		{
			// Round to next interval past 0, no extra line
			xe = -(int)(-xe/iv)*iv;
		}

		// dv sits halfway between this tick and the next one.
		dv = xe + iv / 2;
		// Tolerance so the tick at dataMax is not lost to floating-point accumulation.
		epsil = iv / 1000.0;	
			i = 0;
		/****Vertical********/
		if(!horizontal){
            while(xe < dataMax + epsil){
				 Point p = Axis.dataToPointLinearVertical(dataMin, dataMax, startPoint, endPoint, dv);
				 Point p2 = Axis.dataToPointLinearVertical(dataMin, dataMax, startPoint, endPoint, xe);

				 addLine(g, p2.x, p2.y, true, horizontal);
				 // Main gridline, only if next value is in range
				 if(dv <= dataMax) addLine(g, p.x, p.y, false, horizontal);

				 // If labels off do not add Labels
			/**********Labels***********************/
				if((drawingStyle & 0x40000) != 0) {

					String s = null;
					// Labels
					p2.x -= gap;
					// From axis
					if(axisType == 1 || axisType == 2) s = labels[i];
					else  {	// Numeric
						ChartCore.Environment.put( "DATA_VALUE", new Double( xe ) );
						ChartCore.Environment.put( "ITEM_LABEL", new Integer(i+1) );
						s = LabelFormatter.replaceKeywords( itemLabelFormat );
					}
                    g.add( new Text ( p2, s, labelStyle ) );
				}
				xe += iv;
				dv += iv;
				++i;
			}	
		}
		/******Horizontal******************/
		else {
            while(xe < dataMax + epsil){

				Point p = Axis.dataToPointLinearHorizontal(dataMin, dataMax, startPoint, endPoint, dv);
				Point p2 = Axis.dataToPointLinearHorizontal(dataMin, dataMax, startPoint, endPoint, xe);

				addLine(g, p2.x, p2.y, true, horizontal);

				// Main gridline, only if next value is in range
				if(dv <= dataMax) addLine(g, p.x, p.y, false, horizontal);

				// Text
				// If labels off do not add Labels
				if((drawingStyle & 0x40000) != 0) {

					p2.y += gap;
					String s = null;
					// From axis
					if(axisType != 1 && axisType != 2)
						// Numeric
						{
						ChartCore.Environment.put( "DATA_VALUE", new Double( xe ) );
						ChartCore.Environment.put( "ITEM_LABEL", new Integer(i+1) );
						s = LabelFormatter.replaceKeywords( itemLabelFormat );
						}
					else s = labels[i];

					g.add(new Text(p2, s, labelStyle));
				}
				xe += iv;
				dv += iv;
				++i;
			}	
		}

	}

	void fillDate(SceneGraph g, boolean horiz)
		{
		// Timeline for candle chart
		int ndata = data.getRowCount();
		// w is the width of one data item. Each tick is placed at the centre of its item.
		int axisSize = horiz ? outerBounds.width : outerBounds.height;
		int w = (int)Axis.setDataItemWidth(ndata, 1, 0, 0, axisSize);
		int dateCol = data.getRowLabelsColumn();
		long skipDays=0;
		if(dateCol < 0) skipDays = dateDelta(ndata);
		// dateSkipN rows are skipped between labelled rows; 0 labels every row.
		int step = dateSkipN + 1;
		for(int i = 0;i < ndata;i += step){
			int x = Axis.setDataItemLinear(ndata, 1, axisSize, i) + w / 2;
			// Draw from x to y
			Point p2 = Axis.dataToPointLinearHorizontal(0, axisSize, startPoint, endPoint, x);
			addLine(g, p2.x, p2.y, true, horiz);
			java.util.Date d = null;
			if(dateCol > -1){
				d = (java.util.Date) ((ChartDataFilter)data).getRawData().getObjectValue(i, dateCol);

			}
			else {
				// Row i is i days after startDate, so row 3 is startDate + 259,200,000 ms.
				long t = startDate.getTime() + i * skipDays;
				d = new java.util.Date(t);
			}
			// The tick line for this row is drawn even when it has no date.
			if(d == null) continue;
			//Add text to display item label.
			if(horiz) p2.y += gap;
			else p2.x -= gap;
			if((drawingStyle & 0x40000) > 0) {
				ChartCore.Environment.put( "ITEM_LABEL", d );
				ChartCore.Environment.put( "DATA_VALUE", d );
				String s = LabelFormatter.replaceKeywords( itemLabelFormat);
				g.add(new Text(p2, s, labelStyle));
				}
		}

	}

}
