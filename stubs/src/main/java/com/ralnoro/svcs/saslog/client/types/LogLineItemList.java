package com.ralnoro.svcs.saslog.client.types;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SAS log service's list of log lines.
 */
public class LogLineItemList {

	private final List<LogLineItem> items = new ArrayList<LogLineItem>();

	public List<LogLineItem> getItems() {
		return items;
	}
}
