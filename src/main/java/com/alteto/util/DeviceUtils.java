package com.alteto.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;

public final class DeviceUtils {

	
	private static String screenSize=null;
	private static String screenDiagonal=null;
	private static String language = null;

	public static String getLanguage() {
		if (language != null) {
			return language;
		}
		language = Locale.getDefault().getLanguage();
		return language;
	}

	public static String getScreenSize(Context context) {
		if (screenSize != null) {
			return screenSize;
		}
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		screenSize=dm.widthPixels + "|" + dm.heightPixels; 
		return screenSize;
	}

	public static String getScreenDiagonal(Context context) {
		if (screenDiagonal != null) 
			return screenDiagonal;

		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		float x = ((float) dm.widthPixels / dm.densityDpi);
		float y = ((float) dm.heightPixels / dm.densityDpi);
		double screenInches = Math.sqrt(x * x + y * y); 
		screenDiagonal=String.valueOf(screenInches);
		return screenDiagonal;
	}
	
	private static String deviceId = null;

	public static String getDeviceId(Context context) {
		
		if (deviceId != null) {
			return deviceId;
		}
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		if ("000000000000000".equals(deviceId) || "sdk".equalsIgnoreCase(Build.MODEL)) {
			deviceId = "000000";
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "";
		}
		DeviceUtils.deviceId = deviceId;
		return deviceId;
	}

	private static String subscriberId = null;

	public static String getSubscriberId(Context context) {
		
		if (subscriberId != null) {
			return subscriberId;
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = tm.getSubscriberId();
		if (TextUtils.isEmpty(subscriberId)) {
			subscriberId = "";
		}
		if (subscriberId.length() > 15) {
			subscriberId = subscriberId.substring(0, 15);
		}
		DeviceUtils.subscriberId = subscriberId;
		return subscriberId;
	}

	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = null == wm ? null : wm.getConnectionInfo();
		String wifiName = null == wi ? "" : wi.getMacAddress();
		// 无mac结果
		if (StringUtils.isEmpty(wifiName) && wm != null) {
			boolean wasEnabled = wm.isWifiEnabled();
			try {
				if (!wasEnabled) {
					wm.setWifiEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			wifiName = wm.getConnectionInfo().getMacAddress();
			try {
				if (!wasEnabled)
					wm.setWifiEnabled(false);
			} catch (Exception e) {
			}
		}
		return !StringUtils.isEmpty(wifiName) ? wifiName : "";
	}

	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return TextUtils.isEmpty(androidId) ? "" : androidId;
	}
}
