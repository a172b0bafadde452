/*
 * Serializable bean describing a SAS library by its directory, source directory, name, libref,
 * description, server context and id. Each is a plain string with a getter and setter and no
 * checks, so any field may be null.
 */
package com.ralnoro.dcm.datasources.sasui.api;

import java.io.Serializable;

public class Library implements Serializable {

	/**
	 * Fixed serialization version; serialized instances stay readable only while this value is
	 * unchanged.
	 */
	private static final long serialVersionUID = 5566388510693791944L;
	private String directory;
	private String srcDirectory;
	private String libName;
	private String libRef;
	private String description;
	private String serverContext;
	private String id;

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getSrcDirectory() {
		return srcDirectory;
	}

	public void setSrcDirectory(String srcDirectory) {
		this.srcDirectory = srcDirectory;
	}

	public String getLibName() {
		return libName;
	}

	public void setLibName(String libName) {
		this.libName = libName;
	}

	public String getLibRef() {
		return libRef;
	}

	public void setLibRef(String libRef) {
		this.libRef = libRef;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getServerContext() {
		return serverContext;
	}

	public void setServerContext(String serverContext) {
		this.serverContext = serverContext;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
