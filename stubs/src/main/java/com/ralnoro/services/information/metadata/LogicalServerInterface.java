package com.ralnoro.services.information.metadata;

/**
 * Stand-in for the metadata server's view of a logical server (for example a logical workspace
 * server of a server context).
 */
public interface LogicalServerInterface extends MetadataInterface {
}
