/*
 * Singleton payment manager that initializes the game SDK once and starts carrier billing through
 * SDKCore. createInstance builds the one instance, whose constructor stores the activity,
 * registers UcInitResponseListener and UcSdkCallbackListener and calls init; their results reach
 * UcResultHandler as Messages, and the handler reports them to the saved IAPSdkInitCallBack. order
 * checks the operator switch, resolves the pay code through the carrier map chosen by the operator
 * field, builds currentPayment from the entry and calls SDKCore.pay with a UcPayResultListener
 * that updates and uploads that order. Most other overrides delegate to IapSdkManager.
 */
package com.velsania.iapsdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.velsania.device.NetworkUtils;
import com.velsania.entity.HDPaymentInfo;
import com.velsania.iapsdk.IapSdkManager;
import com.velsania.iapsdk.listener.IAPSdkExitCallBack;
import com.velsania.iapsdk.listener.IAPSdkInitCallBack;
import com.velsania.iapsdk.order.OrderInfo;
import com.velsania.iapsdk.util.PreferenceUtil;

import java.util.HashMap;

public final class UcPaymentManager extends IapSdkManager {
    /**
     * Shared by the listeners in this package for the toast, exit and pay calls; initUcSdk sets
     * it, and each order call replaces it with the calling activity.
     */
    static Activity activity;
    public static boolean initialized = false;
    private static int operatorType;
    private static UcPaymentManager instance;

    public static double maxAmount = 100.0;
    /**
     * Each carrier map takes a game pay code to a comma-separated entry, and order uses its first
     * three parts as pay code, amount and product name.
     */
    public static HashMap mobileBasePayCodes = new HashMap();
    public static HashMap unicomPayCodes = new HashMap();
    public static HashMap telecomPayCodes = new HashMap();
    /**
     * Set by getPayCodes on a successful lookup and read by UcPayResultListener; after a failed
     * lookup it keeps the previous order.
     */
    OrderInfo currentPayment;
    IAPSdkInitCallBack initCallback;
    /**
     * True until the first init success, so UcSdkCallbackListener schedules at most one follow-up
     * success message after an init error.
     */
    boolean shouldRetry = true;
    /**
     * Created as a field initializer, so it exists before the constructor body calls initUcSdk and
     * the listeners post to it; Handler() binds to the constructing thread's Looper, so the
     * manager must be built on a thread that has one.
     */
    UcResultHandler handler = new UcResultHandler(this);

    /**
     * 构造方法
     *
     * @param activity
     * @param callback
     */
    private UcPaymentManager(Activity activity,
                             IAPSdkInitCallBack callback) {
        initCallback = callback;
        initUcSdk(activity);
    }

    /**
     * Leaves initCallback null, so UcResultHandler discards every init result for this instance.
     */
    private UcPaymentManager(Activity activity) {
        initUcSdk(activity);
    }

    /**
     * Looks up info's pay code in the map for the current operator, splits the entry on commas and
     * builds currentPayment from it. A missing key or any exception reports GOOD_NOT_FOUND to the
     * payment listener and returns the empty array; when the operator matches none of the three
     * cases, nothing is reported and the empty array is returned.
     */
    private String[] getPayCodes(HDPaymentInfo info) {
        boolean isOk = true;
        String[] payCodes = new String[0];
        switch (operator) {
            case CHINA_MOBILE_CMGAME:
                try {
                    if ((mobileBasePayCodes != null)
                            && mobileBasePayCodes.containsKey(info.getPayCode())) {
                        // A key mapped to null makes split throw NullPointerException, which the
                        // catch below reports as a missing product.
                        payCodes = ((String) mobileBasePayCodes.get(info
                                .getPayCode())).split(",");
                        if ((payCodes != null) && (payCodes.length > 0)) {

                            currentPayment = buildOrderInfo(payCodes, info, "MobileBase", activity);
                            isOk = true;
                        } else {
                            isOk = false;
                        }
                    } else {
                        isOk = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isOk = false;
                }
                break;
            case CHINA_UNICOM_WOSTORE:
                try {

                    if ((unicomPayCodes != null)
                            && unicomPayCodes.containsKey(info.getPayCode())) {
                        payCodes = ((String) unicomPayCodes.get(info
                                .getPayCode())).split(",");
                        if ((payCodes != null) && (payCodes.length > 0)) {

                            currentPayment = buildOrderInfo(payCodes, info, "UnicomWostore", activity);
                            isOk = true;
                        } else {
                            isOk = false;
                        }
                    } else {
                        isOk = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isOk = false;
                }
                break;
            case CHINA_TELECOM_EGAME:
                try {
                    if ((telecomPayCodes != null)
                            && telecomPayCodes.containsKey(info.getPayCode())) {
                        payCodes = ((String) telecomPayCodes.get(info.getPayCode()))
                                .split(",");
                        if ((payCodes != null) && (payCodes.length > 0)) {
                            currentPayment = buildOrderInfo(payCodes, info, "TelecomEgame", activity);
                            isOk = true;
                        } else {
                            isOk = false;
                        }
                    } else {
                        isOk = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isOk = false;
                }
                break;
        }
        if (!isOk) {
            HashMap result = new HashMap();
            result.put("result", "该商品不存在!");
            info.getPaymentListener().onPayFailed(GOOD_NOT_FOUND, result);
        }
        return payCodes;
    }

    /**
     * 获取分游戏SDK单例
     *
     * @param act
     * @param operaType
     * @param callback
     * @return
     */
    public static UcPaymentManager createInstance(Activity act,
                                                  int operaType,
                                                  IAPSdkInitCallBack callback) {
        // Only the first call constructs and initializes; later calls ignore act and callback, so
        // the first init callback is kept, while operatorType is overwritten on every call.
        if (instance == null) {
            instance = new UcPaymentManager(act, callback);
        }
        operatorType = operaType;
        return instance;
    }

    /**
     * 创建分游戏SDK实例
     *
     * @param act
     * @param operaType
     * @return
     */
    public static UcPaymentManager createInstance(Activity act, int operaType) {
        if (instance == null) {
            instance = new UcPaymentManager(act);
        }
        operatorType = operaType;
        return instance;
    }

    private void initUcSdk(Activity act) {
        activity = act;
        // Callback type 1 goes to UcInitResponseListener and type 0 to UcSdkCallbackListener; both
        // are registered before init so its results have a receiver.
        UCGameSdk.defaultSdk().setCallback(
                1,
                new UcInitResponseListener(this));
        UCGameSdk.defaultSdk().setCallback(
                0,
                new UcSdkCallbackListener(this));
        Bundle gameParamInfo;
        try {
            gameParamInfo = new Bundle();
            UCGameSdk.defaultSdk().init(activity, gameParamInfo);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from init is only printed, and no init failure message
            // is posted.
            e.printStackTrace();
        }
    }

    /**
     * 读取支付运营商设置中的布尔开关, 默认为false
     *
     * @param payMineType
     * @return
     */
    @Override
    public final boolean isPaymentEnabled(String payMineType, Context context) {
        // Reads the flag from the m_payOperatorSetting preferences, defaulting to "false";
        // parseBoolean gives true only for "true" in any letter case, so "yes" or "1" count as
        // false.
        String value = PreferenceUtil.getString(payMineType,
                "false", context, "m_payOperatorSetting");
        boolean isOk = false;
        try {
            isOk = Boolean.parseBoolean(value);
        } catch (Exception e) {
        }
        return isOk;
    }

    @Override
    public final void addLog(String payCode, String result, boolean isSave) {
        super.addLog(payCode, result, isSave);
    }

    @Override
    public final void addLog(String payCode, boolean isSave) {
        super.addLog(payCode, isSave);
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
    public final void moreGame() {
        super.moreGame();
    }

    @Override
    public final void setAccount(String account) {
        super.setAccount(account);
    }

    @Override
    public final void destory() {
        super.destory();
        // Runs after the base teardown and uses the last stored activity.
        SDKCore.exitSDK(activity);
    }

    @Override
    public final void exit(IAPSdkExitCallBack exitCallBack) {
        UCGameSdk.defaultSdk().exit(activity,
                new UcExitCallbackListener(this, exitCallBack));
    }

    @Override
    public final String getHdChannelId(Context context) {
        return super.getHdChannelId(context);
    }

    @Override
    public final boolean isHavedPayCode(String pCode) {
        // Checks a map only when exactly that one carrier map is non-null; with two or more
        // non-null maps, or none, it returns false.
        if ((mobileBasePayCodes != null) && (unicomPayCodes == null)
                && (telecomPayCodes == null)) {
            return mobileBasePayCodes.containsKey(pCode);
        }
        if ((unicomPayCodes != null) && (mobileBasePayCodes == null)
                && (telecomPayCodes == null)) {
            return unicomPayCodes.containsKey(pCode);
        }
        if ((telecomPayCodes != null) && (mobileBasePayCodes == null)
                && (unicomPayCodes == null))
            return telecomPayCodes.containsKey(pCode);
        return false;
    }


    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final void order(HDPaymentInfo paymentInfo, Activity act) {
        super.order(paymentInfo, act);
        // Replaced after the base call, so getPayCodes and SDKCore.pay use the caller's activity.
        activity = act;

        // When offline, isPaymentEnabled below reads the preferences as they already are.
        if (NetworkUtils.isNetworkAvailable()) {
            fetchSettings(act);
        }
        HashMap result = new HashMap();
        // A true m_DisablePayment flag ends the order with PAY_OPERATOR_IS_CLOSE before any
        // lookup, leaving currentPayment unchanged.
        if (isPaymentEnabled("m_DisablePayment", act)) {
            result.put("result", "您的SIM卡运营商支付已经关停!");
            paymentInfo.getPaymentListener().onPayFailed(PAY_OPERATOR_IS_CLOSE, result);
        } else {
            Activity currentActivity = activity;
            // Fewer than three parts, including the empty array after a failed lookup, end the
            // order below with no listener call beyond any that getPayCodes already made.
            String[] payCodes = getPayCodes(paymentInfo);
            // 计费点缺失或不完整时不再发起支付
            if (payCodes.length < 3) {
                return;
            }

            Log.e("UCSdk", payCodes[0] + "--------->"+ payCodes[1] + "--------->" +  payCodes[2]);
            // 创建Intent对象
            Intent intent = new Intent();
            System.out.println("CP_ORDER_ID ============"
                    + paymentInfo.getCode());
            // 应用名称
            intent.putExtra("app_name", "哆啦A梦快跑大冒险");

            // For an entry "A,6,Gold" this gives product_name Gold, order_amount 6 and pay_code A;
            // parts after the third are ignored.
            intent.putExtra("product_name", payCodes[2]);
            intent.putExtra("order_amount", payCodes[1]);

            intent.putExtra("pay_code", payCodes[0]);

            // 支付结果回调
            try {
                // An exception from pay is only printed, so the payment listener gets no callback
                // for it.
                SDKCore.pay(activity, intent, new UcPayResultListener(
                        this, paymentInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
