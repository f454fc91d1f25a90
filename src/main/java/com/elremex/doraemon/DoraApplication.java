/*
 * Registers the application with SDKCore when the process starts, before any activity is created.
 */
package com.elremex.doraemon;

import android.app.Application;

import cn.uc.paysdk.SDKCore;

public class DoraApplication extends Application {	
	public void onCreate(){
		super.onCreate();
		SDKCore.registerEnvironment(this);
	}
}
