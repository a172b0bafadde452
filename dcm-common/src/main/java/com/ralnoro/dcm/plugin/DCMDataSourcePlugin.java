/*
 * Registers the common mid-tier data source component as a DcmPlugin, reporting its component name
 * and product information. Unlike the other plug-ins, it lists two product numbers. Each call to
 * getProductInformation builds a new value object and list, so a caller that changes the returned
 * list does not affect later calls.
 */
package com.ralnoro.dcm.plugin;

import com.ralnoro.dcm.services.common.plugins.DcmPlugin;
import com.ralnoro.dcm.services.common.plugins.PluginInformationVO;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DCMDataSourcePlugin implements DcmPlugin {
	public static final String DECISION_MANAGER_COMMON_MID_COMPONENT_NAME = "Decision Manager Common Mid 3.3";
private static Logger logger = LogManager.getLogger(DCMDataSourcePlugin.class.getName());
	
	@Override
	public String getApplicationName() {
		return DCMDataSourcePlugin.DECISION_MANAGER_COMMON_MID_COMPONENT_NAME;
	}
	
	@Override
	public  PluginInformationVO getProductInformation(){
    	PluginInformationVO pluginVO = new PluginInformationVO();
		pluginVO.id = "com.ralnoro.dcm.datasources.DataSourcePlugin";
		pluginVO.licenseCheckType = "any";
		pluginVO.productNums = new ArrayList<String>();
		pluginVO.productNums.add("814");
		pluginVO.productNums.add("531");
		pluginVO.localizedName = "DCM Change ME";
		return pluginVO;
	}	 
}
