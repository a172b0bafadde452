/*
 * Finds DcmPlugin beans in the Spring application context and its ancestors, asks the validation
 * service whether each plugin's product numbers are licensed, and caches the licensed plugins and
 * their PluginInformationVO in static lists shared by all instances. The cache is filled lazily on
 * the first getLicensedPlugins call, so setApplicationContext and setValidationService must have
 * run before it. Filling repeats only while the plugin list is empty, so once any plugin is
 * cached, later licensing changes are not picked up.
 */
package com.ralnoro.dcm.services.common.plugins;

import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.validation.client.SASProduct;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Service to work with DCM plugins.
 * Plugins are found as beans of type DcmPlugin in the application context and its parents.
 */
public class CIPluginService implements ApplicationContextAware {
    private static final Logger log = LogManager.getLogger(CIPluginService.class.getName());

    /**
     * Static, so every instance reads and fills the same cache; this class only adds entries and
     * never removes them.
     */
    private static List<PluginInformationVO> LicensedPlugInInformation = new ArrayList<PluginInformationVO>();

    private static List<DcmPlugin> LicensedPlugins = new ArrayList<DcmPlugin>();

    private  UserSessionFactory userSessionFactory;

    private  SystemValidationServiceInterface validationService;

    private  ApplicationContext context;


    public void setApplicationContext(ApplicationContext context) throws BeansException {
        this.context = context;
    }


    public  SystemValidationServiceInterface getValidationService() {
        return validationService;
    }

    public  void setValidationService(SystemValidationServiceInterface validationService) {
        this.validationService = validationService;
    }

    public  UserSessionFactory getUserSessionFactory() {
        return userSessionFactory;
    }

    public  void setUserSessionFactory(UserSessionFactory userSessionFactory) {
        this.userSessionFactory = userSessionFactory;
    }
    
    public String getPluginXML()
    {
        StringBuffer result = new StringBuffer();
        result.append("<plugins>");
        
        result.append("</plugins>");
        return result.toString();
    }

    public List<DcmPlugin> getLicensedPlugins() {
        // Populate the list if it is empty
        if (LicensedPlugins.size() == 0) {
            // If no plugin qualifies, the list stays empty and the full license check runs again
            // on every call.
            determineLicensedPlugins();
        }
        return LicensedPlugins;
    }

    private Boolean isProductLicensedForPluginId(String pluginId) {
        Boolean licensed = false;
        if (pluginId != null) {
            // Populate the list if it is empty
            if (LicensedPlugins.size() == 0) {
                determineLicensedPlugins();
            }
            for (PluginInformationVO pluginInfo : LicensedPlugInInformation) {
                // Matches on PluginInformationVO.id; a null pluginId returns false without filling
                // the cache.
                if (pluginId.equals(pluginInfo.id)) {
                    licensed = true;
                    break;
                }
            }
        }
        return licensed;
    }

    /**
     * Collects all DcmPlugin beans from the application context hierarchy.
     */
    private List<DcmPlugin> getPlugins() {

    	List<DcmPlugin> retList = new ArrayList<DcmPlugin>();
    	
    	// getBeanNamesForType looks only at the given context, so the loop climbs through each
    	// parent in turn until getParent returns null.
    	for ( ApplicationContext ctx = context;null != ctx; ctx = ctx.getParent()  ) {
			  String beans[] = ctx.getBeanNamesForType(DcmPlugin.class);
			  // An ApplicationContext is itself a BeanFactory, so this cast holds for every
			  // context in the chain.
			  BeanFactory factory = (BeanFactory)ctx;
			  for (int i=0; i < beans.length; i++) {
				  retList.add((DcmPlugin)factory.getBean(beans[i]));
			  }
    	}
    	return retList;
    }

    
    private void determineLicensedPlugins() {
        try {
            List<DcmPlugin> plugins = getPlugins();

            for (DcmPlugin plugin : plugins) {
                PluginInformationVO pluginInfo = plugin.getProductInformation();
                Boolean licensed = false;
                // A plugin with no information or an empty product list is never licensed.
                if (pluginInfo != null && pluginInfo.productNums != null && pluginInfo.productNums.size() > 0) {
                    int licenseCount = 0;
                    for (String prodNum : pluginInfo.productNums) {
                        SASProduct spcAnalyticsProduct = validationService.getProductInformation(prodNum);
                        boolean isSpcComponentLicensed = false;
                        // A product unknown to the validation service counts as unlicensed.
                        if (spcAnalyticsProduct != null) {
                            isSpcComponentLicensed = spcAnalyticsProduct.isLicensed();
                        }
                        licensed = isSpcComponentLicensed;
                        if (licensed) {
                            // Under any, the first licensed product admits the plugin: for [P1,
                            // P2] with only P2 licensed, the plugin is added at P2 and the loop
                            // stops.
                            if (PluginConstants.PRODNUM_ANY.equals(pluginInfo.licenseCheckType)) {
                                // It has at least one license, and required at least one, we're good, lets add it
                                LicensedPlugInInformation.add(pluginInfo);
                                LicensedPlugins.add(plugin);
                                log.debug(
                                        "Plug in " + plugin.getClass().getName() + " is licensed for product num " + prodNum);
                                break;
                            } else {
                                licenseCount++;
                            }
                        } else {
                            // Under all, the first unlicensed product ends the loop, which leaves
                            // licenseCount below the list size so the check after the loop rejects
                            // the plugin.
                            if (PluginConstants.PRODNUM_ALL.equals(pluginInfo.licenseCheckType)) {
                                log.debug(
                                        "Plug in " + plugin.getClass().getName() + " is NOT licensed for product num " + prodNum);
                                // If we need to have all licensed, then we know this plugin is no good
                                break;
                            }

                        }
                    }

                    // If we have ALL, and we found all we needed, we're golden
                    // Adding to the LicensedPlugInInformation List will make the plugin usable.
                    if ((PluginConstants.PRODNUM_ALL.equals(pluginInfo.licenseCheckType)) &&
                            (licenseCount == pluginInfo.productNums.size())) {
                        // Example: all with [P1, P2, P3] all licensed gives licenseCount 3, equal
                        // to the size, so the plugin is added; a check type other than any or all
                        // is never added.
                        LicensedPlugInInformation.add(pluginInfo);
                        LicensedPlugins.add(plugin);
                        log.debug("Plug in " + plugin.getClass().getName() + " is licensed");
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the scan; plugins added before it stay cached, and if at least
            // one was added the scan is not retried.
            log.error("Error checking licences:", e);
        }
    }
    
}
