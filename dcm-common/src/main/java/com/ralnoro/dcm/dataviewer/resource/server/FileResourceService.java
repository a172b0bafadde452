package com.ralnoro.dcm.dataviewer.resource.server;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads file resources, such as data files named by sdd: URIs, for the data viewer.
 */
public interface FileResourceService
{
	/**
	 * Opens the content of the resource that the URI names; the caller closes the stream.
	 */
	InputStream getStream(String uri) throws IOException;
}
