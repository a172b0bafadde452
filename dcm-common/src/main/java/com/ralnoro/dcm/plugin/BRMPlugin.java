/*
 * Describes the Business Rules Manager component to the plug-in framework. getApplicationName
 * returns the component name constant. getProductInformation builds a new PluginInformationVO with
 * its id, the "any" license check type and one product number.
 */
package com.ralnoro.dcm.plugin;

import com.ralnoro.dcm.services.common.plugins.DcmPlugin;
import com.ralnoro.dcm.services.common.plugins.PluginInformationVO;

import java.util.ArrayList;

public class BRMPlugin implements DcmPlugin{
	public static String BRM_COMPONENT_NAME = "Business Rules Manager Web 3.3";

	@Override
	public String getApplicationName() {
		return BRM_COMPONENT_NAME;
	}

	@Override
	public PluginInformationVO getProductInformation() {
		PluginInformationVO pluginVO = new PluginInformationVO();
		pluginVO.id = "com.ralnoro.ci.brm";
		pluginVO.licenseCheckType = "any";
		pluginVO.productNums = new ArrayList<String>();
		pluginVO.productNums.add("814");
		pluginVO.localizedName = "BRM Change ME";
		return pluginVO;
	}
}
