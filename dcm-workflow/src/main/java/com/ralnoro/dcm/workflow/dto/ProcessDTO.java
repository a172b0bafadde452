package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;

/**
 * A workflow process: an instance, milestone, subprocess or work-list entry. Declares no fields,
 * so two ProcessDTOs are equal only when they are the same object.
 */
public class ProcessDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
