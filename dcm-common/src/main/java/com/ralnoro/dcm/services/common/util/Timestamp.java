package com.ralnoro.dcm.services.common.util;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Adds HTTP header date parsing and formatting to the inherited timestamp helpers.
 */
public class Timestamp extends com.ralnoro.commons.expr.util.Timestamp {
    /**
     * The parser reads a zone after the seconds, while the formatter writes a literal GMT.
     * RestUtils.modifiedSince feeds the formatter's output back into this parser, so the two
     * patterns must stay compatible.
     */
    private static final String HTTP_TIMESTAMP_PARSER_PATTERN = "EEE, dd MMM yyyy HH:mm:ss ZZZ";  // includes timezone for parsing
    /**
     * No fractional seconds are written, so formatting drops milliseconds.
     */
    private static final String HTTP_TIMESTAMP_FORMATTER_PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    /**
     * Locale.US fixes English day and month names whatever the JVM locale. withZone(UTC) gives
     * parsed values in UTC, whatever offset the text carried.
     */
    private static final DateTimeFormatter HTTP_TIMESTAMP_PARSER = DateTimeFormat.forPattern(HTTP_TIMESTAMP_PARSER_PATTERN).withLocale(Locale.US).withZone(DateTimeZone.UTC);
    // HTTP dates are always in Greenwich Mean Time, this formatter will never pull other time zones from the original timestamps
    private static final DateTimeFormatter HTTP_TIMESTAMP_FORMATTER = DateTimeFormat.forPattern(HTTP_TIMESTAMP_FORMATTER_PATTERN).withLocale(Locale.US).withZone(DateTimeZone.UTC);

    /**
     * Parse a timestamp formatted for an HTTP header as a java.util.Date. HTTP headers standard is specced at Preferred Internet Message
     * Format(https://tools.ietf.org/html/rfc2822#section-3.3).
     * 
     * @param timestamp A date formatted in Internet standard message format.
     * @return The date parsed from the string in default system timezone.
     * @throws IllegalArgumentException if the date could not be parsed or the date is invalid.
     */
    public static java.util.Date parseHeaderAsDate(String timestamp)
        throws IllegalArgumentException
    {
        // Joda throws IllegalArgumentException for text that does not match, which callers turn
        // into request errors.
        DateTime dateTime = HTTP_TIMESTAMP_PARSER.parseDateTime(timestamp);
        return dateTime.toDate();
    }

    public static DateTime parseHeaderAsDateTime(String timestamp)
    throws IllegalArgumentException
    {
    // Same parse, but keeps the Joda DateTime (in UTC) for comparisons.
    return HTTP_TIMESTAMP_PARSER.parseDateTime(timestamp);
    }
    /**
     * Get a timestamp for use in an HTTP header for a time expressed a joda time DateTime. DateTime formats are specced at Preferred
     * Internet Message Format (https://tools.ietf.org/html/rfc2822#section-3.3). The format is in Greenwich Mean Time and does NOT include
     * the timezone in the format, but assumes GMT.
     * 
     * @param timestamp The timestamp to format.
     * @return The formatted date.
     */
    public static String headerTimestamp(DateTime timestamp) {
        return timestamp.toString(HTTP_TIMESTAMP_FORMATTER);
    }
    
    /**
     * Get a timestamp for use in an HTTP header for a java.util.Date.  DateTime formats are specced at Preferred
     * Internet Message Format (https://tools.ietf.org/html/rfc2822#section-3.3). The format is in Greenwich Mean Time and does NOT include
     * the timezone in the format, but assumes GMT.
     * 
     * @param timestamp The date to format.
     * @return The formatted date.
     */
    public static String headerTimestamp(java.util.Date timestamp) {
        // A null timestamp throws NullPointerException.
        return headerTimestamp(timestamp.getTime());
    }
    
    /**
     * Get a timestamp for use in an HTTP header for a time in milliseconds since Java epoch.  DateTime formats are specced at Preferred
     * Internet Message Format (https://tools.ietf.org/html/rfc2822#section-3.3). The format is in Greenwich Mean Time and does NOT include
     * the timezone in the format, but assumes GMT.
     * 
     * @param millisSinceJavaEpoch Time in milliseconds from January 1, 1970 00:00:00.000 GMT.
     * @return The formatted date.
     */
    public static String headerTimestamp(long millisSinceJavaEpoch) {
        // The DateTime uses the default zone, but the formatter's UTC zone decides the printed
        // fields. Example: 0 ms gives "Thu, 01 Jan 1970 00:00:00 GMT".
        DateTime timestamp = new DateTime(millisSinceJavaEpoch);
        return headerTimestamp(timestamp);
    }
}
