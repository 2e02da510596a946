/* Stand-in for the access-control platform's class path helper; not part of the docking module. */
package com.zk.common.util;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public class ClassUtil {
	public static String getClassPath() {
		File root = classesDir(ClassUtil.class.getProtectionDomain().getCodeSource().getLocation());
		if (root == null) {
			root = classesDir(Thread.currentThread().getContextClassLoader().getResource(""));
		}
		if (root == null) {
			throw new IllegalStateException("no class path directory found");
		}
		String path = root.getAbsolutePath();
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	private static File classesDir(URL url) {
		if (url == null || !"file".equals(url.getProtocol())) {
			return null;
		}
		try {
			File file = new File(url.toURI());
			return file.isDirectory() ? file : null;
		} catch (URISyntaxException | IllegalArgumentException e) {
			return null;
		}
	}
}
