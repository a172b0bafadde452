/*
 * Checked exception for a SAS workspace that can no longer be used; getWorkDir throws it when the
 * remote object is gone or communication fails.
 */
package com.ralnoro.dcm.dataviewer.execution.client;

import com.ralnoro.dcm.dataviewer.common.client.AbstractCheckedException;

public class InvalidSasSessionException extends AbstractCheckedException
{
	private static final long serialVersionUID = 1L;

    public InvalidSasSessionException(String message)
    {
        super(message);
    }

    public InvalidSasSessionException(String message, Throwable t)
    {
        super(message, t);
    }
}
