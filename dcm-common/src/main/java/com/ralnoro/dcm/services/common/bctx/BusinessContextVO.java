package com.ralnoro.dcm.services.common.bctx;

import java.io.Serializable;

/**
 * Value object of a selected business context; CIPlugin.businessContextSelected receives it
 * together with the BusinessContextRecord. Declares no fields.
 */
public class BusinessContextVO implements Serializable {
    private static final long serialVersionUID = 1L;
}
