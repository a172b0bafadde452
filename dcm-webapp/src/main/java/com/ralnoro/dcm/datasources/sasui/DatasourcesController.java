/*
 * Exposes the REST endpoints for data sources, libraries, registered tables, server information
 * and statistical summarizations under both /dataSources and /datasources. Each handler checks its
 * request and hands the work to one of two injected services: the decision data source client for
 * data sources, libraries and tables, and the summarization client for summary runs. It then wraps
 * the result in a ResponseEntity, adding no-cache headers on reads. The two listing endpoints
 * filter, sort by bean properties through the same anonymous comparator, and paginate with
 * ResourceCollection. The single-item endpoints accept only a canonical UUID in the path, and
 * every failure is turned into an error body by ErrorResponseFactory instead of propagating.
 */
package com.ralnoro.dcm.datasources.sasui;

import com.ralnoro.commons.expr.SortKey;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.expr.SortBy;
import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.dcm.datasources.client.DataSummarizationServiceInterface;
import com.ralnoro.dcm.datasources.client.SASDecisionDataSources;
import com.ralnoro.dcm.datasources.dto.DCMLASRServerInfoDTO;
import com.ralnoro.dcm.datasources.dto.DataSourceDTO;
import com.ralnoro.dcm.datasources.dto.StatSummarizationDTO;
import com.ralnoro.dcm.datasources.dto.SummaryStatsDTO;
import com.ralnoro.dcm.datasources.exception.DataSourceException;
import com.ralnoro.dcm.datasources.job.DCMJobStatusDTO;
import com.ralnoro.dcm.datasources.sasui.api.DCMLASRServerInfoDTOList;
import com.ralnoro.dcm.datasources.sasui.api.DataSourceDTOList;
import com.ralnoro.dcm.datasources.sasui.api.Library;
import com.ralnoro.dcm.datasources.sasui.api.ServerContextsList;
import com.ralnoro.dcm.datasources.sasui.api.StatSummarizationDTOList;
import com.ralnoro.dcm.services.common.util.Messages;
import com.ralnoro.dcm.services.common.util.RestErrorCodes;
import com.ralnoro.dcm.services.common.util.RestUtils;
import com.ralnoro.svcs.commons.ObjectIdentity;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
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

/**
 * Both spellings of the base path map to the same handlers, so "/dataSources/x" and
 * "/datasources/x" behave identically.
 */
@RequestMapping(value={"/dataSources", "/datasources"})
@Controller
public class DatasourcesController {

	private static final Log LOG = LogFactory.getLog(DatasourcesController.class);

	// Suffix appended to a vendor media type to form its JSON variant.
	public static final String JSON_MEDIA = "+json";
	// media types
	public static final String DATASOURCE_MEDIATYPE = "application/vnd.sas.dcm.datasource";
	// Resolves to "application/vnd.sas.dcm.datasource+json", which the single-item and create
	// endpoints accept and produce alongside plain application/json.
	public static final String DATASOURCE_MEDIATYPE_JSON = DATASOURCE_MEDIATYPE + JSON_MEDIA;
	public static final String LIBRARY_MEDIATYPE = "application/vnd.sas.dcm.library";
	public static final String LIBRARY_MEDIATYPE_JSON = DATASOURCE_MEDIATYPE + JSON_MEDIA;
	public static final String SUMMARY_MEDIATYPE = "application/vnd.sas.dcm.datasource.summary";
	public static final String SUMMARY_MEDIATYPE_JSON = SUMMARY_MEDIATYPE + JSON_MEDIA;
	// The collaborators are injected by Spring; the setters below let them be replaced without the
	// container.
	@Autowired
	private ServiceRegistryInterface serviceRegistry;
	@Autowired
	private DataSummarizationServiceInterface dataSummarizationServiceInterface;
	@Autowired
	private SASDecisionDataSources sasDecisionDataSources;
	// Every error response here uses this code, except the concurrent-edit case in
	// updateDatasource, which uses RestErrorCodes.OPTIMISTICLOCKING_FAILURE_EXCEPTION.
	private static final int UNKNOWN_ERROR_CODE = -1;

	public ServiceRegistryInterface getServiceRegistry() {
		return serviceRegistry;
	}

	public void setServiceRegistry(ServiceRegistryInterface serviceRegistry) {
		this.serviceRegistry = serviceRegistry;
	}

	public DataSummarizationServiceInterface getDataSummarizationServiceInterface() {
		return dataSummarizationServiceInterface;
	}

	public void setDataSummarizationServiceInterface(
			DataSummarizationServiceInterface dataSummarizationServiceInterface) {
		this.dataSummarizationServiceInterface = dataSummarizationServiceInterface;
	}


	// Data source handlers reach this service through the getter, while the summarization handlers
	// read their field directly.
	public SASDecisionDataSources getSasDecisionDataSources() {
		return sasDecisionDataSources;
	}

	public void setSasDecisionDataSources(
			SASDecisionDataSources sasDecisionDataSources) {
		this.sasDecisionDataSources = sasDecisionDataSources;
	}


	// Lists data sources, filtered by name or dataId and optionally sorted by bean properties
	// named in sortBy. Any unexpected failure is logged and answered with a 500 carrying its message.
	@RequestMapping(value={"/", ""}, method = RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE, "application/vnd.sas.collection+json"})
	public @ResponseBody ResponseEntity<?> getDatasources(
			@RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@RequestParam(value = "start", required = false, defaultValue = "0") Long start,
			@RequestParam(value = "name",required = false) String name,
			@RequestParam(value = "dataId",required = false) String dataId,
			@RequestParam(value = "sortBy",required = false) String sortBy,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			// StringUtils.isEmpty treats both null and "" as absent, so only a request that
			// supplies both filters is rejected with a 400. The check runs before the service is
			// called, so nothing is fetched for such a request.
			if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(dataId )) {
				
				return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, Messages.getMessage("DCMDataSource.Conflicting.Filter.Parameters.txt"), null,
						Messages.getMessage("DCMDataSource.Conflicting.Filter.Parameters.remediation.txt"), null, null);
			}

			// The service returns every data source; filtering, sorting and paging all happen in
			// memory below.
			DataSourceDTO[] dataSources = getSasDecisionDataSources().getDataSources();
			// Parsed before filtering. A sortBy that SortBy cannot parse throws here, and the
			// outer catch answers with a 500.
			final List<SortKey> sortOrder = SortBy.parseSortKeys(sortBy);

			List<DataSourceDTO> list = new ArrayList<DataSourceDTO>();
			// With no filter, every element is kept. With a name or dataId filter, non-matching
			// elements are skipped and the loop stops at the first match. For example, with
			// sources [A, B, A] and name=A, the list holds only the first A. If no element
			// matches, the list is empty and an empty collection is returned.
			for (int i = 0; i < dataSources.length; i++) {
				boolean add = true;
				boolean exitAfterAdd = false;

				if (!StringUtils.isEmpty(name)) {
					if (name.equals(dataSources[i].getName()))
						exitAfterAdd = true;
					else
						add = false;
				} else if (!StringUtils.isEmpty(dataId)) {
					// Matches on the GUID property; the comparison is exact and case-sensitive.
					if (dataId.equals(dataSources[i].getGUID()))
						exitAfterAdd = true;
					else
						add = false;
				}

				if (add)
					list.add(dataSources[i]);

				// Stopping here means a filtered result never holds more than one element, even if
				// several sources share the name.
				if (exitAfterAdd)
					break;
			}
			// Sorting is skipped when no keys are parsed. Collections.sort only calls compare when
			// the list has at least two elements, so with zero or one element a bad sortBy is
			// never inspected and the request succeeds.
			if (sortOrder != null && !sortOrder.isEmpty()) {
				// Declared final so the anonymous comparator can append to it. It gathers the
				// names of keys whose property could not be read, for the 400 message below.
				final StringBuffer invalidFields = new StringBuffer();
				try {
					// Compares by each sort key in turn; the first key that yields a non-zero
					// result decides the order. Later keys are read only for ties, so a bad later
					// key is noticed only when two elements tie on every earlier key.
					Collections.sort(list, new Comparator<DataSourceDTO>() {
						@Override
						public int compare(DataSourceDTO o1, DataSourceDTO o2) {
							
							int sortingResult = 0;
							for (SortKey sortKey : sortOrder) {
								// A key that is not a plain property name aborts the whole sort.
								// The IllegalArgumentException escapes Collections.sort and is
								// caught below as a 400.
								if (!sortKey.isKeyAName()) {
									throw new IllegalArgumentException("Invalid Sort Parameter");
								}
								String key = sortKey.getKeyName();
								try {
									// BeanUtils.getProperty returns the property converted to a
									// String, so all comparisons are textual. For example, "10"
									// sorts before "9" because '1' < '9'. A missing property
									// throws, which the catch below records as an invalid field.
									String object1Field = BeanUtils.getProperty(o1, key);
									String object2Field = BeanUtils.getProperty(o2, key);
									
									// Null sorts before any non-null value in ascending order:
									// (null, "x") gives -1, ("x", null) gives 1, and two nulls are
									// equal. The descending flag flips this as well.
									if (object1Field != null) {
										sortingResult = object2Field == null ? 1 : object1Field.compareTo(object2Field);
									}
									else if (object2Field == null) {
										sortingResult = 0;
									}
									else {
										sortingResult = -1;
									}
									// Descending keys negate the result, so a compareTo result of
									// 3 becomes -3.
									if (sortKey.isDescending())
										sortingResult *= -1;
									
									// Returning on the first difference makes the sort keys
									// lexicographic. Ties fall through to the next key.
									if (sortingResult != 0)
										return sortingResult;
								}
								catch (Exception e) {
									// A failed property read does not stop the sort. The key is
									// recorded, and comparison moves on to the next key with
									// sortingResult left at its previous value.
									LOG.warn("Problem sorting data sources " + key ,e);
									if (invalidFields.length() > 0) 
										invalidFields.append(',');
									invalidFields.append(key);
									continue;
								}
							}
							
							// Reached when every key ties or the last key's read failed. It then
							// returns whatever the last successful key produced, which is 0 after
							// a tie.
							return sortingResult;
						}
					});
				} catch (IllegalArgumentException e) {
					// Answers a sort key that is not a name. The message is fixed text and does
					// not name the offending key.
					return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, Messages.getMessage("DCMDataSource.Invalid.SortBy.Parameter.Expression.txt"), null,
							Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.remediation.txt"), null, null);
				}
				// Checked only after the sort completes, so the list is already partly ordered
				// when this 400 is returned. The key names are joined with commas, for example
				// "foo,bar", and a key can appear more than once because it is appended on every
				// failed comparison.
				if (invalidFields.length() > 0) {
					return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.fmt.txt", invalidFields.toString()), null,
							Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.remediation.txt"), null, null);
				}
			}

			// The total passed here is the count after filtering. ResourceCollection is given the
			// full, filtered and sorted list together with start and limit, whose defaults are 0
			// and 10.
			ResourceCollection<DataSourceDTO> rc = new ResourceCollection<DataSourceDTO>(list, start, limit, new Long(list.size()), null, DATASOURCE_MEDIATYPE, "datasources");
			// Builds the collection's paging links from the current request URI, using the start
			// and limit already held by rc.
			RestUtils.addPaginationLinks(RestUtils.getUri(), rc, "application/vnd.sas.collection", null); 

			HttpHeaders responseHeaders = new HttpHeaders();
			// Directs clients and proxies not to cache the listing. The same header value is set
			// on each read endpoint below.
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			// Only the GET is mapped here, so HEAD on the collection is not routed to this
			// handler.
			return new ResponseEntity<ResourceCollection<DataSourceDTO>>(rc, responseHeaders, HttpStatus.OK);
		} catch (Exception e) {
			// The failure is logged here; only its message goes out.
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}

	}

	// Creates a data source and answers 201 with the saved dto as body and its path in Location.
	// Any failure, including from the save, gives a 500 with the exception message.
	@RequestMapping(value={"/", ""}, method = RequestMethod.POST, consumes={"application/json", DATASOURCE_MEDIATYPE_JSON}, produces={"application/json",DATASOURCE_MEDIATYPE_JSON})
	public ResponseEntity<?> createDatasources(@RequestBody DataSourceDTO dto,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {
		try {
			// The dto is saved without a refresh. Whatever the service sets on it is echoed back,
			// because the same object is the response body.
			getSasDecisionDataSources().saveDataSourceNoRefresh(dto);
			HttpHeaders header = new HttpHeaders();
			// The GUID is read after the save, so the Location header uses whatever GUID the dto
			// holds at that point. The path is relative and always uses the "/dataSources"
			// spelling.
			URI uri = new URI("/dataSources/" + dto.getGUID());
			header.setLocation(uri);

			return new ResponseEntity<DataSourceDTO>(dto, header, HttpStatus.CREATED);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Returns one data source by id for GET and HEAD. Spring omits the body for HEAD but keeps the
	// headers, including Last-Modified.
	@RequestMapping(value = "/{dataSourceId}", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = { MediaType.APPLICATION_JSON_VALUE, DATASOURCE_MEDIATYPE_JSON})
	public @ResponseBody ResponseEntity<?> getDatasource(@PathVariable("dataSourceId") String dataSourceId, 
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {
		try {
			// The path segment is URL-decoded again here, so a "+" becomes a space and "%2D"
			// becomes "-". The canonical check then runs on the decoded text.
			dataSourceId = URLDecoder.decode(dataSourceId,"utf-8");
			// A string that UUID.fromString cannot parse at all throws IllegalArgumentException,
			// which reaches the general handler below and gives a 500 rather than the 400.
			UUID uuid = UUID.fromString(dataSourceId);
			String canonicalUUID = uuid.toString();
			// UUID.fromString accepts forms that are not canonical, such as upper-case hex or
			// short groups. For example, "1-2-3-4-5" parses as
			// "00000001-0002-0003-0004-000000000005". Comparing the input with toString() accepts
			// only the lower-case 8-4-4-4-12 form. The BadRequestException is answered with a 400
			// below.
			if (!canonicalUUID.equals(dataSourceId)) {
				throw new BadRequestException(Messages.getMessage("DCMDataSource.Invalid.Id.Error.txt")); 
			}

			// Looked up with the canonical string, which equals the decoded input once the check
			// has passed.
			DataSourceDTO datasource = getSasDecisionDataSources().getDataSource(dataSourceId);

			HttpHeaders header = new HttpHeaders();
			// Last-Modified is taken from the stored timestamp, so a client can send it back when
			// updating the data source.
			header.setLastModified(datasource.getTimestamp());
			header.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<DataSourceDTO>(datasource,header, HttpStatus.OK);
		} catch (BadRequestException e) {
			return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, e.getMessage(), null, null, null, null);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Deletes one data source after the same decode and canonical-UUID check as the GET. It
	// answers 200 with no body on success.
	@RequestMapping(value = "/{dataSourceId}", method = RequestMethod.DELETE, produces = { MediaType.APPLICATION_JSON_VALUE, DATASOURCE_MEDIATYPE_JSON})
	public @ResponseBody ResponseEntity<?> deleteDatasource(
			@PathVariable("dataSourceId") String dataSourceId, 
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {
		try {
			// The decode and the two-step UUID check are repeated in each id-based handler. A
			// change to the accepted id format must be made in each of them.
			dataSourceId = URLDecoder.decode(dataSourceId,"utf-8");
			UUID uuid = UUID.fromString(dataSourceId);
			String canonicalUUID = uuid.toString();
			if (!canonicalUUID.equals(dataSourceId)) {
				throw new BadRequestException(Messages.getMessage("DCMDataSource.Invalid.Id.Error.txt")); 
			}

			// The stored object is fetched first, and that object, not just the id, is passed to
			// the delete.
			DataSourceDTO datasource = getSasDecisionDataSources().getDataSource(dataSourceId);
			getSasDecisionDataSources().deleteDataSource(datasource);

			// Success carries no body. The library delete further down answers 204 instead.
			return new ResponseEntity<Object>(HttpStatus.OK);
		} catch (BadRequestException e) {
			return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, e.getMessage(), null, null, null, null);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Replaces a data source by id. The dto's timestamp travels with it, and a
	// ConcurrentEditException from the service becomes a 412 naming that timestamp.
	@RequestMapping(value = "/{dataSourceId}", method = RequestMethod.PUT, consumes={"application/json", DATASOURCE_MEDIATYPE_JSON}, produces = { MediaType.APPLICATION_JSON_VALUE, DATASOURCE_MEDIATYPE_JSON} )
	public @ResponseBody ResponseEntity<?> updateDatasource(
			@PathVariable("dataSourceId") String dataSourceId, 
			@RequestBody DataSourceDTO dto, 
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, HttpServletRequest request) {

		// Computed before the try from the client's timestamp, so the concurrent-edit handler can
		// format it into its messages. It is built even when the request later fails for another
		// reason.
		Date ifUnmodifiedSinceDate = new Date(dto.getTimestamp());

		try {
			dataSourceId = URLDecoder.decode(dataSourceId,"utf-8");
			UUID uuid = UUID.fromString(dataSourceId);
			String canonicalUUID = uuid.toString();
			if (!canonicalUUID.equals(dataSourceId)) {
				throw new BadRequestException(Messages.getMessage("DCMDataSource.Invalid.Id.Error.txt")); 
			}

			// The path id overrides any GUID in the body. A client cannot retarget the update by
			// changing the GUID it sends.
			dto.setGUID(dataSourceId);

			// The current stored copy and the incoming dto are both passed to the update, which
			// receives the old and new versions together.
			DataSourceDTO datasource = getSasDecisionDataSources().getDataSource(dataSourceId);
			getSasDecisionDataSources().updateDataSourceNoRefresh(datasource, dto);

			HttpHeaders header = new HttpHeaders();
			// Read after the update call, so Last-Modified reflects whatever timestamp the dto
			// holds once the service returns.
			header.setLastModified(dto.getTimestamp());

			return new ResponseEntity<DataSourceDTO>(dto,header, HttpStatus.OK);
		} catch (DataSourceException.ConcurrentEditException e) {
			// The client's timestamp is rendered as an HTTP date and placed, together with the
			// CONCURRENT_UPDATE token, into both the message and the remediation text. It is the
			// only error here with a code other than UNKNOWN_ERROR_CODE.
			String httpDateFormatedIfUnmodifiedSince = RestUtils.formatHeaderHttpDate(ifUnmodifiedSinceDate);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.PRECONDITION_FAILED, RestErrorCodes.OPTIMISTICLOCKING_FAILURE_EXCEPTION, Messages.getMessage("DCMDataSource.Update.Failed.Concurrent.Change.fmt.txt", "CONCURRENT_UPDATE", httpDateFormatedIfUnmodifiedSince),
					null, Messages.getMessage("DCMDataSource.Update.Failed.Concurrent.Change.remediation.fmt.txt", "CONCURRENT_UPDATE", httpDateFormatedIfUnmodifiedSince), null, null);			
		} catch (BadRequestException e) {
			return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, e.getMessage(), null, null, null, null);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Reports whether the named directive is available as a bare JSON boolean. directiveName is
	// required, so Spring rejects a request without it before this method runs.
	@RequestMapping(value="/isDirectiveAvailable", method=RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE })
	public @ResponseBody ResponseEntity<?> isDirectiveAvailable(
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, 
			@RequestParam(value = "directiveName", required = true) String directiveName, 
			HttpServletRequest request) {

		try {
			// The service result is returned as is in the body, whatever Boolean value it returns.
			Boolean isDirectiveAvailable = getSasDecisionDataSources().isDirectiveAvailable(directiveName);
			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<Boolean>(isDirectiveAvailable, responseHeaders, HttpStatus.OK);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Lists server information wrapped in a DCMLASRServerInfoDTOList. No paging or sorting is
	// applied, although the collection media type is offered.
	@RequestMapping(value="/lasrServers", method=RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE, "application/vnd.sas.collection+json" })
	public @ResponseBody ResponseEntity<?> getLASRServerInfo(@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, 
			HttpServletRequest request) {

		try {
			// The service list is passed straight into the wrapper, with no filtering or copying.
			List<DCMLASRServerInfoDTO> dcmLASRServers = getSasDecisionDataSources().getLASRServerInfo();
			DCMLASRServerInfoDTOList serverInfoList = new DCMLASRServerInfoDTOList();
			serverInfoList.setServers(dcmLASRServers);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<DCMLASRServerInfoDTOList>(serverInfoList,responseHeaders, HttpStatus.OK);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Lists server contexts as name/value maps wrapped in a ServerContextsList, unpaged and
	// unsorted.
	@RequestMapping(value="/serverContexts", method=RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE, "application/vnd.sas.collection+json" })
	public @ResponseBody ResponseEntity<?> getServerContexts(@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			// Each map is passed through as returned. The controller does not inspect its keys.
			List<Map<String,String>> serverContexts = getSasDecisionDataSources().getServerContexts();
			ServerContextsList serverContextsList = new ServerContextsList();
			serverContextsList.setServerContexts(serverContexts);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<ServerContextsList>(serverContextsList, responseHeaders, HttpStatus.OK);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Creates a library from the directory, source directory, name, libref, description and server
	// context in the body, and echoes the body back with the new id filled in.
	@RequestMapping(value="/libraries", method = RequestMethod.POST, consumes={"application/json", DATASOURCE_MEDIATYPE_JSON}, produces={"application/json",DATASOURCE_MEDIATYPE_JSON})
	public ResponseEntity<?> createLibrary(@RequestBody Library lib, 
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {
		try {
			// Only these six Library fields reach the service. Any other field in the body is
			// returned unchanged but not stored here.
			String id = getSasDecisionDataSources().createLibrary(lib.getDirectory(), lib.getSrcDirectory(), lib.getLibName(), lib.getLibRef(), lib.getDescription(), lib.getServerContext());
			lib.setId(id);
			HttpHeaders header = new HttpHeaders();
			// Answers 201 without a Location header, unlike the data source create.
			return new ResponseEntity<Library>(lib, header, HttpStatus.CREATED);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Lists the data sources tied to an object identity, built from identity and objectTypeId.
	// Sorting and paging work as in getDatasources, but without the name or dataId filters.
	@RequestMapping(value="/libraries", method = RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE, "application/vnd.sas.collection+json"})
	public @ResponseBody ResponseEntity<?> getLibraryForIdentity(@RequestParam(value = "identity", required = true) String identity, 
			@RequestParam(value = "objectTypeId", required = true) long objectTypeId,
			@RequestParam(value = "limit", required = false, defaultValue = "10") Integer limit,
			@RequestParam(value = "start", required = false, defaultValue = "0") Long start,
			@RequestParam(value = "sortBy",required = false) String sortBy,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			// objectTypeId is a primitive long and required, so a missing or non-numeric value is
			// rejected by Spring before this method runs.
			ObjectIdentity id = new ObjectIdentity(objectTypeId,  identity);
			List<DataSourceDTO> dataSources = getSasDecisionDataSources().getLibraryForIdentity(id);
			// Parsed after the service call, so a sortBy that cannot be parsed still costs the
			// lookup before the outer catch answers with a 500.
			final List<SortKey> sortOrder = SortBy.parseSortKeys(sortBy);
			if (sortOrder != null && !sortOrder.isEmpty()) {
				final StringBuffer invalidFields = new StringBuffer();
				try {
					// Sorts the service's list in place, so it must be modifiable. This comparator
					// copies the one in getDatasources, and a change to the ordering rules must be
					// made in both.
					Collections.sort(dataSources, new Comparator<DataSourceDTO>() {
						@Override
						public int compare(DataSourceDTO o1, DataSourceDTO o2) {
							
							int sortingResult = 0;
							for (SortKey sortKey : sortOrder) {
								if (!sortKey.isKeyAName()) {
									throw new IllegalArgumentException("Invalid Sort Parameter");
								}
								String key = sortKey.getKeyName();
								try {
									String object1Field = BeanUtils.getProperty(o1, key);
									String object2Field = BeanUtils.getProperty(o2, key);
									
									if (object1Field != null) {
										sortingResult = object2Field == null ? 1 : object1Field.compareTo(object2Field);
									}
									else if (object2Field == null) {
										sortingResult = 0;
									}
									else {
										sortingResult = -1;
									}
									if (sortKey.isDescending())
										sortingResult *= -1;
									
									if (sortingResult != 0)
										return sortingResult;
								}
								catch (Exception e) {
									LOG.warn("Problem sorting data sources " + key ,e);
									if (invalidFields.length() > 0) 
										invalidFields.append(',');
									invalidFields.append(key);
									continue;
								}
							}
							
							return sortingResult;
						}
					});
				} catch (IllegalArgumentException e) {
					return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, Messages.getMessage("DCMDataSource.Invalid.SortBy.Parameter.Expression.txt"), null,
							Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.remediation.txt"), null, null);
				}
				if (invalidFields.length() > 0) {
					return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, UNKNOWN_ERROR_CODE, Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.fmt.txt", invalidFields.toString()), null,
							Messages.getMessage("DCMDataSource.Invalid.Fields.SortBy.Parameter.remediation.txt"), null, null);
				}
			}
			// The total is the full size of the service result, and ResourceCollection pages it by
			// start and limit, whose defaults are 0 and 10.
			ResourceCollection<DataSourceDTO> rc = new ResourceCollection<DataSourceDTO>(dataSources, start, limit, new Long(dataSources.size()), null, DATASOURCE_MEDIATYPE, "datasources");
			RestUtils.addPaginationLinks(RestUtils.getUri(), rc, "application/vnd.sas.collection", null); 

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<ResourceCollection<DataSourceDTO>>(rc, responseHeaders, HttpStatus.OK);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}


	// Shares POST /tables with registerAndSaveTables; Spring picks the handler by the request's
	// Content-Type. This one consumes the registertables media type, so a plain application/json
	// request matches neither.
	@RequestMapping(value="/tables", method = RequestMethod.POST, consumes="application/vnd.sas.dcm.datasource.registertables+json", produces={"application/json"} )
	public @ResponseBody ResponseEntity<?> registerTables(@RequestBody DataSourceDTOList dataSources, 
	        @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, 
	        HttpServletRequest request) {
	    
	    
	    try {                  
	        // The tables the service returns replace the request's list inside the same wrapper
	        // object, which is then echoed with 201.
	        List<DataSourceDTO> tables = getSasDecisionDataSources().registerTables(dataSources.getDataSources());   
	        dataSources.setDataSources( tables  );
	        
	        HttpHeaders header = new HttpHeaders();

	        return new ResponseEntity<DataSourceDTOList>(dataSources, header, HttpStatus.CREATED);
	    } catch (Exception e) {
	            LOG.error(e.getMessage(), e);
	            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
	    }
	}
	
	// A read that takes the library description as a request body, which is why it is mapped to
	// PUT rather than GET. It returns the tables the service reports as potential tables for that
	// library.
	@RequestMapping(value="/libraries/getAllPotentialTables", method = RequestMethod.PUT, consumes="application/json", produces={"application/json", "application/vnd.sas.collection+json"} )
	public @ResponseBody ResponseEntity<?> getAllPotentialTablesForLibrary(@RequestBody DataSourceDTO dto, 
	        @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, 
	        HttpServletRequest request) {
	    
	    
	    try {                  
	        // The service list is wrapped in a fresh DataSourceDTOList, so the response shape
	        // matches the table registration endpoints.
	        List<DataSourceDTO> tables = getSasDecisionDataSources().getAllPotentialTablesForLibrary(dto);
	        
	        DataSourceDTOList dataSources = new DataSourceDTOList();
	        dataSources.setDataSources( tables  );
	        
	        HttpHeaders header = new HttpHeaders();

	        return new ResponseEntity<DataSourceDTOList>(dataSources, header, HttpStatus.OK);
	    } catch (Exception e) {
	            LOG.error(e.getMessage(), e);
	            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
	    }
	}
	
	// Like getAllPotentialTablesForLibrary, a body-carrying read mapped to PUT. It returns the
	// tables the service reports as already registered for the library.
	@RequestMapping(value="/libraries/getRegisteredTables", method = RequestMethod.PUT, consumes="application/json", produces={"application/json", "application/vnd.sas.collection+json"} )
    public @ResponseBody ResponseEntity<?> getRegisteredTablesForLibrary(@RequestBody DataSourceDTO dto, 
            @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, 
            HttpServletRequest request) {
        
        
        try {                  
            // The dto describes the library. The service alone decides which of its fields are
            // used for the lookup.
            List<DataSourceDTO> tables = getSasDecisionDataSources().getRegisteredTablesForLibrary(dto);
            
            DataSourceDTOList dataSources = new DataSourceDTOList();
            dataSources.setDataSources( tables  );
            
            HttpHeaders header = new HttpHeaders();

            return new ResponseEntity<DataSourceDTOList>(dataSources, header, HttpStatus.OK);
        } catch (Exception e) {
                LOG.error(e.getMessage(), e);
                return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
        }
    }
	
	// The second POST /tables handler, chosen when the Content-Type is the registerandsave media
	// type. It registers and saves in one service call and answers 201.
	@RequestMapping(value="/tables", method = RequestMethod.POST, consumes="application/vnd.sas.dcm.datasource.registerandsave+json", produces="application/json" )
	public @ResponseBody ResponseEntity<?> registerAndSaveTables(@RequestBody DataSourceDTOList dataSources, 
	        @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, 
	        HttpServletRequest request) {
	    
	    
	    try {                  
	        // This service call returns an array rather than a list, so it is copied into a list
	        // before it goes back into the request wrapper.
	        DataSourceDTO[] tables = getSasDecisionDataSources().registerAndSaveTables(dataSources.getDataSources());
	        List<DataSourceDTO> dataSourceList = new ArrayList<DataSourceDTO>();
	        // The loop keeps the service's order. An empty array yields an empty list in the
	        // response.
	        for(int i=0; i < tables.length; i++)
	            dataSourceList.add( tables[i] );
	        dataSources.setDataSources(dataSourceList);
	        
	        HttpHeaders header = new HttpHeaders();

	        return new ResponseEntity<DataSourceDTOList>(dataSources, header, HttpStatus.CREATED);
	    } catch (Exception e) {
	            LOG.error(e.getMessage(), e);
	            return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
	    }
	}
	
	// Deletes a library identified by identity and objectTypeId, both required query parameters.
	// It answers 204 with no body.
	@RequestMapping(value="/libraries", method = RequestMethod.DELETE, produces = {"application/json", DATASOURCE_MEDIATYPE_JSON})
	public @ResponseBody ResponseEntity<?> deleteLibrary(
			@RequestParam(value = "identity", required = true) String identity, 
			@RequestParam(value = "objectTypeId", required = true) long objectTypeId, 
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers, 
			HttpServletRequest request) {
		try {

			// The same identity pair as getLibraryForIdentity, so a client can delete a library
			// with the values it used to list it.
			ObjectIdentity libraryId = new ObjectIdentity (objectTypeId,  identity);
			getSasDecisionDataSources().deleteLibrary(libraryId);

			// NO_CONTENT, unlike the data source delete, which returns 200.
			return new ResponseEntity<Object>(HttpStatus.NO_CONTENT);

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Lists the summarization runs for the data source id in the path, wrapped in a
	// StatSummarizationDTOList.
	@RequestMapping(value="/{id}/summarizations", method = RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE, "application/vnd.sas.collection+json"})
	public @ResponseBody ResponseEntity<?> getDataSummarizationList(@PathVariable("id") String id,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			// The id is passed as received from the path. Unlike the data source endpoints, it is
			// not decoded or checked as a UUID.
			List<StatSummarizationDTO> summarizations = dataSummarizationServiceInterface.getDataSummarizationList(id);
			StatSummarizationDTOList summarizationList = new StatSummarizationDTOList();
			summarizationList.setSummarizations(summarizations);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");
			return new ResponseEntity<StatSummarizationDTOList>(summarizationList, responseHeaders, HttpStatus.OK);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Starts a summarization for the data source in the body and returns the job status with 200.
	// The four query parameters are required, so Spring rejects a request missing any of them
	// before this runs.
	@RequestMapping(value="/{id}/summarizations", method=RequestMethod.POST, consumes = {MediaType.APPLICATION_JSON_VALUE}, produces = {MediaType.APPLICATION_JSON_VALUE})
	public @ResponseBody ResponseEntity<?> createDataSummarization(@PathVariable("id") String id,
			@RequestBody DataSourceDTO dataSource,
			@RequestParam(value = "dateDescription", required = true) String dateDescription,
			@RequestParam(value = "collectionPeriod", required = true) String collectionPeriod,
			@RequestParam(value = "dateStart", required = true) String dateStart,
			@RequestParam(value = "dateEnd", required = true) String dateEnd,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			
			// dateDescription is URL-decoded a second time after Spring's own decoding. A "+" left
			// in the value becomes a space, and "%2B" in the value becomes "+". The other three
			// parameters are passed as received. A value with a malformed escape throws and gives
			// a 500.
			DCMJobStatusDTO jobStatus = dataSummarizationServiceInterface.createDataSummarization(dataSource, URLDecoder.decode(dateDescription, "UTF-8"), collectionPeriod, dateStart, dateEnd);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<DCMJobStatusDTO>(jobStatus, responseHeaders, HttpStatus.OK);

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}

	}

	// Returns the most recent summarization for the data source id in the path. The service's
	// result is returned in the body unchanged.
	@RequestMapping(value="/{id}/lastSummarization", method=RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE })
	public @ResponseBody ResponseEntity<?> getLastRunSummarization(@PathVariable("id") String dataSourceId,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {
		
		try {
			StatSummarizationDTO statSummarizationDTO = dataSummarizationServiceInterface.getLastRunSummarization(dataSourceId);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<StatSummarizationDTO>(statSummarizationDTO,responseHeaders, HttpStatus.OK);

		} catch(Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Returns the summary statistics of the last run for the data source id in the path.
	@RequestMapping(value="/{id}/summaryStats", method=RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE })
	public @ResponseBody ResponseEntity<?> getLastRunSummarizationStat(@PathVariable("id") String dataSourceId,
			
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			SummaryStatsDTO summaryStatsDTO = dataSummarizationServiceInterface.getLastRunSummarizationStat(dataSourceId);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<SummaryStatsDTO>(summaryStatsDTO,responseHeaders, HttpStatus.OK);
		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}

	}

	// Returns the statistics of one run. Both path segments are bound, and runId must parse as a
	// Long or Spring rejects the request.
	@RequestMapping(value="/{id}/summaryStats/{runId}", method=RequestMethod.GET, produces = { MediaType.APPLICATION_JSON_VALUE })
	public @ResponseBody ResponseEntity<?> getStatisticsForRun(@PathVariable("id") String dataSourceId, @PathVariable("runId") Long runId,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			// The lookup goes by runId alone.
			SummaryStatsDTO summaryStatsDTO = dataSummarizationServiceInterface.getStatisticsForRun(runId);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<SummaryStatsDTO>(summaryStatsDTO,responseHeaders, HttpStatus.OK);

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}

	// Deletes one summarization run. runId comes from the path and serverContextName is a required
	// query parameter. It answers 200 with the job status the service returns.
	@RequestMapping(value="/{id}/summaryStats/{runId}", method=RequestMethod.DELETE, produces = { MediaType.APPLICATION_JSON_VALUE })
	public @ResponseBody ResponseEntity<?> deleteDataSummarization(@PathVariable("runId") Long runId, @RequestParam(value = "serverContextName", required = true) String serverContextName,
			@RequestHeader(HttpHeaders.ACCEPT) HttpHeaders headers,
			HttpServletRequest request) {

		try {
			// Both values go straight to the service. The job status comes back in the body
			// instead of an empty 204.
			DCMJobStatusDTO jobStatus = dataSummarizationServiceInterface.deleteDataSummarization(runId, serverContextName);

			HttpHeaders responseHeaders = new HttpHeaders();
			responseHeaders.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

			return new ResponseEntity<DCMJobStatusDTO>(jobStatus,responseHeaders, HttpStatus.OK);

		} catch (Exception e) {
			LOG.error(e.getMessage(), e);
			return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE, e.getMessage(), null,"unknown", null, null);
		}
	}
}
