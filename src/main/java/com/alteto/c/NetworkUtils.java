/*
 * Reports the active network as "wifi", the lowercased extra info of a mobile network, or an empty
 * string for anything else.
 */
package com.alteto.c;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alteto.ConfigStore;

public final class NetworkUtils {
	/**
	 * Read once when the class loads, so if the store has no context yet, getNetworkType always
	 * returns "".
	 */
	static Context context = ConfigStore.instance.context;

	public static String getNetworkType() {
		String networkType = "";
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null) {
					if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
						if (info.getExtraInfo() != null)
							networkType = info.getExtraInfo().toLowerCase();
					} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
						networkType = "wifi";
					}
				}
			}
		}
		return networkType;
	}
}
