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

	private int httpStatusCode;
	private int errorCode;
	private String message;
	private List<String> details;
	private String remediation;
	private List<Link> links;

	public Error() {
	}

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

	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getDetails() {
		return details;
	}

	public void setDetails(List<String> details) {
		this.details = details;
	}

	public String getRemediation() {
		return remediation;
	}

	public void setRemediation(String remediation) {
		this.remediation = remediation;
	}

	public List<Link> getLinks() {
		return links;
	}

	public void setLinks(List<Link> links) {
		this.links = links;
	}
}
