package com.velsania.iapsdk.unicom;

import android.app.Activity;

import com.velsania.iapsdk.IapSdkManager;

/**
 * The carrier's own billing (its SDK is not part of this build): orders go through IapSdkManager.
 */
public final class UnicomPaymentManager extends IapSdkManager {

	private static UnicomPaymentManager instance = null;

	private Activity activity;

	private UnicomPaymentManager(Activity activity) {
		this.activity = activity;
	}

	public static UnicomPaymentManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new UnicomPaymentManager(activity);
		}
		return instance;
	}
}
