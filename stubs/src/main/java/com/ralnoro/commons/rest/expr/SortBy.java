package com.ralnoro.commons.rest.expr;

import com.ralnoro.commons.expr.SortKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the REST helper library's parser of the sortBy parameter, a comma-separated list
 * of keys, each optionally followed by ":ascending" or ":descending", for example
 * "name:ascending,description:descending". A key without a direction sorts ascending.
 */
public class SortBy {

	/**
	 * @return the sort keys in the order given; an empty list for a null or blank expression.
	 * @throws IllegalArgumentException if a key is empty or its direction is neither ascending nor descending.
	 */
	public static List<SortKey> parseSortKeys(String sortBy) {
		List<SortKey> keys = new ArrayList<SortKey>();
		if (sortBy == null || sortBy.trim().isEmpty()) {
			return keys;
		}
		for (String item : sortBy.split(",", -1)) {
			String[] parts = item.split(":", -1);
			String key = parts[0].trim();
			String direction = (parts.length > 1) ? parts[1].trim() : "ascending";
			if (key.isEmpty() || parts.length > 2
					|| !("ascending".equalsIgnoreCase(direction) || "descending".equalsIgnoreCase(direction))) {
				throw new IllegalArgumentException("Invalid sortBy expression: " + sortBy);
			}
			keys.add(new SortKey(key, "descending".equalsIgnoreCase(direction)));
		}
		return keys;
	}
}
