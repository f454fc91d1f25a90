package com.velsania.iapsdk.util;

import android.util.Log;

public final class Logger {
	public static void log(String msg) {
		Log.i("WinAdsSDK", String.valueOf(msg));
	}
}
