package com.ralnoro.dcm.services.common.plugins;

import java.io.Serializable;
import java.util.List;

public class PluginInformationVO implements Serializable 
{
    private static final long serialVersionUID = 1L;
    public String localizedName;
    public String id;
    /**
     * If null or empty, CIPluginService never treats the plugin as licensed.
     */
    public List<String> productNums;
    public String licenseCheckType; // "any" - checks to see if any licenses are valid
                                    // "all" - checks to see that all product license are valid
 
}
