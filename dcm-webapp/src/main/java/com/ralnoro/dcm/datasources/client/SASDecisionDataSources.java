package com.ralnoro.dcm.datasources.client;

import com.ralnoro.dcm.datasources.dto.DCMLASRServerInfoDTO;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.svcs.commons.ObjectIdentity;

import java.util.List;
import java.util.Map;

/**
 * The data-source service of both DatasourcesControllers: data sources, the libraries and tables
 * they come from, and the servers they live on.
 */
public interface SASDecisionDataSources {

    /** All data sources. */
    DataSourceDTO[] getDataSources() throws Exception;

    /** The data source with the given GUID. */
    DataSourceDTO getDataSource(String id) throws Exception;

    /** Saves a new data source. */
    void saveDataSourceNoRefresh(DataSourceDTO dataSource) throws Exception;

    /**
     * Replaces oldDataSource by newDataSource, whose timestamp is the time that the caller last
     * saw it.
     *
     * @throws com.ralnoro.dcm.datasources.exception.DataSourceException.ConcurrentEditException
     *         when the data source changed after that time
     */
    void updateDataSourceNoRefresh(DataSourceDTO oldDataSource, DataSourceDTO newDataSource) throws Exception;

    void deleteDataSource(DataSourceDTO dataSource) throws Exception;

    /** Creates a library and returns its id. */
    String createLibrary(String directory, String srcDirectory, String libName, String libRef,
            String description, String serverContext) throws Exception;

    void deleteLibrary(ObjectIdentity libraryId) throws Exception;

    /** The data sources of the library with the given identity. */
    List<DataSourceDTO> getLibraryForIdentity(ObjectIdentity libraryId) throws Exception;

    /** The tables of the given data source's library, registered or not. */
    List<DataSourceDTO> getAllPotentialTablesForLibrary(DataSourceDTO library) throws Exception;

    /** The tables of the given data source's library that are registered in the metadata. */
    List<DataSourceDTO> getRegisteredTablesForLibrary(DataSourceDTO library) throws Exception;

    /** Registers the tables in the metadata; those that failed come back with error set. */
    List<DataSourceDTO> registerTables(List<DataSourceDTO> tables) throws Exception;

    /** Registers the tables and saves each as a data source. */
    DataSourceDTO[] registerAndSaveTables(List<DataSourceDTO> tables) throws Exception;

    List<DCMLASRServerInfoDTO> getLASRServerInfo() throws Exception;

    List<Map<String, String>> getServerContexts() throws Exception;

    boolean isDirectiveAvailable(String directiveName) throws Exception;
}
