/*
 * SDK listener that hands a String result to a named JavaScript callback in the method's web view,
 * then unregisters itself under its listener name.
 */
package com.velsania.view;

import com.velsania.InnerSDK;
import com.plugin.interfaces.SDKListener;

final class JsResultListener implements SDKListener {
   final SDKWebViewJSMethod method;
   final String callbackName;
   final String listenerName;

   JsResultListener(SDKWebViewJSMethod method, String callbackName, String listenerName) {
      this.method = method;
      this.callbackName = callbackName;
      this.listenerName = listenerName;
   }

   @Override
   public final void onFinish(Object result) {
      // The cast assumes the result is a String or null; null is passed on as an empty string.
      String value = (String)result;
      String callbackValue;
      if(value == null) {
         callbackValue = "";
      } else {
         callbackValue = value;
      }

      this.method.mWebView.jsCallback(callbackName, callbackValue);
      InnerSDK.getInnerSDK().removeListener(this.listenerName);
   }
}
