/* Stand-in for the access-control platform's real-time monitor biz; door state is what AccMonitorUtil holds, commands go to AccDevCmdBiz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccDevCmdBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccDoorBiz;
import com.zk.acc.biz.IAccRTMonitorBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccDevice;
import com.zk.acc.entity.AccDoor;
import com.zk.acc.entity.AccTransaction;
import com.zk.acc.util.AccMonitorUtil;
import com.zk.auth.entity.AuthUser;
import com.zk.bll.bean.DevRTStateBean;
import com.zk.bll.util.BllCommonUtil;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccRTMonitorBiz implements IAccRTMonitorBiz {
	static final String OP_SUCCEED = "${common_op_succeed}";
	static final String OP_FAILED = "${common_op_failed}";
	private static final int NORMAL_OPEN_INTERVAL = 255;
	private static final int DEFAULT_OPEN_INTERVAL = 5;

	@Autowired
	private IAccDoorBiz accDoorBiz;
	@Autowired
	private IAccDevCmdBiz accDevCmdBiz;
	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;

	private final Map<String, Integer> clientCursors = new ConcurrentHashMap<String, Integer>();

	@Override
	public JSONObject getDevStateData(String timestamp) {
		JSONArray doorStates = new JSONArray();
		for (AccDoor door : accDoorBiz.getDoorsLinkSnOrId(null, null)) {
			AccDevice device = door.getDevice();
			DevRTStateBean state = AccMonitorUtil.getDevRTStateBeanBySn(device == null ? null : device.getSn());
			int index = door.getDoorNo() == null ? -1 : door.getDoorNo() - 1;
			String relay = doorValue(state.getRelay(), index);
			String sensor = doorValue(state.getSensor(), index);
			String alarm = doorValue(state.getAlarm(), index);
			String image;
			if (Boolean.FALSE.equals(door.getEnabled())) {
				image = "disabled";
			} else if (!"1".equals(state.getConnect())) {
				image = "offline";
			} else if (!"0".equals(alarm)) {
				image = "alarm";
			} else if ("1".equals(relay) || "2".equals(sensor)) {
				image = "opened";
			} else {
				image = "closed";
			}
			JSONObject doorState = new JSONObject();
			AccMonitorSupport.put(doorState, "id", door.getId());
			AccMonitorSupport.put(doorState, "image", image);
			AccMonitorSupport.put(doorState, "connect", relay);
			AccMonitorSupport.put(doorState, "sensor", sensor);
			AccMonitorSupport.put(doorState, "alarm", alarm);
			doorStates.put(doorState);
		}
		return AccMonitorSupport.put(new JSONObject(), "doorStates", doorStates);
	}

	@Override
	public String operateDoor(String type, String interval, String doorIds) {
		if (!"openDoor".equals(type) && !"closeDoor".equals(type) && !"cancelAlarm".equals(type)) {
			return OP_FAILED;
		}
		Set<Integer> ids = new LinkedHashSet<Integer>(Arrays.asList(BllCommonUtil.strToIntegerArray(doorIds)));
		List<AccDoor> doors = accDoorBiz.findIn("id", ids);
		if (ids.isEmpty() || doors.size() != ids.size()) {
			return OP_FAILED;
		}
		int seconds = interval == null || interval.trim().isEmpty() ? DEFAULT_OPEN_INTERVAL : Integer.parseInt(interval.trim());
		for (AccDoor door : doors) {
			short doorNo = door.getDoorNo().shortValue();
			if ("openDoor".equals(type)) {
				if (seconds >= NORMAL_OPEN_INTERVAL) {
					accDevCmdBiz.normalOpen("acc", door.getDevice(), doorNo);
				} else {
					accDevCmdBiz.open("acc", door.getDevice(), doorNo, seconds);
				}
			} else if ("closeDoor".equals(type)) {
				accDevCmdBiz.close("acc", door.getDevice(), doorNo);
			} else {
				accDevCmdBiz.cancelAlarm("acc", door.getDevice(), doorNo);
			}
		}
		return OP_SUCCEED;
	}

	@Override
	public JSONObject getEventData(String clientId, String userImage, AuthUser authUser) {
		JSONArray rows = new JSONArray();
		for (AccTransaction t : AccMonitorSupport.newEvents(accTransactionBiz, clientCursors, clientId, authUser, "")) {
			String level = AccMonitorSupport.levelName(accDeviceEventBiz.getDefaultEventTypeById(eventNo(t)));
			JSONArray data = new JSONArray();
			data.put(AccMonitorSupport.time(t.getEventTime()));
			data.put(AccMonitorSupport.text(t.getAreaName()));
			data.put(AccMonitorSupport.text(t.getDevAlias()) + "(" + AccMonitorSupport.text(t.getDevSn()) + ")");
			data.put(AccMonitorSupport.text(t.getEventPointName()));
			data.put(AccMonitorSupport.text(t.getEventName()));
			data.put(AccMonitorSupport.text(t.getCardNo()));
			data.put(AccMonitorSupport.personName(t));
			data.put(AccMonitorSupport.text(t.getReaderName()));
			data.put(AccMonitorSupport.text(t.getVerifyModeName()));
			data.put(AccMonitorSupport.text(userImage));
			data.put(AccMonitorSupport.text(t.getEventNo()));
			data.put(AccMonitorSupport.text(t.getDeptName()));
			data.put(AccMonitorSupport.text(t.getPin()));
			JSONObject row = new JSONObject();
			AccMonitorSupport.put(row, "id", t.getId());
			AccMonitorSupport.put(row, "data", data);
			AccMonitorSupport.put(row, "userdata", AccMonitorSupport.put(new JSONObject(), "status", level));
			rows.put(row);
		}
		return AccMonitorSupport.put(new JSONObject(), "rows", rows);
	}

	static short eventNo(AccTransaction t) {
		return t.getEventNo() == null ? 0 : t.getEventNo().shortValue();
	}

	private static String doorValue(String values, int index) {
		if (values == null || index < 0) {
			return "0";
		}
		String[] parts = values.split(",");
		return index < parts.length && !parts[index].trim().isEmpty() ? parts[index].trim() : "0";
	}
}
