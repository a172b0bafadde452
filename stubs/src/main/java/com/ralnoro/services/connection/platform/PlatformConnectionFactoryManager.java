package com.ralnoro.services.connection.platform;

import com.ralnoro.iom.SAS.Workspace;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.LogicalServerObject;

/**
 * Stand-in for the platform's connection factory manager: hands out the factory of the configured
 * logical server, which opens a new workspace (the workspace server stand-in) on each connection
 * when the server is a workspace server.
 */
public class PlatformConnectionFactoryManager {

	public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(
			ConnectionFactoryConfiguration configuration) {
		LogicalServerInterface server = ((PlatformConnectionFactoryConfiguration) configuration).getLogicalServer();
		return user -> {
			if (!(server instanceof LogicalServerObject)
					|| !((LogicalServerObject) server).isWorkspaceServer()) {
				throw new ConnectionFactoryException(server.getName() + " is not a workspace server.");
			}
			Workspace workspace = new Workspace();
			return () -> workspace;
		};
	}
}
