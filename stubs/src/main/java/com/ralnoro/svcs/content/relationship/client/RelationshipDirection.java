package com.ralnoro.svcs.content.relationship.client;

/**
 * Stand-in for the relationship service's direction of a relationship: from the resource to the
 * related one, or to the resource from the related one.
 */
public enum RelationshipDirection {
	FROM,
	TO
}
