/*
 * Builds the list of action identifiers the current user is granted. For each licensed plugin it
 * takes the application name, finds the matching SoftwareComponent on the user's metadata server,
 * and keeps the granted application action authorizations. getCapabilities() fans out to
 * getCapabilities(String), which chains getSoftwareComponent and
 * getCapabilities(SoftwareComponentInterface) down to getApplicationActions, and both lookups find
 * the server through getMetadataServer. A fixed infrastructure application's actions and a
 * datagrid flag read from BRM settings are appended last, and the injected services must be set
 * before any call.
 */
package com.ralnoro.dcm.services.common.permissions;

import com.ralnoro.dcm.plugin.BRMPlugin;
import com.ralnoro.dcm.services.common.error.CIException;
import com.ralnoro.dcm.services.common.plugins.CIPluginService;
import com.ralnoro.dcm.services.common.plugins.DcmPlugin;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.security.ApplicationAuthorization;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Class to encapsulate functions concerning capabilities.
 */
public class PermissionsBean implements PermissionsInterface {

	private static Logger logger = LogManager.getLogger(PermissionsBean.class);

	// injected dependencies

	private CIPluginService ciPluginService;

	private UserSessionFactory userSessionFactory;
	private ConfigurationServiceInterface configService;

	public CIPluginService getCiPluginService() {
		return ciPluginService;
	}

	public void setCiPluginService(CIPluginService ciPluginService) {
		this.ciPluginService = ciPluginService;
	}

	public UserSessionFactory getUserSessionFactory() {
		return userSessionFactory;
	}

	public void setUserSessionFactory(UserSessionFactory userSessionFactory) {
		this.userSessionFactory = userSessionFactory;
	}

	public ConfigurationServiceInterface getConfigurationService() {
		return configService;
	}

	public void setConfigService(ConfigurationServiceInterface configurationService) {
		this.configService = configurationService;
	}

	/**
	 * 
	 * Gets a list of capabilities that should be shown to the user.
	 */
	public List<String> getCapabilities() throws CIException {
		// Lists are concatenated without removing duplicates, so an action granted under two
		// applications appears twice.
		List<String> retList = new ArrayList<String>();

		// Add Server Level actions
		// At this point we have to key off of application names. In other words, if a plugin wishes to be able to have it's functionality
		// turned on and off based on security roles as specified by the SAS administrator, then the plugin must return a non null
		// value as the application name.

		List<DcmPlugin> plugins = ciPluginService.getLicensedPlugins();
		String appName;
		//get all the custom actions from the registered plugins
		for (DcmPlugin plugin : plugins) {
			appName = plugin.getApplicationName();
			// don't return capabilities for plugin, if appName is null
			if (appName != null) {
				// A failure here is thrown as a CIException that aborts the whole call, not just
				// this plugin's contribution.
				List<String> caps = getCapabilities(appName);
				logger.debug("Capabilities for " + plugin.getClass().getName() + ":\n" + caps);
				if (caps != null)
					retList.addAll(caps);
			} else {
				logger.warn("Application Name Null for plugin -> " + plugin.getClass().getName());
			}
		}
		// Actions for the infrastructure application are appended after all plugin actions,
		// whatever the plugins returned.
		List<String> capsSASApp = getCapabilities("SAS Application Infrastructure");
		if (capsSASApp != null)
			retList.addAll(capsSASApp);
        String brmAppName = BRMPlugin.BRM_COMPONENT_NAME;
        if (this.configService.isRegistered(brmAppName)) {
            Properties settings = this.configService.getSettings(brmAppName);
            if (settings != null) {
                String enabledDatagrid = settings.getProperty("brm.datagrid.type.enabled");
                // A missing property counts as enabled, and only a value that Boolean.parseBoolean
                // reads as false suppresses the flag: "TRUE" adds it, while "yes" or "false" do
                // not.
                if (enabledDatagrid == null  || Boolean.parseBoolean(enabledDatagrid)) {
                    retList.add("BRMDatagridTypeEnabled");
                }
            }
        }
		return retList;
	}

	public List<String> getCapabilitiesByAppName(String appName) throws CIException{
		throw new RuntimeException("INVALID CALL CONTACT QRT getCapabilitiesByAppName");
	}
	
	public List<String> getCapabilitiesForList(List<String> applications) throws CIException{
		throw new RuntimeException("INVALID CALL CONTACT QRT");
	}

	private List<String> getCapabilities(String appName) throws CIException {
		try {
			// The local user is used only to locate the software component; the actions are later
			// read with the session's user context.
			UserContextInterface uci = userSessionFactory.getLocalUser();

			SoftwareComponentInterface app = getSoftwareComponent(uci, appName);
			return getCapabilities(app);
		} catch (Exception e) {
			// Only the application name reaches the caller, since the caught exception is not
			// attached as the cause.
			throw new CIException("Unable to retrieve capabilities for " + appName);
		}
	}

	private List<String> getCapabilities(SoftwareComponentInterface app) throws CIException {
		String appName = null;
		List<String> caps = new ArrayList<String>();
		try {
			// An empty name is used in messages when no component was found, so errors still
			// format.
			appName = app != null ? app.getName() : "";
			if (null == SecurityContextHolder.getContext()) {
				logger.debug("Unable to acquire SecurityContext");
				throw new CIException("Unable to retrieve capabilities for " + appName);
			}

			SessionContextInterface sci = userSessionFactory.getLocalSession();
			if (sci == null) {
				logger.debug("Unable to acquire SessionContextInterface");
				throw new CIException("Unable to retrieve capabilities for " + appName);
			}
			// no registered software component was found for the application
			if (app == null) {
				logger.debug("Product doesn't appear to be registed - " + appName);
				return caps;
			}

			try {
				caps.addAll(getApplicationActions(sci.getUserContext(), app));
				logger.info("Capabilities retrieved");
				logger.debug("List of capabilities for " + appName + ":" + System.getProperty("line.separator") + caps);
				return caps;
			} catch (RemoteException e) {
				throw new CIException(e);
			}
		} catch (Exception e) {
			// This catch also rewraps the CIExceptions thrown above, so callers receive them
			// nested inside another CIException.
			throw new CIException("Exception attempting to retrieve capabilities for " + appName, e);
		}
	}

	private SoftwareComponentInterface getSoftwareComponent(UserContextInterface user, String appName) throws CIException {
		try {
			// retrieve metadata server
			MetadataServerInterface mdServer = getMetadataServer(user);

			Filter filter = new Filter();
			filter.setName(appName);
			filter.setType("SoftwareComponent");
			// Only the first search hit is used, and only if it implements
			// SoftwareComponentInterface; any other outcome falls through and returns null.
			List apps = mdServer.search(filter);
			if (apps.size() > 0 && apps.get(0) instanceof SoftwareComponentInterface)
				return (SoftwareComponentInterface) apps.get(0);
		} catch (Exception e) {
			throw new CIException(e.getLocalizedMessage());
		}
		return null;
	}

	private List<String> getApplicationActions(UserContextInterface user, SoftwareComponentInterface sc) throws CIException {
		ArrayList<String> ret = new ArrayList<String>();
		try {
			MetadataServerInterface mdServer = getMetadataServer(user);
			List appActions = mdServer.getApplicationActionsAuthorizations(sc);
			Iterator ii = appActions.iterator();
			for (; ii.hasNext();) {
				ApplicationAuthorization action = (ApplicationAuthorization) ii.next();
				// Only granted authorizations are kept; denied ones are skipped silently.
				if (action.isGranted())
					ret.add(action.getActionIdentifier());
			}
		} catch (ServiceException e) {
			// A ServiceException is logged at debug level and whatever was collected so far is
			// returned, possibly empty, instead of failing.
			logger.debug("Services Failure",e);
		} catch (Exception e) {
		    throw new CIException(e);
		}
		return ret;
	}

	private MetadataServerInterface getMetadataServer(UserContextInterface user) throws CIException{
		try {
			// The first server in the user's list that is a metadata server wins; the order of
			// getServers decides which one.
			List servers = user.getServers();
			Iterator i = servers.iterator();
			while (i.hasNext()) {
				ServerInterface server = (ServerInterface) i.next();
				if (server instanceof MetadataServerInterface) {
					return (MetadataServerInterface) server;
				}
			}
			// Thrown inside the try, so the catch below rewraps it and callers see it nested
			// inside another CIException.
			throw new CIException("No Metadata Server Found");
		}catch(Exception e){
			throw new CIException(e);
		}
	}
}
