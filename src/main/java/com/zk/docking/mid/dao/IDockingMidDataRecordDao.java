/*
 * Generic base DAO for DockingMidDataRecord, adding no methods of its own.
 */
package com.zk.docking.mid.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.mid.entity.DockingMidDataRecord;

public interface IDockingMidDataRecordDao extends IBaseDao<DockingMidDataRecord> {

}
