/*
 * Full-screen, untitled dialog with a transparent window that hosts the SDK layout and routes the
 * back key into it. Back first hides the topmost visible web view in the layout's dialog layer,
 * together with the whole layer. If none is visible, an "alipayweb" window is closed with its
 * animation, and any other last visible window's page is asked to run sdkGoBack(). Back never
 * dismisses the dialog itself, because the superclass handler is not called.
 */
package com.velsania.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

public final class ContentWindowDialog extends Dialog {
   private SDKLayout container;

   public ContentWindowDialog(Context context, SDKLayout container) {
      super(context, android.R.style.Theme_NoTitleBar);
      this.container = container;
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      // Touches outside the content do not cancel the dialog.
      this.setCanceledOnTouchOutside(false);
      this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
   }

   @Override
   public final void onBackPressed() {
      if(this.container != null) {
         RelativeLayout dialogLayer = this.container.dialogLayer;
         SDKWebView visibleDialog;
         // The labelled block leaves visibleDialog null when the layer is empty or the scan finds
         // no visible child.
         findVisible: {
            if(dialogLayer.getChildCount() > 0) {
               // Scans from the last child down, so the most recently added visible one wins: with
               // children 0..2 it checks 2, then 1, then 0.
               for(int childCount = dialogLayer.getChildCount(); childCount > 0; --childCount) {
                  // Assumes every child of the dialog layer is an SDKWebView; any other view type
                  // throws ClassCastException here.
                  visibleDialog = (SDKWebView)dialogLayer.getChildAt(childCount - 1);
                  if(visibleDialog.getVisibility() == View.VISIBLE) {
                     break findVisible;
                  }
               }
            }

            visibleDialog = null;
         }

         if(visibleDialog != null) {
            visibleDialog.setVisibility(View.GONE);
            Log.i("ContentWindow", "count=" + this.container.dialogLayer.getChildCount());
            Log.i("ContentWindow", visibleDialog.getTag().toString());
            // Hides the whole layer, not only the found view, so any other visible dialogs
            // disappear with it.
            this.container.dialogLayer.setVisibility(View.GONE);

            for(int i = 0; i < this.container.dialogLayer.getChildCount(); ++i) {
               Log.i("ContentWindow", "end view--->" + this.container.dialogLayer.getChildAt(i).getVisibility());
            }
         } else {
            SDKWebView lastWindow = this.container.getLastVisibleWindow();
            if(lastWindow != null) {
               Object tag = lastWindow.getTag();
               // The null check comes first because equals is called on the tag object.
               if(tag != null && tag.equals("alipayweb")) {
                  Log.i("ContentWindow", "onBackPressed--tag=>" + tag);
                  lastWindow.sdk.getActivity().runOnUiThread(new CloseWithAnimationRunnable(lastWindow));
                  return;
               }
            }

            if(lastWindow != null) {
               lastWindow.loadUrl("javascript:sdkGoBack();");
            }
         }
      }

   }
}
