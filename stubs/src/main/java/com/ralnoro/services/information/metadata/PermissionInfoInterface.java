package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the metadata server's permission information: one permission (Read, Write,
 * ReadMetadata, WriteMetadata, Approve, ...) granted or denied to an identity.
 */
public interface PermissionInfoInterface {

	String getPermission();

	boolean isGranted();
}
