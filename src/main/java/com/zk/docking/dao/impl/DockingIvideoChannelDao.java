/*
 * Spring repository that serves DockingIvideoChannel records entirely through the inherited
 * BaseDao operations, adding no queries of its own.
 */
package com.zk.docking.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.docking.dao.IDockingIvideoChannelDao;
import com.zk.docking.entity.DockingIvideoChannel;

import org.springframework.stereotype.Repository;

@Repository
public class DockingIvideoChannelDao extends BaseDao<DockingIvideoChannel>
		implements IDockingIvideoChannelDao {

}
