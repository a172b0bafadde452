package com.ralnoro.commons.rest.util;

import com.ralnoro.commons.rest.links.Link;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the REST helper library's collection body: one page of the items, from index
 * start and at most limit long, with the total count, the links, the media type of the items
 * and the collection's name.
 */
public class ResourceCollection<T> {

	private final List<T> items;
	private final Long start;
	private final Integer limit;
	private final Long count;
	private List<Link> links;
	private final String itemMediaType;
	private final String name;

	/**
	 * @param items all the items; the collection keeps those of the page that start and limit select.
	 * @param count the total count, which the caller may count otherwise than items.
	 * @param links the links, or null for none yet.
	 */
	public ResourceCollection(List<T> items, Long start, Integer limit, Long count, List<Link> links,
			String itemMediaType, String name) {
		int from = (int) Math.min(start, items.size());
		int to = (int) Math.min((long) from + limit, items.size());
		this.items = new ArrayList<T>(items.subList(from, to));
		this.start = start;
		this.limit = limit;
		this.count = count;
		this.links = (links == null) ? new ArrayList<Link>() : links;
		this.itemMediaType = itemMediaType;
		this.name = name;
	}

	public List<T> getItems() {
		return items;
	}

	public Long getStart() {
		return start;
	}

	public Integer getLimit() {
		return limit;
	}

	public Long getCount() {
		return count;
	}

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}

	public String getItemMediaType() {
		return itemMediaType;
	}

	public String getName() {
		return name;
	}
}
