/*
 * SDKWebViewJSMethod subclass that adds no members; its constructor only passes both arguments up.
 */
package com.velsania.view;

import com.velsania.SDKImpl;

public final class WebViewConfig extends SDKWebViewJSMethod {

   public WebViewConfig(SDKWebView webView, SDKImpl sdk) {
      super(webView, sdk);
   }
}
