/*
 * Handles the server reply to an uploaded order log and, unless the upload succeeded, sends the
 * order's encoded JSON to IapSdkManager.saveOrderLog.
 */
package com.velsania.iapsdk;

import android.util.Log;

import com.velsania.device.ResultCallback;
import com.velsania.iapsdk.order.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderInfoSendCallback implements ResultCallback {

	final IapSdkManager manager;
	final OrderInfo orderLog;
	
	OrderInfoSendCallback(IapSdkManager manager, OrderInfo orderlog) {
		this.manager = manager;
		this.orderLog = orderlog;
	}

	@Override
	public final void onResult(Object object) {

		boolean successSend = false;

		if (object != null) {
			Log.i("IAPSdk", "sendOrderInfoForNetWorkConnected objectData:" + object.toString());
			try {
				JSONObject cObj = new JSONObject(object.toString());
				// Only a reply whose code is 1 counts as sent; a null reply, unparsable JSON, a
				// missing code or, for example, code 0 all store the order locally.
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
			manager.saveOrderLog(new String[]{orderLog.toEncodedJson()});
		} 
		
	}
}
