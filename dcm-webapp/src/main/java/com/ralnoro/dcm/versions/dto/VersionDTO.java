package com.ralnoro.dcm.versions.dto;

import java.io.Serializable;

/**
 * A version of a versioned object. Its objectType selects the SASVersionProvider that keeps it.
 */
public class VersionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String objectType;
}
