package com.lorvotor.ultrachart.shared.events;

import java.util.EventObject;

/**
 * A client event on the data of a chart: its id and the data points it concerns.
 */
public class UltraChartEvent extends EventObject {

	private int eventId;
	private ChartDataEventArgs[] args;

	public UltraChartEvent(Object source, int eventId, ChartDataEventArgs[] args) {
		super(source);
		this.eventId = eventId;
		this.args = args;
	}

	/** @return the event id sent by the client */
	public int getEventId() { return eventId; }

	/** @return the data points of the event */
	public ChartDataEventArgs[] getChartDataEventArgs() { return args; }
}
