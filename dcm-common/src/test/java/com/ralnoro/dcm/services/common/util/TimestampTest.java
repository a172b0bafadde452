/*
 * Tests the two date formats of RestUtils: HTTP header dates, which keep whole seconds only, and
 * the ISO 8601 dates of REST payloads.
 */
package com.ralnoro.dcm.services.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

public class TimestampTest {

	@Test
	public void headerDatesRoundTripToTheSecond() {
		assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", RestUtils.formatHeaderHttpDate(new Date(0)));
		Date date = new Date(1234567890123L);
		// The 123 ms are lost on the way through the header format.
		assertEquals(new Date(1234567890000L), RestUtils.parseHeaderHttpDate(RestUtils.formatHeaderHttpDate(date)));
	}

	@Test
	public void restDatesAreIso8601() {
		assertEquals("1970-01-01T00:00:00.000Z", RestUtils.getRestFormatedDate(new Date(0)));
		// 01:00 at +01:00 is midnight UTC, which is Date 0. Null gives null, and a header-format
		// string throws.
		assertEquals(new Date(0), RestUtils.getRestFormatedDate("1970-01-01T01:00:00+01:00"));
		assertNull(RestUtils.getRestFormatedDate((String) null));
		try {
			RestUtils.getRestFormatedDate("Thu, 01 Jan 1970 00:00:00 GMT");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Invalid formated date string Thu, 01 Jan 1970 00:00:00 GMT", e.getMessage());
		}
	}
}
