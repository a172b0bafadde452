/*
 * Tests how DcmInternalHttpServiceInvoker builds its service URL from host, port, context and the
 * thread's Spring locale, and how system properties under a prefix replace host, port and
 * protocol.
 */
package com.ralnoro.dcm.services.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.springframework.context.i18n.LocaleContextHolder;

public class DcmInternalHttpServiceInvokerTest {

	private static final String PREFIX = "sas.dcm.internal.http.services.";

	@After
	public void reset() {
		// The locale belongs to the thread and system properties to the JVM, so each test's
		// settings are cleared after it.
		LocaleContextHolder.resetLocaleContext();
		for (String key : new String[] { "host", "port", "use.https" }) {
			System.clearProperty(PREFIX + key);
			System.clearProperty("my." + key);
		}
	}

	private static DcmInternalHttpServiceInvoker invoker(String context) {
		DcmInternalHttpServiceInvoker invoker = new DcmInternalHttpServiceInvoker();
		invoker.setHost("mid");
		invoker.setPort("7980");
		invoker.setContext(context);
		return invoker;
	}

	@Test
	public void urlFromHostPortContextAndLocale() {
		LocaleContextHolder.setLocale(Locale.FRANCE);
		assertEquals("http://mid:7980/dcm/remote?_locale=fr_FR", invoker("/dcm/remote").getServiceUrl());
		// A context that already has a query gets _locale joined with & instead of ?.
		assertEquals("http://mid:7980/dcm?a=b&_locale=fr_FR", invoker("/dcm?a=b").getServiceUrl());
		assertEquals("http://mid:7980?_locale=fr_FR", invoker(null).getServiceUrl());
	}

	@Test
	public void systemPropertiesOverrideHostPortAndProtocol() {
		LocaleContextHolder.setLocale(Locale.US);
		System.setProperty(PREFIX + "host", "other");
		// An empty port property is ignored, so 7980 remains, while "TRUE" still switches to
		// https.
		System.setProperty(PREFIX + "port", "");
		System.setProperty(PREFIX + "use.https", "TRUE");
		assertEquals("https://other:7980/c?_locale=en_US", invoker("/c").getServiceUrl());

		DcmInternalHttpServiceInvoker own = invoker("/c");
		// With the prefix "my", the default-prefix properties set above no longer apply, hence
		// http and host mid.
		own.setSystemPropertyOverridePrefix("my");
		System.setProperty("my.port", "443");
		assertEquals("http://mid:443/c?_locale=en_US", own.getServiceUrl());
	}
}
