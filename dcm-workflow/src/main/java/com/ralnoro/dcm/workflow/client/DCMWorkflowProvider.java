package com.ralnoro.dcm.workflow.client;

import com.ralnoro.dcm.workflow.dto.ObjectInformationDTO;

import java.util.List;

/**
 * DCMWorkflowProvider
 * The DCM provider interface for implementing provider classes.  Every object that can
 * participate in a DCM workflow needs to implement a provider class.
 * <p>
 * Each provider implements the {@link #canProvideForType(String)} method to
 * indicate whether it supports the given type or container.
 */
public interface DCMWorkflowProvider {

    /**
     * This will return true if the supplied objectType is supported by this provider.
     * @param objectType
     * The objectType DCM uses to identify the object.  This is derived from input to the user, and passed back through
     * DCM.  Avoid unexpected behaviour by avoiding assumptions about this string.
     * @return
     * boolean - Returning false indicates this provider doesn't recognize or does not support the specified type.
     */
    public Boolean canProvideForType(String objectType);

    /**
     * Acquires the appropriate object information for use by DCM
     * @param objectType
     * The objectType defined for the object that makes up part of the object identifier.
     * This is identical to the string passed into {@link #canProvideForType(String)}
     * @param objectId
     * Part of the identifier for the object, may be empty or null.
     * @param containerId
     * Part of the identifier for the object.  If null or empty, the container is the object
     * @return
     * An ObjectInformationDTO object that is valid for use by DCM, or null if no object could be found
     */
    ObjectInformationDTO getObjectInformation(String objectType, String objectId, String containerId);


    /**
     * Get all  the appropriate object information for use by DCM
     * @param objectInformationList
     * The objectInformationList DTO object market the current result to be appended to by the plugin
     * @param objectType 
     * Part of the identifier for the object
     * @return
     * An list of ObjectInformationDTO objects that is valid for use by DCM
     */
	  public List<ObjectInformationDTO> getObjectInformationList(List<ObjectInformationDTO> objectInformationList,String objectType);
}
