/* Stand-in for the access-control platform's real-time monitor biz; not part of the docking module. */
package com.zk.acc.biz;

import com.zk.auth.entity.AuthUser;

import org.codehaus.jettison.json.JSONObject;

public interface IAccRTMonitorBiz {
	JSONObject getDevStateData(String timestamp);

	String operateDoor(String type, String interval, String doorIds);

	JSONObject getEventData(String clientId, String userImage, AuthUser authUser);
}
