/*
 * Builds JSON replies for LED display queries: one lists every LED device, the other lists the
 * display blocks of one device. On success both return ret set to BaseConstUtil.SUCCESS and data
 * holding a JSON array. A JSONException gives ret DockingConstUtil.ILLEGAL_JSON, and any other
 * exception gives BaseConstUtil.FAILED; in both failure cases data is an empty string. Only the
 * FAILED path is logged.
 */
package com.zk.docking.resource;

import com.zk.base.util.BaseConstUtil;
import com.zk.docking.biz.IDockingLedDeviceBiz;
import com.zk.docking.biz.IDockingLedDeviceBlockBiz;
import com.zk.docking.entity.DockingLedDevice;
import com.zk.docking.entity.DockingLedDeviceBlock;
import com.zk.docking.util.DockingConstUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * led设备接口
 * 
 *
 */
@Component
public class DockingLedDevResourceApi {

	private Logger logger = Logger
			.getLogger(DockingLedDevResourceApi.class);

	@Autowired
	private IDockingLedDeviceBiz dockingLedDeviceBiz;
	
	@Autowired
	private IDockingLedDeviceBlockBiz dockingLedDeviceBlockBiz;
	
	/**
	 * 获取所有led设备
	 * 
	 * @return dataJson 返回结果
	 * @throws JSONException
	 */
	public JSONObject getAllLedDev() throws JSONException {
		JSONObject dataJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject data = null;

		try {
			// An empty device list still succeeds, giving ret SUCCESS and an empty data array.
			List<DockingLedDevice> list = this.dockingLedDeviceBiz.getAll();

			for (int i = 0; i < list.size(); i++) {
				data = new JSONObject();
				data.put("devId", list.get(i).getId());
				data.put("devName", list.get(i).getName());
				data.put("ipAddress", list.get(i).getIp());
				jsonArray.put(data);
			}

			dataJson.put("ret", BaseConstUtil.SUCCESS);
			dataJson.put("data", jsonArray);

		} catch (JSONException e) {
			dataJson.put("ret", DockingConstUtil.ILLEGAL_JSON);
			dataJson.put("data", "");
		} catch (Exception e) {
			dataJson.put("ret", BaseConstUtil.FAILED);
			dataJson.put("data", "");
			logger.error("---LedDevResource--getAllLedDev---", e);
		}

		return dataJson;
	}
	
	/**
	 * 获取指定设备的blockKey（不含title和time）
	 * @param devJson 包含设备ID号devId
	 * @return dataJson 返回结果
	 * @throws JSONException
	 */
	public JSONObject getLedBlockKey(JSONObject devJson) throws JSONException {
		JSONObject dataJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		JSONObject data = null;
		
		try {
			// A missing devId throws JSONException and yields ILLEGAL_JSON. A devId that is
			// present but non-numeric fails in parseInt and yields FAILED instead.
			String devId = devJson.getString("devId");
			
			List<DockingLedDeviceBlock> list = this.dockingLedDeviceBlockBiz.findBy("ledDevice.id", Integer.parseInt(devId), "blockKey", true);
			
			for (int i = 0; i < list.size(); i++) {
				data = new JSONObject();
				// Blocks keyed "title" or "time" are left out. For example, keys title, name and
				// time produce a single entry for name, and the JSONObject created for each
				// dropped block is discarded.
				if(!"title".equals(list.get(i).getBlockKey()) && !"time".equals(list.get(i).getBlockKey())) {
					data.put("blockId", list.get(i).getId());
					data.put("blockKey", list.get(i).getBlockKey());
					jsonArray.put(data);
				}
			}
			
			dataJson.put("ret", BaseConstUtil.SUCCESS);
			dataJson.put("data", jsonArray);
			
		} catch (JSONException e) {
			dataJson.put("ret", DockingConstUtil.ILLEGAL_JSON);
			dataJson.put("data", "");
		} catch (Exception e) {
			dataJson.put("ret", BaseConstUtil.FAILED);
			dataJson.put("data", "");
			logger.error("---LedDevResource--getLedBlockIndex---", e);
		}
		
		return dataJson;
	}
}
