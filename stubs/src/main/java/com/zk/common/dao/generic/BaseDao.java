/* Stand-in for the access-control platform's generic Hibernate DAO; not part of the docking module. */
package com.zk.common.dao.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.query.Query;
import org.springframework.beans.factory.annotation.Autowired;

public class BaseDao<T> implements IBaseDao<T> {
	@Autowired
	protected SessionFactory sessionFactory;

	protected Class<T> entityClass;

	@SuppressWarnings("unchecked")
	public BaseDao() {
		Type type = getClass().getGenericSuperclass();
		while (!(type instanceof ParameterizedType)) {
			type = ((Class<?>) type).getGenericSuperclass();
		}
		entityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
	}

	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	private String entityName() {
		return entityClass.getName();
	}

	/** Turns the platform's JDBC-style '?' placeholders into the ordinal form Hibernate 5 reads. */
	static String ordinalParams(String hql) {
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		int n = 0;
		for (int i = 0; i < hql.length(); i++) {
			char c = hql.charAt(i);
			sb.append(c);
			if (c == '\'') {
				quoted = !quoted;
			} else if (c == '?' && !quoted && (i + 1 >= hql.length() || !Character.isDigit(hql.charAt(i + 1)))) {
				sb.append(++n);
			}
		}
		return sb.toString();
	}

	private Query<?> createQuery(String hql, Object... values) {
		Query<?> query = getSession().createQuery(ordinalParams(hql));
		for (int i = 0; values != null && i < values.length; i++) {
			query.setParameter(i + 1, values[i]);
		}
		return query;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T get(Serializable id) {
		if (id == null) {
			return null;
		}
		return (T) getSession().get(entityName(), id);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> getAll() {
		return createCriteria().addOrder(Order.asc("id")).list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T merge(T entity) {
		return (T) getSession().merge(entityName(), entity);
	}

	@Override
	public void delete(T entity) {
		Session session = getSession();
		session.delete(entityName(), session.contains(entity) ? entity : session.merge(entityName(), entity));
	}

	@Override
	public void delete(Collection<T> entities) {
		for (T entity : entities) {
			delete(entity);
		}
	}

	@Override
	public void deleteByIds(String[] ids) {
		for (String id : ids) {
			if (id != null && !id.trim().isEmpty()) {
				T entity = get(Integer.valueOf(id.trim()));
				if (entity != null) {
					getSession().delete(entityName(), entity);
				}
			}
		}
	}

	@Override
	public void deleteAll() {
		for (T entity : getAll()) {
			getSession().delete(entityName(), entity);
		}
	}

	@Override
	public boolean isExist(T entity) {
		Criteria criteria = createCriteria(Example.create(entity));
		Object id = sessionFactory.getPersistenceUnitUtil().getIdentifier(entity);
		if (id != null) {
			criteria.add(Restrictions.ne("id", id));
		}
		return !criteria.setMaxResults(1).list().isEmpty();
	}

	@Override
	public List find(String hql, Object... values) {
		return createQuery(hql, values).list();
	}

	@Override
	public List<T> findBy(String property, Object value) {
		return findBy(new String[] {property}, new Object[] {value});
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> findBy(String[] properties, Object[] values) {
		StringBuilder hql = new StringBuilder("from ").append(entityName()).append(" e where 1=1");
		List<Object> bound = new ArrayList<Object>();
		for (int i = 0; i < properties.length; i++) {
			hql.append(" and e.").append(properties[i]).append(values[i] == null ? " is null" : " = ?");
			if (values[i] != null) {
				bound.add(values[i]);
			}
		}
		return (List<T>) find(hql.append(" order by e.id").toString(), bound.toArray());
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> findBy(String property, Object value, String orderBy, boolean isAsc) {
		return createCriteria(Restrictions.eq(property, value)).addOrder(isAsc ? Order.asc(orderBy) : Order.desc(orderBy)).list();
	}

	@Override
	public List<T> findIn(String property, Object[] values) {
		return findIn(property, Arrays.asList(values));
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<T> findIn(String property, Collection<?> values) {
		if (values == null || values.isEmpty()) {
			return new ArrayList<T>();
		}
		return createCriteria(Restrictions.in(property, values)).addOrder(Order.asc("id")).list();
	}

	@Override
	public T findUniqueBy(String property, Object value) {
		return uniqueOf(findBy(property, value));
	}

	@Override
	public Object findUniqueByProperty(String property, Object value) {
		return findUniqueBy(property, value);
	}

	@Override
	public Object findUniqueByProperties(String[] properties, Object[] values) {
		return uniqueOf(findBy(properties, values));
	}

	private T uniqueOf(List<T> list) {
		if (list.size() > 1) {
			throw new org.hibernate.NonUniqueResultException(list.size());
		}
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public int countByHql(String hql, Object... values) {
		Object count = createQuery(hql, values).uniqueResult();
		return count == null ? 0 : ((Number) count).intValue();
	}

	@Override
	public List findLimit(String hql, int first, int maxResults, Object... values) {
		return createQuery(hql, values).setFirstResult(first).setMaxResults(maxResults).list();
	}

	@Override
	public List findBySQL(String sql, Object... values) {
		org.hibernate.query.NativeQuery<?> query = getSession().createNativeQuery(sql);
		for (int i = 0; values != null && i < values.length; i++) {
			query.setParameter(i + 1, values[i]);
		}
		return query.list();
	}

	@Override
	public Criteria createCriteria(Criterion... criterions) {
		Criteria criteria = getSession().createCriteria(entityName());
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	@Override
	public Page pagedQuery(Integer pageNo, Integer pageSize) {
		long total = ((Number) createCriteria().setProjection(Projections.rowCount()).uniqueResult()).longValue();
		List<?> rows = createCriteria().addOrder(Order.asc("id")).setFirstResult((pageNo - 1) * pageSize).setMaxResults(pageSize).list();
		return new Page(rows, total, pageNo, pageSize);
	}

	@Override
	public Page pagedQuery(String hql, int pageNo, int pageSize, Object... values) {
		String from = hql.substring(hql.toLowerCase().indexOf("from "));
		int orderAt = from.toLowerCase().lastIndexOf(" order by ");
		Object total = createQuery("select count(*) " + (orderAt < 0 ? from : from.substring(0, orderAt)), values).uniqueResult();
		List<?> rows = findLimit(hql, (pageNo - 1) * pageSize, pageSize, values);
		return new Page(rows, ((Number) total).longValue(), pageNo, pageSize);
	}

	@Override
	public void addBatch(List<T> entities) {
		for (T entity : entities) {
			getSession().save(entityName(), entity);
		}
	}
}
