package com.ralnoro.dcm.dataviewer.common.client;

import java.io.Serializable;

/**
 * One attribute of an Attributable object. Declares no fields.
 */
public class Attribute implements Serializable
{
	private static final long serialVersionUID = 1L;
}
