package com.velsania.view;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.velsania.InnerSDK;
import com.velsania.SDKImpl;
import com.velsania.device.AppInfo;
import com.velsania.deviceinfo.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

final class LoadPageTask implements Runnable {
   final SDKWebViewJSMethod jsMethod;
   final String paramsJson;
   final String tag;
   final String url;
   final int type;

   LoadPageTask(SDKWebViewJSMethod jsMethod, String paramsJson, String tag, String url, int type) {
      this.jsMethod = jsMethod;
      this.paramsJson = paramsJson;
      this.tag = tag;
      this.url = url;
      this.type = type;
   }

   @Override
   public final void run() {
      Map params = AppInfo.parseJsonToMap(paramsJson);
      InnerSDK innerSdk = InnerSDK.getInnerSDK();
      String tag = this.tag;
      String url = this.url;
      int type = this.type;
      InnerSDK.createLayoutParams();
      if(params == null) {
         params = new HashMap();
         String sdkInfo = DeviceInfo.getEncryptedInfo();
         params.put("sdk", sdkInfo);
         String latlong = DeviceInfo.getUuid();
         params.put("latlong", latlong);
      }

      String appId = AppInfo.getAppId();
      params.put("appid", appId);
      String channelId = AppInfo.getChannelId();
      params.put("channelid", channelId);
      SDKLayout layout = innerSdk.contentView;
      String urlMessage = "url:" + url;
      System.out.println(urlMessage);
      View found = layout.windowLayer.findViewWithTag(tag);
      SDKWebView existing = (SDKWebView)found;
      SDKImpl sdk = InnerSDK.getInnerSDK().sdkImpl;
      if(existing == null) {
         SDKWebView newWebView = new SDKWebView(layout.context, sdk);
         layout.configureWindow(tag, url, type, newWebView, params);
         layout.bringToFront();
         layout.invalidate();
      } else if(type == 3) {
         ;
      } else if(type == 5) {
         layout.windowLayer.removeView(existing);
         SDKWebView newWebView = new SDKWebView(layout.context, sdk);
         layout.configureWindow(tag, url, type, newWebView, params);
      } else {
         if(type == 2) {
            View shown = existing.overlay.findViewWithTag(existing.getTag());
            SDKWebView shownWebView;
            if(shown == null) {
               shownWebView = null;
            } else {
               shownWebView = (SDKWebView)shown;
            }

            if(shownWebView == null) {
               if(existing.manualLoad) {
                  ReattachWebViewTask reattachTask = new ReattachWebViewTask(existing);
                  existing.sdk.getActivity().runOnUiThread(reattachTask);
               } else {
                  AddNewWebViewTask addTask = new AddNewWebViewTask(existing);
                  existing.sdk.getActivity().runOnUiThread(addTask);
               }
            } else if(shownWebView.getVisibility() == View.GONE) {
               boolean manualLoad = existing.manualLoad;
               if(!manualLoad) {
                  String initFunction = existing.windowId;
                  if(initFunction != null) {
                     Log.v("Debug", "show webview js");
                     InnerSDK listenerSdk = InnerSDK.getInnerSDK();
                     ReadyListener readyListener = new ReadyListener(existing);
                     listenerSdk.addListener("jsInitFunction_callback", readyListener);
                  } else {
                     Log.v("Debug", "show webview");
                     existing.clearAnimation();
                     Animation showAnimation = existing.createShowAnimation();
                     existing.setAnimation(showAnimation);
                     existing.setVisibility(View.VISIBLE);
                     existing.bringToFront();
                  }
               }
            }

            existing.manualLoad = false;
         } else if(type == 1) {
            Boolean persistent = Boolean.valueOf(true);
            existing.loadPersistent(url, params, persistent);
         } else {
            existing.loadUrl(url, params);
         }

         layout.bringToFront();
         layout.invalidate();
      }

      SDKLayout contentView = innerSdk.contentView;
   }
}
