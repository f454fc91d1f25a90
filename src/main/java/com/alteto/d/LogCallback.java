/*
 * Takes the reply to a log upload and records the server's "result" time together with the local
 * time in milliseconds when it arrived. LogManager.currentServerTime reads both values.
 */
package com.alteto.d;

import android.util.Log;

import com.alteto.c.ResponseCallback;

import org.json.JSONObject;

final class LogCallback implements ResponseCallback {

	final LogManager manager;
	
	LogCallback(LogManager manager){
		this.manager=manager;
	}
	
	@Override
	public final void onResponse(Object result) {
		try {
			if (result != null) {
				String text = result.toString();
				if ((text != null) && (!text.equals(""))) {

					// Text that is not JSON, or lacks "result", throws and is only logged; the
					// manager's times keep their earlier values.
					JSONObject json = new JSONObject(text);
					String serverTime = json.getString("result");

					Log.i("TotalUtils", "serverTime=" + serverTime);

					this.manager.serverTime = serverTime;
					this.manager.localTime = ("" + System.currentTimeMillis());
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}

	}

}
