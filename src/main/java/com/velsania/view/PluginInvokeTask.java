package com.velsania.view;

import com.velsania.InnerSDK;
import com.plugin.interfaces.SDKListener;

final class PluginInvokeTask implements Runnable {
   final SDKWebViewJSMethod jsMethod;
   final String pluginName;
   final String action;
   final String data;
   final String callbackId;
   final String extra;

   PluginInvokeTask(SDKWebViewJSMethod jsMethod, String pluginName, String action, String data, String callbackId, String extra) {
      this.jsMethod = jsMethod;
      this.pluginName = pluginName;
      this.action = action;
      this.data = data;
      this.callbackId = callbackId;
      this.extra = extra;
   }

   @Override
   public final void run() {
      SDKListener listener = InnerSDK.getInnerSDK().getListener(this.pluginName);
      String action = this.action;
      String data = this.data;
      String callbackId = this.callbackId;
      String extra = this.extra;
      SDKWebView webView = this.jsMethod.mWebView;
      this.jsMethod.pluginUtil.callPlugin(action, data, callbackId, extra, webView, listener);
   }
}
