package com.ralnoro.commons.rest.spring;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.util.Error;

import java.util.List;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Stand-in for the REST helper library's factory of error responses: a ResponseEntity with the
 * given status and an Error body.
 */
public class ErrorResponseFactory {

	public static ResponseEntity<Error> newResponseEntity(HttpStatus status, int errorCode, String message) {
		return newResponseEntity(status, errorCode, message, null, null, null, null);
	}

	/**
	 * @param mediaType the Content-Type of the response, or null to let the request's Accept header decide.
	 */
	public static ResponseEntity<Error> newResponseEntity(HttpStatus status, int errorCode, String message,
			List<String> details, String remediation, List<Link> links, String mediaType) {
		HttpHeaders headers = new HttpHeaders();
		if (mediaType != null) {
			headers.setContentType(MediaType.parseMediaType(mediaType));
		}
		Error error = new Error(status.value(), errorCode, message, details, remediation, links);
		return new ResponseEntity<Error>(error, headers, status);
	}
}
