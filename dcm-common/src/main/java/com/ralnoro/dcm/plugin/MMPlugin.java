/*
 * Identifies the Model Manager component to the plug-in framework. Its application name is a
 * string literal rather than a constant. getProductInformation returns a newly built value object
 * holding one product number and the "any" license check type.
 */
package com.ralnoro.dcm.plugin;

import com.ralnoro.dcm.services.common.plugins.DcmPlugin;
import com.ralnoro.dcm.services.common.plugins.PluginInformationVO;

import java.util.ArrayList;

public class MMPlugin implements DcmPlugin {

    @Override
    public PluginInformationVO getProductInformation() {
    	PluginInformationVO pluginVO = new PluginInformationVO();

		pluginVO.id = "com.ralnoro.mm.plugin.MMPlugin";
                pluginVO.licenseCheckType = "any";
                pluginVO.productNums = new ArrayList<String>(); 
		pluginVO.productNums.add("531");
		pluginVO.localizedName = "MM Change ME";
		return pluginVO;
    }

    @Override
    public String getApplicationName() {
        return "Model Manager JavaSvcs 14.3";
    }
}
