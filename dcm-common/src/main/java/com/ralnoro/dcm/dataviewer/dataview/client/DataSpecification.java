package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;

/**
 * Base of the read and analysis requests: the query is the condition of a where clause, or null
 * for all rows.
 */
public class DataSpecification implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String query;

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}
}
