package com.ralnoro.svcs.resource.platform.server.client;

import java.util.List;

/**
 * Stand-in for the server service: the logical servers of the metadata with their server
 * contexts.
 */
public interface ServerService {

	List<LogicalServer> getLogicalServersFull();
}
