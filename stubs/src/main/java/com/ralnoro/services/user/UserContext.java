package com.ralnoro.services.user;

import com.ralnoro.services.information.MetadataServer;
import com.ralnoro.services.information.ServerInterface;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for a signed-in user's context: the user's key and display name, and the one metadata
 * server stand-in, which is both the user's server and the server that authenticated the user.
 */
public class UserContext implements UserContextInterface {

	private final String key;
	private final String name;
	private final MetadataServer server = new MetadataServer();

	public UserContext(String key, String name) {
		this.key = key;
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public List getServers() {
		return Collections.singletonList(server);
	}

	public ServerInterface getAuthServer() {
		return server;
	}
}
