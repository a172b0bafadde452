package com.ralnoro.dcm.dataviewer.execution.sasworkspace.server;

import com.ralnoro.dcm.dataviewer.execution.client.InvalidSasSessionException;
import com.ralnoro.dcm.dataviewer.execution.server.SASSession;
import com.ralnoro.dcm.dataviewer.execution.session.client.Session;
import com.ralnoro.dcm.dataviewer.execution.session.client.SessionException;

import java.util.List;

/**
 * In the implementation, endSession only closes the workspace and releaseEndedSession only stops
 * tracking it. A session is fully disposed only after both calls, in that order.
 */
public interface SasWorkspaceManagementService
{
	public SASSession getSASSession(Session session) throws InvalidSasSessionException;
	public String getUserWorkspacePath(Session session);

	/**
	 * httpSessionId is the value getSessions later groups sessions by.
	 */
	public Session startSession(String sessionName, Session.SessionType sessionType, String serverName, String httpSessionId) throws SessionException;
	public Session getSession(String sessionId);
	public Session endSession(Session session) throws SessionException;
	public void releaseEndedSession(Session session) throws SessionException;
	public void setupLibrary(SASSession sasSession, String libName) throws SessionException;
	
	/**
	 * Returns the list of sessions for the specified HTTP session identifier.
	 * @param httpSessionId
	 * @return List of Session objects.
	 */
	public List<Session> getSessions(String httpSessionId);

	/**
	 * Returns the qualified name of the workspace server.
	 * @param serverName
	 * @return
	 * @throws Exception
	 */
	public String getQualifiedWorkspaceServerName(String serverName) throws Exception;
}
