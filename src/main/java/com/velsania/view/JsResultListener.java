package com.velsania.view;

import com.velsania.InnerSDK;
import com.plugin.interfaces.SDKListener;

final class JsResultListener implements SDKListener {
   final SDKWebViewJSMethod method;
   final String resultName;
   final String listenerName;

   JsResultListener(SDKWebViewJSMethod method, String resultName, String listenerName) {
      this.method = method;
      this.resultName = resultName;
      this.listenerName = listenerName;
   }

   @Override
   public final void onFinish(Object result) {
      String value = (String)result;
      SDKWebView webView = this.method.mWebView;
      String resultName = this.resultName;
      String callbackValue;
      if(value == null) {
         callbackValue = "";
      } else {
         callbackValue = value;
      }

      webView.jsCallback(resultName, callbackValue);
      InnerSDK.getInnerSDK().removeListener(this.listenerName);
   }
}
