/*
 * Spring repository giving DockingMidDataRecord the generic BaseDao operations with nothing added.
 */
package com.zk.docking.mid.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.docking.mid.dao.IDockingMidDataRecordDao;
import com.zk.docking.mid.entity.DockingMidDataRecord;

import org.springframework.stereotype.Repository;

@Repository
public class DockingMidDataRecordDao extends BaseDao<DockingMidDataRecord> implements IDockingMidDataRecordDao {
}
