/*
 * Spring repository for LED device blocks; getBlockById builds a Hibernate Criteria query through
 * BaseDao's createCriteria.
 */
package com.zk.docking.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.docking.dao.IDockingLedDeviceBlockDao;
import com.zk.docking.entity.DockingLedDeviceBlock;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class DockingLedDeviceBlockDao extends BaseDao<DockingLedDeviceBlock> implements IDockingLedDeviceBlockDao {

	@Override
	public List<DockingLedDeviceBlock> getBlockById(Integer devId,
			Integer[] blockIds) {
		Criteria criteria = createCriteria();
		// Returns the complement of blockIds: the blocks of device devId whose id is not listed.
		// Example: device 5 owns blocks 1, 2 and 3 and blockIds is {2}, so blocks 1 and 3 come
		// back.
		criteria.add(Restrictions.and(Restrictions.eq("ledDevice.id", devId), Restrictions.not(Restrictions.in("id", blockIds))));
		return criteria.list();
	}

}
