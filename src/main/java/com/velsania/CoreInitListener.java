/*
 * Calls IapSdkManager.fetchSettings with InnerSDK's shared activity and ignores the callback
 * result.
 */
package com.velsania;

import com.velsania.iapsdk.IapSdkManager;
import com.plugin.interfaces.SDKListener;

final class CoreInitListener implements SDKListener {

    @Override
    public final void onFinish(Object result) {
        IapSdkManager.fetchSettings(InnerSDK.appActivity);
    }

}
