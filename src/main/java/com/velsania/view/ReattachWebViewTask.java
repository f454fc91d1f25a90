package com.velsania.view;

public final class ReattachWebViewTask implements Runnable {
   final SDKWebView webView;

   public ReattachWebViewTask(SDKWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void run() {
      this.webView.clearAnimation();
      this.webView.setVisibility(8);
      this.webView.overlay.addView(this.webView);
   }
}
