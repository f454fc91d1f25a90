/*
 * Opens or updates the dialog web view with the matching tag in the calling page's dialog layer,
 * with the type deciding what happens. A new dialog is tagged, sized with the layout's window
 * params, linked to the dialog layer and the layout, and added. Types 1 and 3 load it persistently
 * without showing the layer; the others load the URL and show the layer. For an existing dialog,
 * type 3 does nothing, 1 reloads persistently, 5 replaces it, 2 brings it forward, and any other
 * type reloads its URL.
 */
package com.velsania.view;

import android.util.Log;
import android.view.View;

import com.velsania.SDKImpl;

final class OpenDialogTask implements Runnable {
   final SDKWebViewJSMethod jsMethod;
   final String tag;
   final String url;
   final int type;

   OpenDialogTask(SDKWebViewJSMethod jsMethod, String tag, String url, int type) {
      this.jsMethod = jsMethod;
      this.tag = tag;
      this.url = url;
      this.type = type;
   }

   @Override
   public final void run() {
      SDKLayout layout = this.jsMethod.mWebView.parentLayout;
      SDKImpl sdk = this.jsMethod.mSdk;

      for(int i = 0; i < layout.dialogLayer.getChildCount(); ++i) {
         Log.i("SDKLayout", "openDialog view--->" + layout.dialogLayer.getChildAt(i).getVisibility());
      }

      Log.i("SDKLayout", "openDialog---->" + layout.dialogLayer.getChildCount());
      // Any child with this tag must be a DialogWebView, or the cast throws.
      DialogWebView existing = (DialogWebView)layout.dialogLayer.findViewWithTag(tag);
      if(existing == null) {
         DialogWebView dialog = new DialogWebView(layout.context, sdk);
         dialog.setTag(tag);
         dialog.setLayoutParams(layout.windowParams);
         // overlay and parentLayout must be set here, because the dialog's hide listener and its
         // removal task read overlay.
         dialog.overlay = layout.dialogLayer;
         dialog.parentLayout = layout;
         layout.dialogLayer.addView(dialog);
         if(type != 1 && type != 3) {
            dialog.loadUrl(url);
            // isShown is also false while an ancestor is hidden; only the layer's own visibility
            // is changed.
            if(!layout.dialogLayer.isShown()) {
               layout.dialogLayer.setVisibility(View.VISIBLE);
            }
         } else {
            dialog.loadPersistent(url, null, true);
         }

         for(int i = 0; i < layout.dialogLayer.getChildCount(); ++i) {
            Log.i("SDKLayout", "openDialog end--->" + layout.dialogLayer.getChildAt(i).getVisibility());
         }
      } else if(type == 3) {
         ;
      } else if(type == 1) {
         existing.loadPersistent(url, null, true);
      } else {
         if(!layout.dialogLayer.isShown()) {
            layout.dialogLayer.setVisibility(View.VISIBLE);
         }

         if(type == 5) {
            layout.dialogLayer.removeView(existing);
            DialogWebView replacement = new DialogWebView(layout.context, sdk);
            // The replacement goes through configureWindow with no parameters, unlike the direct
            // setup of a new dialog above.
            layout.configureWindow(tag, url, type, replacement, null);
         } else {
            if(type == 2) {
               existing.setVisibility(View.VISIBLE);
               existing.bringToFront();
            } else {
               existing.loadUrl(url);
            }

            for(int i = 0; i < layout.dialogLayer.getChildCount(); ++i) {
               Log.i("SDKLayout", "show view--->" + layout.dialogLayer.getChildAt(i).getVisibility());
            }
         }
      }

   }
}
