package com.ralnoro.svcs.config.client;

import java.util.Properties;

/**
 * Stand-in for the configuration service (skeleton; a later issue fills it).
 */
public class ConfigurationServiceImpl implements ConfigurationServiceInterface {

	@Override
	public boolean isRegistered(String application) {
		throw new UnsupportedOperationException("not yet implemented");
	}

	@Override
	public Properties getSettings(String application) {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
