package com.ralnoro.svcs.workspace.client.types;

/**
 * Stand-in for the libref service's request to open a data set.
 */
public class OpenDatasetType {

	private String datasetName;
	private boolean isReadonly;
	private boolean isSequential;

	public String getDatasetName() {
		return datasetName;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	public boolean isIsReadonly() {
		return isReadonly;
	}

	public void setIsReadonly(boolean isReadonly) {
		this.isReadonly = isReadonly;
	}

	public boolean isIsSequential() {
		return isSequential;
	}

	public void setIsSequential(boolean isSequential) {
		this.isSequential = isSequential;
	}
}
