package com.ralnoro.services.information.metadata;

import com.ralnoro.svcs.content.platform.di.client.Library;
import com.ralnoro.svcs.content.platform.di.client.LibraryServiceImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a SAS library of the metadata server (type SASLibrary), with the attributes
 * "libref", "path", "engine" (BASE when missing) and "description". Its parent is the server
 * context (or the logical workspace server) that serves it; its tables are its children of type
 * PhysicalTable.
 */
public class SASLibraryObject extends MetadataObject implements SASLibraryInterface {

	public SASLibraryObject(String id, String name, String parentId) {
		super(id, "SASLibrary", name, parentId);
	}

	public String getLibref() {
		return getAttribute("libref");
	}

	/**
	 * @return the LIBNAME statement that assigns this library, as the library service writes it.
	 */
	public String generateLibref() {
		return new LibraryServiceImpl().generateLibname(new Library(this), null, null, true, false, false);
	}

	/**
	 * @return the directories that the library uses.
	 */
	public List<String> getUsingPackages() {
		List<String> packages = new ArrayList<String>();
		if (getAttribute("path") != null) {
			packages.add(getAttribute("path"));
		}
		return packages;
	}

	/**
	 * @return the logical workspace servers that serve the library.
	 */
	public List<LogicalServerInterface> getWorkspaceServers() {
		List<LogicalServerInterface> servers = new ArrayList<LogicalServerInterface>();
		MetadataObject parent = repository().find(getParentId());
		if (parent instanceof LogicalServerObject) {
			servers.add((LogicalServerObject) parent);
		} else if (parent != null) {
			for (MetadataObject o : repository().children(parent.getId(), "LogicalServer")) {
				if (((LogicalServerObject) o).isWorkspaceServer()) {
					servers.add((LogicalServerObject) o);
				}
			}
		}
		return servers;
	}
}
