package com.ralnoro.svcs.registry.client;

import com.ralnoro.stubs.Settings;

/**
 * Stand-in for the service registry: the URL of a service is the setting
 * "registry.&lt;interface name&gt;".
 */
public class ServiceRegistryImpl implements ServiceRegistryInterface {

	@Override
	public RegisteredService getServiceByInterface(String interfaceName) {
		String url = Settings.get("registry." + interfaceName, null);
		return url == null ? null : new RegisteredService(url);
	}
}
