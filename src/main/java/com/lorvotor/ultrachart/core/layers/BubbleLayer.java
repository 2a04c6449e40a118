/*
 * Plots one marker per data row, taking x, y and size from three columns set in the bubble
 * appearance (appearance 17), with an optional fourth column that colours markers along a
 * gradient. validateDataForChart accepts data with at least one row and three numeric columns.
 * fillSceneGraph maps the configured columns through the filter, scales x and y between each
 * column's min and max across the outer bounds, and scales size against the shorter side of the
 * bounds. Each marker is an ellipse, square or triangle, marked as hittable and tagged with its
 * row and the size column.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

public class BubbleLayer extends ChartLayer {

	public BubbleLayer(IChartComponent component, ChartCore core) {
		super(component, core);
	}

	@Override
	void validateDataForChart() {
		dataIsValid = false;
		// Empty data is rejected before the column scan.
		if (data.getRowCount() < 1) return;
		int numericCount = 0;
		// Counts numeric columns from the last down and returns as soon as three are found; fewer
		// than three leaves dataIsValid false.
		for (int i = data.getColumnCount(); i-- > 0;) {
			if (data.isColumnNumeric(i)) numericCount++;
			if (numericCount >= 3) {
				dataIsValid = true;
				return;
			}
		}
	}

	@Override
	public String getDataInvalidMessage() {
		return "Bubble Chart should include one row and three numeric columns";
	}

    @Override
	public ChartAppearance getAppearance() {
		return component.getChartAppearance(17);
	}

    @Override
	@SuppressWarnings("none")
	public void fillSceneGraph(SceneGraph graph) {
		super.fillSceneGraph(graph);

		BubbleChartAppearance appearance = (BubbleChartAppearance)getAppearance();
		int columnX = appearance.getColumnX();
		int columnY = appearance.getColumnY();
		int columnZ = appearance.getColumnZ();
		int columnCue = appearance.getColorCueColumn();
		// Maps the configured raw column numbers to filtered positions. If any of the three is
		// filtered out (-1), the first three filtered columns are used instead; a colour cue
		// column that is filtered out gives no cue.
		if (data instanceof IChartDataFilter) {
			IChartDataFilter filterData = (IChartDataFilter)data;
			columnCue = filterData.getFilteredColumnNumber(columnCue);
			columnX = filterData.getFilteredColumnNumber(appearance.getColumnX());
			columnY = filterData.getFilteredColumnNumber(appearance.getColumnY());
			columnZ = filterData.getFilteredColumnNumber(appearance.getColumnZ());
			if (columnX == -1 || columnY == -1 || columnZ == -1) {
				columnX = 0;
				columnY = 1;
				columnZ = 2;
			}
		}

		double x0 = data.getDataMinColumn(columnX);
		double xn = data.getDataMaxColumn(columnX);

		double y0 = data.getDataMinColumn(columnY);
		double yn = data.getDataMaxColumn(columnY);

		// Size is scaled against the spread of the z column, kept non-negative by the absolute
		// value.
		double dataRangeZ = Math.abs(data.getDataMaxColumn(columnZ) - data.getDataMinColumn(columnZ));
		// Smallest marker size in pixels; smaller computed sizes are raised to it.
		int bubbleRangeZ = 3;
		double dataMinZ = data.getDataMinColumn(columnZ);

		// leftBottom is the bounds origin and rightUpper the opposite corner;
		// dataToPointLinearPlane maps the x and y ranges between these two points.
		Point leftBottom = outerBounds.getLocation();
		Point rightUpper = new Point(outerBounds.x + outerBounds.width, outerBounds.y + outerBounds.height);

		int rows = data.getRowCount();
		data.getColumnCount();

		PrimitiveShape addingShape = new PrimitiveShape();
        double proportion;
        // The largest marker gets 20% of the shorter side of the bounds: bounds 400 by 300 give 60
        // pixels.
        if (this.getOuterBounds().width < this.getOuterBounds().height) {
            proportion = 0.2 * this.getOuterBounds().width;
        } else {
            proportion = 0.2 * this.getOuterBounds().height;
        }
        // These defaults stay in place only when there is no cue column.
        double valueRangeMax = 1.0;
        double valueRangeMin = 0.0;

        Color beginColor = null;
        Color endColor = null;
        // A negative cue column, including one the filter dropped, means no cue, and fill colours
        // then come from the colour model.
        if (columnCue >= 0) {
            valueRangeMax = data.getDataMaxColumn(columnCue);
            valueRangeMin = data.getDataMinColumn(columnCue);
            // Appearance 6 supplies the two end colours of the cue gradient.
            beginColor = ((ColorAppearance) component.getChartAppearance(6)).getColorBegin();
            endColor = ((ColorAppearance) component.getChartAppearance(6)).getColorEnd();
        }

		for (int i = 0; i < rows; i++) {
			Object columnValue = data.getObjectValue(i, columnX);
			double valueX;
			if (columnValue instanceof Number) {
				valueX = ((Number)columnValue).doubleValue();
			}
			valueX = ChartDataAdapter.toDouble(columnValue);
			// v != v holds only for NaN, so rows whose x, y or z cannot be read as a number are
			// skipped.
			if (valueX != valueX){
				continue;
			}
			double valueY = ChartDataAdapter.toDouble(data.getObjectValue(i, columnY));
			if (valueY != valueY){
				continue;
			}
			double valueZ = ChartDataAdapter.toDouble(data.getObjectValue(i, columnZ));
			if (valueZ != valueZ){
				continue;
			}
			Point point = Axis.dataToPointLinearPlane(x0, xn, y0, yn, leftBottom, rightUpper, valueX, valueY);
			// Size rises linearly from 0 at the z minimum to proportion at the z maximum, rounded
			// by adding 0.5: z from 10 to 50, proportion 60 and value 30 give (20/40)*60 = 30.
			int z = (int)((valueZ - dataMinZ)/dataRangeZ * proportion + 0.5);
			if (z < bubbleRangeZ) z = bubbleRangeZ;
			// Shape 1 gives an Ellipse from the point and z, shape 2 a square 2z wide centred on
			// the point, and any other value a triangle.
			if (appearance.getBubbleShape() == 1) {
				Ellipse ellipse = new Ellipse(point, z);
				addingShape = ellipse;
			} else  if (appearance.getBubbleShape() == 2) {
				Box box = new Box(new Rectangle(point.x - z, point.y - z, z * 2, z * 2));
				addingShape = box;
			} else {
				// triangle, pointing down for shape 3
				int edge = z + 1 + z/5;
				// The corners lie edge away from the point, at the top and at 30 degrees below
				// horizontal on each side: z 30 gives edge 37, half-width 32 and a drop of 19.
				int EdgeHalfX = (int) (edge * Math.cos(Math.PI / 6) + 0.5);
				int EdgeHalfY = (int) (edge * Math.sin(Math.PI / 6) + 0.5);

				Point [] polygonPoints = {
						new Point(point.x, point.y - edge),
						new Point(point.x + EdgeHalfX, point.y + EdgeHalfY),
						new Point(point.x - EdgeHalfX, point.y + EdgeHalfY),
				};
                // Mirrors the triangle about the point's row: the apex moves from edge above to
                // edge below, and the two base corners move from below to above.
                if (appearance.getBubbleShape() == 3) {
                    polygonPoints[0].y += edge + edge;
                    polygonPoints[1].y -= EdgeHalfY + EdgeHalfY;
                    polygonPoints[2].y -= EdgeHalfY + EdgeHalfY;
                }
				Polygon polygon = new Polygon(polygonPoints);
				addingShape = polygon;
			}

            // With a cue column, the fill is interpolated between the two gradient colours by the
            // row's cue value within that column's range, using the colour model's alpha.
            if (columnCue >= 0) {
                addingShape.fillColor = (Axis.data2ColorLinear(beginColor, endColor,
                        valueRangeMax, valueRangeMin,
                        data.getValue(i, columnCue), colorModel.getAlpha()));
            } else {
			    addingShape.fillColor = (colorModel.getFillColor(i, columnZ, valueX));
            }
			// The outline always comes from the colour model, keyed by row, z column and x value.
			addingShape.drawColor = (colorModel.getOutlineColor(i, columnZ, valueX));
			addingShape.row = i;
			addingShape.column = columnZ;
			addingShape.hitMe = true;
			graph.add(addingShape);
		}
	}
}
