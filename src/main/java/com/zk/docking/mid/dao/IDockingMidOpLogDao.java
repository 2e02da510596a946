/*
 * Generic base DAO for DockingMidOpLog, adding no methods of its own.
 */
package com.zk.docking.mid.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.mid.entity.DockingMidOpLog;

public interface IDockingMidOpLogDao extends IBaseDao<DockingMidOpLog> {

}
