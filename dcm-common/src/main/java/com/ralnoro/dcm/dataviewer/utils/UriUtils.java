package com.ralnoro.dcm.dataviewer.utils;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for the URIs that name data files (sas:, work:, sdd:).
 */
public final class UriUtils
{
	private UriUtils() { }

	/**
	 * Decodes a URL-encoded URI as UTF-8: %XX escapes become their characters and '+' a space.
	 */
	public static String decode(String uri)
	{
		return URLDecoder.decode(uri, StandardCharsets.UTF_8);
	}
}
