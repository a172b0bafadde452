package com.ralnoro.svcs.resource.platform.server.client;

/**
 * Stand-in for the server service's server context (an application server such as SASApp).
 */
public class ServerContext {

	private final String name;

	public ServerContext(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
