/*
 * Pairs one column value, held as a string whatever the column's type, with a long count of how
 * often it occurs; the setters store what they are given, unchecked.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;

/**
 * How often one value occurs in a column.
 */
public class ColumnFrequency implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String value;
	private long frequency;

	public String getValue()
	{
		return value;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public long getFrequency()
	{
		return frequency;
	}

	public void setFrequency(long frequency)
	{
		this.frequency = frequency;
	}
}
