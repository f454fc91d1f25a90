/*
 * Returns a window to its overlay hidden and without animation. LoadPageTask uses it for manually
 * loaded windows so they rejoin the overlay without appearing.
 */
package com.velsania.view;

import android.view.View;

public final class ReattachWebViewTask implements Runnable {
   final SDKWebView webView;

   public ReattachWebViewTask(SDKWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void run() {
      this.webView.clearAnimation();
      this.webView.setVisibility(View.GONE);
      this.webView.overlay.addView(this.webView);
   }
}
