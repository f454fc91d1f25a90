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
    public final void callback(int paramInt, Object paramObject) {
        String result = (String) paramObject;
        switch (paramInt) {
            case 0:
                manager.shouldRetry = false;
                Message paramRet = new Message();
                paramRet.what = 20002;
                manager.handler.sendMessageDelayed(paramRet, 3000L);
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
                if (manager.shouldRetry) {
                    manager.shouldRetry = false;
                    Message paramRet2 = new Message();
                    paramRet2.what = 20002;
                    manager.handler.sendMessageDelayed(paramRet2, 3000L);

                }
                break;
        }
    }
}
