package com.ralnoro.dcm.dataviewer.common.client;

/**
 * Base of the data viewer's checked errors. The two-argument form keeps the underlying cause.
 */
public abstract class AbstractCheckedException extends Exception
{
	private static final long serialVersionUID = 1L;

	protected AbstractCheckedException(String message)
	{
		super(message);
	}

	protected AbstractCheckedException(String message, Throwable t)
	{
		super(message, t);
	}
}
