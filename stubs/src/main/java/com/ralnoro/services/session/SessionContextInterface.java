package com.ralnoro.services.session;

import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Stand-in for the platform's session context of a signed-in user.
 */
public interface SessionContextInterface {

	UserContextInterface getUserContext() throws RemoteException;

	String getSessionID();
}
