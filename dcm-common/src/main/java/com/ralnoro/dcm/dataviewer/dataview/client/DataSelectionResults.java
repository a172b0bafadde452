/*
 * Serializable result of a row selection: the cell values as a two-dimensional string array, a
 * count of rows available and a count of rows actually returned.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;

public class DataSelectionResults implements Serializable
{
	private static final long serialVersionUID = -1744413958137293644L;
	private String[][] rowValues;
	/**
	 * Both counts are zero until their setters are called.
	 */
	private long availableRows;
	private long returnedRows;

	public String[][] getRowValues()
	{
		return rowValues;
	}

	public void setRowValues(String[][] rowValues)
	{
		this.rowValues = rowValues;
	}

	public long getAvailableRows()
	{
		return availableRows;
	}

	public void setAvailableRows(long availableRows)
	{
		this.availableRows = availableRows;
	}

	public long getReturnedRows()
	{
		return returnedRows;
	}

	public void setReturnedRows(long returnedRows)
	{
		this.returnedRows = returnedRows;
	}


}
