/*
 * Calls a named JavaScript function in the client's web view with one argument: cb and {"ok":1}
 * give javascript:cb({"ok":1});.
 */
package com.velsania.view;

final class JsCallbackTask implements Runnable {
   final SDKWebViewClient client;
   final String functionName;
   final String argument;

   JsCallbackTask(SDKWebViewClient client, String functionName, String argument) {
      this.client = client;
      this.functionName = functionName;
      this.argument = argument;
   }

   @Override
   public final void run() {
      // The argument is inserted as written, not quoted, so it must already be a valid JavaScript
      // expression.
      String script = String.format("javascript:" + this.functionName + "(%s);", new Object[]{this.argument});
      this.client.webView.loadUrl(script);
   }
}
