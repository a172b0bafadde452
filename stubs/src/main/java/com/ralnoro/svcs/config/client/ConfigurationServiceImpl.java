package com.ralnoro.svcs.config.client;

import com.ralnoro.stubs.Settings;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the configuration service: the applications named, comma-separated, by the setting
 * "config.applications" are registered, and the settings "config.&lt;application&gt;/&lt;key&gt;"
 * are their settings; a blank value leaves the key out.
 */
public class ConfigurationServiceImpl implements ConfigurationServiceInterface {

	@Override
	public boolean isRegistered(String application) {
		return Arrays.asList(Settings.get("config.applications", "").split("\\s*,\\s*")).contains(application);
	}

	@Override
	public Properties getSettings(String application) {
		if (!isRegistered(application)) {
			return null;
		}
		Properties settings = new Properties();
		for (Map.Entry<String, String> e : Settings.withPrefix("config." + application + "/").entrySet()) {
			if (!e.getValue().trim().isEmpty()) {
				settings.setProperty(e.getKey(), e.getValue().trim());
			}
		}
		return settings;
	}
}
