/*
 * Serializable holder that carries a list of DCMLASRServerInfoDTO objects as one value, read and
 * replaced through its getter and setter.
 */
package com.ralnoro.dcm.datasources.sasui.api;

import com.ralnoro.dcm.datasources.dto.DCMLASRServerInfoDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to wrap the {@link List} of {@link DCMLASRServerInfoDTO} objects.
 */
public class DCMLASRServerInfoDTOList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so getServers returns non-null until setServers is given null; the
	 * getter returns the stored list itself, so callers can add to it in place.
	 */
	private List<DCMLASRServerInfoDTO> servers = new ArrayList<DCMLASRServerInfoDTO>();

	public List<DCMLASRServerInfoDTO> getServers() {
		return this.servers;
	}

	public void setServers(List<DCMLASRServerInfoDTO> servers) {
		this.servers = servers;
	}


}
