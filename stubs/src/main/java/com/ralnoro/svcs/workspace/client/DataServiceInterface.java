package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.UseLibref;

/**
 * Stand-in for the workspace's data service: the librefs assigned in the workspace.
 */
public interface DataServiceInterface {

	/**
	 * @return the libref, or null when it is not assigned
	 */
	LibrefServiceInterface useLibref(UseLibref libref) throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
