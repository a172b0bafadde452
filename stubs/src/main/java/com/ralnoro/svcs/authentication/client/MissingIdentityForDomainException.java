package com.ralnoro.svcs.authentication.client;

/**
 * Stand-in for the authentication service's error: the user has no identity (credentials) for
 * the authentication domain of a server.
 */
public class MissingIdentityForDomainException extends Exception {

	private static final long serialVersionUID = 1L;
}
