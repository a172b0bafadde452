package com.ralnoro.svcs.config.client;

import java.util.Properties;

/**
 * Stand-in for the configuration service: the settings of each registered application.
 */
public interface ConfigurationServiceInterface {

	boolean isRegistered(String application);

	/**
	 * @return the application's settings, or null when it has none
	 */
	Properties getSettings(String application);
}
