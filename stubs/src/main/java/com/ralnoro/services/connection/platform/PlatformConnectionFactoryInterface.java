package com.ralnoro.services.connection.platform;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.user.UserContextInterface;

/**
 * Stand-in for the platform's connection factory: opens connections to one logical server for a
 * user.
 */
public interface PlatformConnectionFactoryInterface {

	ConnectionInterface getConnection(UserContextInterface user) throws ConnectionFactoryException;
}
