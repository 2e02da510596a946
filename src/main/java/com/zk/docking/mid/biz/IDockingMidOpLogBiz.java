/*
 * Generic persistence service for intermediate operation-log entries, with no extra operations.
 */
package com.zk.docking.mid.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.mid.entity.DockingMidOpLog;

public interface IDockingMidOpLogBiz extends IBaseBiz<DockingMidOpLog> {
	
	
}
