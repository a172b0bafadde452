package com.ralnoro.services.information.metadata;

/**
 * Stand-in for an object of the metadata server, as the metadata API returns it.
 */
public interface MetadataInterface {

	String getId();

	String getName();

	String getType();
}
