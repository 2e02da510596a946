/* Stand-in for the access-control platform's install environment; not part of the docking module. */
package com.zk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EnvironmentUtil {
	public static String getInstallLanguage() {
		return PropertiesUtil.getProperties().getProperty("system.language", "en_US");
	}

	public static String fmtLongDate(Date date) {
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
}
