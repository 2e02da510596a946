/* Stand-in for the access-control platform's bean property copier; not part of the docking module. */
package com.zk.common.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.ClassUtils;

public class BeanUtils {
	public static void copyProperties(Object dest, Object orig) {
		if (dest == null || orig == null) {
			throw new IllegalArgumentException("copyProperties needs a destination and an origin bean");
		}
		Map<String, PropertyDescriptor> targets = new HashMap<String, PropertyDescriptor>();
		for (PropertyDescriptor pd : descriptors(dest.getClass())) {
			if (pd.getWriteMethod() != null) {
				targets.put(pd.getName(), pd);
			}
		}
		for (PropertyDescriptor source : descriptors(orig.getClass())) {
			PropertyDescriptor target = targets.get(source.getName());
			Method read = source.getReadMethod();
			if (target == null || read == null || "class".equals(source.getName())) {
				continue;
			}
			try {
				Object value = read.invoke(orig);
				Class<?> type = target.getPropertyType();
				if (value != null && !ClassUtils.isAssignableValue(type, value)) {
					value = convert(value, type);
					if (value == null) {
						continue;
					}
				}
				if (value == null && type.isPrimitive()) {
					continue;
				}
				target.getWriteMethod().invoke(dest, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException("cannot copy property " + source.getName(), e);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("cannot copy property " + source.getName(), e.getCause());
			}
		}
	}

	private static PropertyDescriptor[] descriptors(Class<?> type) {
		try {
			BeanInfo info = Introspector.getBeanInfo(type);
			return info.getPropertyDescriptors();
		} catch (IntrospectionException e) {
			throw new IllegalStateException("cannot inspect " + type.getName(), e);
		}
	}

	private static Object convert(Object value, Class<?> type) {
		Class<?> target = ClassUtils.resolvePrimitiveIfNecessary(type);
		String text = value.toString().trim();
		if (target == String.class) {
			return value.toString();
		}
		if (text.isEmpty()) {
			return null;
		}
		if (target == Integer.class) {
			return Integer.valueOf(text);
		}
		if (target == Long.class) {
			return Long.valueOf(text);
		}
		if (target == Short.class) {
			return Short.valueOf(text);
		}
		if (target == Byte.class) {
			return Byte.valueOf(text);
		}
		if (target == Double.class) {
			return Double.valueOf(text);
		}
		if (target == Float.class) {
			return Float.valueOf(text);
		}
		if (target == BigDecimal.class) {
			return new BigDecimal(text);
		}
		if (target == Boolean.class) {
			return Boolean.valueOf(text);
		}
		if (target == Character.class) {
			return text.charAt(0);
		}
		return null;
	}
}
