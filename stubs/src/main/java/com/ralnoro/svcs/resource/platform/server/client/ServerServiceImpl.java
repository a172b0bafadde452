package com.ralnoro.svcs.resource.platform.server.client;

import java.util.List;

/**
 * Stand-in for the server service (skeleton; a later issue fills it).
 */
public class ServerServiceImpl implements ServerService {

	@Override
	public List<LogicalServer> getLogicalServersFull() {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
