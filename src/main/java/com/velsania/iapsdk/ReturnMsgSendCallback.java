/*
 * Handles the server reply to an uploaded return message and, unless it succeeded, stores the
 * message through DesCipher.encrypt using saveOrderLog.
 */
package com.velsania.iapsdk;

import android.util.Log;

import com.velsania.crypto.DesCipher;
import com.velsania.device.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ReturnMsgSendCallback implements ResultCallback {

	final IapSdkManager manager;
	final JSONObject returnObject;
	
	ReturnMsgSendCallback(IapSdkManager manager, JSONObject jobject) {
		this.manager = manager;
		this.returnObject = jobject;
	}

	@Override
	public final void onResult(Object object) {

		boolean successSend = false;

		if (object != null) {
			Log.i("IAPSdk", "sendReturnMsgForNetWorkConnected objectData:" + object.toString());
			try {
				JSONObject cObj = new JSONObject(object.toString());
				// Only a reply whose code is 1 counts as sent; a null reply, unparsable JSON, a
				// missing code or, for example, code 0 all store the message locally.
				if (!cObj.isNull("code")) {
					int code = cObj.getInt("code");
					if (code == 1) {
						successSend = true;
					}
				}
			} catch (JSONException e) {
			}
		}

		if (!successSend) {
			manager.saveOrderLog(new String[]{DesCipher.encrypt(returnObject.toString())});
		} 
		
	}
}
