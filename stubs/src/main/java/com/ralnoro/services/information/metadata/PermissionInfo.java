package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the metadata server's permission information: a permission name and whether it is
 * granted (true) or denied (false).
 */
public class PermissionInfo implements PermissionInfoInterface {

	private final String permission;
	private final boolean granted;

	public PermissionInfo(String permission, boolean granted) {
		this.permission = permission;
		this.granted = granted;
	}

	public String getPermission() {
		return permission;
	}

	public boolean isGranted() {
		return granted;
	}
}
