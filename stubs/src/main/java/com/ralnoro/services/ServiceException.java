package com.ralnoro.services;

/**
 * Stand-in for the platform services' checked error: a call on the metadata server or one of its
 * services failed.
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;
}
