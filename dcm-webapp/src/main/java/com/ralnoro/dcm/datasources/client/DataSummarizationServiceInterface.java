package com.ralnoro.dcm.datasources.client;

import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.dto.StatSummarizationDTO;
import com.ralnoro.dcm.datasources.dto.SummaryStatsDTO;
import com.ralnoro.dcm.datasources.job.DCMJobStatusDTO;

import java.util.List;

/**
 * Summarizations of data sources: runs that compute the statistics of a data source's table for
 * a period, and the statistics they computed.
 */
public interface DataSummarizationServiceInterface {

    DCMJobStatusDTO createDataSummarization(DataSourceDTO dataSource, String dateDescription,
            String collectionPeriod, String dateStart, String dateEnd) throws Exception;

    DCMJobStatusDTO deleteDataSummarization(Long runId, String serverContextName) throws Exception;

    List<StatSummarizationDTO> getDataSummarizationList(String dataSourceId) throws Exception;

    StatSummarizationDTO getLastRunSummarization(String dataSourceId) throws Exception;

    SummaryStatsDTO getLastRunSummarizationStat(String dataSourceId) throws Exception;

    SummaryStatsDTO getStatisticsForRun(Long runId) throws Exception;
}
