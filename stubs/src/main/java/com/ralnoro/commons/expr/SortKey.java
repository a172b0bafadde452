package com.ralnoro.commons.expr;

import java.util.regex.Pattern;

/**
 * Stand-in for the REST helper library's sort key: one key of a sortBy expression and its
 * direction. A key is a name when it is a (dotted) property name such as "name" or
 * "data.id"; any other key, such as "upper(name)", is an expression.
 */
public class SortKey {

	private static final Pattern NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");

	private final String key;
	private final boolean descending;

	public SortKey(String key, boolean descending) {
		this.key = key;
		this.descending = descending;
	}

	public String getKeyName() {
		return key;
	}

	public boolean isKeyAName() {
		return NAME.matcher(key).matches();
	}

	public boolean isDescending() {
		return descending;
	}
}
