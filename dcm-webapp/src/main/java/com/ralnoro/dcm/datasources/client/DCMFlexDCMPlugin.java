package com.ralnoro.dcm.datasources.client;

import com.ralnoro.dcm.services.common.plugins.DcmPlugin;
import com.ralnoro.dcm.services.common.plugins.PluginInformationVO;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A plugin for DCM Server
 */
public class DCMFlexDCMPlugin
        implements DcmPlugin {

    /**
     * The name of application.
     */
    public final static String DECISION_MANAGER_COMMON_MID_COMPONENT_NAME = "Decision Manager Common Mid 3.3";

    private static Logger logger = LogManager.getLogger(DCMFlexDCMPlugin.class.getName());

    /**
     * Constructor for plugin
     */
    public DCMFlexDCMPlugin() {
    }

    /**
     * Specifies the product ID, the License Check Type and the product
     * numbers of this plugin.
     *
     * @return Product information.
     */
    public com.ralnoro.dcm.services.common.plugins.PluginInformationVO getProductInformation() {
        // A new value object and product list are built on every call, so a caller that changes
        // the returned list does not affect later calls.
        PluginInformationVO productInfo = new PluginInformationVO();
        productInfo.id = "com.ralnoro.dcm.datasources.DataSourcePlugin";
        productInfo.licenseCheckType = "any";

        // The product numbers are fixed strings. They are checked together with the
        // licenseCheckType set above.
        productInfo.productNums = new ArrayList<String>();
        productInfo.productNums.add("814");
        productInfo.productNums.add("531");

        productInfo.localizedName = "DCM Change ME";
        return productInfo;
    }

    /**
     * Specifies the name of application.
     *
     * @return application name.
     */
    public String getApplicationName() {
        return DECISION_MANAGER_COMMON_MID_COMPONENT_NAME;
    }

}
