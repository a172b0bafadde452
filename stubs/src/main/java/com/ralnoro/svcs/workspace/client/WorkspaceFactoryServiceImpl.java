package com.ralnoro.svcs.workspace.client;

/**
 * Stand-in for the workspace factory service (skeleton; a later issue fills it).
 */
public class WorkspaceFactoryServiceImpl implements WorkspaceFactoryServiceInterface {

	@Override
	public WorkspaceServiceInterface newWorkspaceByLogicalName(String logicalName) {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
