package com.ralnoro.dcm.dataviewer.execution.session.client;

import com.ralnoro.dcm.dataviewer.common.client.AbstractCheckedException;

/**
 * Raised when the data viewer cannot open a session on the SAS server.
 */
public class ConnectionException extends AbstractCheckedException
{
	private static final long serialVersionUID = 1L;

	public ConnectionException(String message)
	{
		super(message);
	}
}
