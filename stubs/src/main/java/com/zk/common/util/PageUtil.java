/* Stand-in for the access-control platform's page helpers (i18n of ${key} texts, HQL fragments); not part of the docking module. */
package com.zk.common.util;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageUtil {
	private static final Pattern KEY = Pattern.compile("\\$\\{([^}]+)\\}");
	private static Properties bundle;

	private static synchronized Properties bundle() {
		if (bundle == null) {
			bundle = ResourceUtil.loadProperties("i18n/*.properties");
		}
		return bundle;
	}

	public static String i18n(String text) {
		if (text == null || text.indexOf("${") < 0) {
			return text;
		}
		Properties texts = bundle();
		Matcher matcher = KEY.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			String value = texts.getProperty(matcher.group(1));
			matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	public static String processInConnectHql(String op, String field, String commaIds) {
		StringBuilder ids = new StringBuilder();
		if (commaIds != null) {
			for (String id : commaIds.split(",")) {
				if (!id.trim().isEmpty()) {
					ids.append(ids.length() == 0 ? "" : ",").append(id.trim());
				}
			}
		}
		if (ids.length() == 0) {
			return "not in".equalsIgnoreCase(op.trim()) ? " 1=1" : " 1=0";
		}
		return " " + field + " " + op + " (" + ids + ")";
	}
}
