/*
 * Operation-log service that gets all of its behavior from the generic BaseBiz over its DAO.
 */
package com.zk.docking.mid.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.docking.mid.biz.IDockingMidOpLogBiz;
import com.zk.docking.mid.dao.IDockingMidOpLogDao;
import com.zk.docking.mid.entity.DockingMidOpLog;

import org.springframework.stereotype.Service;

@Service
public class DockingMidOpLogBiz extends BaseBiz<DockingMidOpLog, IDockingMidOpLogDao>
		implements IDockingMidOpLogBiz {

}
