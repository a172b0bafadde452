package com.ralnoro.dcm.dataviewer.execution.server;

import com.ralnoro.iom.SAS.IWorkspace;

/**
 * The server side of a Session: its workspace and the physical path of the workspace's WORK
 * library.
 */
public class SASSession
{
	private IWorkspace workspace;
	private String workDir;

	public IWorkspace getWorkspace()
	{
		return workspace;
	}

	public void setWorkspace(IWorkspace workspace)
	{
		this.workspace = workspace;
	}

	public String getWorkDir()
	{
		return workDir;
	}

	public void setWorkDir(String workDir)
	{
		this.workDir = workDir;
	}
}
