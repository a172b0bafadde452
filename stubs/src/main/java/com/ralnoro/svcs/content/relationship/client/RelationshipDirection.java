package com.ralnoro.svcs.content.relationship.client;

/**
 * Stand-in for the relationship service's direction of a relationship: FROM selects those that
 * related resources hold towards a resource, TO those that it holds towards them.
 */
public enum RelationshipDirection {
	FROM,
	TO
}
