/*
 * Service for LED display blocks that adds a lookup by device id and block ids, answered directly
 * by the block dao. Everything else comes from BaseBiz.
 */
package com.zk.docking.biz.impl;

import com.zk.common.biz.generic.BaseBiz;
import com.zk.docking.biz.IDockingLedDeviceBlockBiz;
import com.zk.docking.dao.IDockingLedDeviceBlockDao;
import com.zk.docking.entity.DockingLedDeviceBlock;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 接驳 LED显示块Biz层实现类
 */
@Service
public class DockingLedDeviceBlockBiz extends BaseBiz<DockingLedDeviceBlock, IDockingLedDeviceBlockDao> implements IDockingLedDeviceBlockBiz {

    /**
     * 根据显示块id获取显示块
     *
     * @param devId,blockIds
     * @return
     */
    @Override
    public  List<DockingLedDeviceBlock> getBlockById(Integer devId,  Integer[] blockIds) {
        // Both the device id and the array of block ids are passed straight to the dao, with no
        // filtering here.
        return dao.getBlockById(devId,blockIds);
    }
}
