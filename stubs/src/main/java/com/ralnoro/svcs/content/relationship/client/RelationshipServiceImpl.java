package com.ralnoro.svcs.content.relationship.client;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the relationship service: resources, known by object type and id, and the typed
 * relationships that each resource holds towards others, kept in memory.
 */
public class RelationshipServiceImpl implements RelationshipService {

	private final Map<String, Resource> resources = new LinkedHashMap<String, Resource>();
	/** The relationships that each resource holds, by the key of the resource. */
	private final Map<String, List<Relationship>> relationships = new LinkedHashMap<String, List<Relationship>>();

	private static String key(Resource resource) {
		return key(resource.getObjectType(), resource.getId());
	}

	private static String key(long objectType, String id) {
		return objectType + "/" + id;
	}

	@Override
	public synchronized Resource createResource(String label, long objectType, String id) {
		Resource resource = new Resource(id, objectType, label);
		resource.setAnalysisDate(new Date());
		resources.put(key(resource), resource);
		return resource;
	}

	@Override
	public synchronized Resource getResource(long objectType, String id) {
		return resources.get(key(objectType, id));
	}

	@Override
	public synchronized void updateResource(Resource resource) {
		resources.put(key(resource), resource);
	}

	@Override
	public synchronized void deleteResource(Resource resource) {
		resources.remove(key(resource));
	}

	@Override
	public synchronized List<Resource> getResourcesByType(long[] objectTypes) {
		List<Resource> found = new ArrayList<Resource>();
		for (Resource resource : resources.values()) {
			for (long objectType : objectTypes) {
				if (resource.getObjectType() == objectType) {
					found.add(resource);
				}
			}
		}
		return found;
	}

	@Override
	public synchronized RelationshipModel getRelationships(Resource resource) {
		List<Relationship> held = relationships.get(key(resource));
		if (held == null || held.isEmpty()) {
			return null;
		}
		RelationshipModel model = new RelationshipModel(resource);
		model.getRelationships().addAll(held);
		return model;
	}

	@Override
	public synchronized RelationshipModel getRelationships(Resource resource, List<String> relationshipTypes,
			RelationshipDirection direction, List<Long> objectTypes) {
		RelationshipModel model = new RelationshipModel(resource);
		for (Map.Entry<String, List<Relationship>> held : relationships.entrySet()) {
			for (Relationship relationship : held.getValue()) {
				boolean from = direction == RelationshipDirection.FROM;
				Resource other = from ? resources.get(held.getKey()) : relationship.getResource();
				boolean selected = from ? key(relationship.getResource()).equals(key(resource))
						: held.getKey().equals(key(resource));
				if (selected && other != null && relationshipTypes.contains(relationship.getType())
						&& objectTypes.contains(other.getObjectType())) {
					model.addRelationship(new Relationship(other, relationship.getType()));
				}
			}
		}
		return model;
	}

	/** Adds the model's relationships that its resource does not hold yet. */
	@Override
	public synchronized void addRelationships(RelationshipModel model) {
		List<Relationship> held = relationships.computeIfAbsent(key(model.getResource()),
				k -> new ArrayList<Relationship>());
		for (Relationship relationship : model.getRelationships()) {
			if (!holds(held, relationship)) {
				held.add(relationship);
			}
		}
	}

	private static boolean holds(List<Relationship> held, Relationship relationship) {
		for (Relationship r : held) {
			if (r.getType().equals(relationship.getType())
					&& key(r.getResource()).equals(key(relationship.getResource()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public synchronized void replaceRelationships(RelationshipModel model) {
		relationships.remove(key(model.getResource()));
		addRelationships(model);
	}

	/** Drops the relationships that the resource holds and those that others hold towards it. */
	@Override
	public synchronized void removeAllRelationships(Resource resource) {
		relationships.remove(key(resource));
		for (List<Relationship> held : relationships.values()) {
			for (Iterator<Relationship> i = held.iterator(); i.hasNext();) {
				if (key(i.next().getResource()).equals(key(resource))) {
					i.remove();
				}
			}
		}
	}
}
