package com.velsania.view;

import com.velsania.InnerSDK;

final class SdkEventTask implements Runnable {
   final SDKWebViewJSMethod jsMethod;
   final String name;
   final String value;
   final int mode;

   SdkEventTask(SDKWebViewJSMethod jsMethod, String name, String value, int mode) {
      this.jsMethod = jsMethod;
      this.name = name;
      this.value = value;
      this.mode = mode;
   }

   @Override
   public final void run() {
      InnerSDK innerSdk = InnerSDK.getInnerSDK();
      String name = this.name;
      String value = this.value;
      int mode = this.mode;
      innerSdk.loadPage(name, value, mode);
   }
}
