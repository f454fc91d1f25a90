/*
 * Supplies app-level identifiers: a device UUID that is derived once and saved through InnerSDK's
 * config, and the channel id, app id, version, label and package name read from the package
 * manager. The static initializer takes its context from InnerSDK.getActivity() when the class
 * first loads, and the no-argument getters use that context. The ids are cached in static fields
 * after the first read.
 */
package com.velsania.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.velsania.InnerSDK;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfo {
	private static String uuid = null;
	private static String channelId;
	private static String appId;

	public static String customTag = "";
	public static String extraInfo = "";
	static Context appContext;

	static {
		appContext = InnerSDK.getActivity();
	}

	// Reads the saved id, or derives one from the device identifiers and saves it.
	public static String getDeviceUuid() {
		// When any of the three device identifiers is empty, nothing is stored and the method
		// returns null, so the next call tries again.
		if (TextUtils.isEmpty(uuid)) {
			String saved = InnerSDK.getConfig("UUID", "");
			if (TextUtils.isEmpty(saved)) {
				String androidId = DeviceInfo.getAndroidId(appContext);
				String mac = DeviceInfo.getMacAddress(appContext);
				String deviceId = DeviceInfo.getDeviceId(appContext);
				if (!TextUtils.isEmpty(androidId) && !TextUtils.isEmpty(deviceId)
						&& !TextUtils.isEmpty(mac)) {
					// The high half is the Android id hash. The low half puts the MAC hash in its
					// upper 32 bits and the device id hash in its lower 32 bits.
					UUID deviceUuid = new UUID(androidId.hashCode(), ((long) mac.hashCode() << 32) | (deviceId.hashCode() & 0xffffffffL));
					uuid = deviceUuid.toString();
					InnerSDK.putConfig("UUID", uuid);
				}
			} else {
				uuid = saved;
			}
		}
		return uuid;
	}

	/**
	 * Shares the channelId cache with the no-argument overload, so whichever runs first fixes the
	 * value for both.
	 */
	public static String getChannelId(Context context) {
		if (channelId == null) {
			channelId = readMetaData(context, "HDChannelId");
		}
		return channelId;
	}

	/**
	 * Any exception, including a missing metaData bundle, yields "". Non-string values come back
	 * through toString, so a numeric entry returns its digits.
	 */
	public static String readMetaData(Context context, String tag) {
		Object tagValue = null;
		try {
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				tagValue = applicationInfo.metaData.get(tag);
			}
		} catch (Exception e) {
		}
		if (tagValue == null) {
			tagValue = "";
		}
		return tagValue.toString();
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e("AppUtils", "GET PACKAGE VERSION FAILED!");
		}
		return versionName;
	}

	/**
	 * Returns null for null or malformed JSON. Nested values are stored as their JSON text by
	 * getString.
	 */
	public static Map parseJsonToMap(String json) {
		HashMap result = null;
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				Iterator keys = jsonObject.keys();
				HashMap map = new HashMap();
				while (keys.hasNext()) {
					String key = keys.next().toString();
					String value = jsonObject.getString(key);
					map.put(key, value);
				}
				result = map;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static void setCustomTag(String value) {
		customTag = value;
	}

	public static String getAppName() {
		String result;
		try {
			PackageManager pm = appContext.getApplicationContext()
					.getPackageManager();
			ApplicationInfo info = pm
					.getApplicationInfo(appContext.getPackageName(), 0);
			result = (String) pm
					.getApplicationLabel(info);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

	/**
	 * An absent entry caches "" rather than null, so the manifest is read at most once.
	 */
	public static String getAppId() {
		if (appId == null) {
			appId = readMetaData(appContext, "HDAppId");
		}
		return appId;
	}

	public static String getChannelId() {
		if (channelId == null) {
			channelId = readMetaData(appContext, "HDChannelId");
		}
		return channelId;
	}

	public static String getPackageId() {
		return appContext.getPackageName();
	}

	public static String getSdkVersion() {
		return "2.4";
	}
}
