/*
 * Routes a result reported by a web window to the SDK listener registered under a callback key,
 * then unregisters that key. For example, the payload {"callback":"k1","result":"ok"} hands "ok"
 * to listener k1.
 */
package com.velsania.view;

import android.text.TextUtils;

import com.velsania.InnerSDK;
import com.plugin.interfaces.SDKListener;

import org.json.JSONException;
import org.json.JSONObject;

final class CallbackListener implements SDKListener {

	final SDKWebView window;

	CallbackListener(SDKWebView window) {
		this.window = window;
	}

	@Override
	public final void onFinish(Object obj) {
		String result = (String)obj;
		// obj must be a String, and null or empty payloads are ignored.
		if(TextUtils.isEmpty(result)){
			return;
		}
		try {
			JSONObject jObject = new JSONObject(result);
			if(!jObject.isNull("callback")){
				InnerSDK sdk = InnerSDK.getInnerSDK();
				SDKListener listener = sdk.getListener(jObject.getString("callback"));
				if(null!= listener){
					listener.onFinish(jObject.getString("result"));
				}
				InnerSDK owner = InnerSDK.getInnerSDK();
				// This runs whether or not a listener was found. If a listener exists but "result"
				// is missing, getString throws before this line and the key stays registered.
				owner.removeListener(jObject.getString("callback"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
