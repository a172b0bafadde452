package com.ralnoro.svcs.content.relationship.client;

import java.util.List;

/**
 * Stand-in for the relationship service (skeleton; a later issue fills it).
 */
public class RelationshipServiceImpl implements RelationshipService {

	@Override
	public Resource createResource(String label, long objectType, String id) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public Resource getResource(long objectType, String id) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public void updateResource(Resource resource) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public void deleteResource(Resource resource) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public List<Resource> getResourcesByType(long[] objectTypes) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public RelationshipModel getRelationships(Resource resource) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public RelationshipModel getRelationships(Resource resource, List<String> relationshipTypes,
			RelationshipDirection direction, List<Long> objectTypes) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public void addRelationships(RelationshipModel model) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public void replaceRelationships(RelationshipModel model) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public void removeAllRelationships(Resource resource) {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
