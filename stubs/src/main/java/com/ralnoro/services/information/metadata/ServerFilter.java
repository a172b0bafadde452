package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.FilterInterface;

import java.io.Serializable;

/**
 * Stand-in for the metadata server's filter for server objects: a name, or a key compared with a
 * value by a relation, and the metadata type that subclasses limit the search to.
 */
public class ServerFilter implements FilterInterface, Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String key;
	private int relation;
	private String value;

	public ServerFilter() {
	}

	public ServerFilter(String key, int relation, String value) {
		this.key = key;
		this.relation = relation;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public int getRelation() {
		return relation;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the metadata type to search for, or null for any type
	 */
	public String getOMRType() {
		return null;
	}
}
