package com.ralnoro.framework.commons.holders;

import java.util.Locale;

import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Stand-in for the framework's holder of the current thread's locale; hands on to Spring's
 * LocaleContextHolder.
 */
public class LocaleHolder {

	public static Locale get() {
		return LocaleContextHolder.getLocale();
	}
}
