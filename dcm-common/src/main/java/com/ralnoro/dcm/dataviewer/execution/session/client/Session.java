package com.ralnoro.dcm.dataviewer.execution.session.client;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ralnoro.dcm.dataviewer.common.client.Identifiable;

import java.util.Date;

/**
 * A SAS session as its clients see it. Sessions are equal when their identifiers are equal, so a
 * session sent back by a client finds the one that was started. A new session is IDLE, the state
 * that data calls require; setting the end date makes it ENDED.
 */
public class Session implements Identifiable
{
	private static final long serialVersionUID = 1L;

	public enum SessionType
	{
		INTERACTIVE
	}

	public enum SessionState
	{
		IDLE, ACTIVE, ENDED, BROKEN
	}

	private String identifier;
	private SessionState state = SessionState.IDLE;
	private int clientId;
	private String httpSessionId;
	private Date dateStarted;
	private Date dateEnded;

	@Override
	public String getIdentifier()
	{
		return identifier;
	}

	@Override
	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	@Override
	@JsonIgnore
	public String getObjectType()
	{
		return "Session";
	}

	public SessionState getState()
	{
		return state;
	}

	public void setState(SessionState state)
	{
		this.state = state;
	}

	public int getClientId()
	{
		return clientId;
	}

	public void setClientId(int clientId)
	{
		this.clientId = clientId;
	}

	public String getHttpSessionId()
	{
		return httpSessionId;
	}

	public void setHttpSessionId(String httpSessionId)
	{
		this.httpSessionId = httpSessionId;
	}

	public Date getDateStarted()
	{
		return dateStarted;
	}

	public void setDateStarted(Date dateStarted)
	{
		this.dateStarted = dateStarted;
	}

	public Date getDateEnded()
	{
		return dateEnded;
	}

	public void setDateEnded(Date dateEnded)
	{
		this.dateEnded = dateEnded;
		if (dateEnded != null) {
			state = SessionState.ENDED;
		}
	}

	@Override
	public int hashCode()
	{
		return (identifier == null) ? 0 : identifier.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Session)) {
			return false;
		}
		String other = ((Session) obj).identifier;
		return (identifier == null) ? (other == null) : identifier.equals(other);
	}
}
