/*
 * Forwards SAS data viewer calls to the injected SasDataViewerService: starting and ending a
 * session, column statistics, data file information and row data. All of these are POST requests,
 * reachable from two base paths that differ only in case. startSession passes the caller's HTTP
 * session id along with the server name. The Session it returns is the type that endSession takes
 * and that each DataViewerRequest carries for the other three calls. Successful results go back as
 * 200 with no-cache headers, and only rowData reshapes its result, into a DataSelectionResult with
 * a zero-based start and a row limit.
 */
package com.ralnoro.dcm.datasources.sasui;

import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.dcm.datasources.sasui.api.DataSelectionResult;
import com.ralnoro.dcm.datasources.sasui.api.DataViewerRequest;
import com.ralnoro.dcm.dataviewer.dataview.client.ColumnStatistics;
import com.ralnoro.dcm.dataviewer.dataview.client.DataFileInformation;
import com.ralnoro.dcm.dataviewer.dataview.client.DataSelectionResults;
import com.ralnoro.dcm.dataviewer.dataview.client.SasDataViewerService;
import com.ralnoro.dcm.dataviewer.execution.session.client.Session;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Responds to post requests for SAS data viewer sessions, statistics and row data.
 */

@RequestMapping({"/dataViewer", "/dataviewer"})
@Controller
public class DataViewerController {

   private static final Log LOG = LogFactory.getLog(DataViewerController.class);
   // Error code sent with every 500 from this controller.
   private static final int UNKNOWN_ERROR_CODE = -1;
   // Error code for the 400 that rowData sends when selectionSpec is missing.
   private static final int NULL_OBJECT = -3;
   @Autowired
   private ServiceRegistryInterface serviceRegistry;

   @Autowired
   private SasDataViewerService sasDataViewerService;

   public ServiceRegistryInterface getServiceRegistry() {
      return serviceRegistry;
   }

   public void setServiceRegistry(ServiceRegistryInterface serviceRegistry) {
      this.serviceRegistry = serviceRegistry;
   }

   public SasDataViewerService getSasDataViewerService() {
      return sasDataViewerService;
   }

   // Replaces the service that every handler reads on each request.
   public void setSasDataViewerService(SasDataViewerService sasDataViewerService) {
      this.sasDataViewerService = sasDataViewerService;
   }

   @RequestMapping(value = "/startSession", method = RequestMethod.POST, produces = "application/json")
   @ResponseBody
   public ResponseEntity<?> startSession(@RequestParam(value = "serverName",
         required = true) String serverName, @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders acceptHeader,
         HttpServletRequest request) {

      // Every handler in this class logs any exception and returns a 500 with its message and
      // error code -1.
      try {
         // Get the HTTP session ID of the current request.
         String httpSessionId = request.getSession().getId();

         // request.getSession() above creates an HTTP session if none exists, so even a first
         // request has an id to pass with the server name.
         Session session = sasDataViewerService.startSession(serverName, httpSessionId);
         HttpHeaders headers = new HttpHeaders();
         // no-store and max-age=0 keep any session, statistics or row response from being served
         // from a cache.
         headers.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

         return new ResponseEntity<>(session, headers, HttpStatus.OK);
      } catch (Exception e) {
         LOG.error(e.getMessage(), e);
         return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE,
               e.getMessage(), null, "unknown", null, null);
      }
   }

   @RequestMapping(value = "/endSession", method = RequestMethod.POST, produces = "application/json")
   @ResponseBody
   public ResponseEntity<?> endSession(@RequestBody Session session,
         @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders acceptHeader, HttpServletRequest request) {

      try {
         // The Session returned by the service replaces the posted one, and that returned object
         // is the response body.
         session = sasDataViewerService.endSession(session);
         HttpHeaders headers = new HttpHeaders();
         headers.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

         return new ResponseEntity<>(session, headers, HttpStatus.OK);
      } catch (Exception e) {
         LOG.error(e.getMessage(), e);
         return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE,
               e.getMessage(), null, "unknown", null, null);
      }
   }

   @RequestMapping(value = "/columnStatistics", method = RequestMethod.POST, produces = "application/json")
   @ResponseBody
   public ResponseEntity<?> getColumnStatistics(@RequestBody DataViewerRequest columnStatisticsRequest,
         @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders acceptHeader, HttpServletRequest request) {

      try {
         // Session, data file and analysis spec are taken from the body with no checks here, so a
         // null field reaches the service as null.
         List<ColumnStatistics> result = sasDataViewerService.getColumnStatistics(
               columnStatisticsRequest.getSession(), columnStatisticsRequest.getDataFile(),
               columnStatisticsRequest.getAnalysisSpec());
         HttpHeaders headers = new HttpHeaders();
         headers.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

         return new ResponseEntity<>(result, headers, HttpStatus.OK);
      } catch (Exception e) {
         LOG.error(e.getMessage(), e);
         return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE,
               e.getMessage(), null, "unknown", null, null);
      }
   }

   @RequestMapping(value = "/dataFileInformation", method = RequestMethod.POST, produces = "application/json")
   @ResponseBody
   public ResponseEntity<?> getDataFileInformation(@RequestBody DataViewerRequest dataFileInformationRequest,
         @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders acceptHeader, HttpServletRequest request) {

      try {
         // The calculateRowCount value from the body is forwarded unchanged along with the session
         // and data file.
         DataFileInformation result = sasDataViewerService.getDataFileInformation(
               dataFileInformationRequest.getSession(), dataFileInformationRequest.getDataFile(),
               dataFileInformationRequest.getCalculateRowCount());
         HttpHeaders headers = new HttpHeaders();
         headers.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

         return new ResponseEntity<>(result, headers, HttpStatus.OK);
      } catch (Exception e) {
         LOG.error(e.getMessage(), e);
         return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE,
               e.getMessage(), null, "unknown", null, null);
      }
   }

   @RequestMapping(value = "/rowData", method = RequestMethod.POST, produces = "application/json")
   @ResponseBody
   public ResponseEntity<?> getRowData(@RequestBody DataViewerRequest rowDataRequest,
         @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders acceptHeader, HttpServletRequest request) {

      try {

         // A missing selectionSpec is answered with 400 and NULL_OBJECT before the service is
         // called, so neither the service nor the row arithmetic below dereferences it.
         if (rowDataRequest.getSelectionSpec() == null) {
            return ErrorResponseFactory.newResponseEntity(HttpStatus.BAD_REQUEST, NULL_OBJECT,
                  "selectionSpec cannot be NULL.");
         }

         // A null result from the service fails at the next dereference and is answered with 500.
         DataSelectionResults result = sasDataViewerService.getRowData(rowDataRequest.getSession(),
               rowDataRequest.getDataFile(), rowDataRequest.getSelectionSpec());

         DataSelectionResult rowData = new DataSelectionResult();

         rowData.setAvailableRows(result.getAvailableRows());

         // count is also filled from availableRows, not from the number of row values returned.
         rowData.setCount(result.getAvailableRows());

         long start = rowDataRequest.getSelectionSpec().getStartRow();
         // startRow and endRow are treated as an inclusive range, so startRow 11 and endRow 20
         // give limit 10.
         long limit = rowDataRequest.getSelectionSpec().getEndRow() - start + 1;

         rowData.setLimit(limit);
         // Shifts the start down by one, so that same request gives start 10 in the response, and
         // startRow 1 gives 0.
         rowData.setStart(start - 1);
         rowData.setRowValues(result.getRowValues());

         HttpHeaders headers = new HttpHeaders();
         headers.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

         return new ResponseEntity<>(rowData, headers, HttpStatus.OK);
      } catch (Exception e) {
         LOG.error(e.getMessage(), e);
         return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE,
               e.getMessage(), null, "unknown", null, null);
      }
   }

}
