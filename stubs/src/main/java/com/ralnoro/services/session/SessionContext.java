package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.util.UUID;

/**
 * Stand-in for a user's session on the platform: one session per signed-in user.
 */
public class SessionContext implements SessionContextInterface {

	private final UserContextInterface userContext;
	private final String sessionID = UUID.randomUUID().toString();

	public SessionContext(UserContextInterface userContext) {
		this.userContext = userContext;
	}

	public UserContextInterface getUserContext() {
		return userContext;
	}

	public String getSessionID() {
		return sessionID;
	}
}
