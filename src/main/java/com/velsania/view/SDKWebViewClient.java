/*
 * Web view client that bridges pages to SDKWebViewJSMethod through hodo: URLs, whether they are
 * navigated to or fetched as resources. The URL host names a public method, the raw query is its
 * single String argument, and the fragment names a JavaScript function that receives the result on
 * the UI thread. tel links open the dialer, every other URL is loaded in the same view, and a load
 * error swaps in a bundled error page. Page start and page finish each post a task to the UI
 * thread.
 */
package com.velsania.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsania.SDKImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.HashMap;

public final class SDKWebViewClient extends WebViewClient {
   SDKWebView webView;
   private SDKImpl sdk;

   public SDKWebViewClient(SDKWebView webView, SDKImpl sdk) {
      this.webView = webView;
      this.sdk = sdk;
   }

   // Calls the SDKWebViewJSMethod method named by the hodo:// host via reflection.
   private static Object invokeJsMethod(String methodName, SDKWebViewJSMethod jsMethod, Class[] parameterTypes, Object... args) {
      Object result = null;

      // getMethod finds only public methods. Any failure, from a missing method to an exception
      // thrown inside it, is printed and turns into null, the same as a method that returns null.
      try {
         Class jsMethodClass = Class.forName("com.velsania.view.SDKWebViewJSMethod");
         Method method;
         // If either array is null, the zero-argument overload is used.
         if(parameterTypes != null && args != null) {
            method = jsMethodClass.getMethod(methodName, parameterTypes);
            result = method.invoke(jsMethod, args);
         } else {
            method = jsMethodClass.getMethod(methodName, (Class[])null);
            result = method.invoke(jsMethod, (Object[])null);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }

   private void handleHodoUrl(SDKWebView view, SDKImpl sdk, String url) {
      try {
         URI uri = new URI(url);
         String rawQuery = uri.getRawQuery();
         String fragment = uri.getFragment();
         String host = uri.getHost();
         // A new SDKWebViewJSMethod is built for every URL through its public (SDKWebView,
         // SDKImpl) constructor, so no instance state carries over between calls.
         Constructor constructor = Class.forName("com.velsania.view.SDKWebViewJSMethod").getConstructor(new Class[]{SDKWebView.class, SDKImpl.class});
         Object[] constructorArgs = new Object[]{view, sdk};
         SDKWebViewJSMethod jsMethod = (SDKWebViewJSMethod)constructor.newInstance(constructorArgs);
         Object noArgResult;
         String queryResultText;
         if(rawQuery != null) {
            Object queryResult = invokeJsMethod(host, jsMethod, new Class[]{String.class}, new Object[]{rawQuery});
            if(fragment != null) {
               if(queryResult != null) {
                  queryResultText = queryResult.toString();
               } else {
                  // A null result, including one from a failed call, is sent as an empty argument,
                  // giving javascript:cb();.
                  queryResultText = "";
               }

               this.runJsCallback(fragment, queryResultText);
            }
         } else {
            noArgResult = invokeJsMethod(host, jsMethod, (Class[])null, (Object[])null);
            if(fragment != null) {
               String noArgResultText;
               if(noArgResult != null) {
                  noArgResultText = noArgResult.toString();
               } else {
                  noArgResultText = "";
               }

               this.runJsCallback(fragment, noArgResultText);
            }
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   private void runJsCallback(String functionName, String argument) {
      Activity activity = this.sdk.getActivity();
      JsCallbackTask task = new JsCallbackTask(this, functionName, argument);
      // Posted to the activity's UI thread, because the web view has to be driven from there.
      activity.runOnUiThread(task);
   }

   @Override
   public final void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);

      try {
         String scheme = (new URI(url)).getScheme();
         // Catches hodo URLs that are loaded as resources, which shouldOverrideUrlLoading does not
         // see.
         if(scheme != null && scheme.equals("hodo")) {
            SDKWebView sdkWebView = (SDKWebView)view;
            SDKImpl sdk = this.sdk;
            this.handleHodoUrl(sdkWebView, sdk, url);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      HashMap settings = new HashMap();
      if(settings.containsKey("SDK_INI_FUNCTION")) {
         this.webView.windowId = (String)settings.get("SDK_INI_FUNCTION");
      }

      if(settings.containsKey("SDK_BACKGROUND")) {
         String background = (String)settings.get("SDK_BACKGROUND");
         long color = Long.parseLong(background, 16);
         this.webView.setBackgroundColor(Math.abs((int)color));
      }

      Activity activity = this.sdk.getActivity();
      PageFinishedTask task = new PageFinishedTask(this);
      activity.runOnUiThread(task);
   }

   @Override
   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      Activity activity = this.sdk.getActivity();
      PageStartedTask task = new PageStartedTask(this);
      activity.runOnUiThread(task);
   }

   @Override
   public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // The URL and the description are appended with no separator; a null description prints as
      // null.
      StringBuilder builder = (new StringBuilder("onReceivedError")).append(view.getUrl());
      String descriptionText = String.valueOf(description);
      String message = builder.append(descriptionText).toString();
      Log.i("SDKWebViewClient", message);
      // Loads the bundled asset in place of the failed page.
      view.loadUrl("file:///android_asset/error.html");
      this.webView.isLoading = true;
   }

   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      try {
         String scheme = (new URI(url)).getScheme();
         if(scheme != null && scheme.equals("hodo")) {
            SDKWebView sdkWebView = (SDKWebView)view;
            this.handleHodoUrl(sdkWebView, this.sdk, url);
            // Returning true stops the web view from loading the hodo URL itself.
            return true;
         }

         // Matches any URL starting with the letters tel, such as tel:123. ACTION_DIAL opens the
         // dialer with the number filled in, without placing the call.
         if(url.startsWith("tel")) {
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.sdk.getActivity().startActivity(intent);
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached for all other URLs and whenever parsing throws; loading here and returning true
      // keeps navigation inside this view.
      view.loadUrl(url);
      return true;
   }
}
