/* Stand-in for the access-control platform's Redis client: an in-memory key/value store of one process; not part of the docking module. */
package com.zk.common.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class Redis {
	private static final Redis INSTANCE = new Redis();

	/**
	 * Keys here never expire, unlike Redis keys, which can carry a time to live.
	 */
	private final Map<String, String> store = new ConcurrentHashMap<String, String>();

	private Redis() {
	}

	public static Redis getInstance() {
		return INSTANCE;
	}

	public boolean exists(String key) {
		return store.containsKey(key);
	}

	public String set(String key, String value) {
		if (value == null) {
			store.remove(key);
		} else {
			store.put(key, value);
		}
		return "OK";
	}

	public String get(String key) {
		return store.get(key);
	}

	public long del(String... keys) {
		long removed = 0;
		for (String key : keys) {
			if (store.remove(key) != null) {
				removed++;
			}
		}
		return removed;
	}

	public String setJson(String key, JSONObject json) {
		return set(key, json == null ? null : json.toString());
	}

	public JSONObject getJson(String key) {
		String text = store.get(key);
		if (text == null) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IllegalStateException("value of " + key + " is not a JSON object", e);
		}
	}
}
