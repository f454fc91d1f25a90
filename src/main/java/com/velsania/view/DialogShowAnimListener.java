/*
 * Listener for a dialog's show animation that makes the dialog visible as the animation starts, so
 * the entrance plays on a shown view; end and repeat do nothing.
 */
package com.velsania.view;

import android.view.View;
import android.view.animation.Animation;

final class DialogShowAnimListener implements Animation.AnimationListener {
   final DialogWebView webView;

   DialogShowAnimListener(DialogWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      this.webView.setVisibility(View.VISIBLE);
   }
}
