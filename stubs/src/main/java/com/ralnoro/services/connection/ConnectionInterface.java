package com.ralnoro.services.connection;

/**
 * Stand-in for the platform's connection to a server: it hands out the server's top-level object
 * (for a workspace server, the object that IWorkspaceHelper.narrow takes).
 */
public interface ConnectionInterface {

	org.omg.CORBA.Object getObject();
}
