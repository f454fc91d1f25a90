/*
 * Runs a plugin call for a page. It fetches the SDK listener registered under the given name and
 * passes it to pluginUtil.callPlugin, together with the jar name, class name, parameters, version
 * and the method's web view.
 */
package com.velsania.view;

import com.velsania.InnerSDK;
import com.plugin.interfaces.SDKListener;

final class PluginDispatchTask implements Runnable {
   final SDKWebViewJSMethod jsMethod;
   final String listenerName;
   final String jarName;
   final String className;
   final String params;
   final String version;

   PluginDispatchTask(SDKWebViewJSMethod jsMethod, String listenerName, String jarName, String className, String params, String version) {
      this.jsMethod = jsMethod;
      this.listenerName = listenerName;
      this.jarName = jarName;
      this.className = className;
      this.params = params;
      this.version = version;
   }

   @Override
   public final void run() {
      // The listener is looked up when the task runs, so a registration made after construction is
      // still found.
      SDKListener listener = InnerSDK.getInnerSDK().getListener(this.listenerName);
      this.jsMethod.pluginUtil.callPlugin(jarName, className, params, version, this.jsMethod.mWebView, listener);
   }
}
