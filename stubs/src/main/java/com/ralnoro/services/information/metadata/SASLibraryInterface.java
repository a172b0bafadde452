package com.ralnoro.services.information.metadata;

import java.util.List;

/**
 * Stand-in for the metadata server's view of a SAS library.
 */
public interface SASLibraryInterface extends MetadataInterface {

	/**
	 * @return the LIBNAME statement that assigns the library
	 */
	String generateLibref();

	String getLibref();

	/**
	 * @return the directories that the library uses
	 */
	List<String> getUsingPackages();

	/**
	 * @return the logical workspace servers that the library is assigned to
	 */
	List<LogicalServerInterface> getWorkspaceServers();
}
