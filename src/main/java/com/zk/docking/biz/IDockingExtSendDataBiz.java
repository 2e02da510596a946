package com.zk.docking.biz;

import com.zk.acc.entity.AccZonePerson;
import com.zk.common.biz.generic.IBaseBiz;
import com.zk.docking.entity.DockingExtSendData;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

/**
 * Sends outside data, such as statistics, swipe data and text, to blocks on LED display devices.
 * Most calls report their result as a JSONObject.
 */
public interface IDockingExtSendDataBiz extends IBaseBiz<DockingExtSendData> {
	
	/**
	 * 获取led显示器设备(外部数据的接收者)
	 * @return
	 */
	public JSONObject getLedDev();
	
	/**
	 * 获取led显示器设备大屏分块(外部数据显示块)
	 * @return
	 */
	public JSONObject getLedDevBlock(JSONObject data);

	/**
	 * 通知外部发送数据到指定设备大屏分块显示
	 * @param data
	 */
	public JSONObject sendMsg(JSONObject data);

	/**
	 * 直接插入一条数据给LED
	 * @param msg
	 * @param blockName
	 */
	public JSONObject sendTextToLed(String msg, String blockName);

	/**
	 * 插入NULL值
	 * @param blockName
	 * @return
	 */
	public JSONObject sendNullToLed(String blockName);

	/**
	 * 删除消息队列的显示数据，只针对指定的几个显示块
	 * @param ids
	 */
	public JSONObject delTextToLed(String[] ids);

	/**
	 * 发送统计结果给LED进行显示
	 * @param accExtData
	 * @param ledBlockDatas
	 * @return
	 */
	public JSONObject sendStatisticsToLed(DockingExtSendData accExtData, String ledBlockDatas);

	/**
	 * 发送刷卡的数据到LED机
	 * @param zlist
	 */
	public JSONObject sendDataToLed(List<AccZonePerson> zlist);

	/**
	 * 返回LED设备分块给前端界面用
	 * @param s
	 * @return
	 */
	public List<String> getLedBlock(DockingExtSendData s);

	/**
	 * 返回LED设备id
	 * @param deviceIds
	 * @return
	 */
	public List<DockingExtSendData> getByDeviceIds(String deviceIds);

	/**
	 * 判断是否可以删除该det
	 * @param deptIds
	 */
	public void isDelDept(String[] deptIds);
	
	/**
	 * 判断是否可以删除该zone
	 * @param zoneIds
	 */
	public void isDelAccZone(String[] zoneIds);
}
