/*
 * Runnable that loads the stored URL into the stored web view each time it runs; parentView is
 * held alongside them.
 */
package com.velsania.view;

final class UrlLoadRetryTask implements Runnable {
   final SDKWebView parentView;
   final SDKWebView webView;
   final String url;

   UrlLoadRetryTask(SDKWebView parentView, SDKWebView webView, String url) {
      this.parentView = parentView;
      this.webView = webView;
      this.url = url;
   }

   @Override
   public final void run() {
      this.webView.loadUrl(this.url);
   }
}
