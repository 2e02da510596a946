/*
 * Base service for LED device blocks, plus a lookup of blocks by device id and an array of block
 * ids.
 */
package com.zk.docking.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingLedDeviceBlock;

import java.util.List;

public interface IDockingLedDeviceBlockBiz extends IBaseBiz<DockingLedDeviceBlock> {

	List<DockingLedDeviceBlock> getBlockById(Integer devId, Integer[] blockIds);


}
