package com.ralnoro.dcm.workflow.persistence.dto;

import java.io.Serializable;

/**
 * Transfer object of one task of a workflow instance, held in InstanceMappingDTO's task list.
 * Declares no fields.
 */
public class ProcessTaskMappingDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
