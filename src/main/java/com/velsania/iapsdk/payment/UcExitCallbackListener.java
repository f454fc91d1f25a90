/*
 * Passes the result of the game SDK's exit dialog on to the app's exit callback;
 * UcPaymentManager.exit creates one of these for each exit request and hands it to UCGameSdk.exit.
 */
package com.velsania.iapsdk.payment;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

import com.velsania.iapsdk.listener.IAPSdkExitCallBack;

/**
 * <b>描述：</b>退出监听<br>
 *
 */
final class UcExitCallbackListener implements UCCallbackListener {
     final IAPSdkExitCallBack exitCallback;
     final UcPaymentManager manager;

    UcExitCallbackListener(UcPaymentManager manager,
                           IAPSdkExitCallBack callback) {
        this.manager = manager;
        this.exitCallback = callback;
    }

    @Override
    public final void callback(int code, Object data) {
        // Only code 10 calls exit(); every other code, including any unknown one, is treated as a
        // cancel.
        switch (code) {
            case 10:
                exitCallback.exit();
                break;
            default:
                exitCallback.cancel();
                break;
        }
    }
}
