package com.ralnoro.services.user;

import com.ralnoro.services.information.ServerInterface;

import java.util.List;

/**
 * Stand-in for the platform's user context: the signed-in user and the servers they are connected
 * to.
 */
public interface UserContextInterface {

	String getKey();

	String getName();

	/**
	 * @return the server that the user signed in on (the metadata server)
	 */
	ServerInterface getAuthServer();

	List<ServerInterface> getServers();
}
