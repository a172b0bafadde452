package com.ralnoro.svcs.workspace.client.types;

/**
 * Stand-in for the data service's request to use an assigned libref.
 */
public class UseLibref {

	private String librefName;
	private boolean listeningForEvents;

	public String getLibrefName() {
		return librefName;
	}

	public void setLibrefName(String librefName) {
		this.librefName = librefName;
	}

	public boolean isListeningForEvents() {
		return listeningForEvents;
	}

	public void setListeningForEvents(boolean listeningForEvents) {
		this.listeningForEvents = listeningForEvents;
	}
}
