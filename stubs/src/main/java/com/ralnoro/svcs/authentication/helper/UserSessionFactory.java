package com.ralnoro.svcs.authentication.helper;

import com.ralnoro.services.session.SessionContext;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContext;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.stubs.Settings;

/**
 * Stand-in for the sign-in service: every caller is the user of the settings "user.key" and
 * "user.displayName", who has one session.
 */
public class UserSessionFactory {

	private SessionContext session;

	public UserContextInterface getLocalUser() {
		return session().getUserContext();
	}

	public SessionContextInterface getLocalSession() {
		return session();
	}

	private synchronized SessionContext session() {
		if (session == null) {
			String key = Settings.get("user.key", "sasdemo");
			session = new SessionContext(new UserContext(key, Settings.get("user.displayName", key)));
		}
		return session;
	}
}
