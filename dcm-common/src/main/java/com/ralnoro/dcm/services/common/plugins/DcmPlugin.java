/*
 * Beans of this type are what CIPluginService discovers and license-checks.
 */
package com.ralnoro.dcm.services.common.plugins;

public interface DcmPlugin 
{
    public String getApplicationName();
    public PluginInformationVO getProductInformation();

}
