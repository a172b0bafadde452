/*
 * Serializable holder that carries a list of data source DTOs as a single object.
 */
package com.ralnoro.dcm.datasources.sasui.api;

import com.ralnoro.dcm.datasources.dto.DataSourceDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to wrap the {@link List} of {@link DataSourceDTO} objects.
 */
public class DataSourceDTOList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so the getter returns a list rather than null until a setter call
	 * replaces it.
	 */
	private List<DataSourceDTO> dataSources = new ArrayList<DataSourceDTO>();

	public List<DataSourceDTO> getDataSources() {
		return this.dataSources;
	}

	public void setDataSources(List<DataSourceDTO> dataSources) {
		this.dataSources = dataSources;
	}

}
