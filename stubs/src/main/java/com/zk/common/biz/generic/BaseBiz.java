/* Stand-in for the access-control platform's generic biz; not part of the docking module. */
package com.zk.common.biz.generic;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.common.dao.generic.support.Page;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

@Transactional
public class BaseBiz<T, D extends IBaseDao<T>> implements IBaseBiz<T> {
	@Autowired
	protected D dao;

	@Override
	public T get(Serializable id) {
		return dao.get(id);
	}

	@Override
	public List<T> getAll() {
		return dao.getAll();
	}

	@Override
	public T merge(T entity) {
		return dao.merge(entity);
	}

	@Override
	public void delete(T entity) {
		dao.delete(entity);
	}

	@Override
	public void delete(Collection<T> entities) {
		dao.delete(entities);
	}

	@Override
	public void deleteByIds(String[] ids) {
		dao.deleteByIds(ids);
	}

	@Override
	public void deleteAll() {
		dao.deleteAll();
	}

	@Override
	public boolean isExist(T entity) {
		return dao.isExist(entity);
	}

	@Override
	public List find(String hql, Object... values) {
		return dao.find(hql, values);
	}

	@Override
	public List<T> findBy(String property, Object value) {
		return dao.findBy(property, value);
	}

	@Override
	public List<T> findBy(String[] properties, Object[] values) {
		return dao.findBy(properties, values);
	}

	@Override
	public List<T> findBy(String property, Object value, String orderBy, boolean isAsc) {
		return dao.findBy(property, value, orderBy, isAsc);
	}

	@Override
	public List<T> findIn(String property, Object[] values) {
		return dao.findIn(property, values);
	}

	@Override
	public List<T> findIn(String property, Collection<?> values) {
		return dao.findIn(property, values);
	}

	@Override
	public T findUniqueBy(String property, Object value) {
		return dao.findUniqueBy(property, value);
	}

	@Override
	public Object findUniqueByProperty(String property, Object value) {
		return dao.findUniqueByProperty(property, value);
	}

	@Override
	public Object findUniqueByProperties(String[] properties, Object[] values) {
		return dao.findUniqueByProperties(properties, values);
	}

	@Override
	public int countByHql(String hql, Object... values) {
		return dao.countByHql(hql, values);
	}

	@Override
	public Page pagedQuery(Integer pageNo, Integer pageSize) {
		return dao.pagedQuery(pageNo, pageSize);
	}

	protected void addBatchTransaction(List<T> entities) {
		dao.addBatch(entities);
	}
}
