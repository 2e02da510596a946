/*
 * Generic base service contract for DockingIvideoChannel entities, adding no methods.
 */
package com.zk.docking.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingIvideoChannel;

public interface IDockingIvideoChannelBiz extends IBaseBiz<DockingIvideoChannel> {

}
