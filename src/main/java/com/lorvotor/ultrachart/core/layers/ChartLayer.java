/*
 * Base for chart layers that holds the colour model and a validity flag, and on each setData
 * narrows a ChartDataFilter to the rows and columns the data appearance (appearance 8) allows.
 * isDataValidForChart runs the subclass's validateDataForChart and returns the flag it sets, so
 * the flag reflects the data as of that call.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.colormodel.IColorModel;
import com.lorvotor.ultrachart.data.ChartDataFilter;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

public abstract class ChartLayer extends Layer{

    transient boolean dataIsValid = false;
	transient IColorModel colorModel;

    public ChartLayer(IChartComponent component, ChartCore core){
        super(component, core);
    }

	public void setColorModel(IColorModel colorModel){
		this.colorModel = colorModel;
	}

    public IColorModel getColorModel(){
        return this.colorModel;
    }

    @Override
	public void setData(IChartData data){
        super.setData(data);
		// Filtering is set up after the base class stores the data, because setupDataFilter reads
		// the data field.
		setupDataFilter();
	}

	@SuppressWarnings("none")
	void setupDataFilter(){
		// Data that is not a ChartDataFilter is used as it is.
		if (!(data instanceof ChartDataFilter)) return;
		ChartDataFilter dataFilter = (ChartDataFilter)data;
		DataAppearance dataAppearance = (DataAppearance)component.getChartAppearance(8);
		dataFilter.resetColumnList();
        for (int row = -1, rowCount = dataFilter.getRawData().getRowCount(); ++row < rowCount;){
			if (dataAppearance.isRowIncluded(row)) dataFilter.includeRow(row);
		}
		int columns = dataFilter.getRawData().getColumnCount();
		// Chart type 14 expects row labels of raw type 3 and other charts type 2; a label column
		// of any other type is dropped by setting it to -1.
		dataFilter.rowLabelType = core.getChartType() == 14 ? 3 : 2;
		int rowLabelColumn = dataFilter.getRowLabelsColumn();
		if (rowLabelColumn >= 0 && dataFilter.rowLabelType != dataFilter.getRawColumnType(rowLabelColumn)){
			rowLabelColumn = -1;
			dataFilter.setRowLabelsColumn( - 1);
		}
        // A raw column is included only when it is not excluded, is not the row label column, and
        // has raw type 1.
        for (int column = -1; ++column < columns;){
			if (dataAppearance.isColumnExcluded(column)) continue;
			if (column == rowLabelColumn) continue;
			// only numeric columns are charted
			if (dataFilter.getRawColumnType(column) == 1) dataFilter.includeColumn(column, true);
		}
	}

    void validateDataForChart(){
        // Default rule: at least one row and one column.
        dataIsValid = data.getColumnCount() > 0 && data.getRowCount() > 0;
    }

    public boolean isDataValidForChart() {
        validateDataForChart();
        return dataIsValid;
    }
}
