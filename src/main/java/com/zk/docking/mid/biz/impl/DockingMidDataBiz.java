/*
 * Data-record service that adds the id-based list and max-id queries to the generic base service
 * by delegating to its DAO.
 */
package com.zk.docking.mid.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.docking.mid.biz.IDockingMidDataBiz;
import com.zk.docking.mid.dao.IDockingMidDataDao;
import com.zk.docking.mid.entity.DockingMidData;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class DockingMidDataBiz extends BaseBiz<DockingMidData, IDockingMidDataDao>
		implements IDockingMidDataBiz {

	@Override
	public List<DockingMidData> getMidDataListById(int maxRecordId) {
		// The dao field comes from BaseBiz and is typed by the second generic argument.
		return dao.getMidDataListById(maxRecordId);
	}

	@Override
	public List<Object> getMidDataMaxId() {
		return dao.getMidDataMaxId();
	}
	
}
