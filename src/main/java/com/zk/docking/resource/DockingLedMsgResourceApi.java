/*
 * Wraps the LED message service in a JSON status reply. handleMsg passes the incoming JSON on
 * unchanged and returns only a ret code: SUCCESS when the service returns, ILLEGAL_JSON when it
 * throws JSONException, and FAILED, with logging, for any other exception.
 */
package com.zk.docking.resource;

import com.zk.base.util.BaseConstUtil;
import com.zk.docking.biz.IDockingLedMsgManageBiz;
import com.zk.docking.util.DockingConstUtil;

import org.apache.log4j.Logger;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * led消息接口
 * 
 *
 */
@Component
public class DockingLedMsgResourceApi {

	private Logger logger = Logger
			.getLogger(DockingLedMsgResourceApi.class);

	@Autowired
	private IDockingLedMsgManageBiz dockingLedMsgManageBiz;

	/**
	 * 处理发送的消息
	 * 
	 * @return dataJson 返回结果
	 * @throws JSONException
	 */
	public JSONObject handleMsg(JSONObject msgJson) throws JSONException {
		JSONObject dataJson = new JSONObject();

		try {
			// msgJson is not inspected here; any reading of its content happens inside the
			// service.
			this.dockingLedMsgManageBiz.handleMsg(msgJson);
			dataJson.put("ret", BaseConstUtil.SUCCESS);

		} catch (JSONException e) {
			dataJson.put("ret", DockingConstUtil.ILLEGAL_JSON);
		} catch (Exception e) {
			dataJson.put("ret", BaseConstUtil.FAILED);
			logger.error("---LedMsgResource--handleMsg---", e);
		}

		return dataJson;
	}
	
}
