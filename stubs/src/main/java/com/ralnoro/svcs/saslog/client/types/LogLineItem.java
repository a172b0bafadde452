package com.ralnoro.svcs.saslog.client.types;

/**
 * Stand-in for the SAS log service's log line.
 */
public class LogLineItem {

	private String line;

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}
}
