package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.information.metadata.LogicalServerInterface;

/**
 * Stand-in for the platform's connection factory configuration: the logical server that the
 * factory connects to.
 */
public class PlatformConnectionFactoryConfiguration implements ConnectionFactoryConfiguration {

	private final LogicalServerInterface logicalServer;

	public PlatformConnectionFactoryConfiguration(LogicalServerInterface logicalServer) {
		this.logicalServer = logicalServer;
	}

	public LogicalServerInterface getLogicalServer() {
		return logicalServer;
	}
}
