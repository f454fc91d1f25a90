package com.velsania.iapsdk.util;

import android.app.Activity;

import com.velsania.device.HttpRequest;
import com.velsania.device.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers the saved account with the pay service and keeps the token it answers.
 */
public final class RegisterHelper {

	public static void register(final Activity ctx) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("s", PreferenceUtil.getString("s", "", ctx, "config").replace("+", "%2B"));
		params.put("username", PreferenceUtil.getString("username", "", ctx, "config"));
		params.put("password", PreferenceUtil.getString("password", "", ctx, "config"));
		new HttpRequest("http://api.paysvc.example/index.php?r=auth/register",
				PreferenceUtil.buildParams(params), "POST", new ResultCallback() {
					@Override
					public void onResult(Object result) {
						saveToken(ctx, result);
					}
				}).execute();
	}

	/** Keeps access_token, user_id and gameuserid of an answer with code 1. */
	static boolean saveToken(Activity ctx, Object result) {
		try {
			JSONObject answer = new JSONObject(String.valueOf(result));
			if (answer.optInt("code") != 1) {
				return false;
			}
			JSONObject data = answer.getJSONObject("result");
			String[] keys = { "access_token", "user_id", "gameuserid" };
			for (String key : keys) {
				if (!data.isNull(key)) {
					PreferenceUtil.putString(key, data.getString(key), ctx, "config");
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
