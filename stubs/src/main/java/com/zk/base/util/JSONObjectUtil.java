/* Stand-in for the access-control platform's JSON helper; not part of the docking module. */
package com.zk.base.util;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class JSONObjectUtil {
	public static JSONObject setToJson(JSONObject json, String key, Object value) {
		JSONObject target = json == null ? new JSONObject() : json;
		try {
			target.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return target;
	}
}
