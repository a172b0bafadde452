package com.ralnoro.svcs.commons;

/**
 * Stand-in for the mid-tier services' identity of an object: its object type and its id.
 */
public class ObjectIdentity {

	private final long objectType;
	private final String id;

	public ObjectIdentity(long objectType, String id) {
		this.objectType = objectType;
		this.id = id;
	}

	public long getObjectType() {
		return objectType;
	}

	public String getId() {
		return id;
	}
}
