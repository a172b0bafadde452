/*
 * Tests the static RestUtils helpers: Accept-version checks, the If-Unmodified-Since header,
 * paging links, URI parts taken from the request bound to the thread, and name validators. Tests
 * that need a request bind a mock one, and unbind clears it after each test.
 */
package com.ralnoro.dcm.services.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class RestUtilsTest {

	@After
	public void unbind() {
		RequestContextHolder.resetRequestAttributes();
	}

	private static void bind(String uri) {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest("GET", uri)));
	}

	@Test
	public void validateVersionFailsOnlyOnAnotherVersion() {
		HttpHeaders headers = new HttpHeaders();
		// With no Accept header, or with any accepted type that carries version=1, the result is
		// null. Only a list whose version differs gives a non-null result.
		assertNull(RestUtils.validateVersion(headers, "1"));
		headers.setAccept(MediaType.parseMediaTypes("application/json, application/json;version=1"));
		assertNull(RestUtils.validateVersion(headers, "1"));
		headers.setAccept(MediaType.parseMediaTypes("application/json;version=2"));
		assertNotNull(RestUtils.validateVersion(headers, "1"));
	}

	@Test
	public void ifUnmodifiedSinceIsRequiredAndParsed() throws RestException {
		HttpHeaders headers = new HttpHeaders();
		// A missing header fails with error code 120 and an unparseable one with 121, both with
		// HTTP status 400.
		assertEquals(120, errorCode(headers));
		headers.set("If-Unmodified-Since", "yesterday");
		assertEquals(121, errorCode(headers));
		headers.set("If-Unmodified-Since", "Thu, 01 Jan 1970 00:00:01 GMT");
		assertEquals(new Date(1000), RestUtils.processIfUnmodifiedSinceHeader(headers));
	}

	private static int errorCode(HttpHeaders headers) {
		try {
			RestUtils.processIfUnmodifiedSinceHeader(headers);
			// This is thrown outside the catch of RestException, so a call that returns normally
			// fails the test.
			throw new AssertionError("no RestException");
		} catch (RestException e) {
			assertEquals(400, e.getError().getHttpStatusCode());
			return e.getError().getErrorCode();
		}
	}

	@Test
	public void modifiedSinceIsStrictlyLaterAtSecondResolution() {
		String header = "Thu, 01 Jan 1970 00:00:01 GMT";
		// The header holds 1 s. A time of 1.9 s counts as not modified because only whole seconds
		// count, and 2.0 s counts as later.
		assertFalse(RestUtils.modifiedSince(header, new Date(1900)));
		assertTrue(RestUtils.modifiedSince(header, new Date(2000)));
		try {
			RestUtils.modifiedSince("1970-01-01", new Date(0));
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void pagingLinksOfFirstMiddleLastAndEmptyPages() {
		bind("/dcm/rest/dataSources");
		String q = "/dataSources?limit=10&start=";
		// 35 rows at 10 per page give pages starting at 0, 10, 20 and 30. The first page has no
		// prev link, and last starts at 30.
		assertEquals("[first " + q + "0, next " + q + "10, last " + q + "30]", links(0, 35));
		// From start 15, prev is 15 − 10 = 5 and next is 25, so start need not be aligned to the
		// limit.
		assertEquals("[first " + q + "0, prev " + q + "5, next " + q + "25, last " + q + "30]", links(15, 35));
		// Start 20 of 30 rows is the last page, so there is no next link.
		assertEquals("[first " + q + "0, prev " + q + "10, last " + q + "20]", links(20, 30));
		// Zero rows still yield first and last links, both at start 0.
		assertEquals("[first " + q + "0, last " + q + "0]", links(0, 0));

		ResourceCollection<String> rc = new ResourceCollection<String>(new ArrayList<String>(), 0L, 10, 5L, null, "t", "n");
		RestUtils.addPaginationLinks("/x", rc, "type", Collections.singletonMap("name", "a"));
		Link first = rc.getLinks().get(0);
		// Extra query parameters come before limit and start. The uri stays relative, while href
		// adds the /dcm/rest base of the request bound earlier.
		assertEquals("/x?name=a&limit=10&start=0", first.getUri());
		assertEquals("/dcm/rest/x?name=a&limit=10&start=0", first.getHref());
		assertEquals("type", first.getType());
	}

	private static String links(long start, long count) {
		ResourceCollection<String> rc = new ResourceCollection<String>(new ArrayList<String>(), start, 10, count, null, "t", "n");
		RestUtils.addPaginationLinks("/dataSources", rc, "type", null);
		List<String> found = new ArrayList<String>();
		for (Link link : rc.getLinks()) {
			found.add(link.getRel() + " " + link.getUri());
		}
		return found.toString();
	}

	@Test
	public void uriHelpersCutTheBaseOfTheBoundRequest() {
		bind("/dcm/rest/dataSources/");
		// In both requests shown the base is the first two path segments. getUri drops the
		// trailing slash, and getUriWithTrailingSlash adds one when it is missing.
		assertEquals("/dcm/rest", RestUtils.getBaseURI());
		assertEquals("http://localhost/dcm/rest", RestUtils.getBaseURL());
		assertEquals("/dataSources", RestUtils.getUri());
		assertEquals("/dataSources/", RestUtils.getUriWithTrailingSlash());
		assertEquals("http://localhost/dcm/rest/dataSources/", RestUtils.getUrlWithTrailingSlash());
		assertEquals("", RestUtils.getUri(""));
		bind("/dcm/sasui/dataViewer");
		assertEquals("/dcm/sasui", RestUtils.getBaseURI());
		assertEquals("/dataViewer/", RestUtils.getUriWithTrailingSlash());
	}

	@Test
	public void nameValidators() {
		assertTrue(RestUtils.isValidSasName("_a1"));
		// 32 characters pass and 33 fail. A leading underscore is allowed, a leading digit is not.
		assertTrue(RestUtils.isValidSasName("a2345678901234567890123456789012"));
		assertFalse(RestUtils.isValidSasName("a23456789012345678901234567890123"));
		assertFalse(RestUtils.isValidSasName("1a"));
		// Surrounding blanks are skipped, so " 1a" starts with a digit and " a_b " passes. Null,
		// and input that is only blank, give false.
		assertTrue(RestUtils.isStartCharNumeric(" 1a"));
		assertFalse(RestUtils.isStartCharNumeric("a1"));
		assertFalse(RestUtils.isStartCharNumeric(null));
		assertTrue(RestUtils.isAlphanumericWithUnderScore(" a_b "));
		assertFalse(RestUtils.isAlphanumericWithUnderScore("a b"));
		assertFalse(RestUtils.isAlphanumericWithUnderScore(" "));
		assertTrue(RestUtils.containsWhiteSpaces("a\tb"));
		assertFalse(RestUtils.containsWhiteSpaces("ab"));
	}
}
