package com.zk.docking.biz;

import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingLedDevice;

import org.codehaus.jettison.json.JSONObject;

/**
 * Low-level operations on an LED controller. Every method declares Exception, and most report
 * success as a boolean.
 */
public interface IDockingLedDevOpBiz extends IBaseBiz<DockingLedDevice>{
	/**
	 * 检查控制器
	 * @param device
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean checkController(DockingLedDevice device) throws Exception;

	/**
	 * 将IP设置到控制器中
	 * @param device
	 * @param tempDevice
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean setIpToDev (DockingLedDevice device,DockingLedDevice tempDevice) throws Exception;

	/**
	 * 重启设备
	 * @param device
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean restartDev (DockingLedDevice device) throws Exception;

	/**
	 * 将分块信息等数据传入控制器
	 * @param device
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean syncDataToDev (DockingLedDevice device) throws Exception;

	/**
	 * 布局测试
	 * @param device
	 * @return
	 * @throws Exception
	 *
	 */
	public boolean layoutTest (DockingLedDevice device) throws Exception;

	/**
	 * 重新分屏
	 * @param device
	 * @return
	 * @throws Exception
	 *
	 */
	public JSONObject splitScreen(DockingLedDevice device) throws Exception;

	/**
	 * 发送所有的分块数据到控制器(包括临时的数据)
	 * @param device
	 * @return
	 *
	 */
	public JSONObject sendAllData(DockingLedDevice device) throws Exception;

	/**
	 * 发送数据到控制器
	 * @param device
	 * @param blockKey
	 * @return
	 *
	 */
	public JSONObject sendData(DockingLedDevice device,String blockKey) throws Exception;


}
