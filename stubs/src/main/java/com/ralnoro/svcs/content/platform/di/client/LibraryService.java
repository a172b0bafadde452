package com.ralnoro.svcs.content.platform.di.client;

import java.util.List;

/**
 * Stand-in for the library service: the SAS libraries of the metadata and the LIBNAME statements
 * that assign them.
 */
public interface LibraryService {

	List<Library> getLibraries();

	/**
	 * @param library the library to assign
	 * @param libref the libref to use, or null for the library's own
	 * @param path the path to use, or null for the library's own
	 * @param includeEngine whether the statement names the engine
	 * @param readOnly whether the library is assigned for reading only
	 * @param preassigned whether the statement is for a pre-assigned library
	 * @return the LIBNAME statement
	 */
	String generateLibname(Library library, String libref, String path, boolean includeEngine,
			boolean readOnly, boolean preassigned);
}
