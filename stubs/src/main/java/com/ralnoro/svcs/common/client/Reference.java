package com.ralnoro.svcs.common.client;

/**
 * Stand-in for the mid-tier services' reference from one resource to another.
 *
 * @param <T> the type of the referenced resource
 */
public class Reference<T> {

	private final T target;

	public Reference(T target) {
		this.target = target;
	}

	public T getTarget() {
		return target;
	}
}
