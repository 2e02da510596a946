/*
 * Data-record service that gets all of its behavior from the generic BaseBiz over its DAO.
 */
package com.zk.docking.mid.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.docking.mid.biz.IDockingMidDataRecordBiz;
import com.zk.docking.mid.dao.IDockingMidDataRecordDao;
import com.zk.docking.mid.entity.DockingMidDataRecord;

import org.springframework.stereotype.Service;

@Service
public class DockingMidDataRecordBiz extends BaseBiz<DockingMidDataRecord, IDockingMidDataRecordDao>
		implements IDockingMidDataRecordBiz {

}
