/*
 * Listener for a window's entrance animation that fires pageaniminstart at the start. Once the
 * animation ends, it hides everything else in the overlay and the source window, then fires
 * pageaniminend.
 */
package com.velsania.view;

import android.view.View;
import android.view.animation.Animation;

final class PageShowAnimListener implements Animation.AnimationListener {
   final SDKWebView webView;

   PageShowAnimListener(SDKWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      SDKWebView sourceWindow;
      for(int i = 0; i < this.webView.overlay.getChildCount(); ++i) {
         View child = this.webView.overlay.getChildAt(i);
         // Siblings with a different tag go GONE: with overlay [A, B, C] and this view C, A and B
         // are hidden. This view's own tag must not be null.
         if(!this.webView.getTag().equals(child.getTag())) {
            child.setVisibility(View.GONE);
         }
      }

      this.webView.clearAnimation();
      sourceWindow = this.webView.sourceWindow;
      if(sourceWindow != null) {
         sourceWindow.setVisibility(View.GONE);
      }

      this.webView.invokeCallback("pageaniminend");
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      this.webView.invokeCallback("pageaniminstart");
   }
}
