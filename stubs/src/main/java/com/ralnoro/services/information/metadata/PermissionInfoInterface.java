package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the metadata server's permission information type.
 */
public interface PermissionInfoInterface {
}
