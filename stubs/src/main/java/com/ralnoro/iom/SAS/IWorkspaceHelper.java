package com.ralnoro.iom.SAS;

/**
 * Stand-in for the CORBA helper of IWorkspace. With no ORB involved, narrowing is a cast.
 */
public class IWorkspaceHelper {

	/**
	 * @return the object as an IWorkspace, or null when it is not one.
	 */
	public static IWorkspace narrow(org.omg.CORBA.Object obj) {
		return (obj instanceof IWorkspace) ? (IWorkspace) obj : null;
	}
}
