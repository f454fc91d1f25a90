/*
 * When notified, shows its window on the UI thread through ShowWindowTask, then runs the window's
 * windowId callback in the page.
 */
package com.velsania.view;

import android.app.Activity;

import com.plugin.interfaces.SDKListener;

public final class ReadyListener implements SDKListener{
	final SDKWebView window;

	public ReadyListener(SDKWebView window){
		this.window = window;
	}
	
	public final void onFinish(Object obj) {
		((Activity)this.window.context).runOnUiThread(new ShowWindowTask(this));
		window.jsCallback(window.windowId);
	}
}
