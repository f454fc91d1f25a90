/*
 * Turns the JSON text of a login callback into an HDCallbackInfo and passes it to the wrapped
 * listener. A null result is ignored. Text that fails to parse is only printed as a stack trace.
 * In both of those cases the wrapped listener is not called.
 */
package com.velsania;

import com.velsania.entity.HDCallbackInfo;
import com.velsania.iapsdk.util.Logger;
import com.plugin.interfaces.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 onFinish(Object result) 回调中拿到的登录结果
 */
final class LoginResultListener implements SDKListener {
    final SDKListener listener;
    final InnerSDK sdk;

    LoginResultListener(InnerSDK sdk, SDKListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public final void onFinish(Object result) {
        if (result != null) {
            Logger.log("result--->received");
            String str = result.toString();
            try {
                JSONObject logJSON = new JSONObject(str);
                // Each field becomes "" when its key is missing or holds JSON null, because isNull
                // is true in both cases. getString turns non-string values into text.
                String access_token = !logJSON.isNull("access_token") ? logJSON.getString("access_token") : "";
                String expire_time = !logJSON.isNull("expire_time") ? logJSON.getString("expire_time") : "";
                String sessionid = !logJSON.isNull("sessionid") ? logJSON.getString("sessionid") : "";
                String appid = !logJSON.isNull("appid") ? logJSON.getString("appid") : "";
                String gameuserid = !logJSON.isNull("gameuserid") ? logJSON.getString("gameuserid") : "";
                String username = !logJSON.isNull("username") ? logJSON.getString("username") : "";
                // payMode falls back to the username rather than to "". For example,
                // {"username":"bob"} with no payMode gives paymode "bob".
                String paymode = !logJSON.isNull("payMode") ? logJSON.getString("payMode") : username;
                // This is the seven-argument constructor, and its last argument is always an empty
                // string here.
                HDCallbackInfo info = new HDCallbackInfo(access_token, expire_time, sessionid, appid,
                        gameuserid, paymode, "");

                listener.onFinish(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
