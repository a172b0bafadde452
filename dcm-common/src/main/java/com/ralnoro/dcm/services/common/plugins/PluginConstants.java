/*
 * Values compared with PluginInformationVO.licenseCheckType to choose the license rule.
 */
package com.ralnoro.dcm.services.common.plugins;

public class PluginConstants
{
	public static final String PRODNUM_ANY = "any";
	public static final String PRODNUM_ALL = "all";
}
