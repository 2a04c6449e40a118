/*
 * Draws a candlestick chart: for each row a body box between the open and close values, an
 * optional wick line between the high and low values, and an optional volume bar rising from the
 * bottom edge, coloured from the candle appearance (appearance 25). Rows take equal slots across
 * the outer bounds, and the four price columns share one vertical scale, so the bodies and wicks
 * of different rows line up. Data is accepted only with at least one row, more than three columns
 * and rows not swapped with columns.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.Color;
import java.awt.Point;

/**
 * Columns 0 and 3 give the body, 1 and 2 the wick ends, and column 4, when there is one, the
 * volume bar.
 */
public class CandleLayer extends ChartLayer {

	public CandleLayer(IChartComponent component, ChartCore core) {
		super(component, core);
	}

	@Override
	public ChartAppearance getAppearance() {
		return component.getChartAppearance(25);
	}

	@Override
	public String getDataInvalidMessage() {
		return "Candle Chart should have at least 1 row, 4 numeric columns and rows can not be swapped with columns";
	}

    @Override
	@SuppressWarnings("none")
	public void fillSceneGraph(SceneGraph graph){
		super.fillSceneGraph(graph);

		int numOfRows = data.getRowCount();
		
		CandleChartAppearance appearance = (CandleChartAppearance)getAppearance();

		// A single vertical range spans the minima and maxima of all four price columns.
		double rangeMin = Math.min(Math.min(data.getDataMinColumn(0), data.getDataMinColumn(1)), Math.min(data.getDataMinColumn(2),
				data.getDataMinColumn(3)));
		double rangeMax = Math.max(Math.max(data.getDataMaxColumn(0), data.getDataMaxColumn(1)), Math.max(data.getDataMaxColumn(2),
				data.getDataMaxColumn(3)));

		// Width of each row's slot, from Axis.setDataItemWidth over the outer width less 2 pixels.
		int dataWidth = (int)Axis.setDataItemWidth(numOfRows, 1, 0, 0, outerBounds.width - 2);

		// A quarter of the slot, rounded up, puts the wick near the middle of the half-slot-wide
		// body: a slot of 10 gives a body 5 wide and a wick 3 pixels in from its left edge.
		int OCLineWidth = (dataWidth + 3 ) / 4;
		Box box, boxVolume;
		Point p0, p1, p2, p3;
		double rangeVolumeMin = data.getDataMinColumn(4);
		double rangeVolumeMax = data.getDataMaxColumn(4);
		for (int i = 0; i < numOfRows; i++) {	
			// Set data for FOHLC
			double datumO = data.getValue(i, 0);
			double datumC = data.getValue(i, 3);
			int pos = Axis.setDataItemLinear(numOfRows, 1,
					outerBounds.width, i);
		    // Shifting by a quarter slot centres the half-slot-wide body in its slot.
		    pos += dataWidth / 4;

			// p0 and p1 are the bottom and top of the bounds at this x; dataToPointLinearVertical
			// places values between them.
			p0 = new Point(outerBounds.x + pos, outerBounds.y + outerBounds.height);
			p1 = new Point(outerBounds.x + pos, outerBounds.y);

			p2 = Axis.dataToPointLinearVertical(rangeMin, rangeMax, p0, p1, datumO);
		    p3 = Axis.dataToPointLinearVertical(rangeMin, rangeMax, p0, p1, datumC);

            // The box is placed at the higher of the two points on screen, the close point for a
            // rising candle and the open point otherwise, with the pixel gap as its height; equal
            // values give a zero-height box.
            if (datumC > datumO) {
                box = new Box(p3, dataWidth / 2, Math.abs(p3.y - p2.y));
                Color color = appearance.getPositiveRangeColor();
                // A null colour leaves the fill unset; otherwise the colour keeps its RGB and
                // takes the colour model's alpha.
                if (color != null) {
                    box.fillColor = new Color(color.getRed(),
                            color.getGreen(), color.getBlue(), colorModel.getAlpha());
                }
            } else {
                box = new Box(p2, dataWidth / 2, Math.abs(p3.y - p2.y));
                Color color = appearance.getNegativeRangeColor();
                if (color != null) {
                    box.fillColor = new Color(color.getRed(),
                        color.getGreen(), color.getBlue(), colorModel.getAlpha());
                }
            }
			box.drawColor = colorModel.getOutlineColor(0, 0, 0.0);
			box.hitMe = true;
			box.row = i;
			box.column = 1;
			// Create the volume object.
			if (appearance.getVolumeVisible() && data.getColumnCount() > 4) {
				p2 = Axis.dataToPointLinearVertical(rangeVolumeMin, rangeVolumeMax, p0, p1, data.getValue(i, 4));
				boxVolume = new Box(p2, dataWidth / 2, (outerBounds.y + outerBounds.height) - p2.y - 1);
				boxVolume.drawColor = colorModel.getOutlineColor(0, 0, 0.0);
                Color color = appearance.getVolumeColor();
                if (color != null) {
                    boxVolume.fillColor = new Color(color.getRed(), color.getGreen(),
                        color.getBlue(), colorModel.getAlpha());
                }
				boxVolume.hitMe = true;
				boxVolume.row = i;
				boxVolume.column = 1;
				graph.add(boxVolume);
			}

			if (appearance.getHighLowVisible()) {
				// p0 and p1 are shifted in place, after the volume bar has already used them, so
				// the wick's x is pos + OCLineWidth.
				p0.x += OCLineWidth;
				p1.x += OCLineWidth;
				// The open and close variables are reused for the high and low columns 1 and 2.
				datumO = data.getValue(i, 1);
				datumC = data.getValue(i, 2);
				p2 = Axis.dataToPointLinearVertical(rangeMin, rangeMax, p0, p1, datumO);
				p3 = Axis.dataToPointLinearVertical(rangeMin, rangeMax, p0, p1, datumC);
				Line line = new Line(p2, p3);
                Color color = appearance.getWickColor();
                if (color != null) {
                    line.drawColor = new Color(color.getRed(), color.getGreen(),
                    color.getBlue(), colorModel.getAlpha());
                }
				line.drawThickness = appearance.getWickThickness();
				line.hitMe = true;
				line.row = i;
				line.column = 1;
				graph.add(line);
			}
			// The body is added last, after the volume bar and the wick, and only when open/close
			// is visible.
			if (appearance.getOpenCloseVisible()) {
				graph.add(box);
			}

		}
	}

	@Override
	void validateDataForChart() {
		// Needs non-null data, at least four columns and one row, and the data appearance (8) must
		// not swap rows and columns.
		dataIsValid = data != null && data.getColumnCount() > 3 && data.getRowCount() > 0 && !((DataAppearance)component.getChartAppearance(8)).getSwapRowsAndColumns();
	}

}
