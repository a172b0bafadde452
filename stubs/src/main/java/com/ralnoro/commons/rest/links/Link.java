package com.ralnoro.commons.rest.links;

import java.io.Serializable;

/**
 * Stand-in for the REST helper library's hypermedia link, a JSON bean: the HTTP method, the
 * relation, the server-relative uri, the full href and the media type of the target.
 */
public class Link implements Serializable {

	private static final long serialVersionUID = 1L;

	private String method;
	private String rel;
	private String uri;
	private String href;
	private String type;

	public Link() {
	}

	public Link(String method, String rel, String uri) {
		this(method, rel, uri, null);
	}

	public Link(String method, String rel, String uri, String href) {
		this.method = method;
		this.rel = rel;
		this.uri = uri;
		this.href = href;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
