package com.ralnoro.iom.SAS;

/**
 * Stand-in for the IOM mode in which a stream on a file is opened.
 */
public enum StreamOpenMode {
	StreamOpenModeForWriting
}
