/* Stand-in for the access-control platform's bean helpers; not part of the docking module. */
package com.zk.base.util;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class BaseBeanOperateUtil {
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static JSONObject beanToJson(Object bean, String properties) {
		JSONObject json = new JSONObject();
		if (bean == null || properties == null) {
			return json;
		}
		try {
			for (String property : properties.split(",")) {
				property = property.trim();
				if (!property.isEmpty()) {
					json.put(property, toJsonValue(readPath(bean, property)));
				}
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}

	private static Object readPath(Object bean, String path) {
		Object value = bean;
		for (String name : path.split("\\.")) {
			if (value == null) {
				return null;
			}
			value = readProperty(value, name);
		}
		return value;
	}

	private static Object readProperty(Object bean, String name) {
		try {
			for (PropertyDescriptor descriptor : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				if (descriptor.getName().equals(name) && descriptor.getReadMethod() != null) {
					return descriptor.getReadMethod().invoke(bean);
				}
			}
		} catch (IntrospectionException | IllegalAccessException e) {
			throw new IllegalArgumentException("cannot read " + name + " of " + bean.getClass().getName(), e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("cannot read " + name + " of " + bean.getClass().getName(), e.getCause());
		}
		throw new IllegalArgumentException("no property " + name + " in " + bean.getClass().getName());
	}

	private static Object toJsonValue(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
		}
		if (value instanceof Number || value instanceof Boolean || value instanceof String) {
			return value;
		}
		return value.toString();
	}
}
