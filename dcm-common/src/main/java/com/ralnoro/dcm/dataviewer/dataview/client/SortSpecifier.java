/*
 * Names one column and the direction to sort it in; both are plain strings that the setters store
 * without checks.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;

/**
 * Sorts by one column; the direction is DataViewConstants.SORT_ASCENDING or SORT_DESCENDING.
 */
public class SortSpecifier implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String columnName;
	/**
	 * Any string is accepted here, so a value other than the two constants reaches whatever builds
	 * the sort.
	 */
	private String direction;

	public String getColumnName()
	{
		return columnName;
	}

	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}

	public String getDirection()
	{
		return direction;
	}

	public void setDirection(String direction)
	{
		this.direction = direction;
	}
}
