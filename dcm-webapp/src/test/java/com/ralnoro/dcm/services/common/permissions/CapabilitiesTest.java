/*
 * Checks, on the shared root context from TestWebApplication, which plug-in beans are registered,
 * that none is licensed, and how getCapabilities of permissionsBean joins the granted actions with
 * the datagrid flag. Tests that change shared state put it back afterwards: withProperty overrides
 * a system property for one call only, and missingComponentAddsNothing renames a repository object
 * back in finally.
 */
package com.ralnoro.dcm.services.common.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.dcm.TestWebApplication;
import com.ralnoro.dcm.services.common.plugins.CIPluginService;
import com.ralnoro.dcm.services.common.plugins.DcmPlugin;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.junit.Test;

/**
 * Plug-ins, licences and capabilities in the application's root context, over the shipped
 * settings: the licence server's stand-in refuses every product.
 */
public class CapabilitiesTest {

	/**
	 * System property key that datagridFlagFollowsTheConfiguration overrides; "false" under it
	 * drops BRMDatagridTypeEnabled, while a blank value keeps it.
	 */
	private static final String DATAGRID = "config.Business Rules Manager Web 3.3/brm.datagrid.type.enabled";

	private final PermissionsInterface permissions = TestWebApplication.root().getBean("permissionsBean",
			PermissionsInterface.class);

	@Test
	public void fourPluginsAreRegisteredAndNoneIsLicensed() {
		// The TreeMap sorts the bean names, so the toString compared below has a fixed order
		// whatever order the context returns the beans in.
		Map<String, String> ids = new TreeMap<String, String>();
		for (Map.Entry<String, DcmPlugin> e : TestWebApplication.root().getBeansOfType(DcmPlugin.class).entrySet()) {
			ids.put(e.getKey(), e.getValue().getProductInformation().id);
		}
		assertEquals("{BRMPlugin=com.ralnoro.ci.brm, DCMFlexDCMPlugin=com.ralnoro.dcm.datasources.DataSourcePlugin, "
				+ "DCMWorkflowFlexPlugin=com.ralnoro.dcm.workflow.manager, MMPlugin=com.ralnoro.mm.plugin.MMPlugin}",
				ids.toString());
		CIPluginService plugins = TestWebApplication.root().getBean(CIPluginService.class);
		assertTrue(plugins.getLicensedPlugins().isEmpty());
		assertTrue(plugins.getLicensedPlugins().isEmpty());
	}

	@Test
	public void capabilitiesAreTheGrantedActionsAndTheDatagridFlag() throws Exception {
		assertEquals(Arrays.asList("ManageDataSources", "ViewData", "BRMDatagridTypeEnabled"),
				permissions.getCapabilities());
	}

	@Test
	public void datagridFlagFollowsTheConfiguration() throws Exception {
		List<String> granted = Arrays.asList("ManageDataSources", "ViewData");
		assertEquals(granted, withProperty(DATAGRID, "false", permissions::getCapabilities));
		assertEquals(Arrays.asList("ManageDataSources", "ViewData", "BRMDatagridTypeEnabled"),
				withProperty(DATAGRID, " ", permissions::getCapabilities));
		// Blanking config.applications also drops the flag, so the flag depends on that property
		// as well as on the datagrid key.
		assertEquals(granted, withProperty("config.applications", "", permissions::getCapabilities));
	}

	@Test
	public void missingComponentAddsNothing() throws Exception {
		MetadataObject component = MetadataRepository.getInstance()
				.search("SoftwareComponent", "SAS Application Infrastructure").get(0);
		component.setName("Renamed Infrastructure");
		try {
			// Once the component is renamed, both granted actions disappear but the datagrid flag
			// stays.
			assertEquals(Arrays.asList("BRMDatagridTypeEnabled"), permissions.getCapabilities());
		} finally {
			component.setName("SAS Application Infrastructure");
		}
	}

	@Test(expected = RuntimeException.class)
	public void capabilitiesByAppNameIsAnInvalidCall() throws Exception {
		permissions.getCapabilitiesByAppName("SAS Application Infrastructure");
	}

	private static <T> T withProperty(String key, String value, Callable<T> call) throws Exception {
		String old = System.getProperty(key);
		System.setProperty(key, value);
		try {
			return call.call();
		} finally {
			// A key that had no value before is cleared, because System.setProperty rejects a null
			// value.
			if (old == null) {
				System.clearProperty(key);
			} else {
				System.setProperty(key, old);
			}
		}
	}
}
