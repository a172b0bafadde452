package com.ralnoro.dcm.datasources.persistence;

import com.ralnoro.dcm.datasources.client.DataSourceRelationshipService;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps data sources as objects of the metadata server: objects of type "DataSource", named as
 * the data source, whose attributes hold its other fields.
 */
public class OMRPersister {

    private static final String TYPE = "DataSource";

    private static final OMRPersister INSTANCE = new OMRPersister();

    public static OMRPersister getInstance(DataSourceRelationshipService relationshipService) {
        return INSTANCE;
    }

    /**
     * @param refresh read the data sources again rather than reuse those read before; the
     *        metadata of this JVM is in memory, so each load reads it
     * @param filter the GUID of the one data source to load, null for all
     */
    public synchronized DataSourceDTO[] load(boolean refresh, Object filter) throws Exception {
        List<DataSourceDTO> found = new ArrayList<DataSourceDTO>();
        for (MetadataObject object : objects(filter)) {
            DataSourceDTO ds = new DataSourceDTO();
            ds.setGUID(object.getAttribute("GUID"));
            ds.setName(object.getName());
            ds.setDescription(object.getAttribute("description"));
            ds.setUid(object.getAttribute("uid"));
            ds.setSbipPath(object.getAttribute("sbipPath"));
            ds.setLibrary(object.getAttribute("library"));
            ds.setLibId(object.getAttribute("libId"));
            ds.setMetadataName(object.getAttribute("metadataName"));
            ds.setMetadataDescription(object.getAttribute("metadataDescription"));
            ds.setTimestamp(Long.parseLong(object.getAttribute("timestamp")));
            found.add(ds);
        }
        return found.toArray(new DataSourceDTO[found.size()]);
    }

    /** Creates the data source's object, or replaces the fields of the one with its GUID. */
    public synchronized void store(DataSourceDTO ds) {
        List<MetadataObject> existing = objects(ds.getGUID());
        MetadataObject object = existing.isEmpty()
                ? MetadataRepository.getInstance().create(TYPE, ds.getName(), null, null) : existing.get(0);
        object.setName(ds.getName());
        object.setAttribute("GUID", ds.getGUID());
        object.setAttribute("description", ds.getDescription());
        object.setAttribute("uid", ds.getUid());
        object.setAttribute("sbipPath", ds.getSbipPath());
        object.setAttribute("library", ds.getLibrary());
        object.setAttribute("libId", ds.getLibId());
        object.setAttribute("metadataName", ds.getMetadataName());
        object.setAttribute("metadataDescription", ds.getMetadataDescription());
        object.setAttribute("timestamp", String.valueOf(ds.getTimestamp()));
    }

    /** @return whether there was a data source with the GUID */
    public synchronized boolean remove(String guid) {
        List<MetadataObject> existing = objects(guid);
        return !existing.isEmpty() && MetadataRepository.getInstance().delete(existing.get(0).getId());
    }

    private static List<MetadataObject> objects(Object guid) {
        List<MetadataObject> found = new ArrayList<MetadataObject>();
        for (MetadataObject object : MetadataRepository.getInstance().search(TYPE, null)) {
            if (guid == null || guid.equals(object.getAttribute("GUID"))) {
                found.add(object);
            }
        }
        return found;
    }
}
