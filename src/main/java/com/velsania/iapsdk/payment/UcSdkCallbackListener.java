/*
 * Receives the game SDK's init result, registered as callback type 0, and posts it to the
 * manager's UcResultHandler: a success as a delayed what=20002 message and a failure as a what=2
 * message.
 */
package com.velsania.iapsdk.payment;

import android.os.Message;
import android.text.TextUtils;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;

final class UcSdkCallbackListener implements UCCallbackListener {
    final UcPaymentManager manager;

    UcSdkCallbackListener(UcPaymentManager manager) {
        this.manager = manager;
    }

    @Override
    public final void callback(int code, Object data) {
        // data is cast before the switch, so a data object that is not a String throws
        // ClassCastException even for code 0.
        String result = (String) data;
        switch (code) {
            case 0:
                // Clearing shouldRetry stops any later error from scheduling another success; the
                // success report waits 3000 ms.
                manager.shouldRetry = false;
                Message successRet = new Message();
                successRet.what = 20002;
                manager.handler.sendMessageDelayed(successRet, 3000L);
                break;
            default:
                String errorMsg = "";
                if (TextUtils.isEmpty(result)) {
                    errorMsg = "SDK occur error!";
                } else {
                    errorMsg = result;
                }
                Message errorRet = new Message();
                errorRet.what = 2;
                errorRet.obj = errorMsg;
                manager.handler.sendMessage(errorRet);
                // On the first error only, a success message is also scheduled 3000 ms later, so
                // the init callback gets INIT_FAILUER first and then INIT_SUCCESS.
                if (manager.shouldRetry) {
                    manager.shouldRetry = false;
                    Message retryRet = new Message();
                    retryRet.what = 20002;
                    manager.handler.sendMessageDelayed(retryRet, 3000L);

                }
                break;
        }
    }
}
