package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.services.information.metadata.MetadataObject;

/**
 * Stand-in for the library service's SAS library: the name, libref, path and engine of a SAS
 * library of the metadata.
 */
public class Library {

	private final String name;
	private final String libref;
	private final String path;
	private final String engine;

	public Library(MetadataObject library) {
		this.name = library.getName();
		this.libref = library.getAttribute("libref");
		this.path = library.getAttribute("path");
		this.engine = library.getAttribute("engine");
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
