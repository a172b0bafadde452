package com.ralnoro.svcs.resultsetviewing.client;

/**
 * Stand-in for the result set viewing service's fault: the rows could not be read.
 */
public class ResultSetViewingServiceExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	public ResultSetViewingServiceExceptionHolder(String message) {
		super(message);
	}
}
