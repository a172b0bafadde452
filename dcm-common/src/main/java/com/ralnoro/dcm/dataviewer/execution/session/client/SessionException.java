package com.ralnoro.dcm.dataviewer.execution.session.client;

import com.ralnoro.dcm.dataviewer.common.client.AbstractCheckedException;

/**
 * Raised when a SAS session cannot be started, ended or set up. Keeps the underlying cause.
 */
public class SessionException extends AbstractCheckedException
{
	private static final long serialVersionUID = 1L;

	public SessionException(String message, Throwable t)
	{
		super(message, t);
	}
}
