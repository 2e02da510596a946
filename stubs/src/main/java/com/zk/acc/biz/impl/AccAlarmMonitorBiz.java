/* Stand-in for the access-control platform's alarm monitor biz; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccAlarmMonitorBiz;
import com.zk.acc.biz.IAccDeviceEventBiz;
import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.entity.AuthUser;
import com.zk.bll.util.BllCommonUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class AccAlarmMonitorBiz implements IAccAlarmMonitorBiz {
	private static final String UNACKED_ALARMS = "select t from AccTransaction t where t.acknowledged = false" + AccDeviceEventBiz.ALARM_CONDITION;

	public static volatile List allAlarmEventList = new ArrayList<AccTransaction>();

	@Autowired
	private IAccTransactionBiz accTransactionBiz;
	@Autowired
	private IAccDeviceEventBiz accDeviceEventBiz;

	private final Map<String, Integer> clientCursors = new ConcurrentHashMap<String, Integer>();

	@SuppressWarnings("unchecked")
	@Override
	public List getAlarmEventList(String timestamp) {
		refreshAllAlarms();
		if (!AccMonitorSupport.isTimestamp(timestamp)) {
			return new ArrayList<AccTransaction>(allAlarmEventList);
		}
		return accTransactionBiz.find(UNACKED_ALARMS + " and t.eventTime <= ? order by t.eventTime desc, t.id desc",
			new Date(Long.parseLong(timestamp)));
	}

	@Override
	public JSONObject getEventData(String clientId, String userImage, AuthUser authUser) {
		JSONArray rows = new JSONArray();
		List<AccTransaction> alarms = AccMonitorSupport.newEvents(accTransactionBiz, clientCursors, clientId, authUser,
			" and t.acknowledged = false" + AccDeviceEventBiz.ALARM_CONDITION);
		for (AccTransaction t : alarms) {
			String level = AccMonitorSupport.levelName(accDeviceEventBiz.getDefaultEventTypeById(AccRTMonitorBiz.eventNo(t)));
			JSONArray data = new JSONArray();
			data.put(AccMonitorSupport.text(t.getId()));
			data.put(AccMonitorSupport.time(t.getEventTime()));
			data.put(AccMonitorSupport.text(t.getDevAlias()));
			data.put(AccMonitorSupport.text(t.getEventPointName()));
			data.put(AccMonitorSupport.text(t.getEventName()));
			data.put(level);
			data.put(AccMonitorSupport.text(t.getDevSn()));
			data.put(AccMonitorSupport.text(t.getAreaName()));
			data.put(AccMonitorSupport.text(t.getCardNo()));
			data.put(AccMonitorSupport.text(t.getReaderName()));
			data.put(AccMonitorSupport.text(t.getVerifyModeName()));
			data.put(AccMonitorSupport.text(t.getEventNo()));
			data.put(AccMonitorSupport.text(t.getPin()));
			data.put(AccMonitorSupport.personName(t));
			JSONObject row = new JSONObject();
			AccMonitorSupport.put(row, "id", AccMonitorSupport.text(t.getId()));
			AccMonitorSupport.put(row, "data", data);
			AccMonitorSupport.put(row, "userdata", AccMonitorSupport.put(new JSONObject(), "status", level));
			rows.put(row);
		}
		refreshAllAlarms();
		return AccMonitorSupport.put(new JSONObject(), "rows", rows);
	}

	@Override
	public void ackAlarm(String ids) {
		for (Integer id : BllCommonUtil.strToIntegerArray(ids)) {
			AccTransaction t = accTransactionBiz.get(id);
			if (t != null && !Boolean.TRUE.equals(t.getAcknowledged())) {
				t.setAcknowledged(Boolean.TRUE);
				accTransactionBiz.merge(t);
			}
		}
		refreshAllAlarms();
	}

	@PostConstruct
	private void refreshAllAlarms() {
		allAlarmEventList = new ArrayList<AccTransaction>(accTransactionBiz.find(UNACKED_ALARMS + " order by t.eventTime desc, t.id desc"));
	}
}
