package com.velsania.iapsdk.mobile;

import android.app.Activity;

import com.velsania.iapsdk.IapSdkManager;

/**
 * The carrier's own billing (its SDK is not part of this build): orders go through IapSdkManager.
 */
public final class MobilePaymentManager extends IapSdkManager {

	private static MobilePaymentManager instance = null;

	private Activity activity;

	private MobilePaymentManager(Activity activity) {
		this.activity = activity;
	}

	public static MobilePaymentManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new MobilePaymentManager(activity);
		}
		return instance;
	}
}
