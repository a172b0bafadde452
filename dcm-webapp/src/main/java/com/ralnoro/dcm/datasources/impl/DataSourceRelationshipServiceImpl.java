package com.ralnoro.dcm.datasources.impl;

import com.ralnoro.dcm.datasources.client.DataSourceRelationshipService;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.exception.DataSourceException;
import com.ralnoro.dcm.datasources.persistence.OMRPersister;
import com.ralnoro.dcm.services.common.util.DCMObjectTypes;
import com.ralnoro.svcs.content.relationship.client.Relationship;
import com.ralnoro.svcs.content.relationship.client.RelationshipDirection;
import com.ralnoro.svcs.content.relationship.client.RelationshipModel;
import com.ralnoro.svcs.content.relationship.client.RelationshipService;
import com.ralnoro.svcs.content.relationship.client.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Support for creating and deleting data source relationships.
 *
 */
public class DataSourceRelationshipServiceImpl implements DataSourceRelationshipService {

    private static Logger logger = LogManager.getLogger(DataSourceRelationshipServiceImpl.class.getName());
    /**
     * Table resources use this type with ids of the form uid + "/" + TYPE_TABLE_NAME.
     */
    private static final long TYPE_TABLE = 32;
    private static final String TYPE_TABLE_NAME = "PhysicalTable";
    private RelationshipService relationshipService;

    public RelationshipService getRelationshipService() {
        return relationshipService;
    }

    public void setRelationshipService(RelationshipService relationshipService) {
        this.relationshipService = relationshipService;
    }

    /**
     * Get the uid of the related data source for a specific metadata table
     * @param metadataTableId the table to check
     * @return the uid of the related data source or null if none
     */
    @Override
    public String getRelatedDataSourceForMetadataTable(String metadataTableId) throws DataSourceException {
        try {
            // find the metadata object
            Resource tableResource = relationshipService.getResource(TYPE_TABLE,metadataTableId);
            if (tableResource == null)
                return null;
            // find the contained relationships on the resource
            List<Long> objectTypes = new ArrayList<>();
            objectTypes.add(DCMObjectTypes.TYPE_DATASOURCE);
            List<String> types = new ArrayList<>();
            types.add("A"); // relationship type for contained in
            // This only follows relationships of type "A" that go FROM the table to resources of
            // the data source object type. Other links are ignored.
            RelationshipModel model = relationshipService.getRelationships(tableResource,
                    types, RelationshipDirection.FROM, objectTypes);
            List<Relationship> containedRelationships = model.getRelationships();
            // no contained relationships yet
            if (containedRelationships == null || containedRelationships.isEmpty()) {
                logger.info("No contained relatinoship for "+metadataTableId);
                return null;
            }
            // should only be just one relationship
            if (containedRelationships.size() > 1)
                logger.warn("Multiple contained relationships found for "+metadataTableId);
            // When several relationships exist, the first one returned is used and the others are
            // only logged.
            Relationship relationship = containedRelationships.get(0);
            Resource datasource = relationship.getResource();
            if (datasource == null) {
                logger.warn("Null resource for datasource found for "+metadataTableId);
                return null;
            }
            // For example, "abc123/Datasource" becomes "abc123". A slash at index 0 or no slash at
            // all leaves the id unchanged.
            String id = datasource.getId();
            // Strip of the object type
            int typeIndex = id.lastIndexOf('/');
            if (typeIndex > 0)
                id = id.substring(0, typeIndex);
            else
                logger.warn("No type slash found in "+id+" returned for "+metadataTableId);
            return id;
        } catch (Exception e) {
            logger.error(e);
            DataSourceException de = DataSourceException
                    .convertToDataSourceException(e,
                            DataSourceException.USER_ERROR_RELATIONSHIP_ADD_FAILURE);
            de.setShowDetail(true);
            throw de;
        }
    }

    /**
     * Create a new relationship between a data source and a Physical Table
     *
     * @param ds the data source
     */
    @Override
    public void addRelationship(DataSourceDTO ds) throws DataSourceException {

        try {
            // create the data source relationship object if necessary
            Resource dsRes = null;

            // check for physical table
            DataSourceDTO[] datasourceArray = readDataSources();
            // Every loaded data source whose sbipPath equals ds's is linked. If none match,
            // nothing is created and no error is raised.
            for (DataSourceDTO newSource : datasourceArray) {
                // A loaded source with a null sbipPath throws here. The table label below is the
                // text between the last "/" and the first "(", so "/Shared/Cust(Table)" gives
                // "Cust". A path without "(" makes substring throw, and that failure reaches the
                // caller as a DataSourceException.
                if (newSource.getSbipPath().equals(ds.getSbipPath())) {

                    // get the t/a resource to find ds relationships
                    Resource taRes = relationshipService.getResource(TYPE_TABLE, newSource.getUid()+"/"+TYPE_TABLE_NAME);

                    // t/a relationship object doesn't exist, create it
                    if (null == taRes) {
                        // create the t/a resource
                        taRes = relationshipService.createResource(ds.getSbipPath().substring(ds.getSbipPath().lastIndexOf("/")+1, ds.getSbipPath().indexOf("(")), TYPE_TABLE, newSource.getUid()+"/"+TYPE_TABLE_NAME);

                    }
                    // update the resource, this may've been changed based on creation
                    relationshipService.updateResource(taRes);

                    // get the ds resource to find current relationships
                    dsRes = relationshipService.getResource(DCMObjectTypes.TYPE_DATASOURCE, ds.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);

                    // relationship object doesn't exist, create it
                    if (null == dsRes) {
                        // create the resource, using the GUID as the id
                        dsRes = relationshipService.createResource(ds.getName(), DCMObjectTypes.TYPE_DATASOURCE, ds.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);
                    }

                    // update the resource, this may've been changed based on creation
                    relationshipService.updateResource(dsRes);

                    // relate the t/a resource to the ds resource
                    RelationshipModel model = new RelationshipModel(dsRes);
                    // The type "A" link from the data source to the table is the one that
                    // getRelatedDataSourceForMetadataTable looks up.
                    Relationship node = new Relationship(taRes, "A");
                    model.addRelationship(node);
                    // This runs once per matching source, so several matches each add their own
                    // link.
                    relationshipService.addRelationships(model);
                }
            }
        } catch (Exception e) {
            logger.error(e);
            DataSourceException de = DataSourceException
                    .convertToDataSourceException(e,
                            DataSourceException.USER_ERROR_RELATIONSHIP_ADD_FAILURE);
            de.setShowDetail(true);
            throw de;
        }
    }

    /**
     * Delete the relationships and resources of the data sources
     *
     * @param dtos the data sources
     */
    @Override
    public void deleteRelationships(DataSourceDTO[] dtos) throws DataSourceException {
        // The first failure stops the loop. Data sources handled before it stay deleted, and later
        // ones are not processed.
        for (DataSourceDTO ds : dtos) {
            try {
                // get the resource
                Resource dsRes = relationshipService.getResource(DCMObjectTypes.TYPE_DATASOURCE, ds.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);
                if (null != dsRes) {
                    // Relationships are cleared before the resource is deleted. Keep this order.
                    relationshipService.removeAllRelationships(dsRes);
                    relationshipService.deleteResource(dsRes);
                }
            } catch (Exception e) {
                logger.error(e);
                DataSourceException de = DataSourceException
                        .convertToDataSourceException(e,
                                DataSourceException.USER_ERROR_RELATIONSHIP_DELETE_FAILURE);
                de.setShowDetail(true);
                throw de;
            }
        }
    }

    /**
     * Update the relationship with new GUID and name of the data source
     * @param ds the altered data source
     */
    @Override
    public void updateRelationship(DataSourceDTO ds) throws DataSourceException {
        try {
            // get the resource
            Resource dsRes = relationshipService.getResource(DCMObjectTypes.TYPE_DATASOURCE, ds.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);
            // A missing resource is created. Both paths then go through updateResource, so a new
            // resource is persisted the same way as a renamed one.
            if (null == dsRes) {
                // create the resource, using the GUID as the id
                dsRes = relationshipService.createResource(ds.getName(), DCMObjectTypes.TYPE_DATASOURCE, ds.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);
            }
            else {
                // update name of resource
                dsRes.setLabel(ds.getName());
                // The analysis date is refreshed only for existing resources. Newly created ones
                // keep whatever createResource set.
                dsRes.setAnalysisDate(new Date());
            }
            relationshipService.updateResource(dsRes);

            // get the t/a resource
            Resource taRes = relationshipService.getResource(TYPE_TABLE, ds.getUid()+"/"+TYPE_TABLE_NAME);
            // This looks up the table by ds.getUid(), unlike addRelationship, which matches on
            // sbipPath.
            if (null == taRes) {
                // create the resource, using the uid as the id
                taRes = relationshipService.createResource(ds.getSbipPath().substring(ds.getSbipPath().lastIndexOf("/")+1, ds.getSbipPath().indexOf("(")), TYPE_TABLE, ds.getUid()+"/"+TYPE_TABLE_NAME);
            }
            relationshipService.updateResource(taRes);

            // try to find the relationship
            RelationshipModel rModel = relationshipService.getRelationships(dsRes);
            // no relatinoship found, create it
            if (null == rModel) {
                // A link is added only when no relationship model exists yet. An existing model is
                // left as it is, even if it lacks the table link.
                rModel = new RelationshipModel(dsRes);
                Relationship node = new Relationship(taRes, "A");
                rModel.addRelationship(node);
                relationshipService.addRelationships(rModel);
            }
        } catch (Exception e) {
            logger.error(e);
            DataSourceException de = DataSourceException
                    .convertToDataSourceException(e,
                            DataSourceException.USER_ERROR_RELATIONSHIP_UPDATE_FAILURE);
            de.setShowDetail(true);
            throw de;
        }
    }
    
    /**
     * Read all of the DataSource dtos from the repository
     * @return an array of Data source beans
     * @throws Exception when errors loading data source
     */
    private DataSourceDTO[] readDataSources() throws Exception {
        OMRPersister omrPersister = OMRPersister.getInstance(this);
        return omrPersister.load( true, null );
    }

    @Override
    public List<Resource> getAllDataSourceRelationships()
            throws DataSourceException {
        try {
            return relationshipService.getResourcesByType(new
                    long[] {DCMObjectTypes.TYPE_DATASOURCE});
        } catch (Exception e) {
            logger.error(e);
            DataSourceException de = DataSourceException
                    .convertToDataSourceException(e,
                            DataSourceException.USER_ERROR_RELATIONSHIP_DELETE_FAILURE);
            de.setShowDetail(true);
            throw de;
        }
    }

    @Override
    public Resource getDataSourceResource(DataSourceDTO ds)
            throws DataSourceException {
        try {
            // get the resource
            return relationshipService.getResource(DCMObjectTypes.TYPE_DATASOURCE, ds.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);
        } catch (Exception e) {
            logger.error(e);
            DataSourceException de = DataSourceException
                    .convertToDataSourceException(e,
                            DataSourceException.USER_ERROR_RELATIONSHIP_DELETE_FAILURE);
            de.setShowDetail(true);
            throw de;
        }
    }

    /**
     * Test and rule flow resources must be collected from the old data source before
     * deleteRelationships removes it and all of its links. After that they can no longer be found.
     */
    @Override
    public void updateRuleFlowTestRelationship(DataSourceDTO oldDS,
            DataSourceDTO newDS) throws DataSourceException {
        try {
            List<Resource> testResources = new ArrayList<Resource>();
            List<Resource> rfResources = new ArrayList<Resource>();
            // get the old ds res
            Resource oldDsRes = relationshipService.getResource(DCMObjectTypes.TYPE_DATASOURCE, oldDS.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);
            if (null != oldDsRes) {
                // first, get the old DS to find the test objects
                RelationshipModel oldDsModel = relationshipService.getRelationships(oldDsRes);
                // nothing related, continue
                if (null != oldDsModel) {
                    List<Relationship> rels = oldDsModel.getRelationships();
                    for (Relationship rel : rels) {
                        Resource res = rel.getResource();
                        // Only resources of this object type are carried over as test objects.
                        // Everything else linked to the old data source is dropped.
                        if (res.getObjectType() == DCMObjectTypes.TYPE_RULEFLOWTEST)
                            testResources.add(res);
                    }
                }

                // next, get the relationships that represent the relationship to Rule Flows
                ArrayList<String> rTypes = new ArrayList<String>();
                rTypes.add("A");
                ArrayList<Long> types = new ArrayList<Long>();
                types.add(DCMObjectTypes.TYPE_RULEFLOW);
                // Rule flows are the type "A" targets reached FROM the old data source. They are
                // re-pointed to the new one further down.
                RelationshipModel oldModel = relationshipService.getRelationships(oldDsRes, rTypes, RelationshipDirection.FROM, types);
                if (null != oldModel) {
                    List<Relationship> rfRels = oldModel.getRelationships();
                    for (Relationship rel : rfRels) {
                        rfResources.add(rel.getResource());
                    }
                }
            }

            // update/create new relationship
            deleteRelationships(new DataSourceDTO[] {oldDS});
            // If newDS matches no loaded data source, addRelationship creates nothing. The new
            // resource is then absent and nothing is re-linked, but the old links are already
            // gone.
            addRelationship(newDS);

            // get the new ds res
            Resource newDsRes = relationshipService.getResource(DCMObjectTypes.TYPE_DATASOURCE, newDS.getGUID()+"/"+DCMObjectTypes.TYPE_DATASOURCE_NAME);
            if (null != newDsRes) {
                // get the new relationships
                RelationshipModel rModel = relationshipService.getRelationships(newDsRes);
                // associate the test objects in the model
                for (Resource tcRes : testResources) {
                    Relationship node = new Relationship(tcRes, "A");
                    rModel.addRelationship(node);
                    relationshipService.addRelationships(rModel);
                }

                // find the physical table uid
                String dataSourceId = "";
                List<Relationship> rels = rModel.getRelationships();
                for (Relationship rel : rels) {
                    Resource res = rel.getResource();
                    if (res.getObjectType() == TYPE_TABLE) {
                        // The id is cut at its last "/", so "u1/PhysicalTable" gives "u1".
                        dataSourceId = res.getId().substring(0, res.getId().lastIndexOf("/"));
                        break;
                    }
                }

                // relate the rule flow resources to the new ds res
                for (Resource rfRes : rfResources) {
                    // The rule flow's model is read before its attribute update, so the
                    // add-or-replace decision below reflects the state before this call.
                    RelationshipModel rfModel = relationshipService.getRelationships(rfRes);
                    // update the create from
                    rfRes.setAttribute("Create From", dataSourceId);
                    relationshipService.updateResource(rfRes);
                    // null: no relationships so far
                    if (null == rfModel) {
                        rfModel = new RelationshipModel(rfRes);
                        Relationship node = new Relationship(newDsRes, "A");
                        rfModel.addRelationship(node);
                        relationshipService.addRelationships(rfModel);
                        continue;
                    }

                    // not empty: replace
                    Relationship node = new Relationship(newDsRes, "A");
                    rfModel.addRelationship(node);
                    relationshipService.replaceRelationships(rfModel);
                }
            }
        } catch (Exception e) {
            logger.error(e);
            DataSourceException de = DataSourceException
                    .convertToDataSourceException(e,
                            DataSourceException.USER_ERROR_RELATIONSHIP_UPDATE_FAILURE);
            de.setShowDetail(true);
            throw de;
        }
    }
}
