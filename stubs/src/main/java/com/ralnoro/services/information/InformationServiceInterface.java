package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for the platform's information service: searches the servers' metadata on behalf of a
 * user.
 */
public interface InformationServiceInterface {

	/**
	 * @return the metadata objects that the filter matches (its getOMRType() limits the type; null
	 *         is any type)
	 */
	List search(UserContextInterface user, ServerFilter filter) throws ServiceException, RemoteException;
}
