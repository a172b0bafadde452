package com.ralnoro.svcs.resource.platform.server.client;

import com.ralnoro.svcs.common.client.Reference;

/**
 * Stand-in for the server service's logical workspace server.
 */
public class LogicalWorkspaceServer extends LogicalServer {

	public LogicalWorkspaceServer(String name, Reference<ServerContext> serverContext) {
		super(name, serverContext);
	}
}
