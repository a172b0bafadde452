package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryConfiguration;

/**
 * Stand-in for the platform's connection factory manager: hands out the factory that connects to
 * the workspace server stand-in.
 */
public class PlatformConnectionFactoryManager {

	public static PlatformConnectionFactoryInterface getPlatformConnectionFactory(
			ConnectionFactoryConfiguration configuration) {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
