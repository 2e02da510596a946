/* Stand-in for the access-control platform's system settings store; not part of the docking module. */
package com.zk.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertiesUtil {
	private static final String DEFAULTS_PATTERN = "config/*.properties";
	private static final String DEFAULT_CONFIG_FILE = "config/system.properties";

	private static Properties properties;
	private static File configFile;

	public static synchronized Properties getProperties() {
		if (properties == null) {
			Properties defaults = ResourceUtil.loadProperties(DEFAULTS_PATTERN);
			File file = new File(System.getProperty("config.file", DEFAULT_CONFIG_FILE));
			Properties live = new Properties(defaults);
			try {
				if (!file.exists()) {
					File parent = file.getAbsoluteFile().getParentFile();
					if (parent != null) {
						parent.mkdirs();
					}
					file.createNewFile();
				}
				try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
					live.load(reader);
				}
			} catch (IOException e) {
				throw new UncheckedIOException("cannot read settings file " + file, e);
			}
			configFile = file;
			properties = live;
		}
		return properties;
	}

	public static String getValue(String key) {
		return getProperties().getProperty(key);
	}

	public static synchronized void setProperty(String key, String value) {
		Properties live = getProperties();
		if (value == null) {
			live.remove(key);
		} else {
			live.setProperty(key, value);
		}
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(configFile), StandardCharsets.UTF_8)) {
			live.store(writer, null);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot write settings file " + configFile, e);
		}
	}
}
