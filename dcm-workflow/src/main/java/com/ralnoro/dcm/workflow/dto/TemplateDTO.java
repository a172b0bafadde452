package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;

/**
 * A workflow process definition (template). Declares no fields.
 */
public class TemplateDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
