package com.velsania.view;

import android.util.Log;
import android.view.View;

import com.velsania.SDKImpl;

import java.util.Map;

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
      String tag = this.tag;
      String url = this.url;
      int type = this.type;
      SDKImpl sdk = this.jsMethod.mSdk;

      for(int i = 0; i < layout.dialogLayer.getChildCount(); ++i) {
         StringBuilder viewMessage = (new StringBuilder("openDialog view--->")).append(layout.dialogLayer.getChildAt(i).getVisibility());
         Log.i("SDKLayout", viewMessage.toString());
      }

      StringBuilder countMessage = (new StringBuilder("openDialog---->")).append(layout.dialogLayer.getChildCount());
      Log.i("SDKLayout", countMessage.toString());
      DialogWebView existing = (DialogWebView)layout.dialogLayer.findViewWithTag(tag);
      if(existing == null) {
         DialogWebView dialog = new DialogWebView(layout.context, sdk);
         dialog.setTag(tag);
         dialog.setLayoutParams(layout.windowParams);
         ContentContainer loadingView = layout.loadingView;
         dialog.overlay = layout.dialogLayer;
         dialog.parentLayout = layout;
         layout.dialogLayer.addView(dialog);
         if(type != 1 && type != 3) {
            dialog.loadUrl(url);
            if(!layout.dialogLayer.isShown()) {
               layout.dialogLayer.setVisibility(View.VISIBLE);
            }
         } else {
            Boolean persistent = Boolean.valueOf(true);
            dialog.loadPersistent(url, (Map)null, persistent);
         }

         for(int i = 0; i < layout.dialogLayer.getChildCount(); ++i) {
            StringBuilder endMessage = (new StringBuilder("openDialog end--->")).append(layout.dialogLayer.getChildAt(i).getVisibility());
            Log.i("SDKLayout", endMessage.toString());
         }
      } else if(type == 3) {
         ;
      } else if(type == 1) {
         Boolean persistent = Boolean.valueOf(true);
         existing.loadPersistent(url, (Map)null, persistent);
      } else {
         if(!layout.dialogLayer.isShown()) {
            layout.dialogLayer.setVisibility(View.VISIBLE);
         }

         if(type == 5) {
            layout.dialogLayer.removeView(existing);
            DialogWebView replacement = new DialogWebView(layout.context, sdk);
            layout.configureWindow(tag, url, type, (SDKWebView)replacement, (Map)null);
         } else {
            if(type == 2) {
               existing.setVisibility(View.VISIBLE);
               existing.bringToFront();
            } else {
               existing.loadUrl(url);
            }

            for(int i = 0; i < layout.dialogLayer.getChildCount(); ++i) {
               StringBuilder showMessage = (new StringBuilder("show view--->")).append(layout.dialogLayer.getChildAt(i).getVisibility());
               Log.i("SDKLayout", showMessage.toString());
            }
         }
      }

   }
}
