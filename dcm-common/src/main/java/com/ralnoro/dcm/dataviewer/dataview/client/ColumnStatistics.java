/*
 * Carries the measures of one named column, each held as text so that numeric, date and character
 * columns share one shape. Frequencies come as a list of ColumnFrequency value and count pairs.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;
import java.util.List;

/**
 * The measures computed for one column; a measure that was not requested stays null.
 */
public class ColumnStatistics implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String name;
	/**
	 * Min, max and mean are strings, so comparing or averaging them needs parsing by the caller.
	 */
	private String minValue;
	private String maxValue;
	private String meanValue;
	private List<ColumnFrequency> valueFrequences;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMinValue()
	{
		return minValue;
	}

	public void setMinValue(String minValue)
	{
		this.minValue = minValue;
	}

	public String getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(String maxValue)
	{
		this.maxValue = maxValue;
	}

	public String getMeanValue()
	{
		return meanValue;
	}

	public void setMeanValue(String meanValue)
	{
		this.meanValue = meanValue;
	}

	/**
	 * Hands out the stored list itself, so changes made through it are seen by this object.
	 */
	public List<ColumnFrequency> getValueFrequences()
	{
		return valueFrequences;
	}

	public void setValueFrequences(List<ColumnFrequency> valueFrequences)
	{
		this.valueFrequences = valueFrequences;
	}
}
