package com.ralnoro.svcs.springframework.config;

import com.ralnoro.stubs.Settings;

import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * Stand-in for the platform's web application context: an XmlWebApplicationContext whose bean
 * definitions may hold ${name} and ${name:default} placeholders, resolved from the Java system
 * properties and the stand-ins' settings.
 */
public class PropertyAwareXmlWebApplicationContext extends XmlWebApplicationContext {

	public PropertyAwareXmlWebApplicationContext() {
		PropertySourcesPlaceholderConfigurer placeholders = new PropertySourcesPlaceholderConfigurer();
		placeholders.setProperties(Settings.all());
		addBeanFactoryPostProcessor(placeholders);
	}
}
