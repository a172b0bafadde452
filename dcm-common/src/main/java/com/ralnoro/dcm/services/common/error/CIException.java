package com.ralnoro.dcm.services.common.error;

/**
 * Checked error of the common services (plugins, permissions, attachments). The forms taking a
 * Throwable keep the underlying cause.
 */
public class CIException extends Exception {
    private static final long serialVersionUID = 1L;

    public CIException(String message) {
        super(message);
    }

    public CIException(Throwable cause) {
        super(cause);
    }

    public CIException(String message, Throwable cause) {
        super(message, cause);
    }
}
