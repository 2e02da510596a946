/*
 * Runs two named HQL queries for DockingExtSendData. Each template is read by key through
 * SQLUtil.getHQL, filled by String.format with the caller's id string, and executed by
 * BaseDao.find.
 */
package com.zk.docking.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.common.util.SQLUtil;
import com.zk.docking.dao.IDockingExtSendDataDao;
import com.zk.docking.entity.DockingExtSendData;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DockingExtSendDataDao extends BaseDao<DockingExtSendData> implements IDockingExtSendDataDao{

	@Override
	public List<DockingExtSendData> getByDeviceIds(String deviceIds) {
		// The id string is inserted verbatim into the template, so it must already be in the form
		// the template's placeholder expects.
		return super.find(String.format(SQLUtil.getHQL("docking.dockingExtSendDataDao.getByDeviceIds"),deviceIds));
	}

	@Override
	public List<DockingExtSendData> getByDeptIds(String deptIds) {
		return super.find(String.format(SQLUtil.getHQL("docking.dockingExtSendDataDao.getByDeptIds"),deptIds));
	}

}
