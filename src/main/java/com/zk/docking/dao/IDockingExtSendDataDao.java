/*
 * Data access for DockingExtSendData: the generic IBaseDao operations plus lookups by a device-id
 * string or a department-id string.
 */
package com.zk.docking.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.entity.DockingExtSendData;

import java.util.List;

public interface IDockingExtSendDataDao extends IBaseDao<DockingExtSendData> {
	public List<DockingExtSendData> getByDeviceIds(String deviceIds);
	public List<DockingExtSendData>  getByDeptIds(String deptIds);
}
