/*
 * Serves a GET endpoint under /dcmCommons that lists the attachments of one object. It asks the
 * attachment service by object type and id and copies each returned client attachment into the
 * REST attachment type. It then wraps the list in an Attachments body and returns it with 200 and
 * no-cache headers, while any exception becomes a 500 built by ErrorResponseFactory.
 */
package com.ralnoro.dcm.datasources.sasui;

import com.ralnoro.commons.rest.spring.ErrorResponseFactory;
import com.ralnoro.dcm.datasources.rest.api.Attachments;
import com.ralnoro.dcm.services.common.attachment.AttachmentInterface;
import com.ralnoro.dcm.services.common.util.RestUtils;
import com.ralnoro.svcs.attachments.client.Attachment;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Exposes common REST services.
 * 
 */
@RequestMapping("/dcmCommons")
@Controller
public class DCMCommonController {


   static final Logger log = LogManager.getLogger(DCMCommonController.class.getName());
   /**
    * Error code sent with every 500 from this controller.
    */
   private static final int UNKNOWN_ERROR_CODE = -1;

   @Autowired
   private AttachmentInterface attachmentService;


   /**
    * Retrieve a list of attachments per object. Caller has to specify object Type and ID to
    * retrieve list of corresponding attachments
    * 
    * @param objectType - parent object type
    * @param objectId - parent object id
    * @param acceptHeader - http headers
    * @param request
    * @return Attachments response object
    */
   @RequestMapping(value = "/attachments", method = RequestMethod.GET)
   @ResponseBody
   public ResponseEntity<?> getAttachments(@RequestParam(value = "objectType", required = true) long objectType,
         @RequestParam(value = "objectId", required = true) String objectId,
         @RequestHeader(HttpHeaders.ACCEPT) HttpHeaders acceptHeader, HttpServletRequest request) {

      try {
         // An empty result still yields 200 with an empty list. A null result fails in the loop
         // below and becomes a 500.
         List<Attachment> attachments = attachmentService.findAttachments(objectType, objectId);
         // The REST type is fully qualified because the simple name Attachment already refers to
         // the imported client type.
         List<com.ralnoro.dcm.datasources.rest.api.Attachment> attachmentList = new ArrayList<com.ralnoro.dcm.datasources.rest.api.Attachment>();
         for (Attachment attachment : attachments) {
            com.ralnoro.dcm.datasources.rest.api.Attachment restAttachment =
                  new com.ralnoro.dcm.datasources.rest.api.Attachment();
            restAttachment.setDocType(attachment.getDocType());
            restAttachment.setId(attachment.getId());
            restAttachment.setName(attachment.getName());
            restAttachment.setUuid(attachment.getUuid());
            // The client's creator is exposed as createdUser. The creation time goes out as a
            // string formatted by RestUtils, and a failure there lands in the catch like any
            // other.
            restAttachment.setCreatedUser(attachment.getCreator());
            restAttachment.setCreateDttm(RestUtils.getRestFormatedDate(attachment.getCreatedOn()));
            attachmentList.add(restAttachment);
         }

         Attachments attachmentsResponse = new Attachments();

         attachmentsResponse.setAttachmentList(attachmentList);

         HttpHeaders headers = new HttpHeaders();
         // Forbids caching by browsers and proxies, so every request reaches the service and sees
         // the current attachments.
         headers.setCacheControl("no-cache, no-store, max-age=0, must-revalidate");

         return new ResponseEntity<>(attachmentsResponse, headers, HttpStatus.OK);
      } catch (Exception e) {
         // The failure is logged; its message goes out with "unknown" as the error kind.
         log.error(e.getMessage(), e);
         return ErrorResponseFactory.newResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR, UNKNOWN_ERROR_CODE,
               e.getMessage(), null, "unknown", null, null);
      }
   }

}
