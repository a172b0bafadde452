/*
 * Tests the static Messages lookups. They use one message source shared by all instances, wired
 * through setMessageSource on any instance, and the thread's Spring locale.
 */
package com.ralnoro.dcm.services.common.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.context.support.StaticMessageSource;

public class MessagesTest {

	@Test
	public void wiredMessagesFollowTheThreadLocale() {
		StaticMessageSource source = new StaticMessageSource();
		source.addMessage("greet", Locale.ENGLISH, "Hello {0}");
		source.addMessage("greet", Locale.GERMAN, "Hallo {0}");
		new Messages().setMessageSource(source);
		try {
			LocaleContextHolder.setLocale(Locale.GERMAN);
			assertEquals("Hallo Ann", Messages.getMessage("greet", new Object[] { "Ann" }));
			assertEquals("Hello Ann", Messages.getMessage("greet", Locale.ENGLISH, "Ann"));
			// A missing key comes back as the key itself unless a default is given.
			assertEquals("missing", Messages.getMessage("missing"));
			assertEquals("fallback", Messages.getMessage("missing", "fallback", Locale.ENGLISH));
		} finally {
			LocaleContextHolder.resetLocaleContext();
			// Unwires the shared source, so the unwired test sees the same state whichever test
			// runs first.
			new Messages().setMessageSource(null);
		}
	}

	@Test
	public void unwiredMessagesAnswerTheKeyOrTheDefault() {
		assertEquals("greet", Messages.getMessage("greet", new Object[] { "Ann" }));
		assertEquals("fallback", Messages.getMessage("greet", "fallback", Locale.ENGLISH));
	}
}
