/*
 * Manages data sources, which OMRPersister keeps as metadata objects, and the SAS libraries,
 * registered tables and servers that they point to. Saving or updating a data source first fills
 * its table and library fields from the metadata, then stores it through the shared persister,
 * then updates the relationship service. Tables are listed and registered through SASServiceHandle
 * for the local user, and registered tables can then be saved as data sources. Both setters must
 * be called before any method that uses the relationship service or the user.
 */
package com.ralnoro.dcm.datasources.impl;

import com.ralnoro.dcm.datasources.client.DataSourceRelationshipService;
import com.ralnoro.dcm.datasources.client.SASDecisionDataSources;
import com.ralnoro.dcm.datasources.dto.DCMLASRServerInfoDTO;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.exception.DataSourceException;
import com.ralnoro.dcm.datasources.persistence.OMRPersister;
import com.ralnoro.dcm.services.common.util.RestUtils;
import com.ralnoro.dcm.util.SASServiceHandle;
import com.ralnoro.services.information.metadata.LogicalServerObject;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.commons.ObjectIdentity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The data-source service of the application's context. Data sources are kept by the
 * OMRPersister; libraries, their registered tables (type PhysicalTable, children of the library)
 * and the servers come from the metadata; the tables of a library are listed and registered on
 * its workspace server through SASServiceHandle.
 */
public class SASDecisionDataSourcesImpl implements SASDecisionDataSources {

    /**
     * Metadata type of a registered table; completeFromTable checks the uid against it, and it
     * selects the children of a library.
     */
    private static final String TABLE = "PhysicalTable";

    /**
     * Told about each data source after it is stored or removed, so relationships follow the
     * stored data sources.
     */
    private DataSourceRelationshipService dataSourceRelationshipService;

    private UserSessionFactory userSessionFactory;

    public void setDataSourceRelationshipService(DataSourceRelationshipService dataSourceRelationshipService) {
        this.dataSourceRelationshipService = dataSourceRelationshipService;
    }

    public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }

    /**
     * OMRPersister.getInstance returns one shared instance whatever service it is given, and its
     * synchronized methods keep loads and stores from interleaving.
     */
    private OMRPersister persister() {
        return OMRPersister.getInstance(dataSourceRelationshipService);
    }

    private static MetadataRepository metadata() {
        return MetadataRepository.getInstance();
    }

    private UserContextInterface user() {
        return userSessionFactory.getLocalUser();
    }

    @Override
    public DataSourceDTO[] getDataSources() throws Exception {
        // A null filter loads every data source.
        return persister().load(true, null);
    }

    @Override
    public DataSourceDTO getDataSource(String id) throws Exception {
        // The persister matches on the stored GUID attribute; if several objects share a GUID, the
        // first is returned.
        DataSourceDTO[] found = persister().load(true, id);
        if (found.length == 0) {
            throw new DataSourceException("No data source has the id " + id);
        }
        return found[0];
    }

    @Override
    public void saveDataSourceNoRefresh(DataSourceDTO dataSource) throws Exception {
        // A blank GUID gets a random UUID, so store creates a new object; a GUID that is already
        // stored replaces that object's fields instead.
        if (dataSource.getGUID() == null || dataSource.getGUID().isEmpty()) {
            dataSource.setGUID(UUID.randomUUID().toString());
        }
        // This runs before store, so a uid that is not a registered table stores nothing.
        completeFromTable(dataSource);
        persister().store(dataSource);
        // The relationship is added only after the store succeeds; if it fails, the stored object
        // remains.
        dataSourceRelationshipService.addRelationship(dataSource);
    }

    @Override
    public void updateDataSourceNoRefresh(DataSourceDTO oldDataSource, DataSourceDTO newDataSource) throws Exception {
        // newDataSource's timestamp is the client's date, and oldDataSource's is the stored one;
        // when modifiedSince reports a change, nothing is stored.
        if (RestUtils.modifiedSince(RestUtils.formatHeaderHttpDate(new Date(newDataSource.getTimestamp())),
                new Date(oldDataSource.getTimestamp()))) {
            throw new DataSourceException.ConcurrentEditException("The data source " + oldDataSource.getGUID()
                    + " changed after " + new Date(newDataSource.getTimestamp()));
        }
        // This overwrites the client's date with the current time, so the stored and returned
        // timestamp is the time of this update.
        completeFromTable(newDataSource);
        persister().store(newDataSource);
        dataSourceRelationshipService.updateRelationship(newDataSource);
    }

    /**
     * Fills in the fields that come from the data source's table (uid) and its library, and sets
     * the time of the change.
     */
    private void completeFromTable(DataSourceDTO ds) throws DataSourceException {
        // A null uid skips the lookup and is rejected like an unknown id.
        MetadataObject table = ds.getUid() == null ? null : metadata().find(ds.getUid());
        if (table == null || !TABLE.equals(table.getType())) {
            throw new DataSourceException("No registered table has the id " + ds.getUid());
        }
        // The library is the table's parent in the metadata.
        MetadataObject library = metadata().find(table.getParentId());
        ds.setLibId(library.getId());
        ds.setLibrary(library.getName());
        ds.setMetadataName(table.getName());
        ds.setMetadataDescription(table.getAttribute("description"));
        // For example, library SALES and table ORDERS give "/SALES/ORDERS(Table)".
        ds.setSbipPath("/" + library.getName() + "/" + table.getName() + "(Table)");
        // The next update's concurrency check compares against this time.
        ds.setTimestamp(System.currentTimeMillis());
    }

    @Override
    public void deleteDataSource(DataSourceDTO dataSource) throws Exception {
        // False means no object had the GUID or the delete failed; relationships are then left as
        // they were.
        if (!persister().remove(dataSource.getGUID())) {
            throw new DataSourceException("No data source has the id " + dataSource.getGUID());
        }
        dataSourceRelationshipService.deleteRelationships(new DataSourceDTO[] {dataSource});
    }

    @Override
    public String createLibrary(String directory, String srcDirectory, String libName, String libRef,
            String description, String serverContext) throws Exception {
        // The first context with that name becomes the new library's parent.
        List<MetadataObject> contexts = metadata().search("ServerContext", serverContext);
        if (contexts.isEmpty()) {
            throw new DataSourceException("No server context is named " + serverContext);
        }
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("libref", libRef);
        attributes.put("path", directory);
        attributes.put("description", description);
        // Returns the metadata id of the new library.
        return metadata().create("SASLibrary", libName, contexts.get(0).getId(), attributes).getId();
    }

    @Override
    public void deleteLibrary(ObjectIdentity libraryId) throws Exception {
        // Data sources are deleted one at a time before the library; a failure partway leaves the
        // earlier ones deleted and the library in place.
        for (DataSourceDTO ds : getLibraryForIdentity(libraryId)) {
            deleteDataSource(ds);
        }
        if (!metadata().delete(libraryId.getId())) {
            throw new DataSourceException("No library has the id " + libraryId.getId());
        }
    }

    @Override
    public List<DataSourceDTO> getLibraryForIdentity(ObjectIdentity libraryId) throws Exception {
        List<DataSourceDTO> found = new ArrayList<DataSourceDTO>();
        // Scans every data source; one with a null libId never matches.
        for (DataSourceDTO ds : getDataSources()) {
            if (libraryId.getId().equals(ds.getLibId())) {
                found.add(ds);
            }
        }
        return found;
    }

    @Override
    public List<DataSourceDTO> getAllPotentialTablesForLibrary(DataSourceDTO library) throws Exception {
        // The first two elements of the library reference are passed on to the table listing.
        SASServiceHandle handle = new SASServiceHandle();
        String[] libref = handle.getLibraryRef(library.getLibId(), user());
        List<DataSourceDTO> tables = new ArrayList<DataSourceDTO>();
        for (String name : handle.getAllAvailableTables(library.getLibId(), user(), libref[0], libref[1])) {
            // Tables found on the server carry no uid or description until they are registered.
            tables.add(table(name, null, library.getLibId(), library.getLibrary()));
        }
        return tables;
    }

    @Override
    public List<DataSourceDTO> getRegisteredTablesForLibrary(DataSourceDTO library) throws Exception {
        List<DataSourceDTO> tables = new ArrayList<DataSourceDTO>();
        // Each registered table carries its metadata id as uid, so it can be saved directly.
        for (MetadataObject table : metadata().children(library.getLibId(), TABLE)) {
            DataSourceDTO ds = table(table.getName(), table.getAttribute("description"), library.getLibId(),
                    library.getLibrary());
            ds.setUid(table.getId());
            tables.add(ds);
        }
        return tables;
    }

    private static DataSourceDTO table(String name, String description, String libId, String library) {
        DataSourceDTO ds = new DataSourceDTO();
        ds.setName(name);
        ds.setMetadataName(name);
        ds.setMetadataDescription(description);
        ds.setLibId(libId);
        ds.setLibrary(library);
        return ds;
    }

    @Override
    public List<DataSourceDTO> registerTables(List<DataSourceDTO> tables) throws Exception {
        // Tables are grouped so that each library gets one registration call, in first-seen order;
        // A(lib1), B(lib2), C(lib1) gives lib1:[A,C] then lib2:[B].
        Map<String, List<DataSourceDTO>> byLibrary = new LinkedHashMap<String, List<DataSourceDTO>>();
        for (DataSourceDTO table : tables) {
            byLibrary.computeIfAbsent(table.getLibId(), k -> new ArrayList<DataSourceDTO>()).add(table);
        }
        for (Map.Entry<String, List<DataSourceDTO>> library : byLibrary.entrySet()) {
            // The same DTO objects are passed, and the input list itself is returned, so whatever
            // the handle sets on them reaches the caller.
            new SASServiceHandle().registerTables(library.getValue(), library.getKey(), user());
        }
        return tables;
    }

    /** The tables that failed to register come back with error set and are not saved. */
    @Override
    public DataSourceDTO[] registerAndSaveTables(List<DataSourceDTO> tables) throws Exception {
        // Tables marked as errors are skipped. Saves happen one at a time, so an exception leaves
        // the earlier tables saved.
        for (DataSourceDTO table : registerTables(tables)) {
            if (!table.isError()) {
                // Matches by name, and the last match wins; with no match the uid is left as it
                // was.
                for (MetadataObject registered : metadata().children(table.getLibId(), TABLE)) {
                    if (registered.getName().equals(table.getName())) {
                        table.setUid(registered.getId());
                    }
                }
                saveDataSourceNoRefresh(table);
            }
        }
        // Returns every table passed in, including the ones that failed.
        return tables.toArray(new DataSourceDTO[tables.size()]);
    }

    @Override
    public List<DCMLASRServerInfoDTO> getLASRServerInfo() throws Exception {
        List<DCMLASRServerInfoDTO> servers = new ArrayList<DCMLASRServerInfoDTO>();
        for (MetadataObject server : metadata().search("LogicalServer", null)) {
            // Only logical servers whose type is LASR, ignoring case, are reported.
            if ("LASR".equalsIgnoreCase(((LogicalServerObject) server).getServerType())) {
                DCMLASRServerInfoDTO info = new DCMLASRServerInfoDTO();
                info.setId(server.getId());
                info.setName(server.getName());
                info.setHost(server.getAttribute("host"));
                // A missing or non-numeric port throws and fails the whole listing.
                info.setPort(Integer.parseInt(server.getAttribute("port")));
                servers.add(info);
            }
        }
        return servers;
    }

    @Override
    public List<Map<String, String>> getServerContexts() throws Exception {
        List<Map<String, String>> contexts = new ArrayList<Map<String, String>>();
        for (MetadataObject context : metadata().search("ServerContext", null)) {
            // The LinkedHashMap keeps id before name in the output.
            Map<String, String> map = new LinkedHashMap<String, String>();
            map.put("id", context.getId());
            map.put("name", context.getName());
            contexts.add(map);
        }
        return contexts;
    }

    @Override
    public boolean isDirectiveAvailable(String directiveName) throws Exception {
        // True when at least one Directive object has this name.
        return !metadata().search("Directive", directiveName).isEmpty();
    }
}
