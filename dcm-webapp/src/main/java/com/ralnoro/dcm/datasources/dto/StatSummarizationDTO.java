/*
 * A serializable bean for one summarization run. DataSummarizationServiceImpl fills it when a run
 * succeeds and returns the stored instance itself from its list methods.
 */
package com.ralnoro.dcm.datasources.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * One summarization run of a data source: the period it covers, when it ran and its status.
 */
public class StatSummarizationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the service assigns the next run id under its lock.
     */
    private Long runId;
    /**
     * Holds the data source's GUID, which the list lookups compare with equals.
     */
    private String dataSourceId;
    private String dateDescription;
    private String collectionPeriod;
    /**
     * Start and end are kept as the caller's strings, unparsed.
     */
    private String dateStart;
    private String dateEnd;
    /**
     * The service sets this to the time the run was stored.
     */
    private Date runDate;
    /**
     * The service only stores runs with status COMPLETED, because a failed computation never
     * creates this object.
     */
    private String status;

    public Long getRunId() {
        return runId;
    }

    public void setRunId(Long runId) {
        this.runId = runId;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getDateDescription() {
        return dateDescription;
    }

    public void setDateDescription(String dateDescription) {
        this.dateDescription = dateDescription;
    }

    public String getCollectionPeriod() {
        return collectionPeriod;
    }

    public void setCollectionPeriod(String collectionPeriod) {
        this.collectionPeriod = collectionPeriod;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public Date getRunDate() {
        return runDate;
    }

    public void setRunDate(Date runDate) {
        this.runDate = runDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
