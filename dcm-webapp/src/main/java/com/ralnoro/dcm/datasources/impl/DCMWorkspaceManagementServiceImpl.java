/*
 * Resolves which logical workspace server to use for a named server context, adding that lookup to
 * the inherited workspace management service. The user session factory and server service are
 * injected through setters, and the server service must be set before
 * getQualifiedWorkspaceServerName runs. The lookup walks the server service's full logical server
 * list, returns the first workspace server whose context name matches, and otherwise falls back to
 * the last workspace server it recorded.
 */
package com.ralnoro.dcm.datasources.impl;

import com.ralnoro.dcm.dataviewer.execution.sasworkspace.server.SasWorkspaceManagementServiceImpl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.common.client.Reference;
import com.ralnoro.svcs.resource.platform.server.client.LogicalServer;
import com.ralnoro.svcs.resource.platform.server.client.LogicalWorkspaceServer;
import com.ralnoro.svcs.resource.platform.server.client.ServerContext;
import com.ralnoro.svcs.resource.platform.server.client.ServerService;

import java.rmi.RemoteException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DCMWorkspaceManagementServiceImpl extends SasWorkspaceManagementServiceImpl {

    private static Logger log = LogManager.getLogger(DCMWorkspaceManagementServiceImpl.class.getName());

    private UserSessionFactory userSessionFactory;

    private ServerService serverService;

    private UserContextInterface getCurrentUserContext() throws RemoteException {
        return userSessionFactory.getLocalUser();
    }

    public UserSessionFactory getUserSessionFactory() {
        return userSessionFactory;
    }

    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    public void setServerService(ServerService serverService) {
        this.serverService = serverService;
    }

    /**
     * Get the logical workspace server name whose server context has the given name,
     * or the last logical workspace server name if none matches.
     * @param serverName the server context name, "SASApp" when null.
     * @return a qualified workspace server name.
     * @throws Exception normal exception.
     */
    public String getQualifiedWorkspaceServerName(String serverName) throws Exception {
        // A null name is treated as the "SASApp" context.
        if (serverName == null) {
            serverName = "SASApp";
        }
        // Holds the name of the most recently visited workspace server; for servers A (context
        // "X") and B (context "Y") and name "Z", no match occurs and B is returned.
        String lastLogicalName = null;
        // find the workspace server for given and return it.
        for (LogicalServer logicalServer : serverService
                .getLogicalServersFull()) {
            if (logicalServer instanceof LogicalWorkspaceServer) {
                try {
                    // The name is recorded before the context lookup, so a server whose lookup
                    // throws still stays as the fallback.
                    lastLogicalName = logicalServer.getName();
                    Reference<ServerContext> serverContext = logicalServer.getServerContext();

                    if (serverContext == null) {
                        // Clearing here means that a last server without a context leaves no
                        // fallback, even if earlier servers had one.
                        lastLogicalName = null;
                        continue; // ignore if no server context available
                    }
                    // Matching uses String.equals on the context's name, so it is exact and
                    // case-sensitive.
                    if (serverContext.getTarget().getName().equals(serverName)) {
                        log.debug("return the logical server name:"+lastLogicalName+" for the workspace server:"+serverName);
                        return lastLogicalName;
                    }
                } catch (Exception ex) {
                    // keep trying the remaining servers
                    log.debug("Exception happens while deal with the workspace server:"+lastLogicalName);
                }
            }
        }
        // Reached when no workspace server was seen, or when the last one seen was cleared.
        if (lastLogicalName == null) {
            log.warn("There is no workspace server available.");
            throw new RuntimeException("There is no workspace server available.");
        }
        log.debug("return the last logical server name:"+lastLogicalName);
        return lastLogicalName;
    }
}
