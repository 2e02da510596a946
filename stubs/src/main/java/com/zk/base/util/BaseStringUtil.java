/* Stand-in for the access-control platform's string helpers; not part of the docking module. */
package com.zk.base.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BaseStringUtil {
	public static String rmSbLastChar(StringBuffer sb) {
		if (sb == null || sb.length() == 0) {
			return "";
		}
		String str = sb.toString();
		return str.endsWith(",") ? str.substring(0, str.length() - 1) : str;
	}

	public static List<Integer> stringToList(String str) {
		List<Integer> list = new ArrayList<Integer>();
		for (String item : strToList(str)) {
			list.add(Integer.valueOf(item));
		}
		return list;
	}

	public static List<String> strToList(String str) {
		List<String> list = new ArrayList<String>();
		if (str != null) {
			for (String item : str.split(",")) {
				if (StringUtils.isNotBlank(item)) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	public static String join(List<String> list, String separator) {
		return list == null ? "" : StringUtils.join(list, separator);
	}
}
