package com.ralnoro.dcm.services.common.admin;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable value object with public fields. Change serialVersionUID if the field layout
 * changes incompatibly.
 */
public class LockedObjectVO  implements Serializable {
	/**
	 * LockedObjectVO holds information about content that is
	 * currently locked on the mid-tier server so that it cannot be edited.
	 * 
	 * Attributes:
	 * <pre>
	 * id - unique ID of that content
	 * pluginId - unique ID of the DCM plug-in that "owns" the object
	 * name - name of the lock
	 * typeLabel - internal label of the object stored in the database
	 * folder - folder where the lock is in the database
	 * businessContextName - context where the lock happened
	 * userName - user owning the lock
	 * dateLocked - date when lock was created
	 * midtierId - short server name of the mid tier that session was associated with
	 * </pre>
	 */
	private static final long serialVersionUID = 1L;
	
	public String id;
	public String pluginId;
	public String name;
	public String typeLabel;
	public String folder;
	public String businessContextName;
	public String userName;
	/**
	 * dateLocked is a mutable Date held by reference, so copy it before changing it.
	 */
	public Date dateLocked;
	public String midtierId;

	public LockedObjectVO() {}

	public LockedObjectVO(Object lock) {}
}
