/*
 * Takes a directory path as its completion result and schedules a LoadFileUrlTask on the
 * activity's UI thread, where WebView calls must run. That task then loads the stored url from
 * that directory.
 */
package com.velsania.view;

import android.app.Activity;

import com.velsania.InnerSDK;
import com.plugin.interfaces.SDKListener;

import java.util.Map;

final class LoadUrlListener implements SDKListener
{

    final SDKWebView webView;
    final String url;
    final Map params;
    
    LoadUrlListener(SDKWebView webview, String url, Map params)
    {
        webView = webview;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void onFinish(Object obj)
    {
    	// obj must be a String path; any other type throws ClassCastException.
    	String path = (String)obj;
        InnerSDK inner = InnerSDK.getInnerSDK();
        Activity activity = inner.getActivity();
        LoadFileUrlTask task = new LoadFileUrlTask(this,path);
        activity.runOnUiThread(task);
    }
}
