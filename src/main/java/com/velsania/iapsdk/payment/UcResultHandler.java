/*
 * Turns init messages posted by UcInitResponseListener, UcSdkCallbackListener and
 * UcPayResultListener into calls on the manager's IAPSdkInitCallBack, on the thread whose Looper
 * the handler was created on.
 */
package com.velsania.iapsdk.payment;

import android.os.Handler;
import android.os.Message;

import com.velsania.iapsdk.Constant;

import java.util.HashMap;

final class UcResultHandler extends Handler {
    final UcPaymentManager manager;

    UcResultHandler(
            UcPaymentManager manager)
    {
        super();
        this.manager = manager;

    }

    @Override
    public final void handleMessage(Message msg) {
        // WinAdsSDK.init(Activity) and init(Activity, double) give no init callback
        if (manager.initCallback == null) {
            return;
        }
        // what 20002 reports INIT_SUCCESS, and what 2 reports INIT_FAILUER with msg.obj as its
        // result; other values are ignored, and one init can deliver a failure followed by a
        // success.
        switch (msg.what) {
            case 20002:
                HashMap result = new HashMap();
                result.put("message", "success");
                manager.initCallback.complete(
                        Constant.INIT_SUCCESS, result);
                break;
            case 2:
                HashMap failure = new HashMap();
                failure.put("message", "fail");
                failure.put("result", msg.obj.toString());
                manager.initCallback.complete(
                        Constant.INIT_FAILUER, failure);
                break;
        }
    }
}
