package com.ralnoro.iom.SAS;

import org.omg.CORBA.StringHolder;

/**
 * Stand-in for the workspace server's file service (IOM): directories and filerefs.
 */
public interface IFileService {

	/**
	 * Creates the directory name in the directory parentPath.
	 */
	void MakeDirectory(String parentPath, String name);

	/**
	 * @param fullName filled with the full path of the file.
	 */
	IFileref AssignFileref(String name, String engine, String physicalName, String options, StringHolder fullName);

	void DeassignFileref(String name);
}
