/*
 * Checked exception for data view failures, with one constructor taking only a message and one
 * that also keeps the causing throwable.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import com.ralnoro.dcm.dataviewer.common.client.AbstractCheckedException;

public class DataViewException extends AbstractCheckedException
{
	private static final long serialVersionUID = 1L;

    public DataViewException(String message)
    {
        super(message);
    }

    public DataViewException(String message, Throwable t)
    {
        super(message, t);
    }
}
