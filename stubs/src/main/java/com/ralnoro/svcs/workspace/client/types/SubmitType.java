package com.ralnoro.svcs.workspace.client.types;

/**
 * Stand-in for the language service's submit request: the SAS code to run.
 */
public class SubmitType {

	private String sourceLine;

	public String getSourceLine() {
		return sourceLine;
	}

	public void setSourceLine(String sourceLine) {
		this.sourceLine = sourceLine;
	}
}
