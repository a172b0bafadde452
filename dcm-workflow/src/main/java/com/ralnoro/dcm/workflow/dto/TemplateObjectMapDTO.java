package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;

/**
 * Maps a workflow template to the object types that it serves. Declares no fields.
 */
public class TemplateObjectMapDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
