package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.authentication.client.MissingIdentityForDomainException;

/**
 * Stand-in for the workspace factory service: opens workspaces on logical workspace servers.
 */
public interface WorkspaceFactoryServiceInterface {

	WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName)
			throws GeneralServiceExceptionHolder, IllegalArgumentExceptionHolder,
			MissingIdentityForDomainException, ConnectionExceptionHolder;
}
