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

/**
 * Device properties, most of them cached in static fields after the first successful read.
 */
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
	 * Formatted as width|height in pixels, for example "1080|1920".
	 */
	public static String getScreenResolution(Context paramContext) {
		String str;
		if (screenResolution != null) {
			str = screenResolution;
		} else {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			((WindowManager) paramContext.getSystemService("window"))
					.getDefaultDisplay().getMetrics(localDisplayMetrics);
			str = localDisplayMetrics.widthPixels + "|"
					+ localDisplayMetrics.heightPixels;
			screenResolution = str;
		}
		return str;
	}

	/**
	 * Diagonal in inches from the pixel size and densityDpi. For example, 1080x1920 at 480 dpi
	 * gives 2.25 and 4.0, so about 4.59.
	 */
	public static String getScreenInches(Context paramContext) {
		String str;
		if (screenInches != null) {
			str = screenInches;
		} else {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			((WindowManager) paramContext.getSystemService("window"))
					.getDefaultDisplay().getMetrics(localDisplayMetrics);
			int i = localDisplayMetrics.widthPixels;
			int j = localDisplayMetrics.heightPixels;
			int k = localDisplayMetrics.densityDpi;
			float f1 = (float) i / k;
			float f2 = (float) j / k;
			double d = Math.sqrt(f1 * f1 + f2 * f2);
			str = String.valueOf(d);
			screenInches = str;
		}
		return str;
	}

	public static String getDeviceId(Context paramContext) {
		String str;
		if (deviceId != null) {
			str = deviceId;
		} else {
			str = ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
			// An all-zero id or the "sdk" model is replaced with "000000", so emulators still get
			// a non-empty value.
			if (("000000000000000".equals(str)) || ("sdk".equalsIgnoreCase(Build.MODEL)))
				str = "000000";
			if (TextUtils.isEmpty(str))
				str = "";
			deviceId = str;
		}
		return str;
	}

	/**
	 * Truncated to at most 15 characters. A null result becomes "" before the length check.
	 */
	public static String getSubscriberId(Context paramContext) {
		String str;
		if (subscriberId != null) {
			str = subscriberId;
		} else {
			str = ((TelephonyManager)paramContext.getSystemService("phone")).getSubscriberId();
			if (TextUtils.isEmpty(str))
				str = "";
			if (str.length() > 15)
				str = str.substring(0, 15);
			subscriberId = str;
		}
		return str;
	}

	/**
	 * Returns "" when no address can be read.
	 */
	public static String getMacAddress(Context paramContext) {
		String str1 = "";
		WifiManager localWifiManager = (WifiManager) paramContext
				.getSystemService("wifi");
		WifiInfo localWifiInfo = (localWifiManager == null) ? null
				: localWifiManager.getConnectionInfo();
		if (localWifiInfo != null) {
			str1 = localWifiInfo.getMacAddress();
		}
		// No address yet: switch wifi on to read it, then switch it off again if it was off.
		if (TextUtils.isEmpty(str1) && localWifiManager != null) {
			boolean wasEnabled = localWifiManager.isWifiEnabled();
			try {
				if (!wasEnabled)
					localWifiManager.setWifiEnabled(true);
			} catch (Exception localException1) {
				localException1.printStackTrace();
			}
			str1 = localWifiManager.getConnectionInfo().getMacAddress();
			try {
				if (!wasEnabled)
					localWifiManager.setWifiEnabled(false);
			} catch (Exception localException2) {
			}
		}
		String str2;
		if (TextUtils.isEmpty(str1))
			str2 = "";
		else
			str2 = str1;
		return str2;
	}

	/**
	 * Returns "" instead of null.
	 */
	public static String getAndroidId(Context paramContext) {
		String str1 = Settings.Secure.getString(
				paramContext.getContentResolver(), "android_id");
		String str2;
		if (!TextUtils.isEmpty(str1))
			str2 = str1;
		else
			str2 = "";
		return str2;
	}

	/**
	 * Not cached: it queries the telephony service on every call. Returns "" when the number is
	 * empty.
	 */
	public static String getPhoneNumber(Context paramContext) {
		phoneNumber = ((TelephonyManager) paramContext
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
