/*
 * Data access for DockingLedDeviceBlock, adding a query for one device's blocks whose ids lie
 * outside a given set.
 */
package com.zk.docking.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.entity.DockingLedDeviceBlock;

import java.util.List;

public interface IDockingLedDeviceBlockDao extends IBaseDao<DockingLedDeviceBlock> {
	public List<DockingLedDeviceBlock> getBlockById(Integer devId,Integer[] blockIds);
}
