package com.ralnoro.svcs.resultsetviewing.types;

/**
 * Stand-in for the result set viewing service's cell: a column name and the cell's content as
 * text.
 */
public class CellType {

	private String columnName;
	private String content;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
