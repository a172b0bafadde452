package com.ralnoro.commons.rest.exceptions.http;

/**
 * Stand-in for the REST helper library's exception for a request that is not valid (HTTP 400).
 */
public class BadRequestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BadRequestException(String message) {
		super(message);
	}
}
