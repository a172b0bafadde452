package com.ralnoro.svcs.content.relationship.client;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the relationship service's resource: an object known by its object type and id,
 * with a label, free attributes and the date it was last analysed.
 */
public class Resource {

	private final String id;
	private final long objectType;
	private String label;
	private Date analysisDate;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public Resource(String id, long objectType, String label) {
		this.id = id;
		this.objectType = objectType;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public long getObjectType() {
		return objectType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Date getAnalysisDate() {
		return analysisDate;
	}

	public void setAnalysisDate(Date analysisDate) {
		this.analysisDate = analysisDate;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}
}
