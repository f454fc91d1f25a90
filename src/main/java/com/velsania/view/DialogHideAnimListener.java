/*
 * Animation listener that DialogWebView attaches to its hide animation. When that animation ends,
 * it collapses the shared dialog overlay if nothing in the overlay is still showing.
 */
package com.velsania.view;

import android.view.View;
import android.view.animation.Animation;

final class DialogHideAnimListener implements Animation.AnimationListener {
   final DialogWebView webView;

   DialogHideAnimListener(DialogWebView webView) {
      this.webView = webView;
   }

   // Hides the overlay once none of its children is visible any more.
   @Override
   public final void onAnimationEnd(Animation animation) {
      // Stops at the first VISIBLE child and leaves the overlay alone. An overlay with zero
      // children is hidden at once, since the bound check fails on the first pass.
      int i = 0;

      while(true) {
         if(i >= this.webView.overlay.getChildCount()) {
            this.webView.overlay.setVisibility(View.GONE);
            return;
         }

         int visibility = this.webView.overlay.getChildAt(i).getVisibility();
         if(visibility == View.VISIBLE) {
            break;
         }

         ++i;
      }

   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
   }
}
