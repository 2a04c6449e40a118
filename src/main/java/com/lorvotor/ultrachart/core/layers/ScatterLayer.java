package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Plots one column against another. Rows can optionally be split into series by the value in a
 * grouping column.
 */
public class ScatterLayer extends ChartLayer {
    int seriesCount = 1;
    String[] seriesLabels;
    /**
     * Icon symbols cycle over 9 types starting at code 2.
     */
    private int firstIcon = 2;
    private int symbolIconCount = 9;
    /**
     * Cleared when any grouping value is not a String. Series are then labelled "Series #n".
     */
    private boolean keyString = true; // used when grouped - in case the values are strings, use them as labels

    // constants for calculating preferred icon size

    static final int SMALL_ICON_COUNT = 25;

    static final int MEDIUM_ICON_COUNT = 100;

    public ScatterLayer(IChartComponent component, ChartCore core) {
        super(component, core);
    }

    public ChartAppearance getAppearance() {

        return this.component.getChartAppearance(18);
    }

    void validateDataForChart() {
        // a scatter chart needs at least two columns for the X and Y values

        this.dataIsValid = (this.data.getColumnCount()) >= 2;
    }

    public String getDataInvalidMessage() {

        return "Scatter Chart should have at least 1 row and 2 numeric columns";
    }

    public void fillSceneGraph(SceneGraph scenegraph) {

        super.fillSceneGraph(scenegraph);

        int rc = data.getRowCount();
        int cc = data.getColumnCount();
        if (cc < 2)
            return;

        ScatterChartAppearance app = (ScatterChartAppearance) this.getAppearance();
        int x_column = app.getColumnX();
        int y_column = app.getColumnY();
        int grouper = app.getGroupByColumn();
        boolean use_grouping = app.getUseGroupByColumn();
        // -1 stands for the first and the second charted column
        if (x_column < 0 && this.data instanceof IChartDataFilter)
            x_column = ((IChartDataFilter) this.data).getRealColumnNumber(0);
        if (y_column < 0 && this.data instanceof IChartDataFilter)
            y_column = ((IChartDataFilter) this.data).getRealColumnNumber(1);

        // move the default grouping column off the X and Y columns
        if (use_grouping && grouper == DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN
                && (grouper == x_column || grouper == y_column)) {
            // find the next column we can use, going round to the first after the last real column
            // there should always be at least 2 columns; we checked that earlier
            int columns = (this.data instanceof ChartDataFilter) ? ((ChartDataFilter) this.data).getRawData().getColumnCount() : cc;
            grouper--;
            if (grouper < 0)
                grouper += 2;

            while (grouper == x_column || grouper == y_column)
                grouper = (grouper + 1) % columns;
        }

        // Only X and Y are mapped through the filter, because grouping values are read from the
        // real column.
        if (this.data instanceof IChartDataFilter) {
            x_column = ((IChartDataFilter) this.data).getFilteredColumnNumber(x_column);
            y_column = ((IChartDataFilter) this.data).getFilteredColumnNumber(y_column);
        }

        // validate the parameters we just got
        if ((x_column < 0) || (x_column >= cc))
            x_column = 0;

        if ((y_column < 0) || (y_column >= cc))
            y_column = 1;

        if (grouper < 0)
            grouper = 0;

        // now get the min and max values for each axis
        double minx = data.getDataMinColumn(x_column);
        double maxx = data.getDataMaxColumn(x_column);
        double miny = data.getDataMinColumn(y_column);
        double maxy = data.getDataMaxColumn(y_column);

        // some sort of a protection from no data at all
        double delta = Math.abs(maxx - minx);
        // When all values are equal, the range is widened by 0.1 so the mapping has a span. The
        // padding then adds nothing.
        if (delta == 0)
            maxx = minx + 0.1;

        // also pad it here, for nicer look
        delta = (delta * 5) / 100D;
        maxx += delta;
        minx -= delta;

        // same for Y as above
        delta = Math.abs(maxy - miny);
        if (delta == 0)
            maxy = miny + 0.1;

        // also pad it here, for nicer look
        delta = (delta * 5) / 100D;
        maxy += delta;
        miny -= delta;

        Point top_left = new Point(this.outerBounds.x, this.outerBounds.y);
        Point bottom_right = new Point(this.outerBounds.x + this.outerBounds.width, this.outerBounds.y + this.outerBounds.height);

        // now get ready to read the series for individual rows (if series are where we want them to be)
        java.util.Enumeration seriesKeys = null;
        if (use_grouping)
            seriesKeys = this.createSeriesHashtable(app, rc, grouper);

        // Fewer than two distinct group values falls back to one ungrouped series.
        if ((seriesKeys == null) || (seriesCount < 2)) {
            // no columns found for this index
            this.seriesCount = 1;
            use_grouping = false;
            this.keyString = true;
        }

        // depending on the number of rows we have, pick the icon size if possible
        // if no row count is specified, choose some acceptable size
        int icon_size = app.getIconSize();
        // With no size set, 15 px is used below 25 rows, 10 px below 100, and 5 px otherwise.
        if (icon_size <= 0) {
            if (rc < SMALL_ICON_COUNT)
                icon_size = 15;
            else if (rc < MEDIUM_ICON_COUNT)
                icon_size = 10;
            else
                icon_size = 5;

        }

        // create the point set with each column as a series
        boolean need_draw_points = app.getCanSelectDataPointOnly() || !app.getConnectWithLines();

        int it;
        this.seriesLabels = new String[this.seriesCount];
        DataPoint[] points = new DataPoint[rc];
        double x_value, y_value;
        for (it = 0; it < this.seriesCount; it++) {
            // keep track of the x column for this series, so we can ask the filter about its color
            int series_col = (it * cc) / this.seriesCount;
            // first get the data series name
            String label;
            if (!use_grouping) {
                label = this.data.getColumnLabel(y_column);
                if (label == null)
                    label = "Col " + y_column;

                points = new DataPoint[rc];
            }
            else {
                if (!seriesKeys.hasMoreElements())
                    break;	 // should not happen, but just in case

                label = (String) seriesKeys.nextElement();
                points = new DataPoint[rc];
            }

            int index = 0;
            for (int itt = 0; itt < rc; itt++) {
                Object obj;
                // check if this item is in the current series, if we're grouping
                if (use_grouping) {
                    // the grouping value is read from the real column, not the filtered one
                    obj = (this.data instanceof ChartDataFilter) ? ((ChartDataFilter) this.data).getValueAtRealColumn(itt, grouper)
                          : this.data.getObjectValue(itt, grouper);
                    if (obj == null)
                        continue;

                    // Rows whose grouping value is null, or whose text differs from the series
                    // key, are skipped.
                    if (!label.equals(String.valueOf(obj)))
                        continue;
                }

                // if the values are not numbers, then we will ignore this entry
                obj = this.data.getObjectValue(itt, x_column);
                x_value = com.lorvotor.ultrachart.data.ChartDataAdapter.toDouble(obj);
                if (x_value != x_value)
                    continue;

                obj = this.data.getObjectValue(itt, y_column);
                y_value = com.lorvotor.ultrachart.data.ChartDataAdapter.toDouble(obj);
                if (y_value != y_value)
                    continue;

                Point pt = Axis.dataToPointLinearPlane(minx, maxx, miny, maxy,
                                                       top_left, bottom_right, x_value, y_value);

                // create the points
                points[index] = new DataPoint(pt, need_draw_points);

                points[index].row = itt;
                points[index].column = x_column;
                points[index].hitMe = true;
                points[index].fillColor = this.colorModel.getFillColor(itt, series_col, x_value);
                points[index].drawColor = this.colorModel.getOutlineColor(itt, series_col, x_value);
                index++;
            }

            // An empty series adds nothing, and its label slot stays null.
            if (index == 0)
                // nothing to draw for this series
                continue;

            // Trimmed so the point set holds only filled entries.
            if (index < rc) {
                // re-create the array with the right size
                DataPoint[] new_points = new DataPoint[index];
                while (index-- > 0)
                    new_points[index] = points[index];

                points = new_points;
            }

            // set the label
            this.seriesLabels[it] = keyString ? label : "Series #" + (it + 1);
            int symbol_type = this.getSeriesSymbolIcon(it);
            PointSet added;
            // Symbol 0 draws characters, one character code further per series.
            if (symbol_type == 0)
                // if the symbol is 0, then we need to display the respective character
                added = new PointSet(points, app.getCharacterFont(),
                                     this.getSeriesCharacter(it, app.getCharacter()));
            else
                added = new PointSet(points, symbol_type, icon_size);

            added.fillColor = this.colorModel.getFillColor(it, series_col, 0);
            added.drawColor = this.colorModel.getOutlineColor(it, series_col, 0);
            // draw lines?
            if (app.getConnectWithLines()) {
                // Lines need two or more points. They are added before the point set.
                if (added.points.length > 1)
                    scenegraph.add(new Polyline(added.points, added.drawColor));
            }

            scenegraph.add(added);
        }
    }

    /**
     * @param column a filtered column; the fallback column when out of range
     * @return the minimum and maximum of the column's values, padded by 5 % on each side, as the
     *         chart maps them
     */
    public static double[] range(IChartData data, int column, int fallback) {

        if (column < 0 || column >= data.getColumnCount())
            column = fallback;
        double min = data.getDataMinColumn(column), max = data.getDataMaxColumn(column);
        double delta = Math.abs(max - min);
        if (delta == 0)
            max = min + 0.1;
        delta = delta * 5 / 100;
        return new double[] {min - delta, max + delta};
    }

    /**
     * Counts rows per distinct grouping value and sets seriesCount as a side effect. Hashtable key
     * order is unspecified, so series order need not follow the data.
     */
    Enumeration createSeriesHashtable(ScatterChartAppearance	app, int	rc, int	column) {

        Hashtable series = new Hashtable();
        this.keyString = true;
        for (int it = 0; it < rc; it++) {
            // the grouping value is read from the real column, not the filtered one
            Object obj = (this.data instanceof ChartDataFilter) ? ((ChartDataFilter) this.data).getValueAtRealColumn(it, column)
                         : this.data.getObjectValue(it, column);
            if (obj != null) {
                // not null
                if (!(obj instanceof String))
                    this.keyString = false;

                String key = String.valueOf(obj);
                if (series.containsKey(key)) {
                    series.put(key, new java.lang.Integer(((java.lang.Integer) series.get(key)).intValue() + 1));
                } else {
                    series.put(key, new java.lang.Integer(1));
                }
            }
        }


        // so many series found
        seriesCount = series.size();
        if (seriesCount == 0)
            // no columns found for this index
            return null;

        return series.keys();
    }

    int getSeriesSymbolIcon(int series) {

        // 0 means characters are drawn instead of icons; otherwise cycle through the icon set
        int startIcon = ((ScatterChartAppearance) this.getAppearance()).firstIcon();
        // The result always falls in 2..10. Example: first icon 5 and series 8 give 2 + (3 + 8) %
        // 9 = 4.
        return (startIcon == 0) ? startIcon : this.firstIcon + ((startIcon - this.firstIcon + series) % this.symbolIconCount);
    }

    char getSeriesCharacter(int series, char basic) {

        // Example: series 2 with 'A' gives 'C'.
        return (char) (series + basic);
    }

    int getSeriesCount() {

        return this.seriesCount;
    }

    String getSeriesLabel(int index) {

        return (this.seriesLabels != null && this.seriesLabels.length > index) ? this.seriesLabels[index] : "";
    }

    String[] getSeriesLabels() {

        return this.seriesLabels;
    }
}
