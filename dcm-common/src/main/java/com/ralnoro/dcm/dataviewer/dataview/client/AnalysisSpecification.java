/*
 * Serializable holder for one column's analysis request: the column name, the measures to compute
 * for it and a format string. DataAnalysisSpecification keeps a list of these.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;

public class AnalysisSpecification implements Serializable
{
	private static final long serialVersionUID = 4002647459624661703L;
	private String columnName;
	/**
	 * DataViewConstants defines MIN, MAX, MEAN and FREQ for this array, but the setter accepts any
	 * strings.
	 */
	private String[] analysisMeasures;
	private String format;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String[] getAnalysisMeasures() {
		return analysisMeasures;
	}

	public void setAnalysisMeasures(String[] analysisMeasures) {
		this.analysisMeasures = analysisMeasures;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}
}
