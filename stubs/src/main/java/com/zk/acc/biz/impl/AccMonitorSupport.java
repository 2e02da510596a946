/* Stand-in for the access-control platform's shared helpers of the monitor and filter bizzes; not part of the docking module. */
package com.zk.acc.biz.impl;

import com.zk.acc.biz.IAccTransactionBiz;
import com.zk.acc.entity.AccTransaction;
import com.zk.auth.entity.AuthUser;
import com.zk.base.entity.BaseArea;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

class AccMonitorSupport {
	static final int MAX_EVENT_ROWS = 100;

	private AccMonitorSupport() {
	}

	static boolean isSuperuser(AuthUser user) {
		return user != null && Boolean.TRUE.equals(user.getIsSuperuser());
	}

	static Set<Integer> areaIds(AuthUser user) {
		Set<Integer> ids = new LinkedHashSet<Integer>();
		if (user != null && user.getAreaSet() != null) {
			for (BaseArea area : user.getAreaSet()) {
				if (area.getId() != null) {
					ids.add(area.getId());
				}
			}
		}
		return ids;
	}

	static String deviceScope(AuthUser user, String devIdPath) {
		if (isSuperuser(user)) {
			return "";
		}
		Set<Integer> areaIds = areaIds(user);
		if (areaIds.isEmpty()) {
			return " and 1 = 0";
		}
		return " and " + devIdPath + " in (select d.id from AccDevice d where d.areaId in (" + StringUtils.join(areaIds, ",") + "))";
	}

	static boolean isTimestamp(String value) {
		return value != null && value.matches("\\d{1,18}");
	}

	@SuppressWarnings("unchecked")
	static List<AccTransaction> newEvents(IAccTransactionBiz accTransactionBiz, Map<String, Integer> cursors, String clientId, AuthUser user,
		String condition) {
		String key = clientId == null ? "" : clientId.trim();
		String where = condition + deviceScope(user, "t.devId");
		List<AccTransaction> rows;
		if (isTimestamp(key)) {
			rows = accTransactionBiz.find("select t from AccTransaction t where t.eventTime > ?" + where + " order by t.eventTime desc, t.id desc",
				new Date(Long.parseLong(key)));
		} else {
			Integer cursor = cursors.get(key);
			rows = accTransactionBiz.find("select t from AccTransaction t where t.id > ?" + where + " order by t.id desc",
				cursor == null ? Integer.valueOf(0) : cursor);
			if (!key.isEmpty() && !rows.isEmpty()) {
				cursors.put(key, rows.get(0).getId());
			}
		}
		return rows.size() > MAX_EVENT_ROWS ? new ArrayList<AccTransaction>(rows.subList(0, MAX_EVENT_ROWS)) : rows;
	}

	static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	static String time(Date date) {
		return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	static String personName(AccTransaction t) {
		return (text(t.getName()) + " " + text(t.getLastName())).trim();
	}

	static String levelName(short level) {
		return level == AccDeviceEventBiz.NORMAL ? "normal" : level == AccDeviceEventBiz.WARNING ? "warning" : "alarm";
	}

	static JSONObject put(JSONObject json, String key, Object value) {
		try {
			return json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
