package com.ralnoro.dcm.datasources.impl;

import com.ralnoro.dcm.datasources.client.DataSummarizationServiceInterface;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.dto.StatSummarizationDTO;
import com.ralnoro.dcm.datasources.dto.SummaryStatsDTO;
import com.ralnoro.dcm.datasources.job.DCMJobStatusDTO;

import java.util.List;

/**
 * The summarization service of the application's context.
 */
public class DataSummarizationServiceImpl implements DataSummarizationServiceInterface {

    @Override
    public DCMJobStatusDTO createDataSummarization(DataSourceDTO dataSource, String dateDescription,
            String collectionPeriod, String dateStart, String dateEnd) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public DCMJobStatusDTO deleteDataSummarization(Long runId, String serverContextName) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<StatSummarizationDTO> getDataSummarizationList(String dataSourceId) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public StatSummarizationDTO getLastRunSummarization(String dataSourceId) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public SummaryStatsDTO getLastRunSummarizationStat(String dataSourceId) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public SummaryStatsDTO getStatisticsForRun(Long runId) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }
}
