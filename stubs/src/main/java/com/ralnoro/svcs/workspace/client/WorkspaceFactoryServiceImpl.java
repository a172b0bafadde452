package com.ralnoro.svcs.workspace.client;

import com.ralnoro.iom.SAS.Workspace;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.information.metadata.LogicalServerObject;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;

/**
 * Stand-in for the workspace factory service: opens a workspace of the workspace server stand-in
 * on the logical workspace server of the metadata that has the given name.
 */
public class WorkspaceFactoryServiceImpl implements WorkspaceFactoryServiceInterface {

	@Override
	public WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName)
			throws IllegalArgumentExceptionHolder, ConnectionExceptionHolder {
		if (logicalName != null) {
			for (MetadataObject server : MetadataRepository.getInstance().search("LogicalServer", logicalName)) {
				try {
					return new WorkspaceServiceImpl((Workspace) PlatformConnectionFactoryManager.getPlatformConnectionFactory(
							new PlatformConnectionFactoryConfiguration((LogicalServerObject) server)).getConnection(null).getObject());
				} catch (ConnectionFactoryException e) {
					throw new ConnectionExceptionHolder(e.getMessage());
				}
			}
		}
		throw new IllegalArgumentExceptionHolder("There is no logical server " + logicalName + ".");
	}
}
