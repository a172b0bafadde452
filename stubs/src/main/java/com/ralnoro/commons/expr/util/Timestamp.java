package com.ralnoro.commons.expr.util;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Stand-in for the REST helper library's timestamp helpers: ISO 8601 text with a UTC offset,
 * such as "2020-01-31T13:45:00.000Z" or "2020-01-31T14:45:00+01:00".
 */
public class Timestamp {

	private static final DateTimeFormatter FORMATTER =
			DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

	/**
	 * @throws IllegalArgumentException if the text is not an ISO 8601 date and time with an offset.
	 */
	public static Date parseTimestampAsDate(String timestamp) {
		try {
			return Date.from(OffsetDateTime.parse(timestamp).toInstant());
		}
		catch (DateTimeParseException e) {
			throw new IllegalArgumentException("Invalid ISO 8601 timestamp: " + timestamp, e);
		}
	}

	/**
	 * Formats the date in UTC, to the millisecond.
	 */
	public static String timestamp(Date date) {
		return FORMATTER.format(date.toInstant());
	}
}
