package com.velsania.view;

import android.app.Activity;

import com.plugin.interfaces.SDKListener;

public final class ReadyListener implements SDKListener{
	final SDKWebView window;

	public ReadyListener(SDKWebView windows){
		this.window = windows;
	}
	
	public final void onFinish(Object obj) {
		((Activity)this.window.context).runOnUiThread(new ShowWindowTask(this));
		window.jsCallback(window.windowId);
	}
}
