package com.velsania.iapsdk.listener;

import java.util.HashMap;

public interface IAPSdkPayCallBack {
	void onPaySuccess(int code, HashMap result);

	void onPayFailed(int code, HashMap result);

	void onPayCancel(int code, HashMap result);
}
