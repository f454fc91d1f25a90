/*
 * Reports the kind of the active network and whether it is usable, using the ConnectivityManager
 * from a context taken from InnerSDK.getActivity() when the class loads.
 */
package com.velsania.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velsania.InnerSDK;

public final class NetworkUtils {
	static Context appContext;

	static {
		appContext = InnerSDK.getActivity();
	}

	/**
	 * Returns the lowercase APN extra info for mobile, "wifi" for wifi, and "" otherwise.
	 */
	public static String getNetworkType() {
		String result = "";
		if (appContext != null) {
			ConnectivityManager connectivityManager = getConnectivityManager();
			if (connectivityManager != null) {
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					int type = activeNetInfo.getType();
					if (type == ConnectivityManager.TYPE_MOBILE) {
						if (activeNetInfo.getExtraInfo() != null)
							result = activeNetInfo.getExtraInfo().toLowerCase();
					} else if (type == ConnectivityManager.TYPE_WIFI) {
						result = "wifi";
					}
				}
			}
		}
		return result;
	}

	/**
	 * True only when an active network exists and is both connected and available. Roaming also
	 * gives true, so the roaming check does not change the result. appContext must already be set
	 * before this is called.
	 */
	public static boolean isNetworkAvailable() {
		boolean autoConnect = false;
		NetworkInfo networkInfo = getConnectivityManager()
				.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()
				&& networkInfo.isAvailable()) {
			if (networkInfo.isRoaming())
				autoConnect = true;
			else
				autoConnect = true;
		} else {
			autoConnect = false;
		}
		return autoConnect;
	}

	private static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) appContext
				.getSystemService("connectivity");
	}

}
