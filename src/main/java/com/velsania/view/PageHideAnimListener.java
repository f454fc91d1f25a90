/*
 * Listener for a window's hide animation that reports start and end to the page as
 * pageanimoutstart and pageanimoutend. On start it shows the window this one came from underneath,
 * bringing this view to the front so the exit plays on top. The view stays attached afterwards.
 */
package com.velsania.view;

import android.view.View;
import android.view.animation.Animation;

final class PageHideAnimListener implements Animation.AnimationListener {
   final SDKWebView webView;

   PageHideAnimListener(SDKWebView webView) {
      this.webView = webView;
   }

   @Override
   public final void onAnimationEnd(Animation animation) {
      this.webView.clearAnimation();
      this.webView.invokeCallback("pageanimoutend");
   }

   @Override
   public final void onAnimationRepeat(Animation animation) {
   }

   @Override
   public final void onAnimationStart(Animation animation) {
      SDKWebView sourceWindow = this.webView.sourceWindow;
      if(sourceWindow != null) {
         sourceWindow.setVisibility(View.VISIBLE);
         this.webView.bringToFront();
      }

      this.webView.invokeCallback("pageanimoutstart");
   }
}
