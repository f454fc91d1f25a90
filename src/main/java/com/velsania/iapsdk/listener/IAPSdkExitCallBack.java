package com.velsania.iapsdk.listener;

public interface IAPSdkExitCallBack {
	void exit();

	void cancel();
}
