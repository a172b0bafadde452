package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;

/**
 * Information on a workflow instance of an object. Declares no fields.
 */
public class InstanceInformationDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
