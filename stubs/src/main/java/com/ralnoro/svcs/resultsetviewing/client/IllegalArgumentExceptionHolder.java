package com.ralnoro.svcs.resultsetviewing.client;

/**
 * Stand-in for the result set viewing service's fault: an argument was not valid.
 */
public class IllegalArgumentExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	public IllegalArgumentExceptionHolder(String message) {
		super(message);
	}
}
