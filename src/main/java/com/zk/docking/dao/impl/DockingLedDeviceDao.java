/*
 * Spring repository that serves DockingLedDevice records entirely through the inherited BaseDao
 * operations, adding no queries of its own.
 */
package com.zk.docking.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.docking.dao.IDockingLedDeviceDao;
import com.zk.docking.entity.DockingLedDevice;

import org.springframework.stereotype.Repository;

@Repository
public class DockingLedDeviceDao  extends BaseDao<DockingLedDevice> implements IDockingLedDeviceDao {

}
