/*
 * Extends DataSpecification with the parameters of a row selection. These are a start and end row,
 * the columns to return, lists of sort and format specifiers, and two flags, one asking for a
 * refresh and one asking for the row count to be calculated. It only holds values: the setters
 * store the given arrays and lists as passed, without checks or copies.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.util.List;

public class DataSelectionSpecification extends DataSpecification {
    private static final long serialVersionUID = 8855768030091702825L;
	private long startRow;
	private long endRow;
	private String[] columnNames;
	private List<SortSpecifier> sortSpecs;
	private List<FormatSpecifier> columnFormats;
	/**
	 * This flag's getter is named getRefresh rather than isRefresh, unlike the getter for
	 * calculateRowCount.
	 */
	private boolean refresh;
	private boolean calculateRowCount;

	public long getStartRow()
	{
		return startRow;
	}

	public void setStartRow(long startRow)
	{
		this.startRow = startRow;
	}

	public long getEndRow()
	{
		return endRow;
	}

	public void setEndRow(long endRow)
	{
		this.endRow = endRow;
	}

	public String[] getColumnNames()
	{
		return columnNames;
	}

	public void setColumnNames(String[] columnNames)
	{
		this.columnNames = columnNames;
	}

	public List<SortSpecifier> getSortSpecs()
	{
		return sortSpecs;
	}

	public void setSortSpecs(List<SortSpecifier> sortSpecs)
	{
		this.sortSpecs = sortSpecs;
	}

	public List<FormatSpecifier> getColumnFormats()
	{
		return columnFormats;
	}

	public void setColumnFormats(List<FormatSpecifier> columnFormats)
	{
		this.columnFormats = columnFormats;
	}

	public boolean getRefresh()
	{
		return refresh;
	}

	public void setRefresh(boolean refresh)
	{
		this.refresh = refresh;
	}

	public boolean isCalculateRowCount() 
	{
		return calculateRowCount;
	}

	public void setCalculateRowCount(boolean calculateRowCount) 
	{
		this.calculateRowCount = calculateRowCount;
	}
}
