/*
 * Makes the overlay child just below the top visible, then hides this window with its hide
 * animation. Does nothing when the window has no overlay.
 */
package com.velsania.view;

import android.view.View;

final class HidePreviousPageTask implements Runnable {
   final SDKWebView webView;

   HidePreviousPageTask(SDKWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void run() {
      if(this.webView.overlay != null) {
         if(this.webView.overlay.getChildCount() > 1) {
            // With children [A, B, C], the one at index 1, B, is shown.
            View previous = this.webView.overlay.getChildAt(this.webView.overlay.getChildCount() - 2);
            previous.setVisibility(View.VISIBLE);
         }

         this.webView.clearAnimation();
         this.webView.setAnimation(this.webView.createHideAnimation());
         this.webView.setVisibility(View.GONE);
      }

   }
}
