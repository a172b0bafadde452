package com.ralnoro.services.information.metadata;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for an object of the metadata server: an id in the form XXXXXXXX.YYYYYYYY, a type
 * (ServerContext, LogicalServer, SASLibrary, PhysicalTable, SoftwareComponent, ...), a name, the id
 * of its parent and free attributes. The repository hands out typed subclasses for the types that
 * the application reads through a typed view.
 */
public class MetadataObject implements MetadataInterface {

	private final String id;
	private final String type;
	private String name;
	private final String parentId;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public MetadataObject(String id, String type, String name, String parentId) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.parentId = parentId;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public String getAttribute(String key) {
		return attributes.get(key);
	}

	public void setAttribute(String key, String value) {
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	protected MetadataRepository repository() {
		return MetadataRepository.getInstance();
	}

	@Override
	public String toString() {
		return type + " " + id + " " + name;
	}
}
