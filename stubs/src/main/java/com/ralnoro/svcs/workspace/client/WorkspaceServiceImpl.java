package com.ralnoro.svcs.workspace.client;

import com.ralnoro.iom.SAS.Workspace;
import com.ralnoro.svcs.resultsetviewing.client.ResultSetViewingServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.types.OpenDatasetType;
import com.ralnoro.svcs.workspace.client.types.UseLibref;

/**
 * Stand-in for the workspace service of one workspace (the workspace server stand-in): each
 * language service has a log of its own; the data service opens the data sets of the workspace's
 * librefs for viewing.
 */
class WorkspaceServiceImpl implements WorkspaceServiceInterface {

	private final Workspace workspace;

	WorkspaceServiceImpl(Workspace workspace) {
		this.workspace = workspace;
	}

	public LanguageServiceInterface getLanguageService(String options) {
		return new LanguageServiceImpl(workspace);
	}

	public DataServiceInterface getDataService(String options) {
		return new DataServiceInterface() {
			public LibrefServiceInterface useLibref(UseLibref libref) {
				String name = libref.getLibrefName();
				return workspace.schema(name) == null ? null : new LibrefServiceInterface() {
					public DatasetServiceInterface openDataset(OpenDatasetType dataset)
							throws ResultSetViewingServiceExceptionHolder {
						return DatasetServiceImpl.open(workspace, name, dataset.getDatasetName());
					}

					public void destroy() {
					}
				};
			}

			public void destroy() {
			}
		};
	}

	public void destroy() {
		workspace.Close();
	}
}
