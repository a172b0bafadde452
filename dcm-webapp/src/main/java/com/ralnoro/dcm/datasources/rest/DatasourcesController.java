/*
 * Exposes data sources over REST for listing, creation, lookup, deletion and update, and delegates
 * storage to the injected SASDecisionDataSources client. Each handler maps between the REST shape
 * DatasourceTwoRest and the stored DataSourceDTO, using convertRest for request bodies and
 * convertDto for responses. convertDto builds table and library links from two base URLs that are
 * read lazily from the service registry and then kept in fields shared by all requests. The item
 * handlers accept only canonical lower-case UUID ids and turn every failure into an error response
 * rather than letting it propagate. The list handler filters, sorts and pages entirely in memory.
 */
package com.ralnoro.dcm.datasources.rest;

import com.ralnoro.commons.expr.SortKey;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.expr.SortBy;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.dcm.datasources.client.SASDecisionDataSources;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.exception.DataSourceException;
import com.ralnoro.dcm.datasources.rest.api.DatasourceTwoRest;
import com.ralnoro.dcm.services.common.util.Messages;
import com.ralnoro.dcm.services.common.util.RestErrorCodes;
import com.ralnoro.dcm.services.common.util.RestUtils;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.HtmlUtils;

/**
 * Both spellings of the collection path reach the same handlers, so "/dataSources/x" and
 * "/datasources/x" behave identically.
 */
@RequestMapping({"/dataSources", "/datasources"})
@Controller
public class DatasourcesController {

    private static final Logger LOG = LogManager.getLogger(DatasourcesController.class
            .getName());
    
    // Suffix appended to a vendor media type to name its JSON form, as DATASOURCE_MEDIATYPE_JSON
    // does.
    public static final String JSON_MEDIA = "+json";

    public static final String DATASOURCE_MEDIATYPE      = "application/vnd.sas.dcm.datasource";
    public static final String DATASOURCE_MEDIATYPE_JSON = "application/vnd.sas.dcm.datasource"+JSON_MEDIA;
    public static final String SUMMARY_MEDIATYPE = "vnd.sas.dcm.datasource.summary";

    // Looked up by convertDto, through populateServiceBaseUrls, to find the library and table
    // services.
    @Autowired
    private ServiceRegistryInterface serviceRegistry;

    // The handlers reach this through getSasDecisionDataSources(), so an instance supplied through
    // the setter is the one they use.
    @Autowired
    private SASDecisionDataSources sasDecisionDataSources;

    // convertDto appends these suffixes to ids to form links, and populateServiceBaseUrls strips
    // them from the registered URLs, so each suffix must match the tail of its registered service
    // URL.
    private static final String PHYSICAL_TABLE_SUFFIX = "-PhysicalTable";

    private static final String SAS_LIBRARY_SUFFIX = "-SASLibrary";

    // Null until the first convertDto call fills both fields; after that they stay fixed for the
    // life of the controller.
    private String libraryServiceBaseUrl;

    private String tableServiceBaseUrl;
        
    // Error code for every error response except the 412 on a concurrent update and the error
    // carried by a RestException.
    private static final int UNKNOWN_ERROR_CODE = -1;
    
    /**
     * @return the serviceRegistry
     */
    public ServiceRegistryInterface getServiceRegistry() {
        return serviceRegistry;
    }

    /**
     * @param serviceRegistry the serviceRegistry to set
     */
    public void setServiceRegistry(ServiceRegistryInterface serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }

    /**
     * @return the sasDecisionDataSources
     */
    public SASDecisionDataSources getSasDecisionDataSources() {
        return sasDecisionDataSources;
    }

    /**
     * @param sasDecisionDataSources the sasDecisionDataSources to set
     */
    public void setSasDecisionDataSources(
            SASDecisionDataSources sasDecisionDataSources) {
        this.sasDecisionDataSources = sasDecisionDataSources;
    }

    // Builds the response form of a stored data source. The base URLs are filled in first because
    // they start out null. The table link is the table base URL, the HTML-escaped uid and
    // "-PhysicalTable"; the library link is the library base URL, the libId and "-SASLibrary". A
    // uid of "a&b" becomes "a&amp;b" in the table link, while libId is used unescaped.
    private DatasourceTwoRest convertDto(DataSourceDTO dto){
        populateServiceBaseUrls();
        String uid = dto.getUid();

        uid = HtmlUtils.htmlEscape(uid);
        return new DatasourceTwoRest(dto,tableServiceBaseUrl+uid+PHYSICAL_TABLE_SUFFIX,libraryServiceBaseUrl+dto.getLibId()+SAS_LIBRARY_SUFFIX);
    }

    // Each base URL is looked up in the service registry on the first call and then kept in its
    // field, where null means not yet looked up. Each URL loses its suffix, "-SASLibrary" or
    // "-PhysicalTable". A registered URL shorter than that makes substring throw, and the calling
    // handler answers with a 500.
    private void populateServiceBaseUrls(){
        if (libraryServiceBaseUrl == null) {
            RegisteredService libraryService = serviceRegistry.getServiceByInterface("LibraryService REST");

            // Base URL is the registered URL without its suffix
            libraryServiceBaseUrl = libraryService.getUrl().substring(0, libraryService.getUrl().length() - SAS_LIBRARY_SUFFIX.length());
        }
        if (tableServiceBaseUrl == null) {
            RegisteredService tableService = serviceRegistry.getServiceByInterface("TableService REST");
            // Base URL is the registered URL without its suffix
            tableServiceBaseUrl = tableService.getUrl().substring(0, tableService.getUrl().length() - PHYSICAL_TABLE_SUFFIX.length());
        }
    }

    // Copies only the id, the data id, the name and the description into a new DTO; nothing else
    // in the request body reaches storage. A body with no data object makes getData() return null
    // and throw here, which the calling handler answers with a 500.
    private DataSourceDTO convertRest(DatasourceTwoRest rest){
        DataSourceDTO ds = new DataSourceDTO();
        ds.setGUID(rest.getId());
        ds.setUid(rest.getData().getId());
        ds.setName(rest.getName());
        ds.setDescription(rest.getDescription());
        return ds;
    }

    // Mapped to both "/" and "", so the trailing slash is optional. Without parameters it returns
    // at most 10 items starting at offset 0.
    @RequestMapping(value={"/",""}, method = RequestMethod.GET, produces = {
        MediaType.APPLICATION_JSON_VALUE,
        "application/vnd.sas.collection+json" })
    @ResponseBody
    public ResponseEntity<?> getDatasources(@RequestParam(value = "limit", required=false,defaultValue="10") Integer limit,
            @RequestParam(value = "start", required = false, defaultValue = "0") Long start, 
            @RequestParam(value = "name", required = false) String name, 
            @RequestParam(value = "dataId", required = false) String dataId,
            @RequestParam(value = "sortBy", required = false) String sortBy,
            @RequestHeader("Accept") HttpHeaders headers, 
            HttpServletRequest request) {

        try {
            // Name and dataId are mutually exclusive. A request with both is rejected with a 400
            // before any data source is loaded.
            if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(dataId)){
                return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, Messages.getMessage("DCMDataSource.Conflicting.Filter.Parameters.txt"), null,  
                        Messages.getMessage("DCMDataSource.Conflicting.Filter.Parameters.remediation.txt"), null, null);
            }
            // Every request loads all data sources; filtering, sorting and paging all happen on
            // this in-memory copy.
            DataSourceDTO dataSources[] = getSasDecisionDataSources().getDataSources();
            final List<SortKey> sortOrder = SortBy.parseSortKeys(sortBy);
            List<DatasourceTwoRest> list = new ArrayList<DatasourceTwoRest>();
            // Without a filter every data source is added. With a filter only the first exact,
            // case-sensitive match is added. For names "A", "B", "B" and name=B, the list holds
            // only the second entry, and no match at all gives an empty list and a 200.
            for (int i = 0; i < dataSources.length; i++) {
                // Filter by name or data id; stop at the first match
                boolean add = true;
                // Set only on a match, so the loop stops right after adding that item.
                boolean exitAfterAdd = false;
                if (!StringUtils.isEmpty(name)){
                    if (name.equals( dataSources[i].getName())){
                        exitAfterAdd = true;
                    } else {
                        add = false;
                    }
                } else if (!StringUtils.isEmpty(dataId)){
                    if (dataId.equals( dataSources[i].getUid())){
                        exitAfterAdd = true;
                    } else {
                        add = false;
                    }
                } 
                if (add) {
                    list.add(convertDto(dataSources[i]));
                }
                if (exitAfterAdd) {
                    break;
                }
            }
            //Sort the items in memory
            if (sortOrder != null && !sortOrder.isEmpty() ) {
                StringBuffer invalidFields = new StringBuffer();
                try {
                    // Sort keys are applied in order, and the first key whose values differ
                    // decides. BeanUtils.getProperty returns property values as strings, so values
                    // compare as text: "10" sorts before "9". A list of zero or one items never
                    // reaches the comparator, so a bad sort key in that case still yields a 200.
                    Collections.sort(list, new Comparator<DatasourceTwoRest>() {
                        @Override 
                        public int compare(DatasourceTwoRest o1, DatasourceTwoRest o2) {
                            // By default, sort the items in ascending order
                            int sortingResult = 0;

                            // Iterate over the sort keys
                            for (SortKey sortKey : sortOrder) {
                                // Only key names are supported as sort keys
                                if (!sortKey.isKeyAName()) {
                                    throw new IllegalArgumentException("Invalid Sort Parameter");
                                } else {
                                    // Get the key name from the sort key
                                    String key = sortKey.getKeyName();
                                    String object1Field;
                                    String object2Field;
                                    try {
                                        // Extract the explicit property values
                                        object1Field = BeanUtils.getProperty(o1, key);
                                        object2Field = BeanUtils.getProperty(o2, key);
                                        // Compare the property values of the properties in question
                                        if (object1Field != null) {
                                            // A null value sorts before any non-null one when
                                            // ascending. With o1 "b" and o2 null the result is 1,
                                            // so o2 comes first.
                                            sortingResult = object2Field == null ? 1 : object1Field.compareTo(object2Field);
                                        } else if (object2Field == null) {
                                            sortingResult = 0;
                                        } else {
                                            sortingResult = -1;
                                        }
                                        // Negating also reverses the null order, so in descending
                                        // order nulls come last.
                                        if (sortKey.isDescending()) {
                                            // Flip the sorting result if in descending order
                                            sortingResult = sortingResult * -1;
                                        }
                                    } catch (Exception e) {
                                        // A failed lookup, such as an unknown property name, is
                                        // logged and the key is recorded. The pair counts as equal
                                        // for that key, so the sort carries on with the next key
                                        // instead of aborting.
                                        LOG.warn("Problem sorting data sources "+key, e);
                                        if (invalidFields.length() > 0) {
                                            invalidFields.append(',');
                                        }
                                        invalidFields.append(key);
                                        sortingResult = 0;
                                    }
                                    // Later keys only break ties left by earlier ones.
                                    if (sortingResult != 0) break;
                                }
                            }

                            return sortingResult;
                        }});
                } catch(IllegalArgumentException e) {
                    return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, Messages.getMessage("DCMDataSource.Invalid.SortBy.Parameter.Expression.txt"), null,  
                            Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.remediation.txt"), null, null);
                }
                // The sort has finished by this point, but any failed key turns the whole response
                // into a 400 that names the collected keys.
                if (invalidFields.length() > 0) {
                    return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE,
                            Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.fmt.txt", invalidFields.toString(), new Object[0]), null,  
                            Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.remediation.txt"), null, null);

                }
            }            
            // The total passed here is the filtered count: if a name filter matches one of 25 data
            // sources, the total is 1.
            ResourceCollection<DatasourceTwoRest> rc = new ResourceCollection<DatasourceTwoRest>(list,start,limit,new Long(list.size()),null,DATASOURCE_MEDIATYPE,"datasources");
            // Next and previous links are built from the URI of the current request, so they carry
            // the same filter and sort parameters.
            RestUtils.addPaginationLinks(RestUtils.getUri(), rc, "application/vnd.sas.collection", null);
            final HttpHeaders responseHeaders = new HttpHeaders();
            // The list is marked uncacheable, so each request reads the current data sources.
            responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");
            return new ResponseEntity<ResourceCollection<DatasourceTwoRest>>(rc, responseHeaders, HttpStatus.OK);

        } catch (Exception e) {
            LOG.error("Problem listing data sources", e);
            // Any other failure, including a failed registry lookup in convertDto, becomes a 500
            // whose message is the exception's own text.
            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,  "unknown", null, null);
        }
    }

    @RequestMapping(value={"/",""}, method = RequestMethod.POST, 
            consumes={MediaType.APPLICATION_JSON_VALUE, DATASOURCE_MEDIATYPE_JSON},
            produces={MediaType.APPLICATION_JSON_VALUE, DATASOURCE_MEDIATYPE_JSON})
    public ResponseEntity<?> createDatasources(@RequestBody DatasourceTwoRest restDs,
            @RequestHeader("Accept") HttpHeaders headers, 
            HttpServletRequest request){
        try {
            String dataSourceId = restDs.getId();
            // UUID.fromString accepts forms that toString does not reproduce, such as upper-case
            // hex. Comparing with the canonical string therefore admits only the lower-case
            // 8-4-4-4-12 form. A malformed or null id throws before the comparison. The
            // BadRequestException is answered with a 400, every other exception with a 500 that
            // carries the exception message.
            UUID uuid = UUID.fromString(dataSourceId);
            String canonicalUUID = uuid.toString();
            if (!canonicalUUID.equals(dataSourceId)) throw new BadRequestException(Messages.getMessage("DCMDataSource.Invalid.Id.Error.txt"));
            // The client-chosen id becomes the GUID, so the new data source keeps the id that was
            // sent.
            DataSourceDTO dto = convertRest(restDs);
            getSasDecisionDataSources().saveDataSourceNoRefresh(dto);
            // The response is built from the same DTO that was passed to save, not read back from
            // storage.
            DatasourceTwoRest rest = convertDto(dto);
            HttpHeaders header = new HttpHeaders();
            // The Location header is a relative path under "/dataSources" ending in the id of the
            // response object.
            URI uri = new URI("/dataSources/"+rest.getId());
            header.setLocation(uri);

            return new ResponseEntity<DatasourceTwoRest>(rest,header,HttpStatus.CREATED);

        } catch (BadRequestException e) {
            return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, e.getMessage(), null, null, null, null);
        } catch (Exception e) {
            LOG.error("Problem creating data source", e);
            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,  "unknown", null, null);
        }
    }
    
    // GET and HEAD share this handler; a HEAD request gets the same status and headers.
    @RequestMapping(value={"/{dataSourceId}"}, method = {RequestMethod.GET,RequestMethod.HEAD}, produces = {
        MediaType.APPLICATION_JSON_VALUE,
        DATASOURCE_MEDIATYPE_JSON })
    @ResponseBody
    public ResponseEntity<?> getDatasource(@PathVariable("dataSourceId") String dataSourceId,
            @RequestHeader("Accept") HttpHeaders headers, 
            HttpServletRequest request)
    {
        try {
            // The path segment is decoded again here. "%41" becomes "A", which then fails the
            // lower-case canonical check and gets a 400, and a "+" becomes a space, which
            // UUID.fromString rejects with a 500.
            dataSourceId = URLDecoder.decode(dataSourceId, "utf-8");

            // This is the same canonical UUID check as in createDatasources, with the same 400 and
            // 500 outcomes.
            UUID uuid = UUID.fromString(dataSourceId);
            String canonicalUUID = uuid.toString();
            if (!canonicalUUID.equals(dataSourceId)) throw new BadRequestException(Messages.getMessage("DCMDataSource.Invalid.Id.Error.txt"));

            DataSourceDTO datasource = getSasDecisionDataSources().getDataSource(dataSourceId);
            DatasourceTwoRest dto = convertDto(datasource);

            HttpHeaders header = new HttpHeaders();
            // Last-Modified comes from the stored timestamp, which setLastModified reads as epoch
            // milliseconds.
            header.setLastModified(datasource.getTimestamp());
            header.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");
            return new ResponseEntity<DatasourceTwoRest>(dto,header,HttpStatus.OK);
        } catch (BadRequestException e) {
            return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, e.getMessage(), null, null, null, null);
        } catch (Exception e) {
            LOG.error("Problem retrieving data source", e);
            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,  "unknown", null, null);
        }
    }

    @RequestMapping(value={"/{dataSourceId}"}, method = RequestMethod.DELETE, produces = {
        MediaType.APPLICATION_JSON_VALUE,
        DATASOURCE_MEDIATYPE_JSON })
    @ResponseBody
    public ResponseEntity<?> deleteDatasource(@PathVariable("dataSourceId") String dataSourceId,
            @RequestHeader("Accept") HttpHeaders headers,
            HttpServletRequest request)
    {
        try {
            dataSourceId = URLDecoder.decode(dataSourceId, "utf-8");

            UUID uuid = UUID.fromString(dataSourceId);
            String canonicalUUID = uuid.toString();
            if (!canonicalUUID.equals(dataSourceId)) throw new BadRequestException(Messages.getMessage("DCMDataSource.Invalid.Id.Error.txt"));

            // The stored object is fetched first and that object, not the bare id, is handed to
            // the delete call.
            DataSourceDTO datasource = getSasDecisionDataSources().getDataSource(dataSourceId);
            getSasDecisionDataSources().deleteDataSource(datasource);

            // A successful delete returns 204 with no body.
            return new ResponseEntity<Object>(HttpStatus.NO_CONTENT);
        } catch (BadRequestException e) {
            return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, e.getMessage(), null, null, null, null);
        } catch (Exception e) {
            LOG.error("Problem deleting data source", e);
            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,  "unknown", null, null);
        }
    }
    
    @RequestMapping(value={"/{dataSourceId}"}, method = RequestMethod.PUT, 
            consumes={MediaType.APPLICATION_JSON_VALUE, DATASOURCE_MEDIATYPE_JSON},
            produces={MediaType.APPLICATION_JSON_VALUE, DATASOURCE_MEDIATYPE_JSON})
    @ResponseBody
    public ResponseEntity<?> updateDatasource(@PathVariable("dataSourceId") String dataSourceId, 
            @RequestBody DatasourceTwoRest restDs, 
            @RequestHeader("Accept") HttpHeaders headers, 
            HttpServletRequest request) {
    	// Declared outside the try so the 412 handler can put the date in its messages.
    	Date ifUnmodifiedSinceDate = null;
        try {
            dataSourceId = URLDecoder.decode(dataSourceId, "utf-8");

            // The path id must pass the same canonical UUID check as in getDatasource before the
            // body is read.
            UUID uuid = UUID.fromString(dataSourceId);
            String canonicalUUID = uuid.toString();
            if (!canonicalUUID.equals(dataSourceId)) throw new BadRequestException(Messages.getMessage("DCMDataSource.Invalid.Id.Error.txt"));
            DataSourceDTO dto = convertRest(restDs);
            // The path id overrides whatever id the request body carries.
            dto.setGUID(dataSourceId);
            ifUnmodifiedSinceDate = RestUtils.processIfUnmodifiedSinceHeader(headers);
            // The DTO carries the If-Unmodified-Since time in milliseconds, so the update call
            // gets both the stored record and the version the client last saw.
            dto.setTimestamp(ifUnmodifiedSinceDate.getTime());
            DataSourceDTO datasource = getSasDecisionDataSources().getDataSource(dataSourceId);
            // Both the stored record and the new values go to the update call; a concurrent change
            // surfaces here as ConcurrentEditException.
            getSasDecisionDataSources().updateDataSourceNoRefresh(datasource,dto);
            // The response and its Last-Modified value are both taken from the DTO after the
            // update call, not read back from storage.
            restDs = convertDto(dto);
            HttpHeaders header = new HttpHeaders();
            header.setLastModified(dto.getTimestamp());
            return new ResponseEntity<DatasourceTwoRest>(restDs, header,HttpStatus.OK);
        } catch (DataSourceException.ConcurrentEditException e) {
			// Formats the same If-Unmodified-Since date that was copied into the DTO, for use in
			// both the message and the remediation text.
			String httpDateFormatedIfUnmodifiedSince = RestUtils.formatHeaderHttpDate(ifUnmodifiedSinceDate);
			// A concurrent change is answered with a 412 and the optimistic-locking error code. A
			// RestException keeps its own error, and anything else becomes a 500.
			return ErrorResponseFactory.newResponseEntity(HttpStatus.PRECONDITION_FAILED, RestErrorCodes.OPTIMISTICLOCKING_FAILURE_EXCEPTION, 
					Messages.getMessage("DCMDataSource.Update.Failed.Concurrent.Change.fmt.txt", "CONCURRENT_UPDATE", httpDateFormatedIfUnmodifiedSince),
					null, 
					Messages.getMessage("DCMDataSource.Update.Failed.Concurrent.Change.remediation.fmt.txt", "CONCURRENT_UPDATE", httpDateFormatedIfUnmodifiedSince),
					null,null);
        } catch (RestException e) {
    		return RestUtils.newErrorResponseEntity(request, headers, e.getError());
        } catch (BadRequestException e) {
            // Raised only by the canonical id check, so only that failure gives a plain 400 here.
            return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, e.getMessage(), null, null, null, null);
        } catch (Exception e) {
            LOG.error("Problem updating data source", e);
            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,  "unknown", null, null);
        }
    }
}
