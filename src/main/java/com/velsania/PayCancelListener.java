package com.velsania;

import com.velsania.iapsdk.Constant;
import com.velsania.iapsdk.listener.IAPSdkPayCallBack;
import com.plugin.interfaces.SDKListener;

import java.util.HashMap;

/**
 * Hands the order page's cancel (EPAY_CANCEL) on to the game's payment listener.
 */
final class PayCancelListener implements SDKListener {
    final IAPSdkPayCallBack listener;

    PayCancelListener(IAPSdkPayCallBack listener) {
        this.listener = listener;
    }

    @Override
    public final void onFinish(Object result) {
        HashMap map = new HashMap();
        map.put("result", result);
        listener.onPayCancel(Constant.PAY_CANCEL, map);
    }
}
