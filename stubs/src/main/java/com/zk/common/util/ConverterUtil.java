/* Stand-in for the access-control platform's conversion helpers; not part of the docking module. */
package com.zk.common.util;

import java.util.Collection;

public class ConverterUtil {
	public static String collConvertStr(Collection<?> values) {
		StringBuilder sb = new StringBuilder();
		if (values != null) {
			for (Object value : values) {
				if (value != null) {
					sb.append(sb.length() == 0 ? "" : ",").append(value);
				}
			}
		}
		return sb.toString();
	}
}
