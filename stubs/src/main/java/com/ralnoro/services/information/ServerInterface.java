package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Stand-in for a server that the user is connected to, as the metadata API sees it: its objects
 * can be searched.
 */
public interface ServerInterface {

	/**
	 * @return the objects that the filter matches, in the server's order
	 */
	List<MetadataInterface> search(FilterInterface filter) throws ServiceException, RemoteException;
}
