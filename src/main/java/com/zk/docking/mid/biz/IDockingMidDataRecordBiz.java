/*
 * Generic persistence service for intermediate data records, with no operations beyond the base
 * interface.
 */
package com.zk.docking.mid.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.mid.entity.DockingMidDataRecord;

public interface IDockingMidDataRecordBiz extends IBaseBiz<DockingMidDataRecord> {
	
	
}
