/*
 * Extends DataSpecification with a list of per-column analysis requests, each an
 * AnalysisSpecification naming a column, its measures and a format.
 */
package com.ralnoro.dcm.dataviewer.dataview.client;

import java.util.List;

public class DataAnalysisSpecification extends DataSpecification {
	private static final long serialVersionUID = -584368935424536967L;
	private List<AnalysisSpecification> columnMeasures;

	public List<AnalysisSpecification> getColumnMeasures()
	{
		return columnMeasures;
	}

	public void setColumnMeasures(List<AnalysisSpecification> columnMeasures)
	{
		this.columnMeasures = columnMeasures;
	}
}
