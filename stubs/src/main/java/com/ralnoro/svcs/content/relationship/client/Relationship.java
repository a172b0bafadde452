package com.ralnoro.svcs.content.relationship.client;

/**
 * Stand-in for the relationship service's relationship: a typed link to a related resource.
 */
public class Relationship {

	private final Resource resource;
	private final String type;

	public Relationship(Resource resource, String type) {
		this.resource = resource;
		this.type = type;
	}

	public Resource getResource() {
		return resource;
	}

	public String getType() {
		return type;
	}
}
