/* Stand-in for the access-control platform's CRUD action base; not part of the docking module. */
package com.zk.common.web;

import com.zk.common.bean.PagerBean;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.common.util.EnvironmentUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.LazyInitializer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ReflectionUtils;
import org.springframework.util.StringUtils;

public class CrudAction<T, B extends IBaseBiz<T>> extends BaseAction {
	private static final long serialVersionUID = 1L;
	private static final Pattern PROPERTY = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*");
	private static final int DEFAULT_PAGE_SIZE = 50;

	protected T entity;
	@Autowired
	protected B biz;
	protected PagerBean pager = new PagerBean();
	protected String ids;
	protected Integer[] idsArr;
	protected boolean isExist = true;

	Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public CrudAction() {
		Class<?>[] types = GenericTypeResolver.resolveTypeArguments(getClass(), CrudAction.class);
		if (types != null && types[0] != null) {
			entityClass = (Class<T>) types[0];
			try {
				entity = org.springframework.beans.BeanUtils.instantiateClass(entityClass);
			} catch (RuntimeException e) {
				logger.error("cannot create an empty " + entityClass.getName(), e);
			}
		}
	}

	public String getAll() {
		List<Object> values = new ArrayList<Object>();
		StringBuilder hql = new StringBuilder("from ").append(entityClass.getName()).append(" e where 1=1");
		if (entity != null) {
			appendEntityFilters(hql, values);
		}
		hql.append(pager.getConnectHql());
		String orderBy = pager.getOrderBy();
		if (orderBy != null && !orderBy.trim().isEmpty()) {
			if (!PROPERTY.matcher(orderBy.trim()).matches()) {
				throw new IllegalArgumentException("bad order property " + orderBy);
			}
			hql.append(" order by e.").append(orderBy.trim()).append("desc".equalsIgnoreCase(pager.getOrderType()) ? " desc" : " asc");
		}
		@SuppressWarnings("unchecked")
		List<T> all = biz.find(hql.toString(), values.toArray());
		int pageSize = intParam("rows", "pageSize", DEFAULT_PAGE_SIZE);
		int pageNo = intParam("page", "pageNo", 1);
		int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, all.size());
		int to = Math.min(from + pageSize, all.size());
		JSONObject result = new JSONObject();
		try {
			JSONArray rows = new JSONArray();
			for (T row : all.subList(from, to)) {
				JSONObject json = new JSONObject();
				for (Map.Entry<String, Object> cell : rowValues(row).entrySet()) {
					Object value = cell.getValue();
					json.put(cell.getKey(), value == null ? JSONObject.NULL : value instanceof Date ? EnvironmentUtil.fmtLongDate((Date) value) : value);
				}
				rows.put(json);
			}
			result.put("total", all.size());
			result.put("rows", rows);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		printWriter(result);
		return null;
	}

	public String del() {
		try {
			String idText = ids != null ? ids : request.getParameter("ids");
			biz.deleteByIds(idText.split(","));
		} catch (Exception e) {
			logger.error("delete failed", e);
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	public String edit() {
		try {
			entity = biz.merge(entity);
		} catch (Exception e) {
			logger.error("save failed", e);
			retStr = "400";
		}
		writerRetResult(retStr, msgStr);
		return null;
	}

	public T getEntity() {
		return entity;
	}

	public void setEntity(T entity) {
		this.entity = entity;
	}

	public PagerBean getPager() {
		return pager;
	}

	public void setPager(PagerBean pager) {
		this.pager = pager;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
		List<Integer> list = new ArrayList<Integer>();
		if (ids != null) {
			for (String id : ids.split(",")) {
				if (!id.trim().isEmpty()) {
					list.add(Integer.valueOf(id.trim()));
				}
			}
		}
		idsArr = list.toArray(new Integer[list.size()]);
	}

	private int intParam(String name, String otherName, int defaultValue) {
		String value = request == null ? null : request.getParameter(name);
		if (value == null || value.trim().isEmpty()) {
			value = request == null ? null : request.getParameter(otherName);
		}
		try {
			int number = value == null ? defaultValue : Integer.parseInt(value.trim());
			return number > 0 ? number : defaultValue;
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private void appendEntityFilters(StringBuilder hql, List<Object> values) {
		for (Field field : propertyFields(entity.getClass())) {
			Class<?> type = field.getType();
			if (type.isPrimitive() || Date.class.isAssignableFrom(type) || isMany(type)) {
				continue;
			}
			Object value = read(entity, field);
			if (value == null) {
				continue;
			}
			if (value instanceof String) {
				if (!((String) value).trim().isEmpty()) {
					hql.append(" and e.").append(field.getName()).append(" like ?");
					values.add("%" + ((String) value).trim() + "%");
				}
			} else if (isSimple(type)) {
				hql.append(" and e.").append(field.getName()).append(" = ?");
				values.add(value);
			} else {
				Object id = idOf(value);
				if (id != null) {
					hql.append(" and e.").append(field.getName()).append(".id = ?");
					values.add(id);
				}
			}
		}
	}

	static Map<String, Object> rowValues(Object row) {
		Object bean = row;
		if (bean instanceof HibernateProxy) {
			LazyInitializer initializer = ((HibernateProxy) bean).getHibernateLazyInitializer();
			Map<String, Object> onlyId = new LinkedHashMap<String, Object>();
			if (initializer.isUninitialized()) {
				onlyId.put("id", initializer.getIdentifier());
				return onlyId;
			}
			bean = initializer.getImplementation();
		}
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Field field : propertyFields(bean.getClass())) {
			Class<?> type = field.getType();
			if (isSimple(type)) {
				Object value = read(bean, field);
				values.put(field.getName(), value instanceof Enum ? ((Enum<?>) value).name() : value instanceof Character ? value.toString() : value);
			} else if (hasId(type)) {
				Object value = read(bean, field);
				values.put(field.getName() + ".id", value == null ? null : idOf(value));
			}
		}
		return values;
	}

	private static List<Field> propertyFields(Class<?> type) {
		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			hierarchy.add(0, c);
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c : hierarchy) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic() && getter(type, field) != null) {
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Method getter(Class<?> type, Field field) {
		String name = StringUtils.capitalize(field.getName());
		Method method = ReflectionUtils.findMethod(type, "get" + name);
		if (method == null && (field.getType() == boolean.class || field.getType() == Boolean.class)) {
			method = ReflectionUtils.findMethod(type, "is" + name);
		}
		return method != null && Modifier.isPublic(method.getModifiers()) ? method : null;
	}

	private static Object read(Object bean, Field field) {
		return ReflectionUtils.invokeMethod(getter(bean.getClass(), field), bean);
	}

	private static boolean isMany(Class<?> type) {
		return Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type) || type.isArray();
	}

	private static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || CharSequence.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type)
				|| type == Boolean.class || type == Character.class || Date.class.isAssignableFrom(type) || type.isEnum();
	}

	private static boolean hasId(Class<?> type) {
		return ReflectionUtils.findMethod(type, "getId") != null;
	}

	private static Object idOf(Object value) {
		if (value instanceof HibernateProxy) {
			return ((HibernateProxy) value).getHibernateLazyInitializer().getIdentifier();
		}
		Method getId = ReflectionUtils.findMethod(value.getClass(), "getId");
		return getId == null ? null : ReflectionUtils.invokeMethod(getId, value);
	}
}
