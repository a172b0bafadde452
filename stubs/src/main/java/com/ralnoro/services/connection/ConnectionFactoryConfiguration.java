package com.ralnoro.services.connection;

/**
 * Stand-in for the platform's connection factory configuration: the marker type of what a
 * connection factory is built from.
 */
public interface ConnectionFactoryConfiguration {
}
