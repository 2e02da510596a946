/*
 * Data access for DockingLedDevice records, limited to the generic IBaseDao operations.
 */
package com.zk.docking.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.entity.DockingLedDevice;

public interface IDockingLedDeviceDao extends IBaseDao<DockingLedDevice> {

}
