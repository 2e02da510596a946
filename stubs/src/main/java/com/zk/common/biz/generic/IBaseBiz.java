/* Stand-in for the access-control platform's generic biz interface; not part of the docking module. */
package com.zk.common.biz.generic;

import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public interface IBaseBiz<T> {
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

	Page pagedQuery(Integer pageNo, Integer pageSize);
}
