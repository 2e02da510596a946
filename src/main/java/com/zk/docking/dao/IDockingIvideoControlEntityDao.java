/*
 * Data access for DockingIvideoControlEntity records, limited to the generic IBaseDao operations.
 */
package com.zk.docking.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.entity.DockingIvideoControlEntity;

public interface IDockingIvideoControlEntityDao extends
		IBaseDao<DockingIvideoControlEntity> {

}
