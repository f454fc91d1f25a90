/*
 * Static bridge between the game and the payment SDK, Unity and Baidu statistics. init stores the
 * activity and starts the SDK. login and buy report progress and results to a Unity object by name
 * through DoFunction, which sends nothing unless init_unity is set. The BDService methods record
 * events only when init_baidu is set. All state is static, so the activity from the latest init
 * call is the one that orders and statistics use.
 */
package com.elremex.doraemon;

import android.app.Activity;

import com.baidu.mtjstatsdk.StatSDKService;
import com.velsania.WinAdsSDK;
import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.listener.IAPSdkInitCallBack;
import com.velsania.iapsdk.listener.IAPSdkPayCallBack;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

public class SDKTool {
	
	static String APP_KEY = "YOUR_BAIDU_APP_KEY";
	
	/**
	 * Name of the Unity object that receives DoFunction messages; SetMsgReciver replaces it.
	 */
	static String GAME_OBJECT_NAME = "android_recv";
	
	static String Recharge="RechargeResult";
	
	static String Loginc="LogincSuccess";
	
	public static boolean show_log = false;
	public static boolean init_baidu = false;
	public static boolean init_unity = false;
	
	static String user_account;
	
	/**
	 * Set by init; buy and the BDService methods use it, so init must run first.
	 */
	static Activity act;
	
	public static void init(Activity activity,IAPSdkInitCallBack cb){
		act=activity;
		WinAdsSDK.init(activity,cb);
	}
	
	public static void login(String account){
		System.out.println("SDKTool.login()");
		user_account=account;
		WinAdsSDK hodo=WinAdsSDK.getInstance();
		if(hodo!=null)hodo.setAccount(account);
		
		System.out.println("SDKTool.login()1");
		// Defaults to 5 when the SDK instance is null or its operator is negative; getOperator
		// returning 2 sends SetOperatorID with 2.
		int Operator = 5;
		if(hodo!=null && hodo.getOperator()>=0){
			Operator=hodo.getOperator();
		}
		DoFunction("SetOperatorID",Integer.toString(Operator));
		DoFunction(Loginc, user_account);
		System.out.println("SDKTool.login()2");
	}
	
	/**
	 * Sends Paying with idx before ordering; the SDK callback later sends RechargeResult. Lists
	 * are idx,u,code,result on success, idx,d,code on failure and idx,d on cancel, so idx 7 with d
	 * 30 cancelled sends 7,30.
	 */
	public static void buy(String idx,String orderid,String u,String d){
		final String _idx = idx;
		final String _u = u;
		final String _d = d;
		final String cpParams = orderid;
		DoFunction("Paying",idx);
		HDPaymentInfo paymentInfo = new HDPaymentInfo(orderid, idx,cpParams, new IAPSdkPayCallBack() {
			@Override
			public void onPaySuccess(int code, HashMap result) {
				String vlist = _idx+","+_u+","+Integer.toString(code)+","+result.get("result");
				DoFunction(Recharge, vlist);
			}
			
			@Override
			public void onPayFailed(int code, HashMap result) {
				Log("MainActivity.getPaymentInfo(...).onPayFailed()_____"+result.toString());
				BDServiceEvt("PayFailed",_idx,1);
				DoFunction(Recharge, _idx+","+_d+","+Integer.toString(code));
			}
			
			@Override
			public void onPayCancel(int code, HashMap result) {
				BDServiceEvt("PayCancel",_idx,1);
				DoFunction(Recharge, _idx+","+_d);
			}
        });
		WinAdsSDK.getInstance().order(paymentInfo, act);
	}
	
	public static void DoFunction(final String funname,final String funparams) {
		if (init_unity) {
			// Sends the method name and a single string argument to the named object.
			UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, funname, funparams);
		}
	}
	
	public static void Log(String msg){
		if(show_log){
			System.out.println(msg);
		}
	}
	
	public static void SetMsgReciver(String objname){
		GAME_OBJECT_NAME=objname;
	}
	
	public static void BDServiceEvt(String evtid,String label, int arg) {
		if (init_baidu) {
			StatSDKService.onEvent(act, evtid, label, arg, APP_KEY);
		}
	}
	
	public static void BDServiceEvtStart(String evtid,String label) {
		if (init_baidu) {
			StatSDKService.onEvent(act, evtid, label, APP_KEY);
		}
	}
	
	public static void BDServiceEvtEnd(String evtid,String label) {
		if (init_baidu) {
			StatSDKService.onEventEnd(act, evtid, label, APP_KEY);
		}
	}
	
	public static void BDServiceEvtDuration(String evtid,String label, int milliseconds) {
		if (init_baidu) {
			StatSDKService.onEventDuration(act, evtid, label,milliseconds, APP_KEY);
		}
	}
}
