/*
 * Handles the settings reply from fetchSettings and passes its setting string to
 * IapSdkManager.saveSettings.
 */
package com.velsania.iapsdk;

import android.app.Activity;

import com.velsania.device.ResultCallback;

import org.json.JSONObject;

final class InitSettingsCallback implements ResultCallback {

	final Activity activity;
	
	InitSettingsCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object data) {

		if (data == null) {
			return;
		}

		String dataStr = data.toString();

		try {
			// 获取结果集result
			JSONObject obj = new JSONObject(dataStr);
			// getString followed by reparsing accepts result as either a nested object or a JSON
			// string; null data, missing keys or parse errors leave the stored settings unchanged.
			if (!obj.isNull("result")) {
				JSONObject inner = new JSONObject(obj.getString("result"));
				//先判断是否有setting参数
				if(!inner.isNull("setting")){
	        		String setting = inner.getString("setting");
	        		IapSdkManager.saveSettings(activity,setting);
	        	}
			}
		} catch (Exception e) {
			
		}
	}
}
