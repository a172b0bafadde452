package com.ralnoro.dcm.services.common.permissions;

import com.ralnoro.dcm.services.common.error.CIException;

import java.util.List;

/**
 * An interface for retrieving metadata permissions like check-in/check-out
 * capabilities, create, edit, delete of artifacts etc.. at a higher level
 * regardless of the underlying representation of those in metadata itself.
 */
public interface PermissionsInterface {
	
	/**
	 * Returns a list of capabilities found for the specified application
	 * name.
	 * 
	 * @param  appName the unique registered component name
	 * @return a {@code List} of strings representing capabilities
	 * @throws CIException should an error occur during processing
	 */
	public List<String> getCapabilitiesByAppName(String appName) 
			throws CIException;

	/**
	 * Returns a list of capabilities found for the specified application
	 * names.
	 * 
	 * @param  applications the list of registered application names
	 * @return a {@code List} of strings representing capabilities
	 * @throws CIException should an error occur during processing
	 */
	public List<String> getCapabilitiesForList(List<String> applications) 
			throws CIException ;

	/**
	 * Returns a list of capabilities for the current user for the SAS
	 * environment.
	 * 
	 * @return a {@code List} of strings representing capabilities
	 * @throws CIException should an error occur during processing
	 */
	public List<String> getCapabilities()
			throws CIException;
}
