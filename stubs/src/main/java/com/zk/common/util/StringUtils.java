/* Stand-in for the access-control platform's string helpers; not part of the docking module. */
package com.zk.common.util;

public class StringUtils {
	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}
}
