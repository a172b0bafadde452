package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;

/**
 * Information on an object that takes part in a DCM workflow, as a DCMWorkflowProvider
 * supplies it. Declares no fields.
 */
public class ObjectInformationDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
