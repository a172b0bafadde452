package com.ralnoro.dcm.datasources.impl;

import com.ralnoro.dcm.datasources.client.SASDecisionDataSources;
import com.ralnoro.dcm.datasources.dto.DCMLASRServerInfoDTO;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.svcs.commons.ObjectIdentity;

import java.util.List;
import java.util.Map;

/**
 * The data-source service of the application's context.
 */
public class SASDecisionDataSourcesImpl implements SASDecisionDataSources {

    @Override
    public DataSourceDTO[] getDataSources() throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public DataSourceDTO getDataSource(String id) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void saveDataSourceNoRefresh(DataSourceDTO dataSource) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void updateDataSourceNoRefresh(DataSourceDTO oldDataSource, DataSourceDTO newDataSource) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void deleteDataSource(DataSourceDTO dataSource) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public String createLibrary(String directory, String srcDirectory, String libName, String libRef,
            String description, String serverContext) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void deleteLibrary(ObjectIdentity libraryId) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<DataSourceDTO> getLibraryForIdentity(ObjectIdentity libraryId) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<DataSourceDTO> getAllPotentialTablesForLibrary(DataSourceDTO library) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<DataSourceDTO> getRegisteredTablesForLibrary(DataSourceDTO library) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<DataSourceDTO> registerTables(List<DataSourceDTO> tables) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public DataSourceDTO[] registerAndSaveTables(List<DataSourceDTO> tables) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<DCMLASRServerInfoDTO> getLASRServerInfo() throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<Map<String, String>> getServerContexts() throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public boolean isDirectiveAvailable(String directiveName) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }
}
