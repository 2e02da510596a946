/*
 * Data access for DockingIvideoChannel records, limited to the generic IBaseDao operations.
 */
package com.zk.docking.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.entity.DockingIvideoChannel;

public interface IDockingIvideoChannelDao extends
		IBaseDao<DockingIvideoChannel> {

}
