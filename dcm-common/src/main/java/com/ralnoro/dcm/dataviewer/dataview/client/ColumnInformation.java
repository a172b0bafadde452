/*
 * A plain bean that holds one column's dictionary description, with one getter and setter pair per
 * field and no checks or conversions. Flag-like and kind-like values such as type, notNull and
 * indexUsage stay strings, so callers compare their text rather than booleans or enums. Unset
 * numbers read as zero and unset strings as null, so a zero varNum or length cannot tell "unset"
 * from a real zero.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;

/**
 * Describes one column of a SAS member, as the dictionary lists it.
 */
public class ColumnInformation implements Serializable
{
	/**
	 * Fixed at 1, so adding or removing fields without raising it lets old serialized forms load
	 * with those fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	/**
	 * Length is a long, while the other numeric fields are ints.
	 */
	private long length;
	private String label;
	private String format;
	private String informat;
	private String indexUsage;
	private String notNull;
	private int sortedBy;
	private int varNum;
	private int nPos;
	private int precision;
	private int scale;
	private String transcode;
	private String xType;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public long getLength()
	{
		return length;
	}

	public void setLength(long length)
	{
		this.length = length;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public String getInformat()
	{
		return informat;
	}

	public void setInformat(String informat)
	{
		this.informat = informat;
	}

	public String getIndexUsage()
	{
		return indexUsage;
	}

	public void setIndexUsage(String indexUsage)
	{
		this.indexUsage = indexUsage;
	}

	public String getNotNull()
	{
		return notNull;
	}

	public void setNotNull(String notNull)
	{
		this.notNull = notNull;
	}

	public int getSortedBy()
	{
		return sortedBy;
	}

	public void setSortedBy(int sortedBy)
	{
		this.sortedBy = sortedBy;
	}

	public int getVarNum()
	{
		return varNum;
	}

	public void setVarNum(int varNum)
	{
		this.varNum = varNum;
	}

	/**
	 * The accessor names keep a lowercase letter after get and set, as does getxType; bean-based
	 * tools derive property names from them, so renaming them changes those names.
	 */
	public int getnPos()
	{
		return nPos;
	}

	public void setnPos(int nPos)
	{
		this.nPos = nPos;
	}

	public int getPrecision()
	{
		return precision;
	}

	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

	public int getScale()
	{
		return scale;
	}

	public void setScale(int scale)
	{
		this.scale = scale;
	}

	public String getTranscode()
	{
		return transcode;
	}

	public void setTranscode(String transcode)
	{
		this.transcode = transcode;
	}

	/**
	 * The field and accessors keep the spelling xType; it is copied to and from the field without
	 * change.
	 */
	public String getxType()
	{
		return xType;
	}

	public void setxType(String xType)
	{
		this.xType = xType;
	}
}
