/* Stand-in for the access-control platform's image encoding helper; not part of the docking module. */
package com.zk.base.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Base64;

import org.apache.commons.lang.StringUtils;

public class BaseImgEncodeUtil {
	public static String encodeBase64(String filePath) {
		if (StringUtils.isBlank(filePath)) {
			return "";
		}
		File file = new File(filePath);
		if (!file.isFile()) {
			return "";
		}
		try {
			return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
