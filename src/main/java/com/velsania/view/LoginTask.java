/*
 * Runnable that starts the SDK login through InnerSDK.hdLogin when run.
 */
package com.velsania.view;

import com.velsania.InnerSDK;

final class LoginTask implements Runnable {
   final SDKWebViewJSMethod jsMethod;

   LoginTask(SDKWebViewJSMethod jsMethod) {
      this.jsMethod = jsMethod;
   }

   @Override
   public final void run() {
      InnerSDK.getInnerSDK().hdLogin();
   }
}
