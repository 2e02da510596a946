/*
 * Base service contract for DockingIvideoConnector entities, declaring no further methods.
 */
package com.zk.docking.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingIvideoConnector;

public interface IDockingIvideoConnectorBiz extends IBaseBiz<DockingIvideoConnector>{

}
