package com.ralnoro.svcs.content.relationship.client;

import java.util.List;

/**
 * Stand-in for the relationship service: resources and the typed, directed relationships between
 * them.
 */
public interface RelationshipService {

	Resource createResource(String label, long objectType, String id);

	/**
	 * @return the resource, or null when there is none
	 */
	Resource getResource(long objectType, String id);

	void updateResource(Resource resource);

	void deleteResource(Resource resource);

	List<Resource> getResourcesByType(long[] objectTypes);

	/**
	 * @return the resource's relationships, or null when it has none
	 */
	RelationshipModel getRelationships(Resource resource);

	/**
	 * @param relationshipTypes the relationship types to follow
	 * @param direction FROM: those that other resources hold towards the resource, each naming the
	 *        other one; TO: those that the resource holds
	 * @param objectTypes the object types of the related resources to keep
	 * @return the matching relationships, an empty model when there are none
	 */
	RelationshipModel getRelationships(Resource resource, List<String> relationshipTypes,
			RelationshipDirection direction, List<Long> objectTypes);

	void addRelationships(RelationshipModel model);

	void replaceRelationships(RelationshipModel model);

	void removeAllRelationships(Resource resource);
}
