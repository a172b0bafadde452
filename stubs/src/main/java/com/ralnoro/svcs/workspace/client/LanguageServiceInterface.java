package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.saslog.client.types.SASLogSummary;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

/**
 * Stand-in for the workspace's language service: runs submitted SAS code and summarizes its log.
 */
public interface LanguageServiceInterface {

	void submit(SubmitType code) throws GeneralServiceExceptionHolder;

	/**
	 * @return the summary of the log of the code submitted so far
	 */
	SASLogSummary getSASLogSummary() throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
