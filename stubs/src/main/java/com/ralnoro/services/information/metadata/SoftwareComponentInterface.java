package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the metadata server's view of a software component (an application whose actions
 * are authorized).
 */
public interface SoftwareComponentInterface extends MetadataInterface {
}
