/*
 * Reads intermediate-table data records, filtered by a record id, and reads the table's maximum
 * id.
 */
package com.zk.docking.mid.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.mid.entity.DockingMidData;

import java.util.List;

public interface IDockingMidDataBiz extends IBaseBiz<DockingMidData> {
	
	public List<DockingMidData> getMidDataListById(int maxRecordId);
	
	public List<Object> getMidDataMaxId();
	
}
