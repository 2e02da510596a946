/*
 * Spring repository that serves DockingIvideoControlEntity records entirely through the inherited
 * BaseDao operations, adding no queries of its own.
 */
package com.zk.docking.dao.impl;

import com.zk.common.dao.generic.BaseDao;
import com.zk.docking.dao.IDockingIvideoControlEntityDao;
import com.zk.docking.entity.DockingIvideoControlEntity;

import org.springframework.stereotype.Repository;

@Repository
public class DockingIvideoControlEntityDao extends
		BaseDao<DockingIvideoControlEntity> implements
		IDockingIvideoControlEntityDao {

}
