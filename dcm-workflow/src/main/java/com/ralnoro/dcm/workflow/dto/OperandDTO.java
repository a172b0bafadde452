package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;

/**
 * An operand of a workflow task, as resetOperand sets it. Declares no fields.
 */
public class OperandDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
