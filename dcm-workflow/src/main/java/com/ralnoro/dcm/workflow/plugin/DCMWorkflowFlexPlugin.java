/*
 * Acts as a DCM plugin that reports a fixed name and fixed product information and hands every
 * command back unchanged.
 */
package com.ralnoro.dcm.workflow.plugin;

import com.ralnoro.dcm.services.common.plugins.BasePlugin;
import com.ralnoro.dcm.services.common.plugins.Command;
import com.ralnoro.dcm.services.common.plugins.DcmPlugin;
import com.ralnoro.dcm.services.common.plugins.PluginInformationVO;

import java.util.ArrayList;

public class DCMWorkflowFlexPlugin extends BasePlugin implements DcmPlugin {

    public String getApplicationName() {
        return "Decision Manager 3.3";
    }

    @Override
    public PluginInformationVO getProductInformation() {
        // A new PluginInformationVO and product number list are built on each call, so a caller
        // may change the result without affecting later calls.
        PluginInformationVO pgi = new PluginInformationVO();
        pgi.id = "com.ralnoro.dcm.workflow.manager";
        pgi.licenseCheckType = "any";
        pgi.productNums = new ArrayList<String>();
        pgi.productNums.add("814");
        pgi.productNums.add("531");
        pgi.localizedName = "MM Change ME";
        return pgi;
    }

    @Override
    public Command processCommand(Command command) {
        return command;
    }

    @Override
    public String getName() {
        return "Decision Manager 3.3";
    }
}
