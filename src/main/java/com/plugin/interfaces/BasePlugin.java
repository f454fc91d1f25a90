/*
 * Abstract base for plugins that carry out JSON actions against an SDK host; the WebView is
 * optional and is supplied after construction through setWeb.
 */
package com.plugin.interfaces;

import android.webkit.WebView;

import org.json.JSONObject;

public abstract class BasePlugin {
	protected SDK sdk;
	
	protected WebView web;
	
	public void setWeb(WebView web) {
		this.web = web;
	}
	
	public BasePlugin(SDK sdk){
		this.sdk=sdk;
	}
	public abstract int getVersion();
	public abstract Object exec(JSONObject action);
	public abstract void destory();
}
