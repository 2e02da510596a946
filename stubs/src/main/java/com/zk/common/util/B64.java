/* Stand-in for the access-control platform's Base64 image helper; not part of the docking module. */
package com.zk.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

import org.apache.log4j.Logger;

public class B64 {
	private static final Logger logger = Logger.getLogger(B64.class);

	public static boolean GenerateImage(String base64Data, String filePath) {
		if (base64Data == null || filePath == null) {
			return false;
		}
		String data = base64Data;
		int comma = data.indexOf(',');
		if (data.startsWith("data:") && comma > 0) {
			data = data.substring(comma + 1);
		}
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(data);
			File file = new File(filePath);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			try (OutputStream out = new FileOutputStream(file)) {
				out.write(bytes);
			}
			return true;
		} catch (IllegalArgumentException | IOException e) {
			logger.error("cannot write image " + filePath, e);
			return false;
		}
	}
}
