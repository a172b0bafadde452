package com.ralnoro.dcm.datasources.persistence;

import com.ralnoro.dcm.datasources.client.DataSourceRelationshipService;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;

/**
 * Keeps data sources as objects of the metadata server.
 */
public class OMRPersister {

    public static OMRPersister getInstance(DataSourceRelationshipService relationshipService) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    /**
     * @param refresh read the data sources again rather than reuse those read before
     * @param filter restricts the data sources, null for all
     */
    public DataSourceDTO[] load(boolean refresh, Object filter) throws Exception {
        throw new UnsupportedOperationException("not yet implemented");
    }
}
