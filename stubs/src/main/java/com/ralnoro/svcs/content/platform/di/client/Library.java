package com.ralnoro.svcs.content.platform.di.client;

/**
 * Stand-in for the library service's SAS library: its metadata id, name, libref, path and engine.
 */
public class Library {

	private final String id;
	private final String name;
	private final String libref;
	private final String path;
	private final String engine;

	public Library(String id, String name, String libref, String path, String engine) {
		this.id = id;
		this.name = name;
		this.libref = libref;
		this.path = path;
		this.engine = engine;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLibref() {
		return libref;
	}

	public String getPath() {
		return path;
	}

	public String getEngine() {
		return engine;
	}
}
