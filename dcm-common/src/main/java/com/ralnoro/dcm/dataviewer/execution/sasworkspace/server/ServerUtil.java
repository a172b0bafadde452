/*
 * Static helpers that turn a server name into an open SAS workspace for a user. getWorkspaceServer
 * calls getLogicalServerConnection, which calls getLogicalServer to find the logical server in
 * platform metadata through a LogicalServerFilter and then opens a connection to it. The resulting
 * CORBA object is narrowed to IWorkspace, and when LocaleHolder supplies a locale, the server's
 * locale option is set. A missing server or an object that is not a workspace ends in
 * NoSuchElementException, while locale errors are only logged.
 */
package com.ralnoro.dcm.dataviewer.execution.sasworkspace.server;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.IWorkspaceHelper;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.connection.ConnectionFactoryConfiguration;
import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryConfiguration;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryInterface;
import com.ralnoro.services.connection.platform.PlatformConnectionFactoryManager;
import com.ralnoro.services.deployment.CorePlatformServices;
import com.ralnoro.services.information.metadata.LogicalServerInterface;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerUtil {
	private static Logger logger = LogManager.getLogger(ServerUtil.class.getName());

	public static IWorkspace getWorkspaceServer(UserContextInterface userContext, String sessionId, String serverName) 
			throws ServiceException, RemoteException, ConnectionFactoryException {
		
		ConnectionInterface connectionInterface = getLogicalServerConnection(userContext, sessionId, serverName);
		org.omg.CORBA.Object obj = connectionInterface.getObject();
		
		IWorkspace iWorkspace = IWorkspaceHelper.narrow(obj);
		// A null result from narrow falls through to the NoSuchElementException below.
		if (iWorkspace != null) {
			// Set the workspace server locale
			try {
		    	Locale locale = LocaleHolder.get();
		    	// With no locale held, the server's options are left untouched.
		    	if (locale != null) {
		    		logger.debug("Set workspace server locale = " + locale.toString());
		    		LongSeqHolder errorIndexes = new LongSeqHolder();
		    		SetErrorSeqHolder errors = new SetErrorSeqHolder();
		    		StringSeqHolder errorMessages = new StringSeqHolder();
		    		// SetOptions reports rejected options through the holders instead of throwing.
		    		// A non-empty errorIndexes means the locale was refused, and only the first
		    		// message is logged.
		    		iWorkspace.Utilities().OptionService().SetOptions(new String[]{"locale"}, 
                            new String[]{locale.toString()}, 
                            errorIndexes, errors, errorMessages);
		    		if (errorIndexes.value.length > 0) {
		    			logger.error("Error setting workspace server locale. Error is " + ((errorMessages.value.length > 0) ? errorMessages.value[0] : "unknown"));
		    		}
		    	}
			} catch (Exception ex) {
				logger.error("Error setting workspace server locale.", ex);
			}
			return iWorkspace;
		}
		throw new NoSuchElementException("Workspace server not found: " + serverName);
	}

	public static ConnectionInterface getLogicalServerConnection(UserContextInterface userContext, String sessionId, String serverName) 
			throws ServiceException, RemoteException, ConnectionFactoryException {
		
		LogicalServerInterface logicalServer = getLogicalServer(userContext, sessionId, serverName);
		
		ConnectionFactoryConfiguration connectionFactoryConfiguration = new PlatformConnectionFactoryConfiguration(logicalServer);
		// The manager supplies a factory for this server's configuration, and the connection is
		// opened as the given user.
		PlatformConnectionFactoryInterface factory = PlatformConnectionFactoryManager.getPlatformConnectionFactory(connectionFactoryConfiguration);
		return factory.getConnection(userContext);
	}

	public static LogicalServerInterface getLogicalServer(UserContextInterface userContext, String sessionId, String serverName) throws ServiceException,
	RemoteException {
		LogicalServerFilter serverFilter = new LogicalServerFilter(serverName);
		List servers = CorePlatformServices.getInformationService().search(userContext, serverFilter);
		// Returns the first result that is a LogicalServerInterface and skips the others; if there
		// is none, NoSuchElementException is thrown.
		for (Object server : servers) {
			if (server instanceof LogicalServerInterface) {
				return (LogicalServerInterface)server;
			}
		}
		throw new NoSuchElementException("Logical server not found: " + serverName);
	}

	/**
	 * A ServerFilter subclass used to return only Logical servers.
	 */
	public static class LogicalServerFilter extends ServerFilter {
		private static final long serialVersionUID = 1L;
		/**
		 * This form sets no name criterion.
		 */
		public LogicalServerFilter() {
		}
		public LogicalServerFilter(String name) {
			setName(name);
		}
		public LogicalServerFilter(String key, int relation, String value) {
			super(key, relation, value);
		}
		/**
		 * The type name this filter reports; getLogicalServer still checks the type of each result
		 * itself.
		 */
		public String getOMRType() {
			return "LogicalServer";
		}
	}
}
