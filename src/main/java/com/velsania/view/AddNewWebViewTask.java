/*
 * Puts a window back into its overlay container with a fresh show animation. LoadPageTask posts it
 * for a type-2 window that is missing from that overlay.
 */
package com.velsania.view;

import android.util.Log;

public final class AddNewWebViewTask implements Runnable {
   final SDKWebView webView;

   public AddNewWebViewTask(SDKWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void run() {
      this.webView.clearAnimation();
      this.webView.setAnimation(this.webView.createShowAnimation());
      Log.v("Debug", "add new webview");
      this.webView.overlay.addView(this.webView);
   }
}
