package com.ralnoro.svcs.registry.client;

/**
 * Stand-in for the service registry (skeleton; a later issue fills it).
 */
public class ServiceRegistryImpl implements ServiceRegistryInterface {

	@Override
	public RegisteredService getServiceByInterface(String interfaceName) {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
