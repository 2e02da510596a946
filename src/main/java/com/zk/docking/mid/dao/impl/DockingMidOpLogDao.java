/*
 * Spring repository giving DockingMidOpLog the generic BaseDao operations with nothing added.
 */
package com.zk.docking.mid.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.docking.mid.dao.IDockingMidOpLogDao;
import com.zk.docking.mid.entity.DockingMidOpLog;

import org.springframework.stereotype.Repository;

@Repository
public class DockingMidOpLogDao extends BaseDao<DockingMidOpLog> implements IDockingMidOpLogDao {
}
