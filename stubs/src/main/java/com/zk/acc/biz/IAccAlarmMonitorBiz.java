/* Stand-in for the access-control platform's alarm monitor biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.auth.entity.AuthUser;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;

public interface IAccAlarmMonitorBiz {
	List getAlarmEventList(String timestamp);

	JSONObject getEventData(String clientId, String userImage, AuthUser authUser);

	void ackAlarm(String ids);
}
