package com.ralnoro.dcm.datasources.sasui.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds a list of server contexts, each described by a map of string values.
 */
public class ServerContextsList implements Serializable {
	private static final long serialVersionUID = 7987558625109503445L;
	
	private List<Map<String, String>> serverContexts = new ArrayList<>();

	public List<Map<String, String>> getServerContexts() {
		return serverContexts;
	}

	public void setServerContexts(List<Map<String, String>> serverContexts) {
		this.serverContexts = serverContexts;
	}

}
