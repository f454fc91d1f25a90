/*
 * Ignores the incoming result and passes DeviceInfo's current cached snapshot, which may be null,
 * to the wrapped listener.
 */
package com.velsania.deviceinfo;

import com.plugin.interfaces.SDKListener;

final class CachedInfoListener implements SDKListener {
    final SDKListener listener;



    CachedInfoListener(SDKListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFinish(Object result) {
        this.listener.onFinish(DeviceInfo.cachedInfo);
    }
}
