package com.ralnoro.svcs.workspace.client;

/**
 * Stand-in for the workspace service's general fault.
 */
public class GeneralServiceExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;
}
