package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Draws one pie per data row, laid out in a grid over the layer bounds, or one pie when the
 * appearance names a row index.
 */
public class PieLayer extends ChartLayer {

    /**
     * Holds Point(row, column) for every value folded into an "Others" slice. It is created on
     * first use, cleared at the start of each fill, and collects entries from all rows drawn in
     * that fill.
     */
    public Vector others;

    int halfW;
    int halfH;
    int radius;
    Point center = new Point(0, 0);
    private LineStyle lineStyle;
    private LabelStyle labelStyle;

    public PieLayer(IChartComponent component, ChartCore core) {
        super(component, core);
    }

    public ChartAppearance getAppearance() {

        return this.component.getChartAppearance(16);
    }

    public void fillSceneGraph(SceneGraph scenegraph) {
        super.fillSceneGraph(scenegraph);

        if (this.others != null)
            others.removeAllElements();

        int label_size, max_label_size;
        int row_count = this.data.getRowCount();

        // if no rows, we cannot draw a pie
        if (row_count < 1)
            return;

        PieChartAppearance app = (PieChartAppearance) this.getAppearance();
        int cx = this.outerBounds.width;
        int cy = this.outerBounds.height;
        int columns = 1;
        int rows = 1;
        int active = app.getRowIndex();
        // A negative row index means every row gets a pie. Each step splits whichever cell side is
        // longer. Example: 400x200 with 3 rows goes to 2 columns (200x200 cells), then to 3
        // columns (133x200 cells).
        if (active < 0) {
            // grow the grid of pies until every row has a cell
            while (columns * rows < row_count) {
                // split the larger dimension
                if (cx >= cy)
                    columns++;
                else
                    rows++;

                cx = this.outerBounds.width / columns;
                cy = this.outerBounds.height / rows;
            }
        }
        else {
            // active selection - draw only one pie; the row index names a raw row, mapped to its
            // place in the filtered rows (row 0 when it is filtered out)
            columns = 0; // flag used below
            if (data instanceof IChartDataFilter)
                active = ((IChartDataFilter) data).getFilteredRowNumber(active);
            if (active < 0)
                active = 0;
        }

        // cx, cy is our bounding rect - determine the best diameter for the pie
        // and only then do we figure out the size of the labels and reduce the radius some more
        int diameter = (cx < cy) ? cx : cy;
        // The scale is truncated to int before the integer multiply. Example: scale 50 and
        // diameter 250 give radius 100.
        this.radius = (int) (((View3DAppearance) this.component.getChartAppearance(24)).getScale()) * diameter / 125;
        if (this.radius < 5)
            this.radius = 5;

        if ((app.getLabels().getFormat() != 0) && !app.getLabelsOnPie()) {
            // we have labels and we do draw them. try to guess their size and pull the radius in
            label_size = (app.getLabels().getFont().getSize() * 2) + 7;
            max_label_size = this.radius / 3;
            if (label_size > max_label_size)
                label_size = max_label_size;

            this.radius -= label_size;
        }

        // again, check the radius
        this.radius -= 5;
        if (this.radius < 5)
            return;

        // Half the cell size, rounded up. Label placement keeps text inside center +/- these
        // values.
        this.halfW = (cx + 1) / 2;
        this.halfH = (cy + 1) / 2;

        // Set before any label keyword is resolved for this layer.
        ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.CHART_LAYER);

        // now that we know the radius, start drawing
        int current_row;
        int first_center_x = this.outerBounds.x + this.halfW;
        int first_center_y = this.outerBounds.y + this.halfH;
        current_row = (active >= 0) ? active : 0;
        while (current_row < row_count) {
            this.center.x = first_center_x;
            this.center.y = first_center_y;

            // if there are many rows to deal with and only one should be active - draw that one
            // else figure out which center to use
            if (columns > 0) {
                // Row r sits in grid column r % columns and grid row r / columns. Example: with 3
                // columns, row 4 is offset by (cx, cy).
                this.center.x += (current_row % columns) * cx;
                this.center.y += (current_row / columns) * cy;
            }

            this.drawRow(app, scenegraph, current_row++);
            if (columns == 0)
                break;
        }
    }

    void drawRow(PieChartAppearance app, SceneGraph scenegraph, int row) {

        double value;
        double angle;

        int cols = data.getColumnCount();
        IChartDataFilter filter = null;
        if (data instanceof IChartDataFilter)
            filter = (IChartDataFilter) data;

        // calculate the sum of the absolute values first
        double sum = 0;
        // Slices are sized by absolute value, so -10 and 10 take the same share. NaN is the only
        // value where value != value, and it is left out of the sum.
        for (int itt = 0; itt < cols; itt++) {
            value = this.data.getValue(row, itt);
            if (!(value != value))      // this check is to detect and remove NaNs
                sum += Math.abs(value);
        }

        // A row of zeros or NaNs draws nothing, and this also keeps the percentage divisions below
        // off zero.
        if (sum == 0)
            return;

        // Labels are resolved in a separate pass. When slices are built, the environment still
        // holds the last column's values, so the slice loop sets the keys again.
        String[] labels = new String[cols];
        ChartCore.Environment.put("DATA_ROW", new java.lang.Integer(row));
        for (int itt = 0; itt < cols; itt++) {
            Object obj = this.data.getObjectValue(row, itt);
            value = com.lorvotor.ultrachart.data.ChartDataAdapter.toDouble(obj);
            if ((value != value))      // this check is to detect and remove NaNs
                continue;

            // resolve the labels in advance
            ChartCore.Environment.put("DATA_COLUMN", new java.lang.Integer(itt));
            ChartCore.Environment.put("ITEM_LABEL", this.data.getColumnLabel(itt));
            ChartCore.Environment.put("DATA_VALUE", obj);
            // Example: values 30, -10 and 60 give a sum of 100, so the -10 slice shows 10.
            ChartCore.Environment.put("PERCENT_VALUE", new java.lang.Double((Math.abs(value) * 100) / sum));
            labels[itt] = com.lorvotor.ultrachart.core.util.LabelFormatter.replaceKeywords(app.getFormatString());
        }

        // this is used only in case we need to break some slices
        int break_distance = (app.getBreakDistancePercentage() * this.radius) / 100;

        // this indicates whether we'll break even or odd numbered slice; alternating
        int break_alternate;

        // pie_it & 1 is only ever 0 or 1. The value 2 therefore never matches and disables
        // alternation, while 1 breaks every second drawn slice.
        break_alternate = app.getBreakAlternatingSlices() ? 1 : 2;

        // value for the "Others" category
        double others_value = 0;

        // start at the configured start angle
        angle = this.degreeToRadian(app.getStartAngle());

        // index of the next slice that gets drawn
        int pie_it = 0;

        lineStyle = new LineStyle();
        lineStyle.setDrawStyle(app.getLabels().getLeaderDrawStyle());
        labelStyle = new LabelStyle(app.getLabels().getFont(), app.getLabels().getFontColor(), false, false, false, 0, 0, 0);

        // Three slots per drawn slice: the wedge at 3n, the leader line at 3n+1 and the label at
        // 3n+2. n counts drawn slices, not columns. The Others slice takes the next n, which stays
        // below cols because at least one column went into Others.
        Primitive[] primitives = new Primitive[cols * 3];
        // draw all slices
        for (int itt = 0; itt < cols; itt++) {
            // this check is to detect and remove NaNs
            Object obj = this.data.getObjectValue(row, itt);
            value = com.lorvotor.ultrachart.data.ChartDataAdapter.toDouble(obj);
            if (value != value)
                continue;

            int broken_column = (filter != null) ? filter.getRealColumnNumber(itt) : itt;

            // is this slice below the "others" cutoff value?
            double value_in_pct = (Math.abs(value) * 100) / sum;
            // Slices under the cutoff percentage are merged into one Others slice, drawn after all
            // the regular slices.
            if (value_in_pct < app.getOthersCategoryPercent()) {
                // if so, create a Vector to use as a collection for all the ">others<" values
                if (this.others == null)
                    this.others = new Vector();

                // add this one
                others.addElement(new Point(row, itt));
                others_value += Math.abs(value);
                continue;
            }

            // calculate the angle for this slice in radians
            double sweep = Axis.dataToAngleLinear(0, sum, 0, 2 * Math.PI, Math.abs(value));

            // now that we have the angle, figure out where to put the center
            Point slice_center = this.center;
            // A pie with a single column is never broken.
            if (cols > 1 && (app.getBreakAllSlices() || break_alternate == (pie_it & 1) || app.isSliceBroken(row, broken_column)))
                slice_center = Axis.angularToCartesian(this.center, break_distance, angle + sweep / 2);

            // create the wedge
            Wedge w = new Wedge(slice_center, this.radius,
                                radianToDegree(angle), radianToDegree(sweep), this.colorModel.getFillColor(row, itt, value),
                                this.colorModel.getOutlineColor(row, itt, value));

            ChartCore.Environment.put("DATA_ROW", new java.lang.Integer(row));
            w.row = row;
            ChartCore.Environment.put("DATA_COLUMN", new java.lang.Integer(itt));
            w.column = itt;

            primitives[pie_it * 3] = w;

            // do we need a label for this slice?
            if (app.getLabels().getFormat() != 0) {
                ChartCore.Environment.put("ITEM_LABEL", this.data.getColumnLabel(itt));
                ChartCore.Environment.put("DATA_VALUE", obj);
                ChartCore.Environment.put("PERCENT_VALUE", new java.lang.Double(value_in_pct));

                // add it
                this.addTextLabelsToScene(primitives, pie_it, labels[itt], app, slice_center, angle + sweep / 2);
            }

            // increment some stuff
            angle += sweep;
            pie_it++;
        }

        // is there anything in the other category?
        if (others_value > 0) {
            // percentage of the others slice and its angle in radians
            double percent = (others_value * 100) / sum;
            double sweep = Axis.dataToAngleLinear(0, sum, 0, 2 * Math.PI, others_value);

            // now that we have the angle, figure out where to put the center
            Point slice_center = this.center;
            if (app.getBreakAllSlices() || app.getBreakOthersSlice() || break_alternate == (pie_it & 1))
                slice_center = Axis.angularToCartesian(slice_center, break_distance, angle + sweep / 2);

            // create the wedge
            Wedge w = new Wedge(slice_center, this.radius,
                                this.radianToDegree (angle), this.radianToDegree (sweep), this.colorModel.getFillColor(row, cols - 1, others_value),
                                this.colorModel.getOutlineColor(row, cols - 1, others_value));

            ChartCore.Environment.put("DATA_ROW", new java.lang.Integer(row));
            w.row = row;
            ChartCore.Environment.put("DATA_COLUMN", new java.lang.Integer(cols));
            w.column = cols; // set invalid column so we know that this is >others<

            primitives[pie_it * 3] = w;

            // do we need a label for this slice?
            if (app.getLabels().getFormat() != 0) {
                ChartCore.Environment.put("ITEM_LABEL", "");
                ChartCore.Environment.put("DATA_VALUE", new java.lang.Double(others_value));
                ChartCore.Environment.put("PERCENT_VALUE", new java.lang.Double(percent));

                // add it
                this.addTextLabelsToScene(primitives, pie_it, com.lorvotor.ultrachart.core.util.LabelFormatter.replaceKeywords(app.getFormatString()) + " (Other)",
                                          app, slice_center, angle + sweep / 2);
            }

            // increment some stuff
            angle += sweep;
        }


        // add the wedges first, then the leader lines and labels on top of them
        for (int itt = 0; itt < cols; itt++) {
            // All wedges go in first, so no later wedge can cover a leader line or label.
            if (primitives[itt * 3] != null)
                scenegraph.add(primitives[itt * 3]);
        }

        for (int itt = 0; itt < cols; itt++) {
            if (primitives[(itt * 3) + 1] != null)
                scenegraph.add(primitives[(itt * 3) + 1]);

            if (primitives[(itt * 3) + 2] != null)
                scenegraph.add(primitives[(itt * 3) + 2]);
        }

    }

    /**
     * Normalises to the range 0..360 with 360 kept as is. Example: -pi/2 gives 270, and 2*pi stays
     * 360.
     */
    double radianToDegree(double angle_rad) {

        double angle_deg = angle_rad * 180 / Math.PI;
        while (angle_deg > 360)
            angle_deg -= 360;

        while (angle_deg < 0)
            angle_deg += 360;

        return angle_deg;
    }

    double degreeToRadian(double angle_deg) {

        return angle_deg / 180 * Math.PI;
    }

    /**
     * `slice` is the drawn-slice index into the three-slot primitives array, not a data column.
     */
    void addTextLabelsToScene(Primitive[] primitives, int slice, String text,
                              PieChartAppearance app, Point slice_center, double mid_angle) {

        int half_w;
        int half_h;
        int y_shift = 0;
        // -1 marks labels drawn on the pie: no leader line and no bounds fitting.
        int leader = -1;
        int leader_offset = 0;
        int border_thickness = app.getLabels().getBorderThickness();

        // on pie labels do not have leader lines
        if (!app.getLabelsOnPie()) {
            // we need these to be able to shift the text around
            leader = app.getLabels().getLeaderLineThickness();
            Dimension d = Platform.getSize(text, app.getLabels().getFont());

            // the leader_offset is the cathetus of the right triangle here..

            half_w = (int) Math.abs(Math.sin(mid_angle) * d.height);
            half_h = (int) Math.abs(Math.cos(mid_angle) * (d.width + 8)) / 2;
            leader_offset = half_w + half_h;

            // The label starts this far beyond the rim: its radial reach plus a 15 px gap plus the
            // border.
            y_shift = leader_offset + 15 + border_thickness;
        }

        // track down the collisions
        Point location;
        int correction;
        int HALF = leader_offset - border_thickness - 3;

        // pull the label in until it fits the bounds of this pie, one side at a time
        while (true) {
            // on pie labels do not have leader lines and sit at two thirds of the radius
            location = Axis.angularToCartesian(slice_center, (leader < 0) ? (double) ((this.radius * 2) / 3) : this.radius + y_shift, mid_angle);
            if (leader < 0 || y_shift < 0)
                break;

            // check the left bound
            if ((correction = HALF + (this.center.x - this.halfW) - location.x) > 1) {
                y_shift -= correction / 2;
                continue;
            }

            // check the right bound
            if ((correction = location.x + HALF - (this.center.x + this.halfW)) > 1) {
                y_shift -= correction / 2;
                continue;
            }

            // check the top bound
            if ((correction = HALF + (this.center.y - this.halfH) - location.y) > 1) {
                y_shift -= correction / 2;
                continue;
            }

            // check the bottom bound
            if ((correction = location.y + HALF - (this.center.y + this.halfH)) <= 1)
                break;

            y_shift -= correction / 2;
        }

        Text t = new Text(new Rectangle(location.x, location.y, 0, 0), text, labelStyle);
        t.lineStyle.setDrawStyle(app.getLabels().getBorderDrawStyle ());
        t.drawThickness = border_thickness;
        t.drawColor = app.getLabels().getBorderColor ();
        t.fillColor = app.getLabels().getFillColor();
        primitives[slice * 3 + 2] = t;

        // draw the leader line?
        leader_offset = y_shift - leader_offset;
        if (app.getLabels().getLeaderLinesVisible() && (leader > 0) && (leader_offset > -3)) {

            // The leader runs from two thirds of the radius to just short of the label.
            Point from = Axis.angularToCartesian(slice_center, (this.radius * 2) / 3, mid_angle);
            Point to = Axis.angularToCartesian(slice_center, this.radius + leader_offset, mid_angle);

            Line l = new Line(from, to, lineStyle);
            l.drawThickness = leader;
            // The leader uses the label border colour, or black when none is set.
            if (null == (l.drawColor = app.getLabels().getBorderColor ()))
                l.drawColor = Color.black;

            primitives[slice * 3 + 1] = l;
        }
    }
}
