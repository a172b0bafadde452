package com.ralnoro.svcs.registry.client;

/**
 * Stand-in for the service registry's entry of a registered service: the URL it is reached at.
 */
public class RegisteredService {

	private final String url;

	public RegisteredService(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
