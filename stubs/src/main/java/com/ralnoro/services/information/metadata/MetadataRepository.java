package com.ralnoro.services.information.metadata;

import com.ralnoro.stubs.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the metadata server's repository: the metadata objects of this JVM, held in memory.
 * At start it loads the settings' keys "metadata.&lt;id&gt;.&lt;attribute&gt;" (attributes "type",
 * "name" and "parent" are the object's own, any other is a free attribute), first from the file
 * that the setting "metadata.file" names, then from the settings themselves.
 */
public final class MetadataRepository {

	private static final String PREFIX = "metadata.";

	private static MetadataRepository instance;

	private final Map<String, MetadataObject> objects = new LinkedHashMap<String, MetadataObject>();

	private int sequence;

	private MetadataRepository() {
	}

	public static synchronized MetadataRepository getInstance() {
		if (instance == null) {
			instance = new MetadataRepository();
			instance.load();
		}
		return instance;
	}

	private void load() {
		Properties keys = new Properties();
		String file = Settings.get("metadata.file", null);
		if (file != null) {
			try {
				keys.putAll(Settings.load(file));
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read the metadata file " + file, e);
			}
		}
		keys.putAll(Settings.all());
		Map<String, Map<String, String>> byId = new LinkedHashMap<String, Map<String, String>>();
		for (String key : new java.util.TreeSet<String>(keys.stringPropertyNames())) {
			int last = key.lastIndexOf('.');
			if (!key.startsWith(PREFIX) || last <= PREFIX.length()) {
				continue;
			}
			String id = key.substring(PREFIX.length(), last);
			byId.computeIfAbsent(id, k -> new LinkedHashMap<String, String>())
					.put(key.substring(last + 1), keys.getProperty(key).trim());
		}
		for (Map.Entry<String, Map<String, String>> e : byId.entrySet()) {
			Map<String, String> attributes = e.getValue();
			MetadataObject object = newObject(e.getKey(), attributes.remove("type"), attributes.remove("name"),
					attributes.remove("parent"));
			object.getAttributes().putAll(attributes);
			objects.put(object.getId(), object);
		}
	}

	private static MetadataObject newObject(String id, String type, String name, String parentId) {
		if ("LogicalServer".equals(type)) {
			return new LogicalServerObject(id, name, parentId);
		}
		if ("SASLibrary".equals(type)) {
			return new SASLibraryObject(id, name, parentId);
		}
		if ("SoftwareComponent".equals(type)) {
			return new SoftwareComponentObject(id, name, parentId);
		}
		return new MetadataObject(id, type, name, parentId);
	}

	/**
	 * @return the object with this id, or null.
	 */
	public synchronized MetadataObject find(String id) {
		return objects.get(id);
	}

	/**
	 * @param type the type to match, or null for any
	 * @param name the name to match, or null for any
	 * @return the matching objects in the order they were loaded or created
	 */
	public synchronized List<MetadataObject> search(String type, String name) {
		List<MetadataObject> found = new ArrayList<MetadataObject>();
		for (MetadataObject o : objects.values()) {
			if ((type == null || type.equals(o.getType())) && (name == null || name.equals(o.getName()))) {
				found.add(o);
			}
		}
		return found;
	}

	/**
	 * @param type the type to match, or null for any
	 * @return the objects whose parent is the given id
	 */
	public synchronized List<MetadataObject> children(String parentId, String type) {
		List<MetadataObject> found = new ArrayList<MetadataObject>();
		for (MetadataObject o : search(type, null)) {
			if (parentId != null && parentId.equals(o.getParentId())) {
				found.add(o);
			}
		}
		return found;
	}

	/**
	 * Creates an object under a new id of the form XXXXXXXX.YYYYYYYY.
	 */
	public synchronized MetadataObject create(String type, String name, String parentId,
			Map<String, String> attributes) {
		String id;
		do {
			id = String.format("A5STUB00.B%07d", ++sequence);
		} while (objects.containsKey(id));
		MetadataObject object = newObject(id, type, name, parentId);
		if (attributes != null) {
			object.getAttributes().putAll(attributes);
		}
		objects.put(id, object);
		return object;
	}

	/**
	 * Deletes the object and, with it, every object below it.
	 * @return whether the object was there
	 */
	public synchronized boolean delete(String id) {
		for (MetadataObject child : children(id, null)) {
			delete(child.getId());
		}
		return objects.remove(id) != null;
	}
}
