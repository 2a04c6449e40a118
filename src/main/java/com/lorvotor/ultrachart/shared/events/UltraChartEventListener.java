package com.lorvotor.ultrachart.shared.events;

import java.util.EventListener;

/**
 * Receives the data events of a chart.
 */
public interface UltraChartEventListener extends EventListener {

	void chartDataClicked(UltraChartEvent event);
}
