/*
 * Parses the JSON text of a session callback into an HDCallbackInfo using the six-argument
 * constructor and hands it to the wrapped listener. Unlike the login listener, it reads no payMode
 * key. Null results are ignored, and parse failures are only printed, so the listener is not
 * called then.
 */
package com.velsania;

import com.velsania.entity.HDCallbackInfo;
import com.velsania.iapsdk.util.Logger;
import com.plugin.interfaces.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionResultListener implements SDKListener {

    final SDKListener listener;
    final InnerSDK sdk;


    SessionResultListener(InnerSDK sdk, SDKListener listener) {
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
                // A missing or JSON-null key becomes an empty string instead of causing an error.
                String access_token = !logJSON.isNull("access_token") ? logJSON.getString("access_token") : "";
                String expire_time = !logJSON.isNull("expire_time") ? logJSON.getString("expire_time") : "";
                String sessionid = !logJSON.isNull("sessionid") ? logJSON.getString("sessionid") : "";
                String appid = !logJSON.isNull("appid") ? logJSON.getString("appid") : "";
                String gameuserid = !logJSON.isNull("gameuserid") ? logJSON.getString("gameuserid") : "";
                // The sixth slot gets the username value, or "" when it is missing; the variable
                // name does not match the key that is read.
                String paymode = !logJSON.isNull("username") ? logJSON.getString("username") : "";
                HDCallbackInfo info = new HDCallbackInfo(access_token, expire_time, sessionid, appid,
                        gameuserid, paymode);
                listener.onFinish(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

}
