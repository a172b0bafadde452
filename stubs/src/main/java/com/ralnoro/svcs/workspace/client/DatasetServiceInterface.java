package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.resultsetviewing.types.ResultSetViewType;

import java.math.BigInteger;

/**
 * Stand-in for an open data set of the workspace: its rows are viewed page by page.
 */
public interface DatasetServiceInterface {

	void setViewByColumn(boolean viewByColumn) throws ResultSetViewingServiceExceptionHolder;

	/**
	 * @param row the first row of the page, counted from 1
	 */
	ResultSetViewType viewAbsolute(BigInteger row)
			throws ResultSetViewingServiceExceptionHolder,
			com.ralnoro.svcs.resultsetviewing.client.IllegalArgumentExceptionHolder;

	/**
	 * @return the page after the last one viewed
	 */
	ResultSetViewType viewNext() throws ResultSetViewingServiceExceptionHolder;

	/**
	 * @return whether the last page viewed ended with the last row
	 */
	boolean isAfterLast() throws ResultSetViewingServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
