package com.ralnoro.dcm.services.common.permissions;

import com.ralnoro.services.information.metadata.PermissionInfoInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection of Permission objects assigned to an identity
 * (Group or User).
 */
public class PermissionSet implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by type, so each type is held at most once and a later add replaces the earlier entry.
     * Both add methods remove the opposite grant or deny first. removePermission and
     * removePermissions write to the map without that step.
     */
    private Map<Permission.Type, Permission> permissions = new HashMap<Permission.Type, Permission>();
    private String identityName;
    private String displayName;
    private boolean group;

    public PermissionSet(String identName, String dispName, boolean grp)
    {
        identityName = identName;
        displayName = dispName;
        group = grp;
    }

    public boolean isGroup()
    {
        return group;
    }

    public boolean hasPermission(Permission.Type pt)
    {
        return permissions.containsKey(pt);
    }

    public boolean hasExplicitWrite()
    {
        return hasExplicit(Permission.Type.Write);
    }

    public boolean hasWrite()
    {
        return permissions.containsKey(Permission.Type.Write);
    }

    public boolean hasExplicitRead()
    {
        return hasExplicit(Permission.Type.Read);
    }

    public boolean hasRead()
    {
        return permissions.containsKey(Permission.Type.Read);
    }

    public boolean hasExplicitWriteMetadata()
    {
        return hasExplicit(Permission.Type.WriteMetadata);
    }

    public boolean hasWriteMetadata()
    {
        return permissions.containsKey(Permission.Type.WriteMetadata);
    }

    public boolean hasExplicitReadMetadata()
    {
        return hasExplicit(Permission.Type.ReadMetadata);
    }

    public boolean hasReadMetadata()
    {
        return permissions.containsKey(Permission.Type.ReadMetadata);
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getIdentityName()
    {
        return identityName;
    }

    /**
     * Determine if the PermissionSet represents a User.
     * @return {@code true} if this PermissionSet represents a User, else {@code false}
     */
    public boolean isUser()
    {
        return !group;
    }

    /**
     * Determine if the PermissionSet represents a User possessing 
     * standard Business Content User permissions. These permissions
     * are defined as Write and ReadMetadata.
     * @return {@code true} if this PermissionSet represents a BC User, {@code false  otherwise  } 
     */
    public boolean isBCUser()
    {
        // Only the presence of Write and ReadMetadata is tested, and extra entries do not stop the
        // match. A set can therefore satisfy isBCUser, isEditor and isViewer at the same time.
        if (permissions.containsKey(Permission.Type.Write)
            && permissions.containsKey(Permission.Type.ReadMetadata)) {
            return true;
        }
        return false;
    }

    /**
     * Set a default SAS Metadata permissions for a Business Content User.
     * Clears any existing permissions.
     */
    public void setUserPermissions()
    {
        // Clearing first makes the result exactly these four types, whatever the set held before.
        permissions.clear();
        addPermissions(Permission.Type.Write, Permission.Type.ReadMetadata, Permission.Type.DenyWriteMetadata,
                Permission.Type.DenyRead);
    }

    /**
     * Determine if the PermissionSet represents a User possessing 
     * standard Approver permissions. These permissions are defined
     * as Approve.
     * @return {@code true} if this PermissionSet represents an Approver, {@code false  otherwise  } 
     */
    public boolean isApprover()
    {
        return permissions.containsKey(Permission.Type.Approve);
    }

    /**
     * Set a default SAS Metadata permissions for an Approver.
     * Clears any existing permissions.
     */
    public void setApproverPermissions()
    {
        permissions.clear();
        addPermissions(Permission.Type.Read, Permission.Type.ReadMetadata, Permission.Type.WriteMetadata,
                Permission.Type.DenyWrite, Permission.Type.Approve);
    }

    /**
     * Determine if the PermissionSet represents a User possessing 
     * standard Business Content Editor permissions. These permissions
     * are defined as Read, ReadMetadata, and WriteMetadata.
     * @return {@code true} if this PermissionSet represents a BC Editor, {@code false  otherwise  } 
     */
    public boolean isEditor()
    {
        if (permissions.containsKey(Permission.Type.Read)
            && permissions.containsKey(Permission.Type.ReadMetadata)
            && permissions.containsKey(Permission.Type.WriteMetadata)) {
            return true;
        }
        return false;
    }

    /**
     * Set a default SAS Metadata permissions for an EDITOR, plus Write.
     * Clears any existing permissions.
     */
    public void setUserAndEditorPermissions()
    {
        // setEditorPermissions stores DenyWrite, and adding Write afterwards removes it again. The
        // result is Read, ReadMetadata, WriteMetadata and Write, which passes isBCUser, isEditor
        // and isViewer. Reversing the two steps would clear Write and leave DenyWrite.
        setEditorPermissions();
        //-- adding default write permissions for editor users.
        addPermission(Permission.Type.Write);
    }
    
    public void setEditorPermissions()
    {
        permissions.clear();
        addPermissions(Permission.Type.Read, Permission.Type.ReadMetadata, Permission.Type.WriteMetadata,
                Permission.Type.DenyWrite);
    }

    /**
     * Determine if the PermissionSet represents a User possessing 
     * standard Business Content Viewer permissions. These permissions
     * are defined as Read and ReadMetadata.
     * @return {@code true} if this PermissionSet represents a BC Viewer, {@code false  otherwise  } 
     */
    public boolean isViewer()
    {
        // Every set that passes isEditor or has Read and ReadMetadata also passes here, so test
        // isEditor before this when telling roles apart.
        if (permissions.containsKey(Permission.Type.Read)
            && permissions.containsKey(Permission.Type.ReadMetadata)) {
            return true;
        }
        return false;
    }

    /**
     * Set the permissions for a Viewer. 
     */
    public void setViewerPermissions()
    {
        permissions.clear();
        addPermissions(Permission.Type.Read, Permission.Type.ReadMetadata, Permission.Type.DenyWriteMetadata,
                Permission.Type.DenyWrite);
    }

    public Permission getPermission(Permission.Type pt)
    {
        return permissions.get(pt);
    }

    public void addPermission(Permission permission)
    {
        // Removing the counterpart first keeps a grant and its deny out of the map together.
        removeConflictingPermission(permission.getType());
        permissions.put(permission.getType(), permission);
    }

    public void addPermissions(Permission.Type... types)
    {
        // Types are applied in order, so if a grant and its deny are both listed, the later one
        // wins. An empty argument list changes nothing.
        for (Permission.Type type : types) {
            addPermission(type);
        }
    }

    public Collection<Permission> getPermissions()
    {
        // This is the map's own values view, not a copy: removing through it changes this set. Its
        // order follows hashing, not insertion.
        return permissions.values();
    }

    public void removePermission(Permission.Type type)
    {
        // Only this type is removed, and no counterpart is restored. Removing an absent type does
        // nothing.
        permissions.remove(type);
    }

    public void removePermissions()
    {
        // Writes straight to the map without removeConflictingPermission. After clear() no deny
        // entries remain, so no conflict can arise. Each of the five grant types uses the
        // two-argument constructor with true, while addPermission(Type) uses the one-argument
        // form.
        this.permissions.clear();
        Permission p = new Permission(Permission.Type.Read, true);
        this.permissions.put(p.getType(), p);
        p = new Permission(Permission.Type.Write, true);
        this.permissions.put(p.getType(), p);
        p = new Permission(Permission.Type.ReadMetadata, true);
        this.permissions.put(p.getType(), p);
        p = new Permission(Permission.Type.WriteMetadata, true);
        this.permissions.put(p.getType(), p);
        p = new Permission(Permission.Type.Approve, true);
        this.permissions.put(p.getType(), p);
    }

    public void clear()
    {
        permissions.clear();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("PermissionSet {").append('\n');
        sb.append(" identity = ").append(identityName).append('\n');
        sb.append(" displayName = ").append(displayName).append('\n');
        sb.append(" group = ").append(group).append('\n');
        for (Permission p : permissions.values()) {
            sb.append(' ').append(p).append('\n');
        }
        sb.append('}');
        return sb.toString();
    }

    public void addPermission(Permission.Type type)
    {
        removeConflictingPermission(type);
        // Builds the entry with the one-argument constructor, unlike removePermissions.
        permissions.put(type, new Permission(type));
    }

    public List<PermissionInfoInterface> asPermissionInfos()
    {
        List<PermissionInfoInterface> perms = new ArrayList<PermissionInfoInterface>();
        for (Permission perm : getPermissions()) {
            PermissionInfoInterface pi = perm.asPermissionInfo();
            // Permissions whose conversion returns null are skipped, so the list can be shorter
            // than getPermissions().
            if (pi != null) {
                perms.add(pi);
            }
        }
        return perms;
    }

    /*
     * Private Methods
     */
    private boolean hasExplicit(Permission.Type pt)
    {
        Permission p = permissions.get(pt);
        // A type that is absent counts as not explicit.
        if (p != null && p.isExplicit()) {
            return true;
        }
        return false;
    }

    /**
     * Removes the grant or deny counterpart of the given permission type.
     */
    private void removeConflictingPermission(Permission.Type permType)
    {
        // Only these five grant and deny pairs are linked. Any other type removes nothing.
        if (permType == Permission.Type.Approve) {
            permissions.remove(Permission.Type.DenyApprove);
        }
        else if (permType == Permission.Type.ReadMetadata) {
            permissions.remove(Permission.Type.DenyReadMetadata);
        }
        else if (permType == Permission.Type.WriteMetadata) {
            permissions.remove(Permission.Type.DenyWriteMetadata);
        }
        else if (permType == Permission.Type.Read) {
            permissions.remove(Permission.Type.DenyRead);
        }
        else if (permType == Permission.Type.Write) {
            permissions.remove(Permission.Type.DenyWrite);
        }
        else if (permType == Permission.Type.DenyApprove) {
            permissions.remove(Permission.Type.Approve);
        }
        else if (permType == Permission.Type.DenyReadMetadata) {
            permissions.remove(Permission.Type.ReadMetadata);
        }
        else if (permType == Permission.Type.DenyWriteMetadata) {
            permissions.remove(Permission.Type.WriteMetadata);
        }
        else if (permType == Permission.Type.DenyRead) {
            permissions.remove(Permission.Type.Read);
        }
        else if (permType == Permission.Type.DenyWrite) {
            permissions.remove(Permission.Type.Write);
        }

    }

}
