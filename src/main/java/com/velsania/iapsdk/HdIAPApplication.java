/*
 * Stores itself as a static singleton when the process starts and registers itself with SDKCore.
 */
package com.velsania.iapsdk;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class HdIAPApplication extends Application {
	private static HdIAPApplication instance;

	public static HdIAPApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		SDKCore.registerEnvironment(this);
    }
}
