package com.ralnoro.commons.rest.links;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the REST helper library's list of links of a resource.
 */
public class Links implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Link> links;

	public Links() {
		links = new ArrayList<Link>();
	}

	public Links(List<Link> links) {
		this.links = new ArrayList<Link>(links);
	}

	public void add(Link link) {
		links.add(link);
	}

	public List<Link> getLinks() {
		return links;
	}

	public int size() {
		return links.size();
	}
}
