package com.ralnoro.services.connection;

/**
 * Stand-in for the platform's connection factory error: no connection could be made to a server.
 */
public class ConnectionFactoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionFactoryException(String message) {
		super(message);
	}
}
