/*
 * Runnable posted when each page starts loading; its run does nothing.
 */
package com.velsania.view;

final class PageStartedTask implements Runnable {
   final SDKWebViewClient client;

   PageStartedTask(SDKWebViewClient client) {
      this.client = client;
   }

   @Override
   public final void run() {
   }
}
