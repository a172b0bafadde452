package com.ralnoro.dcm.versions.exception;

/**
 * Checked error of saving or reading versions.
 */
public class DCMVersionsException extends Exception {

    private static final long serialVersionUID = 1L;
}
