package com.ralnoro.services.information;

/**
 * Stand-in for the metadata server's filter by name and type: a null field matches any value.
 */
public class Filter implements FilterInterface {

	private String name;
	private String type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
