package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.security.ApplicationAuthorization;

import java.util.List;

/**
 * Stand-in for the metadata server: a searchable server that also answers which application
 * actions of a software component the user is granted.
 */
public interface MetadataServerInterface extends ServerInterface {

	/**
	 * @return the application actions of the component, each with its granted flag
	 */
	List<ApplicationAuthorization> getApplicationActionsAuthorizations(SoftwareComponentInterface component)
			throws ServiceException;
}
