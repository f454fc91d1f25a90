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

/**
 * Static app and device identity values, cached in static fields after the first lookup.
 */
public final class AppInfo {
	private static String uuid = null;
	private static String channelId;
	private static String appId;

	public static String customTag = "";
	public static String extraInfo = "";
	static Context appContext;

	static {
		InnerSDK.getInnerSDK();
		appContext = InnerSDK.getActivity();
	}

	// Reads the saved id, or derives one from the device identifiers and saves it.
	public static String getDeviceUuid() {
		if (TextUtils.isEmpty(uuid)) {
			InnerSDK.getInnerSDK();
			String saved = InnerSDK.getConfig("UUID", "");
			if (TextUtils.isEmpty(saved)) {
				String str1 = DeviceInfo.getAndroidId(appContext);
				String str2 = DeviceInfo.getMacAddress(appContext);
				String str3 = DeviceInfo.getDeviceId(appContext);
				if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str3)
						&& !TextUtils.isEmpty(str2)) {
					// The high half is the Android id hash. The low half puts the MAC hash in its
					// upper 32 bits and the device id hash in its lower 32 bits.
					UUID localUUID = new UUID(str1.hashCode(), ((long) str2.hashCode() << 32) | (str3.hashCode() & 0xffffffffL));
					uuid = localUUID.toString();
					InnerSDK.getInnerSDK();
					InnerSDK.putConfig("UUID", uuid);
				}
			} else {
				uuid = saved;
			}
		}
		return uuid;
	}

	/**
	 * Cached after the first call, including an empty result, so metadata added later is not seen.
	 */
	public static String getChannelId(Context context) {
		if (channelId == null) {
			channelId = readMetaData(context, "HDChannelId");
		}
		return channelId;
	}

	/**
	 * Returns "" when the key is missing, the app has no metadata bundle (the exception is
	 * swallowed), or the package lookup fails.
	 */
	public static String readMetaData(Context paramContext, String paramString) {
		Object localObject2 = null;
		try {
			ApplicationInfo applicationInfo = paramContext.getPackageManager()
					.getApplicationInfo(paramContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				localObject2 = applicationInfo.metaData.get(paramString);
			}
		} catch (Exception localException) {
		}
		if (localObject2 == null) {
			localObject2 = "";
		}
		return localObject2.toString();
	}

	/**
	 * Returns "" if the package lookup fails.
	 */
	public static String getVersionName(Context paramContext) {
		String localString = "";
		try {
			localString = paramContext.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(paramContext.getPackageName(), 0).versionName;
		} catch (Exception localException) {
			Log.e("AppUtils", "GET PACKAGE VERSION FAILED!");
		}
		return localString;
	}

	/**
	 * Returns null for null or malformed JSON. Every value is stored as its string form.
	 */
	public static Map parseJsonToMap(String paramString) {
		HashMap localHashMap = null;
		if (paramString != null) {
			try {
				JSONObject localJSONObject = new JSONObject(paramString);
				Iterator localIterator = localJSONObject.keys();
				HashMap map = new HashMap();
				while (localIterator.hasNext()) {
					String str2 = localIterator.next().toString();
					String str1 = localJSONObject.getString(str2);
					map.put(str2, str1);
				}
				localHashMap = map;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return localHashMap;
	}

	public static void setCustomTag(String value) {
		customTag = value;
	}

	/**
	 * Returns "" on any failure, including a null appContext or a label that is not a String.
	 */
	public static String getAppName() {
		String result;
		try {
			PackageManager localPackageManager = appContext.getApplicationContext()
					.getPackageManager();
			ApplicationInfo localApplicationInfo = localPackageManager
					.getApplicationInfo(appContext.getPackageName(), 0);
			result = (String) localPackageManager
					.getApplicationLabel(localApplicationInfo);
		} catch (Exception e) {
			e.printStackTrace();
			result = "";
		}
		return result;
	}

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
