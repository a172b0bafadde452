package com.ralnoro.services.information.metadata;

import com.ralnoro.services.information.FilterInterface;

/**
 * Stand-in for the metadata server's filter by object id.
 */
public class IdFilter implements FilterInterface {

	private final String id;

	public IdFilter(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
