/*
 * White-backed web view for SDK dialogs. It takes its show and hide animations from the pair that
 * AnimationFactory.createAnimations(7) returns, and it closes itself through the UI thread.
 */
package com.velsania.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.animation.Animation;

import com.velsania.SDKImpl;

public final class DialogWebView extends SDKWebView {
   public DialogWebView(Context context, SDKImpl sdk) {
      super(context, sdk);
      this.setBackgroundColor(Color.WHITE);
      Animation showAnimation = this.createShowAnimation();
      // The show animation is attached at construction, so it is already in place when the view is
      // first added.
      this.setAnimation(showAnimation);
   }

   @Override
   public final void closeWindow() {
      // Requires the context to be an Activity. Removal runs as RemoveDialogWebViewTask on its UI
      // thread, which reveals the previous dialog and destroys this one.
      Activity activity = (Activity)this.context;
      RemoveDialogWebViewTask task = new RemoveDialogWebViewTask(this);
      activity.runOnUiThread(task);
   }

   @Override
   public final Animation createHideAnimation() {
      // Element 0 of the pair serves as the hide animation and element 1 as the show; each call
      // attaches a new listener bound to this view.
      Animation animation = AnimationFactory.createAnimations(7)[0];
      DialogHideAnimListener listener = new DialogHideAnimListener(this);
      animation.setAnimationListener(listener);
      return animation;
   }

   @Override
   public final Animation createShowAnimation() {
      Animation animation = AnimationFactory.createAnimations(7)[1];
      DialogShowAnimListener listener = new DialogShowAnimListener(this);
      animation.setAnimationListener(listener);
      return animation;
   }
}
