package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the SAS log service's summary of a log: its ERROR lines.
 */
public class SASLogSummary {

	private final LogLineItemList SASErrors = new LogLineItemList();

	public LogLineItemList getSASErrors() {
		return SASErrors;
	}
}
