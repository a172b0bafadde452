package com.ralnoro.svcs.workspace.client;

/**
 * Stand-in for the workspace service: one open workspace and its language and data services.
 */
public interface WorkspaceServiceInterface {

	/**
	 * @param options the service's options, or null for the defaults
	 */
	LanguageServiceInterface getLanguageService(String options) throws GeneralServiceExceptionHolder;

	/**
	 * @param options the service's options, or null for the defaults
	 */
	DataServiceInterface getDataService(String options) throws GeneralServiceExceptionHolder;

	/**
	 * Closes the workspace.
	 */
	void destroy() throws GeneralServiceExceptionHolder;
}
