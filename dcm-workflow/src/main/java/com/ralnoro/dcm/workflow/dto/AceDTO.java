package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;

/**
 * AceDTO
 * <p>
 *     Access Control Entry.  Represents access by a given type and name (group, user, role, etc), as defined by
 *     a role (owner, pool owner).  Not all workflow providers support all types and roles, the type and role are edited
 *     here:
 *     In the top of any toplevel process template in process designer.
 *     xd_variable name="DC.role.{ROLE_NAME}", where {ROLE_NAME} is the name passed in.
 *
 *     Note that these roles are in addition to the roles defined in the IWF tasks as using dublicate identifiers may
 *     cause issues.
 * </p>
 */
public class AceDTO implements Serializable {
    /**
     * Fixed so serialized AceDTO instances stay readable across compatible changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public fields with no accessors; each trailing comment lists the values that field is
     * expected to hold.
     */
    public String type;     // user, group, role
    public String name;     // identifier
    public String role;     // owner, pool_owner, poolDomain, task_owner
}
