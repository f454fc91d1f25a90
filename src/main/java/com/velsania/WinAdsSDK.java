/*
 * Static entry that, in every init overload, builds the InnerSDK singleton, reads the saved
 * operator code and picks the concrete WinAdsSDK stored in sdk: SimPaymentManager for
 * UNCONNECT_NETWORK or UNKOWNSIM, otherwise IapSdkManager. Instance methods are empty defaults for
 * those subclasses to override, and destory forwards to the InnerSDK.
 */
package com.velsania;

import android.app.Activity;
import android.content.Context;

import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.Constant;
import com.velsania.iapsdk.IapSdkManager;
import com.velsania.iapsdk.SimPaymentManager;
import com.velsania.iapsdk.util.PreferenceUtil;
import com.velsania.iapsdk.listener.IAPSdkExitCallBack;
import com.velsania.iapsdk.listener.IAPSdkInitCallBack;

import java.util.ArrayList;
import java.util.List;

public class WinAdsSDK implements Constant {
	/**
	 * Holds five operator codes from Constant, filled once when the class loads.
	 */
	public static List operatorList = new ArrayList();
	static {
		operatorList.add(CHINA_MOBILE_MM);
		operatorList.add(CHINA_MOBILE_CMGAME);
		operatorList.add(CHINA_UNICOM_WOSTORE);
		operatorList.add(CHINA_TELECOM_EGAME);
		operatorList.add(UCSDK_PAY);

	}

	private static Activity mActivity;
	public static int operator = 0;
	public static final String TAG = "WinAdsSDK";
	public static WinAdsSDK sdk;
	private static InnerSDK innerSDK;

	/**
	 * Returns null until one of the init overloads has run.
	 */
	public static WinAdsSDK getInstance() {
		return sdk;
	}

	/**
	 * The overloads differ only in what initSdk receives: nothing, a screen rate or an init
	 * callback. InnerSDK is initialized before the operator lookup; a second init keeps the first
	 * InnerSDK but picks sdk again.
	 */
	public static void init(Activity activity) {
		mActivity = activity;
		InnerSDK.initialize(mActivity);
		innerSDK = InnerSDK.getInnerSDK();
		operator = PreferenceUtil.getOperator(mActivity);
		initSdk();
	}

	public static void init(Activity activity, double useScreenRate) {
		mActivity = activity;
		InnerSDK.initialize(mActivity);
		innerSDK = InnerSDK.getInnerSDK();
		operator = PreferenceUtil.getOperator(mActivity);
		initSdk(useScreenRate);

	}

	public static void init(Activity activity, IAPSdkInitCallBack callback) {
		mActivity = activity;
		InnerSDK.initialize(mActivity);
		innerSDK = InnerSDK.getInnerSDK();
		operator = PreferenceUtil.getOperator(mActivity);
		initSdk(callback);
	}

	private static void initSdk() {
		// Both the no-network and unknown-SIM codes fall through to the same SimPaymentManager;
		// any other code goes to IapSdkManager with the operator.
		switch (operator) {
		case UNCONNECT_NETWORK:
		case UNKOWNSIM:
			sdk = SimPaymentManager.getInstance(mActivity);
			break;

		default:
			sdk = IapSdkManager.init(mActivity, operator);
			break;
		}

	}

	private static void initSdk(double useScreenRate) {
		switch (operator) {
		case UNCONNECT_NETWORK:
		case UNKOWNSIM:
			sdk = SimPaymentManager.getInstance(mActivity);
			break;

		default:
			sdk = IapSdkManager.init(mActivity, operator, useScreenRate);

			break;
		}
	}

	private static void initSdk(IAPSdkInitCallBack iapSdkInitCallBack) {
		switch (operator) {
		case UNCONNECT_NETWORK:
		case UNKOWNSIM:

			sdk = SimPaymentManager.getInstance(mActivity);
			break;

		default:

			sdk = IapSdkManager.init(mActivity, operator, iapSdkInitCallBack);

			break;
		}
	}

	public int getOperator() {
		return operator;
	}

	public boolean isHavedPayCode(String index) {
		return false;
	}

	public void order(HDPaymentInfo paymentInfo, Activity act) {

	}

	public String getHdChannelId(Context context) {
		return null;
	}

	public void exit(IAPSdkExitCallBack callback) {
	}

	public void pause() {
	}

	public void moreGame() {

	}

	public void setAccount(String account) {

	}

	public void addLog(String moduleName, String logContent,
			boolean needCommit) {
	}

	public void clearLog() {
	}

	public void commitLog() {
	}

	public void addLog(String moduleName, boolean needCommit) {
	}

	/**
	 * innerSDK is set only by init, so calling this before any init throws NullPointerException.
	 */
	public void destory() {
		innerSDK.destory();
	}

}
