package com.velsania.iapsdk.listener;

import java.util.HashMap;

public interface IAPSdkInitCallBack {
	/** code: Constant.INIT_SUCCESS or INIT_FAILUER */
	void complete(int code, HashMap result);
}
