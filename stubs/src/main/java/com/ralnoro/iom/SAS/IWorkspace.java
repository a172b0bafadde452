package com.ralnoro.iom.SAS;

/**
 * Stand-in for the workspace server's workspace (IOM, over CORBA): its data service, file
 * service and utilities.
 */
public interface IWorkspace extends org.omg.CORBA.Object {

	IDataService DataService();

	IFileService FileService();

	IUtilities Utilities();

	void Close();
}
