package com.velsania.manager;

import com.alteto.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's report, posted at once through the SDK's log pipeline.
 */
public final class EventReporter {
	private static EventReporter instance;

	public static EventReporter getInstance() {
		if (instance == null) {
			instance = new EventReporter();
		}
		return instance;
	}

	public final void report(String userId, String userName) {
		JSONObject data = new JSONObject();
		try {
			data.put("userid", userId);
			data.put("username", userName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKManager.getInstance().add("gamereport", data.toString(), true);
	}
}
