/* Stand-in for the access-control platform's classpath resource lookup; not part of the docking module. */
package com.zk.common.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

public class ResourceUtil {
	private static final ResourcePatternResolver RESOLVER = new PathMatchingResourcePatternResolver();

	public static Resource loadResourcesOne(String pattern) {
		Resource[] resources = loadResources(pattern);
		return resources.length == 0 ? null : resources[0];
	}

	static Resource[] loadResources(String pattern) {
		try {
			return RESOLVER.getResources(ResourcePatternResolver.CLASSPATH_ALL_URL_PREFIX + pattern);
		} catch (IOException e) {
			throw new UncheckedIOException("cannot resolve " + pattern, e);
		}
	}

	static Properties loadProperties(String pattern) {
		Properties merged = new Properties();
		for (Resource resource : loadResources(pattern)) {
			Properties one = new Properties();
			try (Reader reader = new InputStreamReader(resource.getInputStream(), StandardCharsets.UTF_8)) {
				one.load(reader);
			} catch (IOException e) {
				throw new UncheckedIOException("cannot read " + resource, e);
			}
			for (String name : one.stringPropertyNames()) {
				if (!merged.containsKey(name)) {
					merged.setProperty(name, one.getProperty(name));
				}
			}
		}
		return merged;
	}
}
