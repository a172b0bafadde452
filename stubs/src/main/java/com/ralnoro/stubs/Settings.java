package com.ralnoro.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Settings of the stand-ins: the file stubs.properties on the class path, in which a Java system
 * property of the same name overrides each key.
 */
public final class Settings {

	private static final String FILE = "/stubs.properties";

	private static Properties file;

	private Settings() {
	}

	/**
	 * @return the value of the key, the system property winning over the file, trimmed; the default
	 *         when it is missing or blank.
	 */
	public static String get(String key, String defaultValue) {
		String value = System.getProperty(key, fileProperties().getProperty(key));
		return value == null || value.trim().isEmpty() ? defaultValue : value.trim();
	}

	/**
	 * @return every key of the file and of the system properties, the latter winning.
	 */
	public static Properties all() {
		Properties all = new Properties();
		all.putAll(fileProperties());
		all.putAll(System.getProperties());
		return all;
	}

	/**
	 * @return the keys that start with the prefix, without it, sorted, with their values.
	 */
	public static Map<String, String> withPrefix(String prefix) {
		Map<String, String> found = new TreeMap<String, String>();
		for (Map.Entry<Object, Object> e : all().entrySet()) {
			String key = String.valueOf(e.getKey());
			if (key.startsWith(prefix)) {
				found.put(key.substring(prefix.length()), String.valueOf(e.getValue()));
			}
		}
		return found;
	}

	/**
	 * Opens a location named by a setting: "classpath:name" or a file path.
	 */
	public static InputStream open(String location) throws IOException {
		if (location.startsWith("classpath:")) {
			String name = location.substring("classpath:".length());
			InputStream in = Settings.class.getResourceAsStream(name.startsWith("/") ? name : "/" + name);
			if (in == null) {
				throw new IOException("Not found on the class path: " + name);
			}
			return in;
		}
		return new FileInputStream(new File(location));
	}

	/**
	 * Loads a properties file named by a setting.
	 */
	public static Properties load(String location) throws IOException {
		Properties properties = new Properties();
		try (InputStream in = open(location)) {
			properties.load(in);
		}
		return properties;
	}

	private static synchronized Properties fileProperties() {
		if (file == null) {
			Properties loaded = new Properties();
			try (InputStream in = Settings.class.getResourceAsStream(FILE)) {
				if (in != null) {
					loaded.load(in);
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + FILE, e);
			}
			file = loaded;
		}
		return file;
	}
}
