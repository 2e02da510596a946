package com.zk.docking.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingExtSendData;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;

import java.util.List;

/**
 * LED device management over generic CRUD. Several calls pass through to a controller and declare
 * Exception.
 */
public interface IDockingLedDeviceBiz extends IBaseBiz<DockingLedDevice>{

	/**
	 * 检查是否联网
	 * @param device
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean checkController(DockingLedDevice device) throws Exception;

	/**
	 * 检查加密锁是否插入
	 * @param device
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean ckeckLicense(DockingLedDevice device) throws Exception;

	/**
	 *重新分屏
	 * @param dev
	 *
	 */
	public void reSplitScreen(DockingLedDevice dev) ;

	/**
	 * 更新设备分块
	 * @param block
	 *
	 */
	public void updateDeviceBlock(DockingLedDeviceBlock block);

	/**
	 * 布局测试
	 * @param dev
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean layoutTest(DockingLedDevice dev) throws Exception ;

	/**
	 * 重启控制器
	 * @param dev
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean restartDev(DockingLedDevice dev) throws Exception ;

	/**
	 * 改变控制器的IP
	 * @param newDev
	 * @param dev
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean setIpToDev(DockingLedDevice newDev,DockingLedDevice dev) throws Exception ;

	/**
	 * 将分块信息等数据传入控制器
	 * @param dev
	 * @return
	 *
	 */
	public boolean syncDataToDev(DockingLedDevice dev) throws Exception ;

	/**
	 * 返回LED设备id
	 * @param deviceIds
	 * @return
	 */
	public List<DockingExtSendData> getByDeviceIds(String deviceIds);

	/**
	 * Deletes blocks of one device. Block ids come together in one String, while Integer[] is used
	 * in the block biz.
	 */
	public void delBlockByIds(Integer devId, String blockId);
	
	/**
	 * Takes no device. Which devices it syncs is decided by the implementation.
	 */
	public void syncDataToDevByComm();

}
