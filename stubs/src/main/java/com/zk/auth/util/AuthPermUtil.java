/* Stand-in for the access-control platform's data permission helper; not part of the docking module. */
package com.zk.auth.util;

import com.zk.auth.biz.IAuthUserBiz;
import com.zk.auth.entity.AuthUser;
import com.zk.base.entity.BaseArea;
import com.zk.common.util.ApplicationContextUtil;
import com.zk.pers.entity.PersDepartmentBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.ShiroException;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.hibernate.SessionFactory;

public class AuthPermUtil {
	public static AuthUser getSessionUser() {
		try {
			Session session = SecurityUtils.getSubject().getSession(false);
			return session == null ? null : (AuthUser) session.getAttribute("user");
		} catch (ShiroException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> findAllByUser(Class<T> cls, AuthUser user) {
		AuthUser authUser = user != null ? user : getSessionUser();
		StringBuilder hql = new StringBuilder("select e from " + cls.getName() + " e where 1 = 1");
		if (authUser != null && !Boolean.TRUE.equals(authUser.getIsSuperuser())) {
			Set<String> properties = propertiesOf(cls);
			List<Integer> areaIds = new ArrayList<Integer>();
			for (BaseArea area : authUser.getAreaSet()) {
				areaIds.add(area.getId());
			}
			List<Integer> deptIds = new ArrayList<Integer>();
			for (PersDepartmentBase dept : authUser.getDeptSet()) {
				deptIds.add(dept.getId());
			}
			appendFilter(hql, properties, areaIds, new String[] {"authAreaId", "areaId"}, new String[] {"authArea", "area"});
			appendFilter(hql, properties, deptIds, new String[] {"deptId"}, new String[] {"dept"});
		}
		hql.append(" order by e.id");
		return ApplicationContextUtil.getContext().getBean(IAuthUserBiz.class).find(hql.toString());
	}

	private static void appendFilter(StringBuilder hql, Set<String> properties, List<Integer> ids, String[] idProperties, String[] entityProperties) {
		if (ids.isEmpty()) {
			return;
		}
		String idList = StringUtils.join(ids, ",");
		for (String property : idProperties) {
			if (properties.contains(property)) {
				hql.append(" and e.").append(property).append(" in (").append(idList).append(")");
				return;
			}
		}
		for (String property : entityProperties) {
			if (properties.contains(property)) {
				hql.append(" and e.").append(property).append(".id in (").append(idList).append(")");
				return;
			}
		}
	}

	private static Set<String> propertiesOf(Class<?> cls) {
		Set<String> properties = new HashSet<String>();
		SessionFactory sessionFactory = ApplicationContextUtil.getContext().getBean(SessionFactory.class);
		for (EntityType<?> type : sessionFactory.getMetamodel().getEntities()) {
			if (type.getJavaType() == cls) {
				for (Attribute<?, ?> attribute : type.getAttributes()) {
					properties.add(attribute.getName());
				}
			}
		}
		return properties;
	}
}
