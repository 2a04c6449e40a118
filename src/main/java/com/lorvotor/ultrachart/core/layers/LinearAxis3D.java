package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;

/** 
 * Axis layer for linear axis
 */
class LinearAxis3D  extends Axis3D
    {
    LinearAxis3D( IChartComponent  parent, ChartCore core, int index )
        {
        super( parent, core, index );
        ChartGridAppearance ga = (ChartGridAppearance)parent.getChartAppearance(27);
        itemLabelFormat = ga == null ? DefaultConstants.D_AXIS_LABEL_FORMAT_DATA : ga.getDefaultLinearAxisFormat( );
        }

    /**
     * Creates scene primitives from the axes
     * @param g scene graph
     */
    @Override
    public void fillSceneGraph( SceneGraph g )
        {
	    double xe, iv = 1.0, s;

        retrieveAppearanceProperties();

        // Interval
        double drange = Math.abs( dataMax - dataMin );
        if ( ( drawingStyle & 2 ) != 0 )
            {
            // Number of labels that fit along half the axis
            double maxText = ( axisNumber == 0 ? outerBounds.width : outerBounds.height ) / 2.0;
            maxText /= ( labelStyle.getFont().getSize() + 3 );

            // Stacked and percentage charts
            if ( core.stackStyle == 1 || ( drawingStyle & 4 ) != 0 )
            {
                // Same snapping as the stacked/percentage case of the 2D axis: 10, 5, 2 or 1, with
                // values from 4 to 5 kept.
                if ( maxText >= 10 ) maxText = 10;
                else if ( maxText <= 1 )
                    maxText = 1;
                else if ( maxText >= 5 )
                    maxText = 5;
                else if ( maxText < 4 )
                    maxText = 2;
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
                // Rounds the step up to a rounder value as in the 2D axis. For example, minText
                // 0.034 scales to 3.4 with orangeN 3, which picks 3.0, and that is divided back to
                // 0.03.
                if ( iv < minText )
                {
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
        // For intercepts
        xe = dataMin;
        // Unlike the 2D axis, this applies whatever the axis type is.
        if ( dataMin < 0.0f && dataMax >= 0.0f )
            {
            // Round to next interval past 0, no extra line
            xe = -(int)(-xe/iv) * iv;
            }

        // One tick at xe and one for each whole interval up to dataMax plus 1% of the interval.
        // For example, xe 0, dataMax 160 and iv 50 give 4 ticks, and dataMax 150 gives 4 too.
        itemCount = (int) (Math.abs( (dataMax - xe ) / iv ) + 1.01 );

        if ( ( drawingStyle & 0x40000 ) != 0 )
            {
            // The label array is reallocated only when the tick count changes; addLabel writes
            // index i, which is always below itemCount.
            if ( labels == null || labels.length != itemCount )
                labels = new Text3D[ itemCount ];
            }

		// Upper bound with a small tolerance past the maximum
		s = dataMax + iv / 100.0;

        // Stops at itemCount ticks or past dataMax plus 1% of the interval, whichever comes first.
        for ( int i = 0, e = itemCount; i < e && xe <= s; xe += iv, ++i )
            {
            Vector3D p1 = Axis3D.axisDataPointLinear3D( startPoint, endPoint, dataMin, dataMax, (float) xe );				

            drawSpan( g, p1 );			
		
            // Text
            if ( ( drawingStyle & 0x40000 ) != 0 )
                {
                // Set before addLabel so they describe this tick.
                ChartCore.Environment.put( "DATA_VALUE", new Double( xe ) );
                ChartCore.Environment.put( "ITEM_LABEL", new Integer( i + 1 ) );

                addLabel( p1, i );
                }
            }

        // Drawing the labels depends on labelsVisible, separately from the label bit that controls
        // whether they are built.
        if ( labelsVisible )
            drawLabels( g );
        }
    }
