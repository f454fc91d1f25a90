/*
 * Closes a dialog web view: shows the child just below the top of its overlay, then detaches,
 * hides and destroys the dialog.
 */
package com.velsania.view;

import android.view.View;
import android.view.animation.Animation;

final class RemoveDialogWebViewTask implements Runnable {
   final DialogWebView webView;

   RemoveDialogWebViewTask(DialogWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void run() {
      if(this.webView.overlay.getChildCount() > 1) {
         View previous = this.webView.overlay.getChildAt(this.webView.overlay.getChildCount() - 2);
         // This happens before the removal, so another dialog becomes visible as this one goes.
         previous.setVisibility(View.VISIBLE);
      }

      Animation hideAnimation = this.webView.createHideAnimation();
      this.webView.setAnimation(hideAnimation);
      this.webView.overlay.removeView(this.webView);
      this.webView.setVisibility(View.GONE);
      // Destroy comes last, after the view has left the overlay; the view must not be used
      // afterwards.
      this.webView.destroy();
   }
}
