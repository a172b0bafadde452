package com.ralnoro.commons.rest.util;

/**
 * Stand-in for the REST helper library's exception that carries the error to answer with.
 */
public class RestException extends Exception {

	private static final long serialVersionUID = 1L;

	private final Error error;

	public RestException(Error error) {
		super(error.getMessage());
		this.error = error;
	}

	public Error getError() {
		return error;
	}
}
