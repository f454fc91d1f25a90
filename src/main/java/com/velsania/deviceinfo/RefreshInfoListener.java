/*
 * Ignores the incoming result and passes DeviceInfo's current cached snapshot, which may be null,
 * to the wrapped listener.
 */
package com.velsania.deviceinfo;

import com.plugin.interfaces.SDKListener;

final class RefreshInfoListener implements SDKListener {
    final SDKListener listener;



    RefreshInfoListener(SDKListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFinish(Object result) {
        this.listener.onFinish(DeviceInfo.cachedInfo);
    }
}
