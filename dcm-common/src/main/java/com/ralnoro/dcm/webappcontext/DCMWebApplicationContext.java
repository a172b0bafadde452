package com.ralnoro.dcm.webappcontext;

import com.ralnoro.svcs.springframework.config.PropertyAwareXmlWebApplicationContext;

import org.springframework.core.io.Resource;

/**
 * Provides a special web application context that allows for running in a "development mode."
 * When running in development mode a -DEV suffix will be appended for the resource file names loaded by the web application
 * context.
 * 
 * <p>
 * The "development mode" can be enabled by adding the JVM parameter -Dsas.development.mode=true
 * 
 */
public class DCMWebApplicationContext extends PropertyAwareXmlWebApplicationContext {
	
	/**
	 * Check to see if we need to append -DEV to the file and if so do it.
	 */
	@Override
	protected Resource getResourceByPath(String path) {
		
		// The property is read on every lookup, and any case of "true" enables the suffix.
		String isDev = System.getProperty("sas.development.mode");
		
		if(isDev != null && isDev.equalsIgnoreCase("true")) {
			
			// Strip the extension
			String newPath = path.substring(0, path.lastIndexOf("."));
			// The suffix goes before the last dot, so "app-context.xml" loads
			// "app-context-DEV.xml". A path without a dot throws StringIndexOutOfBoundsException.
			String extension = path.substring(path.lastIndexOf("."));
			
			// Add -DEV to the file name
			newPath = newPath + "-DEV";
				
			return super.getResourceByPath(newPath + extension);
		} else {
			
			return super.getResourceByPath(path);
		}
	}
}
