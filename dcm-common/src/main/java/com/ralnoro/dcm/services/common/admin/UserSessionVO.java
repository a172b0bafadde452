package com.ralnoro.dcm.services.common.admin;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable value object with public fields and the default constructor only.
 */
public class UserSessionVO implements Serializable {
	/**
	 * UserSessionVO is used to track information about user sessions
	 * that currently exist in this application.
	 * 
	 * <pre>
	 * Attributes:
	 * sessionId - unique session ID as assigned by mid-tier application server
	 * userName - identifier for the user as known to the authN provider
	 * businessContextName - context that this session is interacting with
	 * clientTypeLabel - label identifying the type of client as defined by that client
	 * lastActivityDate - last time the session was interacted with
	 * pendingProcessCount - server-side processes that must complete before this session will end
	 * currentSession - true if this session represents the session from the particular client invocation
	 * clusterNodeLabel - label of the cluster node this session is running on
	 * </pre>
	 */
	
	private static final long serialVersionUID = 1L;
	
	public String sessionId;
	public String userName;
	public String businessContextName;
	public String clientTypeLabel;
	public Date lastActivityDate;
	/**
	 * These fields are primitives, so an unset count reads as 0 and an unset currentSession reads
	 * as false. Neither can mean "unknown".
	 */
	public int pendingProcessCount;
	public boolean currentSession;
	public String clusterNodeLabel;
}
