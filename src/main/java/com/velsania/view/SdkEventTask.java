/*
 * Runnable that asks InnerSDK to load a page when it runs, passing the window name, URL and style
 * to loadPage unchanged.
 */
package com.velsania.view;

import com.velsania.InnerSDK;

final class SdkEventTask implements Runnable {
   final SDKWebViewJSMethod jsMethod;
   final String name;
   final String url;
   final int style;

   SdkEventTask(SDKWebViewJSMethod jsMethod, String name, String url, int style) {
      this.jsMethod = jsMethod;
      this.name = name;
      this.url = url;
      this.style = style;
   }

   @Override
   public final void run() {
      InnerSDK.getInnerSDK().loadPage(name, url, style);
   }
}
