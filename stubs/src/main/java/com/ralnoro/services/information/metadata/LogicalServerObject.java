package com.ralnoro.services.information.metadata;

/**
 * Stand-in for a logical server of the metadata server (type LogicalServer); its attribute
 * "serverType" tells what kind of server it is, e.g. Workspace or LASR.
 */
public class LogicalServerObject extends MetadataObject implements LogicalServerInterface {

	public LogicalServerObject(String id, String name, String parentId) {
		super(id, "LogicalServer", name, parentId);
	}

	public String getServerType() {
		return getAttribute("serverType");
	}

	public boolean isWorkspaceServer() {
		return "Workspace".equalsIgnoreCase(getServerType());
	}
}
