/*
 * Runnable posted after each page finishes loading; its run does nothing.
 */
package com.velsania.view;

final class PageFinishedTask implements Runnable {
   final SDKWebViewClient client;

   PageFinishedTask(SDKWebViewClient client) {
      this.client = client;
   }

   @Override
   public final void run() {
   }
}
