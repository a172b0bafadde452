/*
 * Manages SAS workspace sessions in memory, mapping each Session handed to callers onto the
 * SASSession that holds its open workspace and WORK directory. startSession builds a unique
 * identifier, opens a workspace through ServerUtil, reads the WORK path and only then registers
 * the pair. getSession and getSessions find entries by scanning the map's keys. Ending a session
 * takes two calls: endSession closes the workspace and stamps the end date, and
 * releaseEndedSession later drops the map entry. startSession, endSession and setupLibrary log any
 * failure and rethrow it wrapped in a SessionException.
 */
package com.ralnoro.dcm.dataviewer.execution.sasworkspace.server;

import com.ralnoro.dcm.dataviewer.execution.client.InvalidSasSessionException;
import com.ralnoro.dcm.dataviewer.execution.server.SASSession;
import com.ralnoro.dcm.dataviewer.execution.session.client.Session;
import com.ralnoro.dcm.dataviewer.execution.session.client.SessionException;
import com.ralnoro.iom.SAS.IDataService;
import com.ralnoro.iom.SAS.ILibref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfLongHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.content.platform.di.client.Library;
import com.ralnoro.svcs.content.platform.di.client.LibraryService;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.OperationNotSupportedException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.springframework.beans.factory.annotation.Autowired;

public class SasWorkspaceManagementServiceImpl implements SasWorkspaceManagementService
{
	protected Logger logger;
	/**
	 * Registry of live sessions, keyed by the Session objects that startSession returns. Entries
	 * remain after endSession until releaseEndedSession removes them.
	 */
	private ConcurrentHashMap<Session, SASSession> sessionMap = new ConcurrentHashMap<Session, SASSession>();
    /**
     * Used by setupLibrary to list the known libraries and generate the statement that assigns
     * one.
     */
    @Autowired
    private LibraryService libraryService;
    
    /**
     * Supplies the local user whose key begins each session identifier and whose context opens the
     * workspace.
     */
    @Autowired
    private UserSessionFactory userSessionFactory;

    public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

    
	public SasWorkspaceManagementServiceImpl()
	{
		logger = LogManager.getLogger(this.getClass().getName());
	}

	@Override
	public SASSession getSASSession(Session session) throws InvalidSasSessionException 
	{
		// Returns null for a session that was never registered or has already been released.
		return sessionMap.get(session);
	}

	@Override
	public String getUserWorkspacePath(Session session) {
		return null;
	}

	@Override
	public Session startSession(String name, Session.SessionType type, String serverName, String httpSessionId) throws SessionException
	{
		try 
		{
			UserContextInterface user = userSessionFactory.getLocalUser();
			// The identifier is the user key followed by the current date's text and a random
			// UUID, so that sessions started in the same second differ. getSession searches for
			// this value.
			String sessionId = user.getKey() + (new Date()) + UUID.randomUUID();
		
			Session session = new Session();
			session.setIdentifier(sessionId);
			session.setDateStarted(new Date());

			session.setClientId(-1);

			session.setHttpSessionId(httpSessionId);

			// A null serverName makes getQualifiedWorkspaceServerName throw, and the outer catch
			// turns that into a SessionException before anything is registered.
			IWorkspace workspace = ServerUtil.getWorkspaceServer(user, sessionId, getQualifiedWorkspaceServerName(serverName));

			SASSession sasSession = new SASSession();
			sasSession.setWorkspace(workspace);
			try {
				sasSession.setWorkDir(getWorkDir(sasSession));
			} catch (Exception ex) {
				workspace.Close();
				throw ex;
			}

			// The session is registered only after the workspace and the WORK directory have been
			// obtained. A failure before this point leaves no map entry, and closes a workspace
			// whose WORK directory cannot be read.
			sessionMap.put(session, sasSession);

			return session;
		}
		catch (java.lang.Throwable ex)
		{
			// Every Throwable, Errors included, is logged and rethrown as a SessionException with
			// the same message and cause.
			logger.error(ex.getMessage(), ex);
			throw new SessionException(ex.getMessage(), ex);
		}
	}

	@Override
	public Session getSession(String id) {
		Session thisSession = null;
		// Returns the first session whose identifier equals id, or null when none does, for
		// example after releaseEndedSession.
		for (Session session : sessionMap.keySet()) {
			if (session.getIdentifier().equals(id)) {
				thisSession = session;
				break;
			}
		}
		return thisSession;
	}

	@Override
	public Session endSession(Session session) throws SessionException
	{
		try {
			SASSession sasSession = sessionMap.get(session);
			// An unknown or already released session comes back unchanged, without an end date.
			if (sasSession != null) {
				// The map entry is kept, so getSASSession still returns this closed workspace
				// until releaseEndedSession runs.
				sasSession.getWorkspace().Close();
				session.setDateEnded(new Date());
			}
			return session;
		} catch (java.lang.Throwable ex) {
			logger.error(ex.getMessage(), ex);
			throw new SessionException(ex.getMessage(), ex);
		}
	}

	@Override
	public void releaseEndedSession(Session session) throws SessionException
	{
		// Removing an absent session does nothing. This call does not close the workspace, so
		// endSession comes first.
		sessionMap.remove(session);
	}

	@Override
	public void setupLibrary(SASSession sasSession, String libName) throws SessionException 
	{
		Connection sqlConn = null;
		
		try
		{
			List<Library> libraries = libraryService.getLibraries();
			// Find the library by library name
			Library library = null;
			// Names must match exactly, including case, and the first match wins.
			for (Library l : libraries) {
				if (l.getName().compareTo(libName) == 0) {
					library = l;
					break;
				}
			}
			
			// If no library matches, or generateLibname returns null, the method returns quietly
			// without opening a connection.
			if (library != null) {
				String librefSql = libraryService.generateLibname(library, null, null, true, false, false);
				if  (librefSql != null) {
					// The statement runs through a JDBC connection layered on this workspace's
					// data service, so the library is assigned inside that SAS session.
					sqlConn = new MVAConnection(sasSession.getWorkspace().DataService(), new Properties());
					Statement stmt = sqlConn.createStatement();
					stmt.executeUpdate(librefSql);
					stmt.close();
				}
			}
		}
		catch (java.lang.Throwable ex)
		{
			logger.error(ex.getMessage(), ex);
			throw new SessionException(ex.getMessage(), ex);
		}
		finally
		{
			// Runs after success and after failure alike. A close error is only logged, so it
			// cannot replace the exception already being thrown.
			if (sqlConn != null) {
				try {
					sqlConn.close();
				} catch (SQLException ex) {
					logger.error(ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * Returns the qualified name of the workspace server.
	 * @param serverName
	 * @return
	 * @throws Exception
	 */
	public String getQualifiedWorkspaceServerName(String serverName) throws Exception {
		// A non-null name is returned unchanged; null throws OperationNotSupportedException unless
		// a subclass overrides this method.
		if(serverName!=null){
			return serverName;
		}else{
			throw new OperationNotSupportedException("Subclasses must override this method to return a qualified workspace server name");
		}
	}
	
	private String getWorkDir(SASSession sasSession) throws Exception {
		String workDir=null;
		IWorkspace workspace = sasSession.getWorkspace();
		IDataService dataService=workspace.DataService();
		try {
			ILibref libref=dataService.UseLibref("WORK");
			LongSeqHolder libraryAttrs=new LongSeqHolder();
			StringSeqHolder engineName=new StringSeqHolder();
			StringSeqHolder physicalName=new StringSeqHolder();
			VariableArray2dOfLongHolder engineAttrs=new VariableArray2dOfLongHolder();
			VariableArray2dOfStringHolder infoPropertyNames=new VariableArray2dOfStringHolder();
			VariableArray2dOfStringHolder infoPropertyValues=new VariableArray2dOfStringHolder();
			// LevelInfo fills the holders as output parameters; only physicalName is read
			// afterwards.
			libref.LevelInfo(new boolean[0], engineName, engineAttrs, libraryAttrs, physicalName, infoPropertyNames, infoPropertyValues);
			String[] physicalPath=physicalName.value;
			// The loop keeps the last path. For paths [a, b], workDir ends as b; with no paths it
			// stays null.
			for(String element: physicalPath){
				workDir=element;
				logger.debug("WORK physical path = "+element);
			}
		}
		catch(OBJECT_NOT_EXIST e){
			throw new InvalidSasSessionException(e.getLocalizedMessage(),e);
		}
		catch(COMM_FAILURE e){
			throw new InvalidSasSessionException(e.getLocalizedMessage(),e);
		}
		return workDir;
	}
	
	/**
	 * Returns the list of sessions for the specified HTTP session identifier.
	 * @param httpSessionId
	 * @return List of Session objects.
	 */
	@Override
	public List<Session> getSessions(String httpSessionId) {
		List<Session> sessions = new ArrayList<Session>();
		for (Session session : sessionMap.keySet()) {
			// equals is called on httpSessionId, so it must not be null. Sessions whose HTTP
			// session id is null never match.
			if (httpSessionId.equals(session.getHttpSessionId())) {
				sessions.add(session);
			}
		}
		return sessions;
	}
}
