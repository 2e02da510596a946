/* Stand-in for the access-control platform's null/empty checks; not part of the docking module. */
package com.zk.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Validator {
	public static boolean isNull(Object value) {
		if (value == null) {
			return true;
		}
		if (value instanceof CharSequence) {
			return value.toString().trim().isEmpty();
		}
		if (value instanceof net.sf.json.JSONObject) {
			return ((net.sf.json.JSONObject) value).isNullObject() || ((net.sf.json.JSONObject) value).isEmpty();
		}
		if (value instanceof org.codehaus.jettison.json.JSONObject) {
			return ((org.codehaus.jettison.json.JSONObject) value).length() == 0;
		}
		if (value instanceof Collection) {
			return ((Collection<?>) value).isEmpty();
		}
		if (value instanceof Map) {
			return ((Map<?, ?>) value).isEmpty();
		}
		if (value.getClass().isArray()) {
			return Array.getLength(value) == 0;
		}
		return false;
	}

	public static boolean isNotNull(Object value) {
		return !isNull(value);
	}
}
