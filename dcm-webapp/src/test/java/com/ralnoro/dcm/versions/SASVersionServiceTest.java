/*
 * Registers three version providers as singletons in the context ContextHolder returns, then
 * checks which one each call of sasVersionService reaches. A provider named SASVersionProvider_
 * plus a type gets that type's saves through its name, while reads still ask canProvideForType.
 * The beans are destroyed in finally so the shared context does not keep them.
 */
package com.ralnoro.dcm.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralnoro.dcm.TestWebApplication;
import com.ralnoro.dcm.services.common.util.ContextHolder;
import com.ralnoro.dcm.versions.client.SASVersionProvider;
import com.ralnoro.dcm.versions.client.SASVersionService;
import com.ralnoro.dcm.versions.dto.VersionDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.remoting.RemoteAccessException;

/**
 * sasVersionService of the application's context with providers handed in as beans of the context
 * that ContextHolder holds, as a product that owns versioned objects hands them in.
 */
public class SASVersionServiceTest {

	/** Keeps the versions of the objects of one type; "remote" fails as an unreachable one does. */
	static class Provider implements SASVersionProvider {
		final String type;
		/**
		 * All saved versions in order. getVersions returns this same list for any key, and
		 * getVersion returns its last element.
		 */
		final List<VersionDTO> versions = new ArrayList<VersionDTO>();

		Provider(String type) {
			this.type = type;
		}

		public boolean canProvideForType(String objectType) {
			if ("remote".equals(type)) {
				throw new RemoteAccessException("unreachable");
			}
			return type.equals(objectType);
		}

		public VersionDTO saveVersion(VersionDTO version) {
			versions.add(version);
			return version;
		}

		public List<VersionDTO> getVersions(Object objectSk, String objectType) {
			return versions;
		}

		public VersionDTO getVersion(Object objectSk, String objectType) {
			return versions.get(versions.size() - 1);
		}
	}

	private static VersionDTO version(String type) {
		VersionDTO version = new VersionDTO();
		version.objectType = type;
		return version;
	}

	@Test
	public void findsTheProviderByBeanNameThenByType() throws Exception {
		SASVersionService service = (SASVersionService) TestWebApplication.root().getBean("sasVersionService");
		DefaultListableBeanFactory beans = (DefaultListableBeanFactory)
				((ConfigurableApplicationContext) ContextHolder.getContext()).getBeanFactory();
		Provider remote = new Provider("remote");
		Provider rules = new Provider("ruleSet");
		Provider named = new Provider("other");
		// The third name ends in versionTestModel while that provider's own type is other, so a
		// model save reaching it proves the lookup by bean name.
		String[] names = { "versionTestRemote", "versionTestRules", "SASVersionProvider_versionTestModel" };
		beans.registerSingleton(names[0], remote);
		beans.registerSingleton(names[1], rules);
		beans.registerSingleton(names[2], named);
		try {
			VersionDTO rule = version("ruleSet");
			// The save reaches the ruleSet provider even though the provider that throws
			// RemoteAccessException was registered first.
			assertSame(rule, service.saveVersion(rule));
			assertEquals(Collections.singletonList(rule), rules.versions);
			assertEquals(rules.versions, service.getVersions(7L, "ruleSet"));
			assertSame(rule, service.getVersion(7L, "ruleSet"));

			VersionDTO model = version("versionTestModel");
			assertSame(model, service.saveVersion(model));
			assertEquals(Collections.singletonList(model), named.versions);
			assertNull("the type is confirmed before reading", service.getVersion(7L, "versionTestModel"));
			assertNull(service.getVersions(7L, "versionTestModel"));

			// When no provider takes a type, saves and both reads return null instead of throwing.
			assertNull(service.saveVersion(version("nobody")));
			assertNull(service.getVersions(7L, "nobody"));
			assertNull(service.getVersion(7L, "nobody"));
		} finally {
			for (String name : names) {
				beans.destroySingleton(name);
			}
		}
	}
}
