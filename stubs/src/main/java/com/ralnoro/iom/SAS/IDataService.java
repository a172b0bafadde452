package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

/**
 * Stand-in for the workspace server's data service (IOM): the librefs of a workspace.
 */
public interface IDataService {

	ILibref AssignLibref(String name, String engine, String physicalName, String options);

	void DeassignLibref(String name);

	/**
	 * Fills the holder with the names of the assigned librefs.
	 */
	void ListLibrefs(StringSeqHolder names);

	ILibref UseLibref(String name);
}
