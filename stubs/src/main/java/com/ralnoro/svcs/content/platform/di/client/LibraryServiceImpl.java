package com.ralnoro.svcs.content.platform.di.client;

import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the library service: the SAS libraries of the metadata stand-in, and the LIBNAME
 * statements that assign them (which MVAConnection runs).
 */
public class LibraryServiceImpl implements LibraryService {

	@Override
	public List<Library> getLibraries() {
		List<Library> libraries = new ArrayList<Library>();
		for (MetadataObject library : MetadataRepository.getInstance().search("SASLibrary", null)) {
			libraries.add(new Library(library));
		}
		return libraries;
	}

	/**
	 * The statement is the same whether the library is pre-assigned or not.
	 */
	@Override
	public String generateLibname(Library library, String libref, String path, boolean includeEngine,
			boolean readOnly, boolean preassigned) {
		String location = path != null ? path : library.getPath();
		return "LIBNAME " + (libref != null ? libref : library.getLibref())
				+ (includeEngine ? " " + (library.getEngine() != null ? library.getEngine() : "BASE") : "")
				+ (location != null ? " \"" + location.replace("\"", "\"\"") + "\"" : "")
				+ (readOnly ? " ACCESS=READONLY" : "") + ";";
	}
}
