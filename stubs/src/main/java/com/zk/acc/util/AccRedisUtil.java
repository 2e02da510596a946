/* Stand-in for the access-control platform's acc cache helper; not part of the docking module. */
package com.zk.acc.util;

import com.zk.common.util.Redis;

import org.codehaus.jettison.json.JSONObject;

public class AccRedisUtil {
	public static JSONObject getJson(String key) {
		return Redis.getInstance().getJson(key);
	}

	public static void setJson(String key, JSONObject json) {
		Redis.getInstance().setJson(key, json);
	}
}
