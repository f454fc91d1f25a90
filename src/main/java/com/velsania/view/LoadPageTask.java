/*
 * Opens or updates the window with the matching tag in the SDK content layout's window layer, with
 * the type deciding what happens. Request parameters come from the JSON text and always gain appid
 * and channelid. A missing window is created and configured. For an existing window, type 3 leaves
 * it alone, 5 replaces it, 2 shows or reattaches it, 1 reloads it persistently, and any other type
 * loads the URL with the parameters.
 */
package com.velsania.view;

import android.util.Log;
import android.view.View;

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
      InnerSDK.createLayoutParams();
      // The device fields are added only when parseJsonToMap returns null; a parsed map is used as
      // it is, plus the two ids.
      if(params == null) {
         params = new HashMap();
         params.put("sdk", DeviceInfo.getEncryptedInfo());
         params.put("latlong", DeviceInfo.getUuid());
      }

      params.put("appid", AppInfo.getAppId());
      params.put("channelid", AppInfo.getChannelId());
      SDKLayout layout = innerSdk.contentView;
      System.out.println("url:" + url);
      // A hit must be an SDKWebView, or the cast throws.
      SDKWebView existing = (SDKWebView)layout.windowLayer.findViewWithTag(tag);
      SDKImpl sdk = InnerSDK.getInnerSDK().sdkImpl;
      if(existing == null) {
         SDKWebView newWebView = new SDKWebView(layout.context, sdk);
         layout.configureWindow(tag, url, type, newWebView, params);
         layout.bringToFront();
         layout.invalidate();
      } else if(type == 3) {
         // Types 3 and 5 skip the bringToFront and invalidate that the other types get on an
         // existing window.
         ;
      } else if(type == 5) {
         layout.windowLayer.removeView(existing);
         SDKWebView newWebView = new SDKWebView(layout.context, sdk);
         layout.configureWindow(tag, url, type, newWebView, params);
      } else {
         if(type == 2) {
            // Checks whether a view carrying the window's own tag is still in the window's
            // overlay.
            SDKWebView shownWebView = (SDKWebView)existing.overlay.findViewWithTag(existing.getTag());
            if(shownWebView == null) {
               // Windows with manualLoad set are put back hidden; the others are added with the
               // show animation.
               if(existing.manualLoad) {
                  existing.sdk.getActivity().runOnUiThread(new ReattachWebViewTask(existing));
               } else {
                  existing.sdk.getActivity().runOnUiThread(new AddNewWebViewTask(existing));
               }
            } else if(shownWebView.getVisibility() == View.GONE) {
               if(!existing.manualLoad) {
                  if(existing.windowId != null) {
                     Log.v("Debug", "show webview js");
                     // With a windowId set, showing is left to the listener registered under
                     // jsInitFunction_callback instead of happening here.
                     InnerSDK.getInnerSDK().addListener("jsInitFunction_callback", new ReadyListener(existing));
                  } else {
                     Log.v("Debug", "show webview");
                     existing.clearAnimation();
                     existing.setAnimation(existing.createShowAnimation());
                     existing.setVisibility(View.VISIBLE);
                     existing.bringToFront();
                  }
               }
            }

            // Cleared after any type-2 request, so the next such request for this window takes the
            // non-manual paths.
            existing.manualLoad = false;
         } else if(type == 1) {
            existing.loadPersistent(url, params, true);
         } else {
            // Covers every type other than 1, 2, 3 and 5, such as 0 or 4.
            existing.loadUrl(url, params);
         }

         layout.bringToFront();
         layout.invalidate();
      }
   }
}
