package com.ralnoro.svcs.content.platform.di.client;

import java.util.List;

/**
 * Stand-in for the library service (skeleton; a later issue fills it).
 */
public class LibraryServiceImpl implements LibraryService {

	@Override
	public List<Library> getLibraries() {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public String generateLibname(Library library, String libref, String path, boolean includeEngine,
			boolean readOnly, boolean preassigned) {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
