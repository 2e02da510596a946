/*
 * Data access for DockingIvideoConnector records, limited to the generic IBaseDao operations.
 */
package com.zk.docking.dao;

import com.zk.common.dao.generic.IBaseDao;
import com.zk.docking.entity.DockingIvideoConnector;

public interface IDockingIvideoConnectorDao extends
		IBaseDao<DockingIvideoConnector> {

}
