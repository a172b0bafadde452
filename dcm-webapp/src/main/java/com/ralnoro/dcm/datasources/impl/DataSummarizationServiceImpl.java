/*
 * createDataSummarization computes the statistics first, outside any lock. It then stores the run
 * and its statistics in two maps under one new id while holding the instance lock. Every other
 * public method reads from those maps or removes from them. The lookups by data source go through
 * getDataSummarizationList, whose first element is the newest run, and the statistics reads end in
 * getStatisticsForRun, which throws for an id it does not hold.
 */
package com.ralnoro.dcm.datasources.impl;

import com.ralnoro.dcm.datasources.client.DataSummarizationServiceInterface;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.dto.StatSummarizationDTO;
import com.ralnoro.dcm.datasources.dto.SummaryStatsDTO;
import com.ralnoro.dcm.datasources.exception.DataSourceException;
import com.ralnoro.dcm.datasources.job.DCMJobStatusDTO;
import com.ralnoro.dcm.dataviewer.dataview.client.AnalysisSpecification;
import com.ralnoro.dcm.dataviewer.dataview.client.ColumnInformation;
import com.ralnoro.dcm.dataviewer.dataview.client.DataAnalysisSpecification;
import com.ralnoro.dcm.dataviewer.dataview.client.DataFileInformation;
import com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService;
import com.ralnoro.dcm.dataviewer.execution.session.client.Session;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.services.information.metadata.SASLibraryObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The summarization service of the application's context. A run computes the statistics of the
 * data source's table through the data viewer service, on the server context of the table's
 * library, and is kept in memory under a new run id; runs are listed newest first.
 */
public class DataSummarizationServiceImpl implements DataSummarizationServiceInterface {

    private static final String COMPLETED = "COMPLETED";
    private static final String FAILED = "FAILED";

    /**
     * computeStatistics calls this service, so it must be set before the first run is created.
     */
    private SasDataViewerService sasDataViewerService;

    /**
     * Uses reverse key order, so with ids that only grow, values() lists the newest run first.
     */
    private final Map<Long, StatSummarizationDTO> runs = new TreeMap<Long, StatSummarizationDTO>(Collections.reverseOrder());
    /**
     * Holds exactly the ids of runs, because create and delete change both maps under the same
     * lock.
     */
    private final Map<Long, SummaryStatsDTO> stats = new TreeMap<Long, SummaryStatsDTO>();
    private long lastRunId;

    public void setSasDataViewerService(SasDataViewerService sasDataViewerService) {
        this.sasDataViewerService = sasDataViewerService;
    }

    @Override
    public DCMJobStatusDTO createDataSummarization(DataSourceDTO dataSource, String dateDescription,
            String collectionPeriod, String dateStart, String dateEnd) throws Exception {
        SummaryStatsDTO summary;
        try {
            // Any failure here, such as a missing library or an unreadable table, becomes a FAILED
            // status with no run id, and nothing is stored.
            summary = computeStatistics(dataSource);
        } catch (Exception e) {
            return status(null, FAILED, e.getMessage());
        }
        StatSummarizationDTO run = new StatSummarizationDTO();
        run.setDataSourceId(dataSource.getGUID());
        run.setDateDescription(dateDescription);
        run.setCollectionPeriod(collectionPeriod);
        run.setDateStart(dateStart);
        run.setDateEnd(dateEnd);
        run.setRunDate(new Date());
        run.setStatus(COMPLETED);
        // Id assignment and both puts happen under one lock, so ids are unique and no reader sees
        // a run without its statistics. The first run gets id 1.
        synchronized (this) {
            run.setRunId(++lastRunId);
            summary.setRunId(run.getRunId());
            runs.put(run.getRunId(), run);
            stats.put(run.getRunId(), summary);
        }
        return status(run.getRunId(), COMPLETED, "The summarization run " + run.getRunId() + " of "
                + dataSource.getMetadataName() + " completed");
    }

    /**
     * Reads the table's columns and row count, then MIN, MAX and MEAN of its numeric columns and
     * the frequencies of its character ones, in one data viewer session.
     */
    private SummaryStatsDTO computeStatistics(DataSourceDTO dataSource) throws Exception {
        // A null library id skips the lookup. A null result, or an object that is not a SAS
        // library, fails the instanceof test.
        MetadataObject library = dataSource.getLibId() == null ? null
                : MetadataRepository.getInstance().find(dataSource.getLibId());
        if (!(library instanceof SASLibraryObject)) {
            throw new DataSourceException("No library has the id " + dataSource.getLibId());
        }
        // The library's parent is used as the server context. If it is not found, the session is
        // started with a null context name.
        MetadataObject serverContext = MetadataRepository.getInstance().find(library.getParentId());
        String dataFile = "sas://" + ((SASLibraryObject) library).getLibref() + "." + dataSource.getMetadataName()
                + ".AUTO\nmetadataLibName=" + library.getName();
        Session session = sasDataViewerService.startSession(serverContext == null ? null : serverContext.getName(),
                getClass().getSimpleName());
        // The session is ended in finally, so it is released on every failure path too.
        try {
            DataFileInformation info = sasDataViewerService.getDataFileInformation(session, dataFile, true);
            if (info == null || info.getColumnInformation() == null) {
                throw new DataSourceException("The table " + library.getName() + "." + dataSource.getMetadataName()
                        + " cannot be read");
            }
            List<AnalysisSpecification> measures = new ArrayList<AnalysisSpecification>();
            for (ColumnInformation column : info.getColumnInformation()) {
                AnalysisSpecification measure = new AnalysisSpecification();
                measure.setColumnName(column.getName());
                // Type "num" in any case gets MIN, MAX and MEAN, and every other type, including
                // null, gets FREQ.
                measure.setAnalysisMeasures("num".equalsIgnoreCase(column.getType())
                        ? new String[] {"MIN", "MAX", "MEAN"} : new String[] {"FREQ"});
                measures.add(measure);
            }
            DataAnalysisSpecification analysis = new DataAnalysisSpecification();
            analysis.setColumnMeasures(measures);
            SummaryStatsDTO summary = new SummaryStatsDTO();
            summary.setRowCount(info.getRowCount());
            summary.setColumnStatistics(sasDataViewerService.getColumnStatistics(session, dataFile, analysis));
            return summary;
        } finally {
            sasDataViewerService.endSession(session);
        }
    }

    private static DCMJobStatusDTO status(Long runId, String status, String message) {
        DCMJobStatusDTO jobStatus = new DCMJobStatusDTO();
        jobStatus.setRunId(runId);
        jobStatus.setStatus(status);
        jobStatus.setMessage(message);
        return jobStatus;
    }

    @Override
    public synchronized DCMJobStatusDTO deleteDataSummarization(Long runId, String serverContextName) throws Exception {
        // The runs map decides whether the id exists, so a second delete of the same id throws.
        // stats holds the same ids and is cleared after it.
        if (runs.remove(runId) == null) {
            throw unknownRun(runId);
        }
        stats.remove(runId);
        return status(runId, COMPLETED, "The summarization run " + runId + " was deleted");
    }

    @Override
    public synchronized List<StatSummarizationDTO> getDataSummarizationList(String dataSourceId) throws Exception {
        List<StatSummarizationDTO> list = new ArrayList<StatSummarizationDTO>();
        for (StatSummarizationDTO run : runs.values()) {
            if (dataSourceId.equals(run.getDataSourceId())) {
                list.add(run);
            }
        }
        return list;
    }

    @Override
    public StatSummarizationDTO getLastRunSummarization(String dataSourceId) throws Exception {
        List<StatSummarizationDTO> list = getDataSummarizationList(dataSourceId);
        if (list.isEmpty()) {
            throw new DataSourceException("The data source " + dataSourceId + " has no summarization runs");
        }
        return list.get(0);
    }

    @Override
    public SummaryStatsDTO getLastRunSummarizationStat(String dataSourceId) throws Exception {
        // Makes two separately locked calls, so a delete between them makes getStatisticsForRun
        // throw for the id just found.
        return getStatisticsForRun(getLastRunSummarization(dataSourceId).getRunId());
    }

    @Override
    public synchronized SummaryStatsDTO getStatisticsForRun(Long runId) throws Exception {
        // Checked first because get returns null for an unknown id, and callers get a
        // DataSourceException instead.
        if (!stats.containsKey(runId)) {
            throw unknownRun(runId);
        }
        return stats.get(runId);
    }

    private static DataSourceException unknownRun(Long runId) {
        return new DataSourceException("No summarization run has the id " + runId);
    }
}
