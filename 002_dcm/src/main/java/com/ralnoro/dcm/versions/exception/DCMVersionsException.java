package com.ralnoro.dcm.versions.exception;

/**
 * Checked error of saving or reading versions.
 */
public class DCMVersionsException extends Exception {

    private static final long serialVersionUID = 1L;

    public DCMVersionsException(String message) {
        super(message);
    }

    public DCMVersionsException(String message, Throwable cause) {
        super(message, cause);
    }
}
