/* Stand-in for the access-control platform's generic DAO; not part of the docking module. */
package com.zk.common.dao.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

public interface IBaseDao<T> {
	T get(Serializable id);

	List<T> getAll();

	T merge(T entity);

	void delete(T entity);

	void delete(Collection<T> entities);

	void deleteByIds(String[] ids);

	void deleteAll();

	boolean isExist(T entity);

	List find(String hql, Object... values);

	List<T> findBy(String property, Object value);

	List<T> findBy(String[] properties, Object[] values);

	List<T> findBy(String property, Object value, String orderBy, boolean isAsc);

	List<T> findIn(String property, Object[] values);

	List<T> findIn(String property, Collection<?> values);

	T findUniqueBy(String property, Object value);

	Object findUniqueByProperty(String property, Object value);

	Object findUniqueByProperties(String[] properties, Object[] values);

	int countByHql(String hql, Object... values);

	List findLimit(String hql, int first, int maxResults, Object... values);

	List findBySQL(String sql, Object... values);

	Criteria createCriteria(Criterion... criterions);

	Page pagedQuery(Integer pageNo, Integer pageSize);

	Page pagedQuery(String hql, int pageNo, int pageSize, Object... values);

	void addBatch(List<T> entities);
}
