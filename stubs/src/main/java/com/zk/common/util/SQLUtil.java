/* Stand-in for the access-control platform's store of named HQL/SQL texts; not part of the docking module. */
package com.zk.common.util;

import java.util.Properties;

public class SQLUtil {
	private static Properties queries;

	private static synchronized Properties queries() {
		if (queries == null) {
			queries = ResourceUtil.loadProperties("sql/*.properties");
		}
		return queries;
	}

	public static String getHQL(String key) {
		return queries().getProperty(key);
	}

	public static String getSQL(String key) {
		return queries().getProperty(key);
	}
}
