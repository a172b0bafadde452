/*
 * A plain bean that describes one member and holds its column descriptions as a list of
 * ColumnInformation. Every value is stored as given, with no checks or parsing. Dates stay strings
 * in whatever form the producer wrote.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one SAS member: label, row count, dates, encoding, its LIB.MEMBER.TYPE reference and
 * its columns. A row count of -1 means it was not counted.
 */
public class DataFileInformation implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String label;
	/**
	 * Callers must test for -1 before treating this as a count; adding or displaying it unchecked
	 * would give a wrong total.
	 */
	private long rowCount;
	/**
	 * Kept as text and never parsed here, so sorting by these fields sorts by the characters of
	 * the text.
	 */
	private String dateCreated;
	private String dateModified;
	private String encoding;
	private String libMemberReference;
	/**
	 * The list itself is stored and returned, not a copy, so a caller that changes it changes this
	 * object's columns.
	 */
	private List<ColumnInformation> columnInformation;

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public long getRowCount()
	{
		return rowCount;
	}

	public void setRowCount(long rowCount)
	{
		this.rowCount = rowCount;
	}

	public String getDateCreated()
	{
		return dateCreated;
	}

	public void setDateCreated(String dateCreated)
	{
		this.dateCreated = dateCreated;
	}

	public String getDateModified()
	{
		return dateModified;
	}

	public void setDateModified(String dateModified)
	{
		this.dateModified = dateModified;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}

	public String getLibMemberReference()
	{
		return libMemberReference;
	}

	public void setLibMemberReference(String libMemberReference)
	{
		this.libMemberReference = libMemberReference;
	}

	public List<ColumnInformation> getColumnInformation()
	{
		return columnInformation;
	}

	public void setColumnInformation(List<ColumnInformation> columnInformation)
	{
		this.columnInformation = columnInformation;
	}
}
