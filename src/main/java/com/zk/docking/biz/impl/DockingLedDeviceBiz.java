/*
 * Persists LED devices through the inherited dao and passes card operations to
 * IDockingLedDevOpBiz, block edits to IDockingLedDeviceBlockBiz, and external send-data lookups to
 * IDockingExtSendDataBiz. It also decides whether a new device would go over the licensed LED
 * count. syncDataToDevByComm polls every stored device, records when its reachability changes, and
 * resends layout and content when a device comes back online.
 */
package com.zk.docking.biz.impl;

import com.zk.bll.util.BllCommonUtil;
import com.zk.common.biz.generic.BaseBiz;
import com.zk.common.guard.LicenseCheckUtil;
import com.zk.common.util.SQLUtil;
import com.zk.common.util.Validator;
import com.zk.docking.biz.IDockingExtSendDataBiz;
import com.zk.docking.biz.IDockingLedDevOpBiz;
import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.biz.IDockingLedDeviceBlockBiz;
import com.zk.docking.dao.IDockingLedDeviceDao;
import com.zk.docking.entity.DockingExtSendData;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 接驳 LED设备Biz层实现类
 */
@Service
public class DockingLedDeviceBiz extends BaseBiz<DockingLedDevice, IDockingLedDeviceDao> implements IDockingLedDeviceBiz {

    private static Logger logger = Logger.getLogger(DockingLedDeviceBiz.class);

    @Autowired
    private IDockingLedDeviceBlockBiz ledDeviceBlockBiz;

    @Autowired
    private IDockingLedDevOpBiz dockingLedDevOpBiz;

    @Autowired
    private IDockingExtSendDataBiz dockingExtSendDataBiz;

    /**
     * 检查LED设备连接性
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean checkController(DockingLedDevice dev) throws Exception {
        return dockingLedDevOpBiz.checkController(dev);
    }

    /**
     * 检查授权
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean ckeckLicense(DockingLedDevice dev) throws Exception {
        // A true result means adding this device would go over the license. Only devices without
        // an id are counted. With 10 stored devices and a license for 10, 11 > 10 gives true,
        // while an existing device always gives false.
        boolean checked = false;
        if (Validator.isNull(dev.getId())) {
            int checkPointCount = dao.countByHql(SQLUtil.getHQL("docking.dockingLedDeviceBiz.getCheckPointCount"), new Object[0]);
            int licenseCheckPointCount = LicenseCheckUtil.getDeviceCount(LicenseCheckUtil.LicenseModule.LED);
            if (checkPointCount + 1 > licenseCheckPointCount) {
                checked = true;
            }
        }
        return checked;
    }

    /**
     * 重新分屏
     *
     * @param dev
     */
    @Override
    public void reSplitScreen(DockingLedDevice dev) {
        try {
            // Runs the full sync, including setting the clock, not just a layout split.
            syncDataToDev(dev);
        } catch (Exception e) {
            logger.error("exception", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * 修改LED设备进度块
     *
     * @param ledProBlock
     */
    @Override
    public void updateDeviceBlock(DockingLedDeviceBlock ledProBlock) {
        // Merges the block through the block service so the block row itself is persisted.
        ledDeviceBlockBiz.merge(ledProBlock);
    }

    /**
     * 重新分屏
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean layoutTest(DockingLedDevice dev) throws Exception {
        return dockingLedDevOpBiz.layoutTest(dev);
    }

    /**
     * 重启LED设备
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean restartDev(DockingLedDevice dev) throws Exception {
        return dockingLedDevOpBiz.restartDev(dev);
    }

    /**
     * 设置LED设备网络参数
     *
     * @param dev
     * @param oldDev
     * @return
     * @throws Exception
     */
    @Override
    public boolean setIpToDev(DockingLedDevice dev, DockingLedDevice oldDev) throws Exception {
        return dockingLedDevOpBiz.setIpToDev(dev, oldDev);
    }

    /**
     * 同步数据到LED设备
     *
     * @param dev
     * @return
     * @throws Exception
     */
    @Override
    public boolean syncDataToDev(DockingLedDevice dev) throws Exception {
        return dockingLedDevOpBiz.syncDataToDev(dev);
    }

    /**
     * 根据设备id获取外部自定义发送数据块的数据
     *
     * @param deviceIds
     * @return
     */
    @Override
    public List<DockingExtSendData> getByDeviceIds(String deviceIds) {
        return dockingExtSendDataBiz.getByDeviceIds(deviceIds);
    }

    /**
     * 根据设备和块id删除块
     *
     * @param devId
     * @param blockIdStr
     */
    @Override
    public void delBlockByIds(Integer devId, String blockIdStr) {
        // The id string is converted to an Integer array. The blocks found for this device and
        // these ids are then deleted together.
        Integer[] blockIds = BllCommonUtil.strToIntegerArray(blockIdStr);
        List<DockingLedDeviceBlock> ledDeviceBlocks = ledDeviceBlockBiz.getBlockById(devId, blockIds);
        ledDeviceBlockBiz.delete(ledDeviceBlocks);
    }

    /**
     * 同步数据到所有LED设备
     */
    @Override
    public void syncDataToDevByComm() {
        // Each device is handled on its own. A failure on one is logged and the loop moves on to
        // the next.
        List<DockingLedDevice> dockingLedDevices = getAll();
        for (DockingLedDevice dockingLedDevice : dockingLedDevices) {
            try {
                boolean result = checkController(dockingLedDevice);
                boolean normalComm = dockingLedDevice.getNormalComm();
                // The stored communication flag is written only when the live check disagrees with
                // it, which avoids a merge on every poll.
                if (result != normalComm) {
                    dockingLedDevice.setNormalComm(result);
                    merge(dockingLedDevice);
                }
                // A resync happens only when the device goes from unreachable to reachable. A
                // device that stays online is not resent anything.
                if (result && !normalComm) {
                    syncDataToDev(dockingLedDevice);
                }
            } catch (Exception e) {
                logger.error("exception", e);
            }
        }
    }
}
