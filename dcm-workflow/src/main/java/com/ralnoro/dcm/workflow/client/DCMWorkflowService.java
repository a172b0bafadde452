/*
 * Declares one lookup of object information by product context, type id and object id.
 */
package com.ralnoro.dcm.workflow.client;

import com.ralnoro.dcm.workflow.dto.ObjectInformationDTO;

public interface DCMWorkflowService {

    public ObjectInformationDTO getObjectInformation(String productContext, String typeId, String objectId);
}
