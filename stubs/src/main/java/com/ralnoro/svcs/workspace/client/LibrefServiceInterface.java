package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.types.OpenDatasetType;

/**
 * Stand-in for a libref of the workspace's data service: opens its data sets.
 */
public interface LibrefServiceInterface {

	/**
	 * @return the open data set, or null when there is no such data set
	 */
	DatasetServiceInterface openDataset(OpenDatasetType dataset) throws GeneralServiceExceptionHolder,
			ResultSetViewingServiceExceptionHolder,
			com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
