package com.ralnoro.svcs.resultsetviewing.types;

/**
 * Stand-in for the result set viewing service's row.
 */
public class RowType {

	private RowDataType rowData;

	public RowDataType getRowData() {
		return rowData;
	}

	public void setRowData(RowDataType rowData) {
		this.rowData = rowData;
	}
}
