package com.ralnoro.svcs.registry.client;

/**
 * Stand-in for the service registry: finds a registered service by the interface it serves.
 */
public interface ServiceRegistryInterface {

	RegisteredService getServiceByInterface(String interfaceName);
}
