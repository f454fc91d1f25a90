package com.velsania.iapsdk.telecom;

import android.app.Activity;

import com.velsania.iapsdk.IapSdkManager;

/**
 * The carrier's own billing (its SDK is not part of this build): orders go through IapSdkManager.
 */
public final class TelecomPaymentManager extends IapSdkManager {

	private static TelecomPaymentManager instance = null;

	private Activity activity;

	private TelecomPaymentManager(Activity activity) {
		this.activity = activity;
	}

	public static TelecomPaymentManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new TelecomPaymentManager(activity);
		}
		return instance;
	}
}
