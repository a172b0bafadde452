package com.ralnoro.dcm.dataviewer.dataview.client;

import java.io.Serializable;

/**
 * A column format of a DataSelectionSpecification. Declares no fields.
 */
public class FormatSpecifier implements Serializable
{
	private static final long serialVersionUID = 1L;
}
