/*
 * A serializable bean for the statistics of one run. The service stores it under the same run id
 * that it gives the matching StatSummarizationDTO.
 */
package com.ralnoro.dcm.datasources.dto;

import com.ralnoro.dcm.dataviewer.dataview.client.ColumnStatistics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The statistics that one summarization run computed: the row count and the statistics of each
 * column.
 */
public class SummaryStatsDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long runId;
    private long rowCount;
    /**
     * Starts as an empty list, so the getter returns non-null until the setter stores null. The
     * setter and getter pass the list reference itself, without copying.
     */
    private List<ColumnStatistics> columnStatistics = new ArrayList<ColumnStatistics>();

    public Long getRunId() {
        return runId;
    }

    public void setRunId(Long runId) {
        this.runId = runId;
    }

    public long getRowCount() {
        return rowCount;
    }

    public void setRowCount(long rowCount) {
        this.rowCount = rowCount;
    }

    public List<ColumnStatistics> getColumnStatistics() {
        return columnStatistics;
    }

    public void setColumnStatistics(List<ColumnStatistics> columnStatistics) {
        this.columnStatistics = columnStatistics;
    }
}
