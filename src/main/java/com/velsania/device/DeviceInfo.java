/*
 * Reads hardware, telephony and locale details through Android system services and returns them as
 * strings, turning null or empty results into "". Language, screen size, screen inches, device id
 * and subscriber id are cached in static fields after the first read, so later calls ignore
 * changes such as rotation. The MAC address and Android id are read fresh each time, and the phone
 * number field is overwritten on each call.
 */
package com.velsania.device;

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

public final class DeviceInfo {
	private static String screenResolution = null;
	private static String screenInches = null;
	private static String language = null;
	private static String deviceId = null;
	private static String subscriberId = null;
	private static String phoneNumber = "";

	public static String getLanguage() {
		if (language != null)
			return language;
		String str = Locale.getDefault().getLanguage();
		language = str;
		return str;
	}

	/**
	 * Formats the size as "width|height" in pixels, such as "1080|1920", measured in the
	 * orientation current at the first call.
	 */
	public static String getScreenResolution(Context context) {
		String str;
		if (screenResolution != null) {
			str = screenResolution;
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService("window"))
					.getDefaultDisplay().getMetrics(dm);
			str = dm.widthPixels + "|"
					+ dm.heightPixels;
			screenResolution = str;
		}
		return str;
	}

	public static String getScreenInches(Context context) {
		String str;
		if (screenInches != null) {
			str = screenInches;
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) context.getSystemService("window"))
					.getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			int dpi = dm.densityDpi;
			// Finds the diagonal from pixels over densityDpi: 1080x1920 at 480 dpi gives 2.25 and
			// 4.0 inches, and sqrt(21.0625) is about 4.59.
			float x = (float) width / dpi;
			float y = (float) height / dpi;
			double inches = Math.sqrt(x * x + y * y);
			str = String.valueOf(inches);
			screenInches = str;
		}
		return str;
	}

	public static String getDeviceId(Context context) {
		String str;
		if (deviceId != null) {
			str = deviceId;
		} else {
			str = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
			// An all-zero id or the model "sdk" is replaced by "000000", and a null id becomes "".
			if (("000000000000000".equals(str)) || ("sdk".equalsIgnoreCase(Build.MODEL)))
				str = "000000";
			if (TextUtils.isEmpty(str))
				str = "";
			deviceId = str;
		}
		return str;
	}

	public static String getSubscriberId(Context context) {
		String str;
		if (subscriberId != null) {
			str = subscriberId;
		} else {
			str = ((TelephonyManager)context.getSystemService("phone")).getSubscriberId();
			if (TextUtils.isEmpty(str))
				str = "";
			// A 16-character id keeps only its first 15 characters, indexes 0 to 14.
			if (str.length() > 15)
				str = str.substring(0, 15);
			subscriberId = str;
		}
		return str;
	}

	/**
	 * Not cached, so each call that finds no address may switch wifi on and back off.
	 */
	public static String getMacAddress(Context context) {
		String mac = "";
		WifiManager wifiManager = (WifiManager) context
				.getSystemService("wifi");
		WifiInfo wifiInfo = (wifiManager == null) ? null
				: wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			mac = wifiInfo.getMacAddress();
		}
		// No address yet: switch wifi on to read it, then switch it off again if it was off.
		if (TextUtils.isEmpty(mac) && wifiManager != null) {
			boolean wasEnabled = wifiManager.isWifiEnabled();
			try {
				if (!wasEnabled)
					wifiManager.setWifiEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mac = wifiManager.getConnectionInfo().getMacAddress();
			try {
				if (!wasEnabled)
					wifiManager.setWifiEnabled(false);
			} catch (Exception e) {
			}
		}
		String result;
		if (TextUtils.isEmpty(mac))
			result = "";
		else
			result = mac;
		return result;
	}

	/**
	 * Returns "" when the setting is null or empty.
	 */
	public static String getAndroidId(Context context) {
		String androidId = Settings.Secure.getString(
				context.getContentResolver(), "android_id");
		String result;
		if (!TextUtils.isEmpty(androidId))
			result = androidId;
		else
			result = "";
		return result;
	}

	/**
	 * The field is reassigned on every call, so it never serves as a cache, and a null from the
	 * telephony service becomes "".
	 */
	public static String getPhoneNumber(Context context) {
		phoneNumber = ((TelephonyManager) context
				.getSystemService("phone")).getLine1Number();
		String str;
		if (TextUtils.isEmpty(phoneNumber))
			str = "";
		else
			str = phoneNumber;
		phoneNumber = str;
		return phoneNumber;
	}
}
