package com.ralnoro.svcs.workspace.client;

/**
 * Stand-in for the workspace service's fault: no connection could be made to the workspace
 * server.
 */
public class ConnectionExceptionHolder extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionExceptionHolder(String message) {
		super(message);
	}
}
