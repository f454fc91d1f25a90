/*
 * Manager that blocks payment without contacting the server. Every order fails at once through the
 * payment listener, isHavedPayCode reports false and setAccount does nothing, so neither
 * registration nor the token check starts. The other overrides only call the IapSdkManager
 * versions.
 */
package com.velsania.iapsdk;

import android.app.Activity;
import android.content.Context;

import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.listener.IAPSdkExitCallBack;

import java.util.HashMap;

/**
 * 此计费方式，直接屏蔽此渠道，不发起注册and订单
 */
public final class SimPaymentManager extends IapSdkManager {
	
	private static SimPaymentManager instance = null;
    
    private Activity activity;
    
    private SimPaymentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazy singleton: it keeps the activity from the first call and ignores the argument on later
     * calls.
     */
    public static SimPaymentManager getInstance(Activity activity) {
        if (instance == null) {
        	instance = new SimPaymentManager(activity);
        }
        return instance;
    }	
	
	@Override
	public final void addLog(String moduleName, String logContent, boolean needCommit) {
		super.addLog(moduleName, logContent, needCommit);
	}

	@Override
	public final void addLog(String moduleName, boolean needCommit) {
		super.addLog(moduleName, needCommit);
	}

	@Override
	public final void clearLog() {
		super.clearLog();
	}

	@Override
	public final void commitLog() {
		super.commitLog();
	}

	@Override
	public final void destory() {
		super.destory();
	}

	@Override
	public final void exit(IAPSdkExitCallBack exitCallBack) {
		super.exit(exitCallBack);
	}

	@Override
	public final String getHdChannelId(Context ctx) {
		return super.getHdChannelId(ctx);
	}

	@Override
	public final boolean isHavedPayCode(String payPointCode){
		return false;
	}
	
	@Override
	public final void moreGame() {
		super.moreGame();
	}

	@Override
	public final void order(HDPaymentInfo data, Activity activity) {
		// Fails with code -1, the same value as UNKOWNSIM, plus a result message, and calls the
		// listener on the caller's thread before returning.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("result", "SIM卡不存在");
		data.getPaymentListener().onPayFailed(-1, map);
		return;
	}
	
	@Override
	public final void setAccount(String account) {
		
	}	
}
