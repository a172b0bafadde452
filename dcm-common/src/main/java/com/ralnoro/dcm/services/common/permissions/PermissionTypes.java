package com.ralnoro.dcm.services.common.permissions;

/**
 * collection of standard of context based types of permissions that can be set
 * usually on a object, group or user. These permissions are a combination of
 * different underlying CI permissions like Read, Write, ReadMetadata,
 * WriteMeatadta, Approve etc..
 */

public class PermissionTypes {

    /**
     * Read, Read Metadata, Deny Write and Deny Write Metadata
     */
    public static final String VIEW = "Permission.VIEW";

    /**
     * Read, Read Metadata, Write and Write Metadata
     */
    public static final String EDIT = "Permission.EDIT";
    
    /**
     * Key string for approval, in the same Permission.-prefixed form as VIEW and EDIT.
     */
    public static final String APPROVE = "Permission.APPROVE";

}
