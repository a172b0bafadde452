package com.ralnoro.services.security;

/**
 * Stand-in for the metadata server's authorization of one application action for a user.
 */
public interface ApplicationAuthorization {

	String getActionIdentifier();

	boolean isGranted();
}
