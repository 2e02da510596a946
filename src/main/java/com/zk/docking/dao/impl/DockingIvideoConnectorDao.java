/*
 * Spring repository that serves DockingIvideoConnector records entirely through the inherited
 * BaseDao operations, adding no queries of its own.
 */
package com.zk.docking.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.docking.dao.IDockingIvideoConnectorDao;
import com.zk.docking.entity.DockingIvideoConnector;

import org.springframework.stereotype.Repository;

@Repository
public class DockingIvideoConnectorDao extends BaseDao<DockingIvideoConnector> implements
		IDockingIvideoConnectorDao {

}
