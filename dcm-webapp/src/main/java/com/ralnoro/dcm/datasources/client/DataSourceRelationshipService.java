/*
 * Declares the relationship operations on data sources, and each of them reports failure as the
 * checked DataSourceException.
 */
package com.ralnoro.dcm.datasources.client;

import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.exception.DataSourceException;
import com.ralnoro.svcs.content.relationship.client.Resource;

import java.util.List;

/**
 * Relationships between data sources, their physical tables and the objects that use them.
 */
public interface DataSourceRelationshipService {

    String getRelatedDataSourceForMetadataTable(String metadataTableId) throws DataSourceException;

    void addRelationship(DataSourceDTO ds) throws DataSourceException;

    /**
     * Takes an array, so one call covers several data sources.
     */
    void deleteRelationships(DataSourceDTO[] dtos) throws DataSourceException;

    void updateRelationship(DataSourceDTO ds) throws DataSourceException;

    List<Resource> getAllDataSourceRelationships() throws DataSourceException;

    Resource getDataSourceResource(DataSourceDTO ds) throws DataSourceException;

    /**
     * Receives the data source both as it was before the change and as it is after it.
     */
    void updateRuleFlowTestRelationship(DataSourceDTO oldDS, DataSourceDTO newDS) throws DataSourceException;
}
