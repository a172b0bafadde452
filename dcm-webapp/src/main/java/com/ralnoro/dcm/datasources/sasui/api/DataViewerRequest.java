/*
 * Groups the inputs for one data viewer call: analysis and selection specifications, the data file
 * name, the execution session and whether to compute a row count. It holds no logic, and each
 * getter returns what its setter stored.
 */
package com.ralnoro.dcm.datasources.sasui.api;

import com.ralnoro.dcm.dataviewer.dataview.client.DataAnalysisSpecification;
import com.ralnoro.dcm.dataviewer.dataview.client.DataSelectionSpecification;
import com.ralnoro.dcm.dataviewer.execution.session.client.Session;

public class DataViewerRequest {

	private DataAnalysisSpecification analysisSpec;
	private String dataFile;
	private Session session;
	/**
	 * Boxed Boolean, so it can be null as well as true or false; unboxing an unset value throws
	 * NullPointerException.
	 */
	private Boolean calculateRowCount;
	private DataSelectionSpecification selectionSpec;

	public DataAnalysisSpecification getAnalysisSpec() {
		return analysisSpec;
	}
	public void setAnalysisSpec(DataAnalysisSpecification analysisSpec) {
		this.analysisSpec = analysisSpec;
	}
	public String getDataFile() {
		return dataFile;
	}
	public void setDataFile(String dataFile) {
		this.dataFile = dataFile;
	}
	public Session getSession() {
		return session;
	}
	public void setSession(Session session) {
		this.session = session;
	}
	public Boolean getCalculateRowCount() {
		return calculateRowCount;
	}
	public void setCalculateRowCount(Boolean calculateRowCount) {
		this.calculateRowCount = calculateRowCount;
	}
	public DataSelectionSpecification getSelectionSpec() {
		return selectionSpec;
	}
	public void setSelectionSpec(DataSelectionSpecification selectionSpec) {
		this.selectionSpec = selectionSpec;
	}
}
