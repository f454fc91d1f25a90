/*
 * Host services offered to plugins: listeners registered under a key, broadcast receivers, a
 * thread pool, UI-thread execution after a delay, the current Activity, and calls to JavaScript
 * functions in a WebView with string arguments.
 */
package com.plugin.interfaces;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

public interface SDK {
	abstract public void addListener(String key, SDKListener<Object> target);

	abstract public void removeListener(String key);

	abstract public void exeAction(Intent intent);

	abstract public void runInThreadPool(Runnable runnable);

	/** @param delayms 延时多少毫秒 */
	abstract public void runInUiThread(Runnable runnable, long delayms);

	abstract public void addReceiver(IntentFilter intent, BroadcastReceiver recver);

	abstract public Activity getActivity();

	abstract public void removeReceiver(BroadcastReceiver recver);
	
	abstract public void callJS(WebView web,String func,String... referce);
}
