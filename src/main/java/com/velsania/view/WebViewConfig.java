package com.velsania.view;

import com.velsania.SDKImpl;

public final class WebViewConfig {
   SDKWebView webView;
   SDKImpl sdk;

   public WebViewConfig(SDKWebView webView, SDKImpl sdk) {
      this.webView = webView;
      this.sdk = sdk;
   }
}
