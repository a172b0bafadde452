package com.ralnoro.dcm.datasources.sasui.api;

import java.io.Serializable;

/**
 * One page of row data: the rows, where the page starts, how many rows it asked for and how many
 * rows are available in all.
 */
public class DataSelectionResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private long availableRows;
	private long count;
	private long start;
	private long limit;
	private String[][] rowValues;

	public long getAvailableRows() {
		return availableRows;
	}

	public void setAvailableRows(long availableRows) {
		this.availableRows = availableRows;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getLimit() {
		return limit;
	}

	public void setLimit(long limit) {
		this.limit = limit;
	}

	public String[][] getRowValues() {
		return rowValues;
	}

	public void setRowValues(String[][] rowValues) {
		this.rowValues = rowValues;
	}
}
