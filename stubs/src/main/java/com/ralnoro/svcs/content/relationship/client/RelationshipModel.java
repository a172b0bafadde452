package com.ralnoro.svcs.content.relationship.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the relationship service's model of a resource and its relationships.
 */
public class RelationshipModel {

	private final Resource resource;
	private final List<Relationship> relationships = new ArrayList<Relationship>();

	public RelationshipModel(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}

	public List<Relationship> getRelationships() {
		return relationships;
	}

	public void addRelationship(Relationship relationship) {
		relationships.add(relationship);
	}
}
