package com.ralnoro.commons.rest.util;

import com.ralnoro.commons.rest.links.Link;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the REST helper library's error body, a JSON bean: the HTTP status code, the
 * application's error code, the message, details, a remediation and links.
 */
public class Error implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int httpStatusCode;
	private final int errorCode;
	private final String message;
	private final List<String> details;
	private final String remediation;
	private final List<Link> links;

	public Error(int httpStatusCode, int errorCode, String message, List<String> details, String remediation,
			List<Link> links) {
		this.httpStatusCode = httpStatusCode;
		this.errorCode = errorCode;
		this.message = message;
		this.details = details;
		this.remediation = remediation;
		this.links = links;
	}

	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getDetails() {
		return details;
	}

	public String getRemediation() {
		return remediation;
	}

	public List<Link> getLinks() {
		return links;
	}
}
