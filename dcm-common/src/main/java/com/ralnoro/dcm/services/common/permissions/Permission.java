package com.ralnoro.dcm.services.common.permissions;

import com.ralnoro.services.information.metadata.PermissionInfo;
import com.ralnoro.services.information.metadata.PermissionInfoInterface;

import java.io.Serializable;

/**
 * One grant or deny of a metadata permission type, held by PermissionSet under its type. Explicit
 * means the permission is set on the object itself rather than inherited; the one-argument
 * constructor gives a permission that is not explicit.
 */
public class Permission implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The grant types and their deny counterparts.
     */
    public enum Type {
        Read, Write, ReadMetadata, WriteMetadata, Approve,
        DenyRead, DenyWrite, DenyReadMetadata, DenyWriteMetadata, DenyApprove
    }

    private final Type type;
    private final boolean explicit;

    public Permission(Type type) {
        this(type, false);
    }

    public Permission(Type type, boolean explicit) {
        this.type = type;
        this.explicit = explicit;
    }

    public Type getType() {
        return type;
    }

    public boolean isExplicit() {
        return explicit;
    }

    /**
     * Returns this permission in the metadata server's form: a Deny type denies the permission
     * that follows "Deny" in its name, any other type grants itself.
     */
    public PermissionInfoInterface asPermissionInfo() {
        String name = type.name();
        boolean deny = name.startsWith("Deny");
        return new PermissionInfo(deny ? name.substring("Deny".length()) : name, !deny);
    }

    @Override
    public String toString() {
        return "Permission {type = " + type + ", explicit = " + explicit + "}";
    }
}
