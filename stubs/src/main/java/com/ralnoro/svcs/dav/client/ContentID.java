package com.ralnoro.svcs.dav.client;

/**
 * Stand-in for the content (WebDAV) service's content id.
 */
public class ContentID {

	private int untypedId;

	public int getUntypedId() {
		return untypedId;
	}

	public void setUntypedId(int untypedId) {
		this.untypedId = untypedId;
	}
}
