package com.ralnoro.svcs.resource.platform.server.client;

import com.ralnoro.svcs.common.client.Reference;

/**
 * Stand-in for the server service's logical server: its name and the server context it belongs
 * to.
 */
public class LogicalServer {

	private final String name;
	private final Reference<ServerContext> serverContext;

	/**
	 * @param serverContext the server context, or null when it has none
	 */
	public LogicalServer(String name, Reference<ServerContext> serverContext) {
		this.name = name;
		this.serverContext = serverContext;
	}

	public String getName() {
		return name;
	}

	public Reference<ServerContext> getServerContext() {
		return serverContext;
	}
}
